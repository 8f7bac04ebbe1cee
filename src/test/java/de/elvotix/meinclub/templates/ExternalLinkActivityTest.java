/*
 * Checks the external-link template. Its WebView must load the configured page with JavaScript
 * enabled and load it again when the activity is restarted after being stopped. The WebView must
 * be destroyed only when the activity itself is destroyed.
 */
package de.elvotix.meinclub.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import de.elvotix.meinclub.R;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.MeinClubTestRunner;
import stub.server.StubRemotingServer;

@RunWith(MeinClubTestRunner.class)
public class ExternalLinkActivityTest {

    @Test
    public void tileLoadsTheLinkWithJavaScriptAgainOnEveryReturn() {
        StubRemotingServer server = AppHost.start();
        ActivityController<ExternalLinkActivity> controller = Robolectric.buildActivity(ExternalLinkActivity.class,
                AppHost.tapDashboardTile("ExternalLinkActivity")).setup();
        WebView webView = (WebView) controller.get().findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        String url = server.baseUrl() + "files/welcome.html";
        AppHost.idleUntil("page", () -> url.equals(shadow.getLastLoadedUrl()));
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // Stopping must not destroy the WebView, because the same view is used again after the
        // restart.
        controller.pause().stop();
        assertFalse(shadow.wasDestroyCalled());
        // Loading a blank page first means the next wait proves that the return itself reloaded
        // the link, not that the old URL was still recorded.
        webView.loadUrl("about:blank");
        controller.restart().resume();
        AppHost.idleUntil("page again", () -> url.equals(shadow.getLastLoadedUrl()));
        assertFalse(shadow.wasDestroyCalled());

        controller.pause().stop().destroy();
        assertTrue(shadow.wasDestroyCalled());
    }
}
