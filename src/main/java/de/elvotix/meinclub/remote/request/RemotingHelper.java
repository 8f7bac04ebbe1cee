package de.elvotix.meinclub.remote.request;

/**
 * Shared endpoint and API level for all remote requests.
 */
public class RemotingHelper 
{
    public static final int API_LEVEL = 5;
    /**
     * Service names are appended directly, so the trailing slash is needed.
     */
    public static final String  BASE_URL = "https://remoting.vendor.example/";
}
