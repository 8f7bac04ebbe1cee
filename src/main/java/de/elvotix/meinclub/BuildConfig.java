package de.elvotix.meinclub;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.clubapp.studio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "exampleStudio";
  public static final int VERSION_CODE = 225;
  public static final String VERSION_NAME = "2.2.5";

  public static final int ACCOUNT_ID = 207;
  public static final String SENDER_ID = "YOUR_SENDER_ID";
}
