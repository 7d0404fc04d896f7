/*
 * Drives the login, registration and password-reset screens against the harness backend, checking
 * their toasts, finishing and the account they leave. clickForToast clears the toast record first,
 * so each check reads only the toast its own click raised. The login tests reuse one screen and
 * retype only the fields that change between cases. The last test closes the reset screen before
 * the code request is answered.
 */
package com.torlador.app.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.torlador.app.AppHarness;
import com.torlador.app.R;
import com.torlador.app.module.DataCache;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.view.activity.login.ForgetActivity;
import com.torlador.app.view.activity.login.LoginActivity;
import com.torlador.app.view.activity.login.ProtocolActivity;
import com.torlador.app.view.activity.login.RegisterActivity;
import com.torlador.app.view.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login with its input checks, register with a verify code, and the forgotten-password reset. */
public class AccountTest extends AppHarness {

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the next toast. */
    private static String clickForToast(Activity a, int id) {
        // Without the reset, a toast from an earlier step would satisfy the wait at once. If no
        // toast comes before waitUntil gives up, the result is null.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
    }

    @Test
    public void loginChecksInputRefusesWrongPasswordAndKeepsTheAccount() {
        LoginActivity a = login();
        // Each case holds phone, password and the expected toast. The cases are an empty password,
        // an empty phone, a number starting with 12, a five-character password and a wrong
        // password.
        String[][] refused = {{"13800000001", "", "请输入密码"}, {"", "123456", "请输入手机号"},
                {"12800000001", "123456", "手机号格式不正确"}, {"13800000001", "12345", "密码格式不正确"},
                {"13800000001", "654321", "手机号或密码错误"}};
        for (String[] c : refused) {
            type(a, R.id.login_phone_edit, c[0]);
            type(a, R.id.login_phone_password, c[1]);
            assertEquals(c[2], clickForToast(a, R.id.login_btn));
            // Every refusal keeps the screen open, and no login is stored.
            assertFalse(a.isFinishing());
        }
        assertFalse(SPUtils.isLogin(a));

        // The phone field still holds the last case's number, so only the password is retyped.
        type(a, R.id.login_phone_password, "123456");
        a.findViewById(R.id.login_btn).performClick();
        assertTrue(waitUntil(a::isFinishing));
        assertEquals("13800000001", DataCache.getIntence().userInfo.phone);

        // the next login screen offers the stored account and logs in with the stored password
        DataCache.getIntence().userInfo = null;
        // With userInfo cleared, this screen has only its stored login to go on. It prefills the
        // phone and shows the password masked.
        LoginActivity b = login();
        assertEquals("13800000001", ((TextView) b.findViewById(R.id.login_phone_edit)).getText().toString());
        assertEquals("******", ((TextView) b.findViewById(R.id.login_phone_password)).getText().toString());
        b.findViewById(R.id.login_btn).performClick();
        assertTrue(waitUntil(b::isFinishing));
        assertEquals("13800000001", DataCache.getIntence().userInfo.phone);
    }

    @Test
    public void registerFromTheOrderTabWithVerifyCodeThenLoggedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.parent_main_order).performClick();
        assertTrue(waitUntil(() -> main.findViewById(R.id.un_login_tips).isShown()));
        main.findViewById(R.id.un_login_tips).performClick();
        LoginActivity l = next(main);
        l.findViewById(R.id.login_to_regsiter).performClick();
        RegisterActivity r = next(l);
        r.findViewById(R.id.protocol).performClick();
        assertTrue(texts(((ProtocolActivity) next(r)).getWindow().getDecorView()).contains("用户注册协议"));

        String phone = "13900000009";
        type(r, R.id.register_phone_ed, phone);
        r.findViewById(R.id.register_verifiy_btn).performClick();
        // The code is read from the backend's record of sent codes, not from the screen.
        assertTrue(waitUntil(() -> server.lastVerifyCode(phone) != null));
        type(r, R.id.register_psw_ed, "abc123");
        type(r, R.id.again_register_psw_ed, "abc123");
        // Whatever code the backend sent, the typed one differs from it, so the first submit must
        // fail.
        type(r, R.id.register_verifiy_ed, "000000".equals(server.lastVerifyCode(phone)) ? "111111" : "000000");
        // Submitting stays disabled until the agreement checkbox is ticked.
        assertFalse(r.findViewById(R.id.register_commit).isEnabled());
        r.findViewById(R.id.register_checkbox).performClick();
        assertEquals("验证码错误", clickForToast(r, R.id.register_commit));

        type(r, R.id.register_verifiy_ed, server.lastVerifyCode(phone));
        assertEquals("登录成功", clickForToast(r, R.id.register_commit));
        assertTrue(r.isFinishing());
        assertEquals(phone, DataCache.getIntence().userInfo.phone);
        // back on the main screen that was open, not on a new one, its order tab now logged in
        Intent back = shadowOf(r).getNextStartedActivity();
        // The intent sent back targets MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which returns to
        // the open main screen instead of stacking a new one.
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(main.isFinishing());
        assertTrue(waitUntil(() -> main.findViewById(R.id.empty_data).isShown()));
        // Exactly one user with the new phone shows that the refused first submit created no
        // account.
        int users = 0;
        for (JsonElement u : server.state().getAsJsonArray("users"))
            if (phone.equals(u.getAsJsonObject().get("phone").getAsString())) users++;
        assertEquals(1, users);
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        LoginActivity l = login();
        l.findViewById(R.id.login_forget_btn).performClick();
        ForgetActivity f = next(l);
        type(f, R.id.forget_psw_phone_ed, "13800000001");
        assertEquals("验证码已经发送至13800000001，请注意查收", clickForToast(f, R.id.forget_psw_verifiy));
        type(f, R.id.forget_psw_iput_verifiy_ed, server.lastVerifyCode("13800000001"));
        type(f, R.id.forget_psw_password_ed, "abc123");
        // The passwords differ only in their last character, which is enough for the mismatch
        // refusal.
        type(f, R.id.forget_again_psw_password_ed, "abc124");
        assertEquals("两次输入的密码不相同", clickForToast(f, R.id.forget_psw_commit));
        type(f, R.id.forget_again_psw_password_ed, "abc123");
        assertEquals("密码重置成功", clickForToast(f, R.id.forget_psw_commit));
        assertTrue(f.isFinishing());

        type(l, R.id.login_phone_edit, "13800000001");
        type(l, R.id.login_phone_password, "123456");
        // The old password 123456 no longer logs in after the reset.
        assertEquals("手机号或密码错误", clickForToast(l, R.id.login_btn));
        type(l, R.id.login_phone_password, "abc123");
        l.findViewById(R.id.login_btn).performClick();
        assertTrue(waitUntil(l::isFinishing));
    }

    /** The code is sent after the user has left the reset screen: the late answer finds it gone. */
    @Test
    public void verifyCodeAnsweredAfterTheResetScreenClosed() {
        ActivityController<ForgetActivity> c = Robolectric.buildActivity(ForgetActivity.class).setup().visible();
        type(c.get(), R.id.forget_psw_phone_ed, "13800000001");
        ShadowToast.reset();
        c.get().findViewById(R.id.forget_psw_verifiy).performClick();
        // The screen is finished and destroyed before the request is answered. The toast below
        // proves the late answer is still handled.
        c.get().finish();
        c.pause().stop().destroy();
        assertTrue(waitUntil(() -> "验证码已经发送至13800000001，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
    }
}
