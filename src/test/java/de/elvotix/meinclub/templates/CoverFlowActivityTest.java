/*
 * Checks the cover-flow template opened from its dashboard tile. Its grid must hold four images,
 * and tapping the third must open GalleryViewPagerActivity on that same image. The two images are
 * compared by the colour of their centre pixel, and the viewer's page titles must come from the
 * image descriptions.
 */
package de.elvotix.meinclub.templates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import de.elvotix.meinclub.R;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.MeinClubTestRunner;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

@RunWith(MeinClubTestRunner.class)
public class CoverFlowActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /**
     * Reads the centre pixel of the view's bitmap; the grid cell and the viewer page show the same
     * image when these colours match. It throws ClassCastException if the drawable is not a
     * BitmapDrawable.
     */
    private static int colour(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void gridOfImagesAndATapOpensTheViewerAtThatImageTitledByDescriptions() {
        CoverFlowActivity activity = Robolectric.buildActivity(CoverFlowActivity.class,
                AppHost.tapDashboardTile("CoverFlowActivity")).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        AppHost.idleUntil("gallery grid", () -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());
        // Position 2 is the third image; its cell is built directly from the adapter rather than
        // found on screen.
        ImageView cell = (ImageView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.gallery_image);
        int cellColour = colour(cell);

        grid.performItemClick(cell, 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryViewPagerActivity.class.getName(), next.getComponent().getClassName());
        GalleryViewPagerActivity viewer = Robolectric.buildActivity(GalleryViewPagerActivity.class, next).setup().get();
        GalleryViewPager pager = (GalleryViewPager) viewer.findViewById(R.id.viewer);
        // The viewer creates its current page view after the adapter, so both must exist before
        // the colours are compared.
        AppHost.idleUntil("viewer pages", () -> pager.getAdapter() != null && pager.mCurrentView != null);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(cellColour, colour(pager.mCurrentView));
        // Titles in page order, one per grid image.
        String[] titles = {"Empfang", "Gerätebereich", "Kursraum", "Sauna"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
    }
}
