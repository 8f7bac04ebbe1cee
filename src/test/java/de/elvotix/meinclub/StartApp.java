/*
 * AppHost.start() runs before MainActivity is built, so the activity meets a running server from
 * its first call. Everything after the grid check reads the screen that the dashboard produced.
 * printTexts walks only the content frame, while the bitmap captures the whole decor view, which
 * is why the action bar title is printed separately.
 */
package de.elvotix.meinclub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.MeinClubTestRunner;

/**
 * Starts the app as a device would, on the stand-in server: launches MainActivity, waits for the
 * dashboard, prints the screen's texts and writes target/start-screen.png. Run with
 * `mvn -q test -Dtest=StartApp`; the normal test run leaves it out.
 */
@RunWith(MeinClubTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + AppHost.start().baseUrl());
        // setup() drives the activity through its lifecycle. The window is then attached, so the
        // decor view has a laid-out size for the bitmap below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // The grid counts as ready only with both an adapter and at least one laid-out child. An
        // adapter whose rows are not yet laid out would leave the screenshot blank.
        AppHost.idleUntil("dashboard", () -> grid.getAdapter() != null && grid.getChildCount() > 0);

        View screen = activity.getWindow().getDecorView();
        System.out.println("Account " + ((MeinClubApplication) activity.getApplication()).getAccountId()
                + ", title: " + activity.getActionBar().getTitle());
        printTexts(screen.findViewById(R.id.content_frame));

        // The bitmap takes the decor view's laid-out size. At xhdpi, a density of 2, the
        // configured 411 by 731 dp gives at most 822 by 1462 pixels, at four bytes each.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /**
     * Depth first in child order, so texts print in layout order. A TextView prints only if it and
     * all its ancestors are visible. A null view matches neither branch and prints nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
