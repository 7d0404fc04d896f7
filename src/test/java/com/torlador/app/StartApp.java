/*
 * Walks the real start-up path. Each loop turn waits until the current screen has started another,
 * opens that intent with next(), and taps guide_start on any screen that is not yet MainActivity.
 */
package com.torlador.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.torlador.app.view.activity.WelcomeActivity;
import com.torlador.app.view.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example (README "Start"): starts the backend replacement, launches WelcomeActivity, lets the splash
 * pass, follows the started screens to MainActivity, prints what the home tab shows and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();
        while (!(a instanceof MainActivity)) {
            Activity from = a;
            // peekNextStartedActivity only looks, so the intent stays queued for next() to take.
            waitUntil(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
            a = next(from);
            System.out.println("started " + a.getClass().getSimpleName());
            if (!(a instanceof MainActivity)) a.findViewById(R.id.guide_start).performClick();
        }
        View root = a.getWindow().getDecorView();
        ListView list = root.findViewById(R.id.fragment_main_listview);
        // The adapter count includes the list's header views, two of them on home, so more than 2
        // means at least one merchant row.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        System.out.println("SCREEN: " + texts(root));
        // At xhdpi the 360dp by 640dp screen lays out to 720 by 1280 pixels.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The path is relative to the working directory, and a missing target folder makes the
        // open fail.
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("wrote target/start.png");
    }
}
