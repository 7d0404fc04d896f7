package com.torlador.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlador.app.view.activity.login.LoginActivity;
import com.torlador.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the backend replacement for each test and points the app at it; drives screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("torlador.server.url", server.baseUrl());
        System.setProperty("torlador.search.url", server.baseUrl());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void stopBackend() {
        server.stop();
        // the process ends with the test: a verify-code countdown stops ticking, and the app's singletons
        // (caches, listeners, open screens) go with it
        try {
            Field c = Class.forName("com.torlador.app.utils.EvideoTimeUtil").getDeclaredField("mCountdownThread");
            c.setAccessible(true);
            Thread t = (Thread) c.get(null);
            if (t != null) {
                t.interrupt();
                t.join();
            }
            // FileProvider keeps the roots it read, under this test's own folders
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        for (String f : new String[]{"module.DataCache.dataCache", "control.login.LoginStatuesManager.mInstance",
                "application.AppActivityManager.mManager", "manager.LocationManager.instance", "manager.MsgNotifyManager.instance",
                "view.activity.companytransfer.manager.CompanyTranferUpdateManager.mInstance"}) {
            try {
                Field x = Class.forName("com.torlador.app." + f.substring(0, f.lastIndexOf('.'))).getDeclaredField(f.substring(f.lastIndexOf('.') + 1));
                x.setAccessible(true);
                x.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through LoginActivity as a user would (seed password "123456"). */
    public static void loginAs(String phone) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        ((TextView) a.findViewById(R.id.login_phone_edit)).setText(phone);
        ((TextView) a.findViewById(R.id.login_phone_password)).setText("123456");
        a.findViewById(R.id.login_btn).performClick();
        if (!waitUntil(a::isFinishing)) throw new AssertionError("login failed for " + phone);
    }

    /** Clicks the visible order button (of a row or screen) with this text. */
    public static void press(View v, String text) {
        for (int id : new int[]{R.id.order_button_btn1, R.id.order_button_btn2, R.id.order_button_btn3, R.id.order_button_btn4}) {
            TextView b = v.findViewById(id);
            if (b.getVisibility() == View.VISIBLE && b.getText().toString().equals(text)) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Confirms the newest prompt once it shows (a loading dialog may show above it). */
    public static void ok() {
        if (!waitUntil(() -> shownPrompt() != null)) throw new AssertionError("no prompt showing");
        shownPrompt().findViewById(R.id.btn_ok).performClick();
    }

    private static Dialog shownPrompt() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.btn_ok) != null) return shown.get(i);
        return null;
    }

    /** WeChat is on the device: the share intent that ShareManager sends resolves. */
    public static void installWechat() {
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        r.activityInfo.packageName = "com.tencent.mm";
        r.activityInfo.name = "com.tencent.mm.ShareActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm"), r);
    }

    /** Runs the main looper, letting the HTTP and timer threads answer, until cond holds (10 s at most). */
    public static boolean waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try { Thread.sleep(30); } catch (InterruptedException e) { return false; }
        }
    }

    /** Opens the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that a started, opened. */
    public static <T extends Activity> T next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) throw new AssertionError("nothing started from " + a);
        return open(i);
    }

    /** The texts of the views a user sees, in screen order. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
