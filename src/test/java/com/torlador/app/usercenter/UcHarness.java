package com.torlador.app.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.OkHttpClient;
import com.torlador.app.AppHarness;
import com.torlador.app.R;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.http.OkHttpClientManager;
import com.torlador.app.view.activity.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The user centre's tests: a logged-in seed user on MainActivity's tabs. */
abstract class UcHarness extends AppHarness {
    static final String PHONE = "13800000001";

    /** Logs in, starts MainActivity and taps one of its bottom tabs. */
    static MainActivity tab(String phone, int tabId) {
        loginAs(phone);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        click(m.findViewById(tabId));
        return m;
    }

    static MainActivity tab(int tabId) {
        return tab(PHONE, tabId);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static void click(View v) {
        v.performClick();
        waitUntil(() -> true);
    }

    /** Taps the right-hand button of a screen's top bar. */
    static void right(Activity a) {
        click(a.findViewById(R.id.right_layout));
    }

    /** The texts of the prompt on screen, "" when none shows. */
    static String prompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    /** A fresh view of one list row, its buttons wired as on screen. */
    static View row(Activity a, int listId, int position) {
        ListView l = a.findViewById(listId);
        return l.getAdapter().getView(position, null, l);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitUntil(() -> true);
    }

    /** The screen comes to the front again after the one it opened has closed. */
    static void resume(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        waitUntil(() -> true);
    }

    /** Waits until every HTTP call of the app has answered on the main thread. */
    static void settle() throws Exception {
        Field f = OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
        f.setAccessible(true);
        OkHttpClient c = (OkHttpClient) f.get(OkHttpClientManager.getInstance());
        waitUntil(() -> c.getDispatcher().getRunningCallCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a backend action as the logged-in user (setup data), kv being key/value pairs of its json. */
    JsonElement call(String action, String... kv) {
        JsonObject j = new JsonObject();
        j.addProperty("isLogin", SPUtils.isLoginiMei(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < kv.length; i += 2) j.addProperty(kv[i], kv[i + 1]);
        return server.call(action, j.toString()).get("attributes");
    }

    /** The first object of a state list whose key has this value. */
    JsonObject first(String list, String key, String value) {
        for (JsonElement e : server.state().getAsJsonArray(list))
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    String user(String key) {
        return first("users", "id", SPUtils.getUserId(RuntimeEnvironment.getApplication())).get(key).getAsString();
    }
}
