/*
 * Drives MainActivity's More tab and its 我的 tab as the logged-in seed user, using UcHarness. Each
 * test opens a tab, clicks views, then follows the started activity or the latest dialog. It
 * checks screen text, toasts, started intents and the server's state. The version-check and logout
 * tests change shared state (the package's versionCode and the stored login), so their assertions
 * depend on the order of steps inside each test.
 */
package com.torlador.app.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torlador.app.R;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.view.activity.main.MainActivity;
import com.torlador.app.view.activity.more.SignUpXjActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

/** The More tab: about, join us, check for a new version, logout; and 我的's 分享好友. */
public class MoreTest extends UcHarness {

    @Test
    public void aboutShowsTheServersText() {
        MainActivity m = tab(R.id.parent_main_more);
        click(m.findViewById(R.id.about_we));
        Activity a = next(m);
        // The about text comes from the server, so the test polls until it arrives instead of
        // reading the view once.
        assertTrue(waitUntil(() -> text(a, R.id.about_we_tv).contains("一站式企业服务")));
    }

    @Test
    public void joinUsOpens() {
        MainActivity m = tab(R.id.parent_main_more);
        click(m.findViewById(R.id.add_we));
        Activity a = next(m);
        assertTrue(a instanceof SignUpXjActivity);
        assertTrue(shown(a).contains(a.getString(R.string.sign_up_text)));
    }

    /** The same version as installed: nothing; a newer one: the red dot and an offer to update. */
    @Test
    public void checkVersion() throws Exception {
        MainActivity m = tab(R.id.parent_main_more);
        View dot = m.findViewById(R.id.view_have_new_version);
        assertEquals("v1.0", text(m, R.id.version_code));
        click(m.findViewById(R.id.check_ver));
        // settle waits for the version request to finish and then idles the main looper. An empty
        // prompt() therefore means no dialog was shown, not that the answer was still pending.
        settle();
        assertEquals("", prompt());
        assertFalse(dot.isShown());
        // Forcing the installed versionCode to 0 puts the server's version ahead of the installed
        // one, so the second check must offer the update and show the red dot.
        shadowOf(m.getPackageManager()).getInternalMutablePackageInfo(m.getPackageName()).versionCode = 0;
        click(m.findViewById(R.id.check_ver));
        assertTrue(waitUntil(() -> prompt().contains("发现新版本 1.0.0")));
        assertTrue(dot.isShown());
        ok(); // 立即更新: the package downloads, then the install view opens
        // The install intent starts only after the download ends, so the test polls for it rather
        // than reading it at once.
        assertTrue(waitUntil(() -> shadowOf(m).peekNextStartedActivity() != null));
        Intent install = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new ZipFile(new File(m.getCacheDir(), "update.apk")).size() > 0); // a package, not an error reply
    }

    /** 我的 → 分享好友: without WeChat the user is told; with it, WeChat gets the invitation naming the app. */
    @Test
    public void shareInvitesFriendsThroughWechat() {
        MainActivity m = tab(R.id.parent_main_people);
        click(m.findViewById(R.id.tv_share));
        // The first click comes before installWechat, so it finds no WeChat and only toasts. The
        // second click must then start an intent aimed at WeChat's package.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        installWechat();
        click(m.findViewById(R.id.tv_share));
        Intent share = shadowOf(m).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(m.getString(R.string.app_name)));
    }

    @Test
    public void logoutClearsTheLogin() {
        MainActivity m = tab(R.id.parent_main_people);
        // The token is read before logout, so the server can later be asked whether that same
        // token still counts as logged in.
        String token = SPUtils.isLoginiMei(m);
        click(m.findViewById(R.id.parent_main_more));
        View out = m.findViewById(R.id.cancel_login);
        assertTrue(out.isShown());
        click(out);
        ok();
        assertTrue(waitUntil(() -> !out.isShown()));
        assertFalse(SPUtils.isLogin(m));
        // Logout must end the session on the server as well. doGetClinetInfo with the old token
        // has to answer success false.
        assertFalse(server.call("xunjieClientManageInterfaceController.do?doGetClinetInfo", "{\"isLogin\":\"" + token + "\"}").get("success").getAsBoolean());
        click(m.findViewById(R.id.parent_main_people));
        assertTrue(texts(m.findViewById(R.id.parent_user_fresh)).contains("未登录"));
        // Once logged out, a view that needs a login must answer with the login prompt dialog
        // instead of opening.
        click(m.findViewById(R.id.tv_my_cash));
        assertTrue(prompt().contains("未登录，是否现在登录?"));
    }
}
