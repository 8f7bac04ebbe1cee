package de.elvotix.meinclub.testing;

import android.preference.PreferenceManager;
import android.widget.GridView;

import com.octo.android.robospice.HessianSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.elvotix.meinclub.MainActivity;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.common.PreferenceKeys;
import stub.server.StubRemotingServer;
import tv.px.dto.TemplateInstanceDto;

/**
 * What the app keeps and shows across screens: its push registration, its dashboard and its cache.
 */
public final class AppState {

    private AppState() {
    }

    /** Waits until the stored GCM registration id is registered on the server for the account; returns it. */
    public static String registration(final StubRemotingServer server, final long accountId) {
        AppHost.idleUntil("push registration for " + accountId,
                () -> Long.valueOf(accountId).equals(server.registeredDevices().get(registrationId())));
        return registrationId();
    }

    private static String registrationId() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(PreferenceKeys.PROPERTY_REG_ID, "");
    }

    /** Waits until the activity's dashboard shows the account's tiles. */
    public static void awaitDashboard(MainActivity activity, StubRemotingServer server, long accountId) {
        // These ids are read once, and the tiles must match them in the same order.
        final List<Long> expected = server.navigationIds(accountId);
        AppHost.idleUntil("dashboard of " + accountId, () -> {
            GridView grid = (GridView) activity.findViewById(R.id.gridview);
            List<Long> ids = new ArrayList<Long>();
            // Until the grid and its adapter exist the list stays empty, which already matches an
            // account with no tiles.
            for (int i = 0; grid != null && grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                ids.add(((TemplateInstanceDto) grid.getAdapter().getItem(i)).getId());
            }
            return ids.equals(expected);
        });
    }

    /** The object the app's cache holds under the key, or null, read through a spice manager of its own. */
    public static <T> T cached(Class<T> type, Object key) {
        return cache(type, key, null);
    }

    /** Puts the object into the app's cache under the key. */
    @SuppressWarnings("unchecked")
    public static <T> void putInCache(Object key, T data) {
        // The runtime class of data is used as the cache type, so null data throws
        // NullPointerException.
        cache((Class<T>) data.getClass(), key, data);
    }

    /**
     * A failure also ends the wait and yields null, so a failed read looks like a missing entry.
     */
    private static <T> T cache(Class<T> type, Object key, T data) {
        final List<T> result = new ArrayList<T>();
        final boolean[] done = {false};
        RequestListener<T> listener = new RequestListener<T>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                done[0] = true;
            }

            @Override
            public void onRequestSuccess(T found) {
                result.add(found);
                done[0] = true;
            }
        };
        SpiceManager manager = new SpiceManager(HessianSpiceService.class);
        manager.start(RuntimeEnvironment.getApplication());
        if (data == null) {
            // ALWAYS_RETURNED returns the entry whatever its age.
            manager.getFromCache(type, key, DurationInMillis.ALWAYS_RETURNED, listener);
        } else {
            manager.putInCache(type, key, data, listener);
        }
        // Listeners are called through the main looper, so it must be idled for done to turn true.
        AppHost.idleUntil("cache", () -> done[0]);
        // Stopping the manager keeps it from staying bound after this read or write.
        manager.shouldStop();
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Waits until the app's cache holds nothing under the key, reading it straight from the spice
     * service while the main looper stands still: what the main looper would run next (a screen's
     * stop, say) waits for it.
     */
    public static void awaitUncached(final Class<?> type, final Object key) {
        AppHost.awaitWithLooperHeld("the cache to drop " + key, () -> AppHost.service.getDataFromCache(type, key) == null);
    }
}
