package de.elvotix.meinclub.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.octo.android.robospice.HessianSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.function.Predicate;

import de.elvotix.meinclub.MainActivity;
import de.elvotix.meinclub.R;
import stub.server.StubRemotingServer;
import tv.px.dto.TemplateInstanceDto;

/**
 * The host's part that a device would do: the stand-in server, the bound spice service and the
 * main looper.
 */
public final class AppHost {

    /** The spice service that the app's spice managers bind to. */
    static HessianSpiceService service;

    private AppHost() {
    }

    /**
     * Starts the stand-in server (once per JVM) with its data as at start, and connects
     * HessianSpiceService for binding.
     */
    public static StubRemotingServer start() {
        StubRemotingServer server = StubRemotingServer.get();
        // The server is one per JVM and outlives each test, so its data is rebuilt before each
        // test.
        server.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Each test is a new app: the support library's broadcast manager, kept in a static field
        // across tests, forgets the screens of the tests before.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        service = Robolectric.setupService(HessianSpiceService.class);
        // Binding to HessianSpiceService then gives this instance's binder, so every spice manager
        // talks to the same service that awaitUncached reads.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HessianSpiceService.class), service.onBind(new Intent()));
        return server;
    }

    /**
     * Starts MainActivity, waits for the dashboard and taps the tile of the template with the
     * given class name; returns the intent that the tap started.
     */
    public static Intent tapDashboardTile(String className) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // The tiles come through a RoboSpice request, so the grid starts empty and fills on a
        // later looper pass.
        idleUntil("dashboard tiles", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (className.equals(((TemplateInstanceDto) grid.getAdapter().getItem(i)).getClassName())) {
                // A newly built row view is passed as the clicked child, and the position is also
                // passed as the item id.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                // This is null when the tap started no activity.
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("No tile for " + className);
    }

    /** Sets the active network (null: offline) and tells the app, as the system does. */
    public static void setOnline(NetworkInfo network) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idleFor runs the looper at least once, so receivers have handled the broadcast when this
        // returns.
        idleFor(0);
    }

    /** The view of the pager's page at the position, from its adapter as the pager gets it. */
    public static View page(ViewPager pager, int position) {
        PagerAdapter adapter = pager.getAdapter();
        Fragment page = (Fragment) adapter.instantiateItem(pager, position);
        // This commits the fragment transaction that instantiateItem opened; until then the
        // fragment may have no view and getView gives null.
        adapter.finishUpdate(pager);
        return page.getView();
    }

    /**
     * Runs the main looper until the condition holds, while requests finish on RoboSpice's
     * threads; fails after ten seconds.
     */
    public static void idleUntil(String what, Callable<Boolean> condition) {
        await(what, condition, true);
    }

    /**
     * Waits until the condition holds while the main looper stands still: what it would run next
     * waits for the condition; fails after ten seconds.
     */
    static void awaitWithLooperHeld(String what, Callable<Boolean> condition) {
        await(what, condition, false);
    }

    private static void await(String what, Callable<Boolean> condition, boolean idle) {
        // On each pass the condition is checked before the time limit, so a pass that crosses the
        // limit can still succeed.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                if (idle) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("Timed out waiting for " + what);
                }
                // The pause lets RoboSpice's worker threads run and post their results for the
                // next idle.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /**
     * Delivers the app's pending local broadcasts, then, while the main looper stands still (so no
     * spice manager binds meanwhile), waits until RoboSpice has queued a result under the cache
     * key, as for a receiver's reload: it then comes before the results of managers that bind later.
     */
    public static void deliverBroadcastsThenAwaitResult(final Object cacheKey) {
        // LocalBroadcastManager delivers through this private handler on the main looper, so its
        // messages can be told apart from all others.
        final Handler broadcasts = ReflectionHelpers.getField(
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mHandler");
        // Tasks run one at a time and stop once no broadcast message is left, so tasks queued
        // after the last broadcast, such as spice manager binds, stay unrun.
        while (queued(m -> m.getTarget() == broadcasts)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The key is compared by identity, so it must be the very object the request used.
        awaitWithLooperHeld("a result for " + cacheKey, () -> queued(m -> m.obj == cacheKey
                && m.getCallback() != null && m.getCallback().getClass().getSimpleName().equals("ResultRunnable")));
    }

    private static boolean queued(Predicate<Message> which) {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // Threads that post to the main looper take this lock, so the message list cannot change
        // while it is walked.
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (which.test(m)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves two fingers on the view, one above the other, from a span of 300 to one of 600 pixels
     * in ten moves, as a pinch. Checks that the text doubled in size and that the moves after the
     * first, which starts the gesture, took under 900 ms, so that no scale event holds the UI
     * thread.
     */
    public static void pinchDoubles(View view, TextView text) {
        float size = text.getTextSize();
        float from = 300, to = 600;
        int moves = 10;
        long time = SystemClock.uptimeMillis();
        long start = 0;
        for (int move = 0; move < moves; move++) {
            // The span rises evenly from 300 to 600, about 33.3 pixels per move: move 0 gives 300
            // and move 9 gives 600, a factor of 2 to match the doubled text size.
            float span = from + (to - from) * move / (moves - 1);
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                props[i] = new MotionEvent.PointerProperties();
                props[i].id = i;
                props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = 100;
                // The fingers sit at 300 minus and plus span/2: 150 and 450 on the first move, 0
                // and 600 on the last.
                coords[i].y = i == 0 ? 300 - span / 2 : 300 + span / 2;
            }
            // Only ACTION_MOVE is sent, and all events share one down time and event time; the
            // first move starts the gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            if (move == 0) {
                // Timing starts after the first move, so the start of the gesture is not counted.
                start = System.nanoTime();
            }
        }
        long took = (System.nanoTime() - start) / 1000000;
        assertTrue(took + " ms", took < 900);
        assertEquals(2 * size, text.getTextSize(), 0.01f);
    }

    /**
     * Runs the main looper for a while, for checks that something does not happen.
     */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // This is a do-while, so with 0 milliseconds the looper still idles once.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
