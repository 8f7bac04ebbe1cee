package de.elvotix.meinclub.error;

/**
 * Interface {@link de.elvotix.meinclub.error.GlobalErrorStateManager} available global error states
 */
public interface GlobalErrorStateListener {
  /**
   * Notify listener about new occurred {@code errorState}
   *
   * @param errorState Described the occurred error state
   */
  public void onGlobalErrorStateChanged(GlobalErrorState errorState);
}
