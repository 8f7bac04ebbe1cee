/*
 * Tracks whether the device has a network connection and hands that state to registered listeners.
 * The constructor checks connectivity once, then registers a receiver for connectivity-change
 * broadcasts on the injected context. Each broadcast re-queries ConnectionUtils and stores NONE or
 * NO_INTERNET_CONNECTION in currentErrorState. Every update is pushed to all listeners, even when
 * the state did not change, and a newly registered listener receives the current state at once
 * instead of waiting for the next broadcast.
 */
package de.elvotix.meinclub.error;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.google.common.collect.Sets;

import de.elvotix.meinclub.common.ConnectionUtils;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This class is responsible for informing about global error states and informing all listeners about this states
 */
@Singleton
public class GlobalErrorStateManager {
  private static final String CONNECTIVITY_CHANGE_ACTION = ConnectivityManager.CONNECTIVITY_ACTION;

  private final Set<GlobalErrorStateListener> listeners = Sets.newHashSet();
  /**
   * Starts as NONE, so a connected device keeps NONE without any update call.
   */
  private GlobalErrorState currentErrorState = GlobalErrorState.NONE;
  private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      handleBroadcast(intent);
    }
  };

  private final Context context;

  @Inject
  public GlobalErrorStateManager(Context context) {
    this.context = context;
    // This runs before any listener can exist, so it only sets currentErrorState; listeners see it
    // later through registerListener.
    if (!ConnectionUtils.isNetworkConnected(this.context)) {
      updateGlobalErrorState(GlobalErrorState.NO_INTERNET_CONNECTION);
    }
    registerBroadcastReceiver();
  }

  public synchronized void registerListener(GlobalErrorStateListener listener) {
    listeners.add(listener);
    // The current state is delivered right away, so a listener that registers while offline learns
    // of it without another broadcast.
    listener.onGlobalErrorStateChanged(currentErrorState);
  }

  public void removeListener(GlobalErrorStateListener listener) {
    listeners.remove(listener);
  }

  /**
   * No comparison with the previous state is made, so two broadcasts for the same condition notify
   * every listener twice.
   */
  private synchronized void updateGlobalErrorState(GlobalErrorState currentErrorState) {
    this.currentErrorState = currentErrorState;
    notifyListeners(this.currentErrorState);
  }

  private void notifyListeners(GlobalErrorState currentErrorState) {
    for (GlobalErrorStateListener listener : listeners) {
      listener.onGlobalErrorStateChanged(currentErrorState);
    }
  }


  private void registerBroadcastReceiver() {
    IntentFilter intentFilter = new IntentFilter(CONNECTIVITY_CHANGE_ACTION);
    context.registerReceiver(broadcastReceiver, intentFilter);
  }

  /**
   * The broadcast's extras are ignored; the state is taken from a fresh ConnectionUtils check on
   * the stored context.
   */
  private void handleBroadcast(Intent intent) {
    String action = intent.getAction();
    if (CONNECTIVITY_CHANGE_ACTION.equals(action)) {
      if (ConnectionUtils.isNetworkConnected(context)) {
        updateGlobalErrorState(GlobalErrorState.NONE);
      } else {
        updateGlobalErrorState(GlobalErrorState.NO_INTERNET_CONNECTION);
      }
    }
  }
}
