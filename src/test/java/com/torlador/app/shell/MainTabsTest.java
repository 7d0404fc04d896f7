/*
 * Drives the main screen under Robolectric through its tab bar. It checks which view each tab
 * brings up, and what the user tab and the order tab show before a login, after a login, and after
 * the session goes stale. The tab helper clicks a tab and polls until the target view is shown.
 * userPhone goes through that helper, so every read of the phone label first switches to the user
 * tab. In the stale-session test, the same phone logs in again directly on the server so that the
 * app's stored token no longer matches.
 */
package com.torlador.app.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torlador.app.AppHarness;
import com.torlador.app.R;
import com.torlador.app.module.DataCache;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.encrypt.Md5;
import com.torlador.app.view.activity.login.LoginActivity;
import com.torlador.app.view.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The four tabs of the main screen, their logged-out and logged-in states, and the logout of a stale session. */
public class MainTabsTest extends AppHarness {

    /**
     * Each test sets this before calling a helper, and both tab and userPhone read it.
     */
    private MainActivity main;

    /** Taps a tab and tells whether the view that tab shows came up. */
    private boolean tab(int parent, int shown) {
        main.findViewById(parent).performClick();
        // The null check keeps the poll going while the tab's view is not yet in the hierarchy,
        // instead of letting it throw.
        return waitUntil(() -> main.findViewById(shown) != null && main.findViewById(shown).isShown());
    }

    private String userPhone() {
        assertTrue(tab(R.id.parent_main_people, R.id.tv_user_phone));
        return ((TextView) main.findViewById(R.id.tv_user_phone)).getText().toString();
    }

    @Test
    public void tabsSwitchAndShowLoginState() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertTrue(main.findViewById(R.id.fragment_main_listview).isShown());
        assertEquals("未登录", userPhone());
        assertTrue(tab(R.id.parent_main_more, R.id.about_we));
        // The more tab hides the phone label, which shows the earlier shown result came from the
        // user tab itself and not from a view that is always visible.
        assertFalse(main.findViewById(R.id.tv_user_phone).isShown());
        assertTrue(tab(R.id.parent_main_home, R.id.fragment_main_listview));
        assertTrue(tab(R.id.parent_main_order, R.id.un_login_tips));

        main.findViewById(R.id.un_login_tips).performClick();
        LoginActivity login = next(main);
        ((TextView) login.findViewById(R.id.login_phone_edit)).setText("13800000001");
        ((TextView) login.findViewById(R.id.login_phone_password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // The login screen finishing confirms the login went through. The order tab is then
        // expected to show its logged-in empty state and not the login prompt.
        assertTrue(waitUntil(login::isFinishing));
        assertTrue(waitUntil(() -> main.findViewById(R.id.empty_data).isShown()));
        assertEquals("你没有订单", ((TextView) main.findViewById(R.id.empty_data)).getText().toString());
        assertFalse(main.findViewById(R.id.un_login_tips).isShown());
        assertEquals("13800000001", userPhone());
    }

    @Test
    public void loggedInHomeMessageButtonOpensConversations() {
        loginAs("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertTrue(waitUntil(() -> main.findViewById(R.id.to_msg).isShown()));
        main.findViewById(R.id.to_msg).performClick();
        assertTrue(texts(next(main).getWindow().getDecorView()).contains("消息"));
    }

    @Test
    public void staleSessionLogsOut() {
        loginAs("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertEquals("13800000001", userPhone());
        // the same user logs in on another device: this session's token goes stale
        server.call("xunjieClientManageInterfaceController.do?login",
                "{\"phone\":\"13800000001\",\"password\":\"" + Md5.getMD5CodeHex("123456".getBytes()) + "\"}");

        // Clearing the toasts here means showedToast below can only match a toast raised by this
        // tab switch.
        ShadowToast.reset();
        assertTrue(tab(R.id.parent_main_order, R.id.un_login_tips));
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        assertFalse(SPUtils.isLogin(main));
        assertNull(DataCache.getIntence().userInfo);
        assertEquals("未登录", userPhone());
    }
}
