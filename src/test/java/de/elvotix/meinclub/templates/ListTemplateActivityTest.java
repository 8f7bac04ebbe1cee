/*
 * Checks the list template. Its rows must appear in position order, each with a title, a
 * description and a decoded bitmap. Tapping a row must open ViewFlipperActivity on the page for
 * that row, with the action bar titled by the template instance name from the dashboard tile.
 */
package de.elvotix.meinclub.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import de.elvotix.meinclub.R;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.MeinClubTestRunner;

@RunWith(MeinClubTestRunner.class)
public class ListTemplateActivityTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void rowsInPositionOrderAndATapOpensTheFlipperAtThatRow() {
        // The tile intent is kept so its instance-name extra can be compared with the flipper's
        // action bar title.
        Intent tile = AppHost.tapDashboardTile("ListTemplateActivity");
        ListTemplateActivity activity = Robolectric.buildActivity(ListTemplateActivity.class, tile).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        AppHost.idleUntil("list rows", () -> list.getAdapter() != null);

        // Title and description for each row, in the order expected on screen.
        String[][] expected = {{"Gerätetraining", "Moderne Geräte mit Betreuung"},
            {"Kursprogramm", "Über 40 Kurse pro Woche"}, {"Wellness & Sauna", "Entspannen nach dem Training"}};
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.list_item_title)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.list_item_desc)).getText().toString());
            // The cast throws if the picture is not a BitmapDrawable, and the bitmap itself must
            // be present.
            assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.list_item_pic)).getDrawable()).getBitmap());
        }

        // Position and id 1 pick the second row; the flipper opened by it must start on page 1
        // with that row's title.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewFlipperActivity.class.getName(), next.getComponent().getClassName());
        ViewFlipperActivity flipper = Robolectric.buildActivity(ViewFlipperActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) flipper.findViewById(R.id.pager);
        // The flipper builds its adapter after loading, so the page checks wait for it.
        AppHost.idleUntil("flipper pages", () -> pager.getAdapter() != null);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Kursprogramm", pager.getAdapter().getPageTitle(1));
        assertEquals(tile.getStringExtra(BaseTemplateActivity.EXTRA_KEY_TEMPLATE_INSTANCE_NAME), flipper.getActionBar().getTitle());
    }
}
