package de.elvotix.meinclub.error;

/**
 * This enumeration describes all known global error states
 */
public enum GlobalErrorState {
  /**
   * No global error state
   */
  NONE,
  /**
   * No existing network connection
   */
  NO_INTERNET_CONNECTION
}
