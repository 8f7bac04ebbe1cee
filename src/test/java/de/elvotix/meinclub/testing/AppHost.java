package de.elvotix.meinclub.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.octo.android.robospice.HessianSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stub.server.StubRemotingServer;

/**
 * The host's part that a device would do: the stand-in server, the bound spice service and the
 * main looper.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Starts the stand-in server (once per JVM) and connects HessianSpiceService for binding.
     */
    public static StubRemotingServer start() {
        StubRemotingServer server = StubRemotingServer.get();
        Application app = RuntimeEnvironment.getApplication();
        HessianSpiceService service = Robolectric.setupService(HessianSpiceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HessianSpiceService.class), service.onBind(new Intent()));
        return server;
    }

    /**
     * Runs the main looper until the condition holds, while requests finish on RoboSpice's
     * threads; fails after ten seconds.
     */
    public static void idleUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("Timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /**
     * Runs the main looper for a while, for checks that something does not happen.
     */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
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
