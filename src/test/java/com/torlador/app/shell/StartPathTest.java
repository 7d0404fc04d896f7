/*
 * Walks the launch path from WelcomeActivity. startApp waits for the splash to start its next
 * screen and then opens that screen. The first test relies on the first-start preference, which
 * routes to GuideActivity once and to MainActivity on the next launch. The second test stores that
 * preference as true, clears the in-memory user, and checks that the start path logs in again with
 * a new token the backend accepts.
 */
package com.torlador.app.shell;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.torlador.app.AppHarness;
import com.torlador.app.R;
import com.torlador.app.module.DataCache;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.view.activity.GuideActivity;
import com.torlador.app.view.activity.WelcomeActivity;
import com.torlador.app.view.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start path: splash, the guide on the first start only, and the stored account logged in again. */
public class StartPathTest extends AppHarness {

    /** Starts WelcomeActivity and opens the screen it starts once the splash time has passed. */
    private static Activity startApp() {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();
        // Polling here, rather than advancing a fixed delay, keeps the test independent of the
        // splash duration.
        assertTrue(waitUntil(() -> shadowOf(w).peekNextStartedActivity() != null));
        assertTrue(w.isFinishing());
        return next(w);
    }

    @Test
    public void firstStartShowsGuideThenMainAndSecondStartSkipsGuide() {
        Activity guide = startApp();
        assertTrue(guide instanceof GuideActivity);
        guide.findViewById(R.id.guide_start).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(next(guide) instanceof MainActivity);

        // The second launch shares stored preferences with the first, so the guide is skipped.
        assertTrue(startApp() instanceof MainActivity);
    }

    @Test
    public void storedAccountIsLoggedInAgainAtStart() {
        loginAs("13800000001");
        String oldToken = SPUtils.isLoginiMei(RuntimeEnvironment.getApplication());
        SPUtils.setEntryPreference(RuntimeEnvironment.getApplication(), SPUtils.KEY_FRIST_START, true);
        DataCache.getIntence().userInfo = null; // the process ends; the preferences stay

        MainActivity main = (MainActivity) startApp();
        assertTrue(waitUntil(() -> DataCache.getIntence().userInfo != null));
        String token = SPUtils.isLoginiMei(RuntimeEnvironment.getApplication());
        // A changed token shows a fresh login happened at start instead of a reuse of the stored
        // token. The balance query then proves the backend accepts the new one.
        assertNotEquals(oldToken, token);
        JsonObject balance = server.call("xunjieClientManageInterfaceController.do?balanceQuery", "{\"isLogin\":\"" + token + "\"}");
        assertTrue(balance.toString(), balance.get("success").getAsBoolean());

        main.findViewById(R.id.parent_main_people).performClick();
        assertTrue(waitUntil(() -> texts(main.getWindow().getDecorView()).contains("13800000001")));
    }
}
