/*
 * Tests the downloads template. The list opened from its dashboard tile must show three files in
 * server order, with a file icon for PDFs and a loaded thumbnail for the image. Each tap must
 * queue one DownloadManager request for that file. A second test opens the template offline, then
 * online, then offline again from the cache. Through pause and resume it checks that the model
 * object is replaced only after the server's version changes.
 */
package de.elvotix.meinclub.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import de.elvotix.meinclub.R;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.MeinClubTestRunner;
import stub.server.StubRemotingServer;
import tv.px.dto.TemplateInstanceDto;

@RunWith(MeinClubTestRunner.class)
public class DownloadsActivityTest {

    /**
     * Stub server; its base URL forms the expected download URIs, and its version counter drives
     * the reload check.
     */
    private StubRemotingServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    private static ListView list(DownloadsActivity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /**
     * Builds and sets up the activity from the tile intent and returns once the list adapter is
     * set, that is once the template has loaded.
     */
    private static DownloadsActivity open(Intent intent) {
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class, intent).setup().get();
        AppHost.idleUntil("downloads", () -> list(activity).getAdapter() != null);
        return activity;
    }

    @Test
    public void tileShowsTheFilesInOrderAndATapEnqueuesTheFile() {
        DownloadsActivity activity = open(AppHost.tapDashboardTile("DownloadsActivity"));
        ListView list = list(activity);
        // Each row holds the title, the extension shown as the description, and the MIME type
        // expected on the request.
        String[][] expected = {{"Kursplan", "pdf", "application/pdf"}, {"Studioplan", "png", "image/png"},
                {"Preisliste", "pdf", "application/pdf"}};
        assertEquals(expected.length, list.getAdapter().getCount());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        for (int i = 0; i < expected.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.list_item_title)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.list_item_desc)).getText().toString());
            ImageView pic = (ImageView) row.findViewById(R.id.list_item_pic);
            if (expected[i][1].equals("pdf")) {
                // PDF rows keep the static file_text resource, so no thumbnail is awaited.
                assertEquals(R.drawable.file_text, shadowOf(pic.getDrawable()).getCreatedFromResId());
            } else {
                // Image rows load a thumbnail in the background, so the drawable becomes a
                // BitmapDrawable only later; the width 400 checked below belongs to that
                // thumbnail.
                AppHost.idleUntil("thumbnail", () -> pic.getDrawable() instanceof BitmapDrawable);
                assertEquals(400, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
            }

            row.performClick();
            // Each tap adds exactly one request, so after row i there are i + 1 and the newest
            // sits at index i.
            assertEquals(i + 1, downloads.getRequestCount());
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(i));
            // File name from title and extension, e.g. Kursplan plus pdf gives Kursplan.pdf; it is
            // used for the URI, the title and the destination.
            String file = expected[i][0] + "." + expected[i][1];
            assertEquals(server.baseUrl() + "files/" + file, request.getUri().toString());
            assertEquals(file, request.getTitle().toString());
            assertEquals(expected[i][2], request.getMimeType().toString());
            assertEquals(file, request.getDestination().getLastPathSegment());
        }

        // A row recycled for a PDF before its thumbnail arrives keeps the PDF icon; thumbnails
        // load one after another, so the row loaded next shows its own last.
        View recycled = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
        ImageView next = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.list_item_pic);
        AppHost.idleUntil("next thumbnail", () -> next.getDrawable() instanceof BitmapDrawable);
        // The recycled view still shows the PDF icon resource, so the late image for position 1
        // was not applied to it.
        assertEquals(R.drawable.file_text,
                shadowOf(((ImageView) recycled.findViewById(R.id.list_item_pic)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineShowsTheBannerUntilLoadedThenTheCacheAndReloadsOnlyANewVersion() {
        Intent intent = AppHost.tapDashboardTile("DownloadsActivity");
        // Template instance id from the tile intent, -1 if absent; it is used to bump the server's
        // version at the end.
        long id = intent.getLongExtra(BaseTemplateActivity.EXTRA_KEY_TEMPLATE_INSTANCE_ID, -1);
        // The active network is captured before going offline so it can be restored later.
        NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        AppHost.setOnline(null);
        ActivityController<DownloadsActivity> first = Robolectric.buildActivity(DownloadsActivity.class, intent).setup();
        // A fixed idle rather than a condition, since nothing is expected to arrive offline; the
        // list must still have no adapter.
        AppHost.idleFor(300);
        View banner = first.get().findViewById(R.id.error_banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(first.get().getString(R.string.global_error_no_internet_connection),
                ((TextView) banner.findViewById(R.id.text)).getText().toString());
        assertNull(list(first.get()).getAdapter());

        AppHost.setOnline(network);
        // The same activity loads once the network returns, without being recreated, and hides the
        // banner.
        AppHost.idleUntil("loaded after reconnect", () -> list(first.get()).getAdapter() != null);
        assertEquals(View.GONE, banner.getVisibility());
        first.pause().stop().destroy();

        AppHost.setOnline(null);
        ActivityController<DownloadsActivity> again = Robolectric.buildActivity(DownloadsActivity.class, intent).setup();
        // Offline again, a new activity fills the list from the copy cached by the first one and
        // shows no banner.
        AppHost.idleUntil("cached copy", () -> list(again.get()).getAdapter() != null);
        assertEquals(3, list(again.get()).getAdapter().getCount());
        assertEquals(View.GONE, again.get().findViewById(R.id.error_banner_container).getVisibility());

        AppHost.setOnline(network);
        TemplateInstanceDto cached = again.get().model;
        // Resuming while the server's version is unchanged keeps the same model instance, checked
        // by identity.
        again.pause().resume();
        AppHost.idleFor(500);
        assertSame(cached, again.get().model);

        // Raising the server's version makes the next resume replace the model with one carrying
        // the new version.
        server.bumpVersion(id);
        again.pause().resume();
        AppHost.idleUntil("new version", () -> again.get().model.getVersion() == server.templateVersion(id));
    }
}
