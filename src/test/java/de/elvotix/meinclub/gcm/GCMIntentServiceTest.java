package de.elvotix.meinclub.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import de.elvotix.meinclub.MainActivity;
import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.news.NewsDetailActivity;
import de.elvotix.meinclub.templates.BaseTemplateActivity;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.AppState;
import de.elvotix.meinclub.testing.MeinClubTestRunner;
import stub.server.StubRemotingServer;
import tv.px.common.AppConstants;
import tv.px.dto.ComponentDto;
import tv.px.dto.TemplateInstanceDto;

/**
 * Drives GCM messages through receiver and service, then checks the notification, its tap, the
 * drawer update and a push after push is disabled.
 */
@RunWith(MeinClubTestRunner.class)
public class GCMIntentServiceTest {

    private StubRemotingServer server;
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        server = AppHost.start();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** GCM delivers a message for the news item: the receiver hands it to the service, which handles it. */
    private void push(String uid, String title) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("uid", uid).putExtra("title", title).putExtra("message", "Neu im Club");
        // Cleared so that the started service read below is the one this broadcast started, not
        // one from setup or an earlier push.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(message);
        // Runs the queued broadcast delivery, which starts the service.
        AppHost.idleFor(0);
        Intent handed = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), handed.getComponent().getClassName());
        // Handled as on the service's worker thread: the main looper runs only when the test lets it.
        Robolectric.buildIntentService(GCMIntentService.class, handed).create().get().onHandleIntent(handed);
    }

    /**
     * True only when the cached news list has an item with that uid. Null news gives false.
     */
    private static boolean hasItem(TemplateInstanceDto news, String uid) {
        if (news != null) {
            for (ComponentDto item : news.getComponent(AppConstants.NewsChannel.ATTR_LIST_DEFAULT.get()).getChildren().values()) {
                if (uid.equals(item.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pushNotifiesOpensTheItemTellsTheDrawerAndCachesTheNewsUnlessDisabled() {
        final String uid = server.addNews(207, "Sommerfest", "Am Samstag feiern wir");
        final String second = server.addNews(207, "Yoga", "Neuer Kurs am Morgen");
        push(uid, "Sommerfest");
        // The manager holds no notifications at the start of each test, so index 0 is this push's.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Sommerfest", shadowOf(notification).getContentTitle());
        assertEquals("Neu im Club", shadowOf(notification).getContentText());
        assertEquals(R.drawable.ic_stat_notification_icon, notification.getSmallIcon().getResId());
        // The service's spice manager lets go of the spice service once the fetched news are put in the cache.
        AppHost.idleUntil("news fetched", () -> !shadowOf(app).getUnboundServiceConnections().isEmpty());
        // Kept whole so it can be put back before the second push.
        TemplateInstanceDto fetched = AppState.cached(TemplateInstanceDto.class, "NEWS");
        assertTrue(hasItem(fetched, uid));

        // The drawer starts on an older copy at the server's version, without the second item, so
        // that only a reload from the cache can show that item.
        TemplateInstanceDto older = AppState.cached(TemplateInstanceDto.class, "NEWS");
        // The removal reaches the drawer only once the object is put back with putInCache.
        older.getComponent(AppConstants.NewsChannel.ATTR_LIST_DEFAULT.get()).getChildren().values()
                .removeIf(item -> second.equals(item.getUid()));
        AppState.putInCache("NEWS", older);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppConstants.Actions.NEWS_PUSH.getAction(), tap.getAction());
        // Started with the tap's intent, MainActivity forwards at once to the detail screen of the
        // pushed uid.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(uid, opened.getStringExtra(BaseTemplateActivity.EXTRA_KEY_TARGET_UID));

        // The drawer must show the older copy first, or the later wait for "Yoga" could not tell a
        // reload from the first load.
        AppHost.idleUntil("drawer news", () -> newestRowTitle(main).equals("Sommerfest"));
        // Restores the full news, so the reload after the second push can find "Yoga" in the
        // cache.
        AppState.putInCache("NEWS", fetched);
        push(second, "Yoga");
        // When the push service's manager stops, RoboSpice drops every result queued under "NEWS";
        // the drawer's reload from the cache is let through before that manager binds.
        AppHost.deliverBroadcastsThenAwaitResult("NEWS");
        AppHost.idleUntil("drawer told of the push", () -> newestRowTitle(main).equals("Yoga"));

        // Cleared so that the check below sees only what the push with push disabled posts.
        notifications.cancelAll();
        ((MeinClubApplication) app).disablePush();
        // The message still reaches the service, since push asserts the hand-over, but no
        // notification may follow.
        push(server.addNews(207, "Still", "Nicht gezeigt"), "Still");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /**
     * Returns "" while the list has no adapter or no rows, so the wait conditions need no null
     * check.
     */
    private static String newestRowTitle(MainActivity main) {
        ListView list = (ListView) main.findViewById(android.R.id.list);
        if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
            return "";
        }
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.news_item_title))
                .getText().toString();
    }
}
