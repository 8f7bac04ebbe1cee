/*
 * Handles incoming Cloud Messaging intents on the IntentService worker thread. The message type is
 * examined only when the intent has extras and the application reports push as enabled. Send
 * errors and server-side deletions are only logged. A regular message posts a notification, sends
 * a local NEWS_PUSH broadcast and starts a background reload of the account's news through the
 * RoboSpice manager; the result listener stores the response in the cache under the request key
 * and then asks the manager to stop. At the end of each call the wake lock held by
 * GcmBroadcastReceiver is released.
 */
package de.elvotix.meinclub.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.octo.android.robospice.HessianSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;

import de.elvotix.meinclub.MainActivity;
import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.remote.listener.LaunchingPendingRequestListener;
import de.elvotix.meinclub.remote.request.NewsTemplateInstanceGetByAccountIdRequest;

import tv.px.common.AppConstants;
import tv.px.dto.TemplateInstanceDto;

/**
 * This {@link android.app.IntentService} is responsible for handling incoming Push Notifications.
 */
public class GCMIntentService extends IntentService {
  /**
   * Every push uses this same id, so a new news notification replaces the previous one in the
   * notification bar instead of stacking.
   */
  public static final int NOTIFICATION_ID = 1;
  private static final String TAG = GCMIntentService.class.getSimpleName();
  private final SpiceManager spiceManager = new SpiceManager(HessianSpiceService.class);
  private NotificationManager mNotificationManager;
  private NotificationCompat.Builder mBuilder;
  /**
   * Shared with the inner listener and overwritten by each regular message; a successful reload is
   * cached under the most recent key.
   */
  private Object requestCacheKey;

  public GCMIntentService() {
    super("GCMIntentService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Bundle extras = intent.getExtras();
    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
    String messageType = gcm.getMessageType(intent);
    if (!extras.isEmpty() && ((MeinClubApplication) getApplicationContext()).isPushEnabled()) {

      if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
        Log.i(TAG, "Send error: " + extras.toString());
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
        Log.i(TAG, "Deleted messages on server: " +
            extras.toString());
        // If it's a regular GCM message, show a notification, notify broadcast listeners and reload the news in background
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
        sendNotification(extras.getString("uid"), extras.getString("title"), extras.getString("message"));
        notifyBroadcastListeners();
        Log.i(TAG, "Received: " + extras.toString());
        Long accountId = ((MeinClubApplication) getApplication()).getAccountId();
        NewsTemplateInstanceGetByAccountIdRequest newsTemplateInstanceGetByAccountIdRequest = new NewsTemplateInstanceGetByAccountIdRequest(accountId);
        requestCacheKey = newsTemplateInstanceGetByAccountIdRequest.createCacheKey();
        // With ALWAYS_EXPIRED no cached value is accepted, so the news list is always fetched from
        // the network.
        new NewsTemplatePendingRequestListener(newsTemplateInstanceGetByAccountIdRequest, requestCacheKey, DurationInMillis.ALWAYS_EXPIRED, spiceManager);

        // The service may handle several messages while the manager is still running, so it is
        // started only when it is not already.
        if (!spiceManager.isStarted()) {
          spiceManager.start(getApplicationContext());
        }
      }
    }
    // Release the wake lock provided by the WakefulBroadcastReceiver.
    GcmBroadcastReceiver.completeWakefulIntent(intent);
  }


  /**
   * Pushes an information notification with given {@code title} and {@code message} to notification bar.
   */
  private void sendNotification(String uid, String title, String message) {
    mNotificationManager = (NotificationManager)
        this.getSystemService(Context.NOTIFICATION_SERVICE);

    Intent intent = new Intent(this, MainActivity.class);
    intent.setAction(AppConstants.Actions.NEWS_PUSH.getAction());
    intent.putExtra("targetUID", uid);
    // Request code 0 with FLAG_CANCEL_CURRENT cancels the earlier pending intent, so tapping the
    // notification opens MainActivity with the newest targetUID.
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
        intent, PendingIntent.FLAG_CANCEL_CURRENT);

    mBuilder = new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.ic_stat_notification_icon)
        .setContentTitle(title)
        .setContentText(message)
        .setAutoCancel(true);

    mBuilder.setContentIntent(contentIntent);
    Notification notification = mBuilder.build();

    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    // When there is no default notification ringtone URI, the platform default-sound flag is used
    // instead.
    if (notificationSound == null) {
      notification.defaults |= Notification.DEFAULT_SOUND;
    } else {
      notification.sound = notificationSound;
    }

    mNotificationManager.notify(NOTIFICATION_ID, notification);
  }

  private void notifyBroadcastListeners() {
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
    // Uses the same NEWS_PUSH action as the notification's activity intent, so in-app receivers
    // registered for that action can react while the app is open.
    Intent intent = new Intent(AppConstants.Actions.NEWS_PUSH.getAction());
    localBroadcastManager.sendBroadcast(intent);
  }

  private class NewsTemplatePendingRequestListener extends LaunchingPendingRequestListener<TemplateInstanceDto> {
    public NewsTemplatePendingRequestListener(NewsTemplateInstanceGetByAccountIdRequest request, Object requestCacheKey, long duration, SpiceManager spiceManager) {
      super(request, requestCacheKey, duration, spiceManager);
    }

    @Override
    public void onRequestFailure(SpiceException e) {
      // A failed reload changes nothing in the cache; the manager is only asked to stop.
      Log.i(TAG, "Exception while trying to load news in background.", e);
      if (GCMIntentService.this.spiceManager.isStarted()) {
        GCMIntentService.this.spiceManager.shouldStop();
      }
    }

    @Override
    public void onRequestSuccess(TemplateInstanceDto templateInstanceDto) {
      // Storing the result under requestCacheKey means a later cache read with the same account
      // request key returns this fresh list.
      GCMIntentService.this.spiceManager.putInCache(GCMIntentService.this.requestCacheKey, templateInstanceDto);
      if (GCMIntentService.this.spiceManager.isStarted()) {
        GCMIntentService.this.spiceManager.shouldStop();
      }
    }
  }
}
