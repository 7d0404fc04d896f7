/*
 * Checks the profile screen reached from MainActivity's 我的 tab, as the logged-in seed user. Each
 * test opens UserInfoActivity through profile(), edits through one sub-screen, then checks that
 * the sub-screen, the profile and user-centre views, and the server's user record read via user()
 * agree. Centre updates arrive asynchronously, so they are polled with waitUntil. changePassword
 * leaves the profile for a separately built LoginActivity to prove the new password is the one
 * that works.
 */
package com.torlador.app.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torlador.app.R;
import com.torlador.app.view.activity.login.LoginActivity;
import com.torlador.app.view.activity.main.MainActivity;
import com.torlador.app.view.activity.usercenter.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** "我的" tab: the profile, nickname, phone and password. */
public class ProfileTest extends UcHarness {

    /**
     * Set only by profile(), so centre() must not be called before profile() has run.
     */
    private MainActivity main;

    /** The user centre, then its profile screen. */
    private UserInfoActivity profile() {
        main = tab(R.id.parent_main_people);
        click(main.findViewById(R.id.layout_avatar_name));
        return next(main);
    }

    private String centre() {
        return texts(main.findViewById(R.id.parent_user_fresh));
    }

    @Test
    public void profileShowsTheLoggedInUser() {
        UserInfoActivity info = profile();
        // The centre shows the user as "name | phone", which is why later tests look for that
        // joined form.
        assertTrue(centre().contains("演示用户 | " + PHONE));
        assertEquals(PHONE, text(info, R.id.tv_user_phone));
        assertEquals("演示用户", text(info, R.id.tv_merchant_name));
    }

    @Test
    public void changeNickname() {
        UserInfoActivity info = profile();
        click(info.findViewById(R.id.Modify_nick_name));
        Activity nick = next(info);
        assertEquals("演示用户", text(nick, R.id.modify_nick_name_ed));
        // A nickname of only spaces must be refused as empty, and the toast must say so.
        type(nick, R.id.modify_nick_name_ed, "  ");
        click(nick.findViewById(R.id.modify_nick_name_commit));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.modify_nick_name_ed, "小李");
        click(nick.findViewById(R.id.modify_nick_name_commit));
        assertTrue(waitUntil(nick::isFinishing));
        // The profile screen learns the new name only from the result the nickname screen set.
        // back() must deliver that result before the label is checked.
        back(info, nick);
        assertEquals("小李", text(info, R.id.tv_merchant_name));
        // The server's user record must hold the new nickname too, not just the screens.
        assertEquals("小李", user("nickname"));
        assertTrue(waitUntil(() -> centre().contains("小李 | " + PHONE)));
    }

    @Test
    public void changePhone() {
        UserInfoActivity info = profile();
        click(info.findViewById(R.id.Modify_phone));
        Activity a = next(info);
        String phone = "13900000009";
        type(a, R.id.forget_psw_phone_ed, phone);
        click(a.findViewById(R.id.forget_psw_verifiy));
        // The code is sent to the new number. The test waits until the server has recorded one for
        // it, then types that code back.
        assertTrue(waitUntil(() -> server.lastVerifyCode(phone) != null));
        type(a, R.id.forget_psw_password_ed, PHONE);
        type(a, R.id.forget_psw_iput_verifiy_ed, server.lastVerifyCode(phone));
        click(a.findViewById(R.id.forget_psw_commit));
        assertTrue(waitUntil(a::isFinishing));
        assertEquals(phone, user("phone"));
        assertTrue(waitUntil(() -> centre().contains("演示用户 | " + phone)));
        loginAs(phone);
    }

    /** A wrong old password is refused; after a change the old one no longer logs in, the new one does. */
    @Test
    public void changePassword() {
        UserInfoActivity info = profile();
        click(info.findViewById(R.id.Modify_pass_word));
        Activity a = next(info);
        type(a, R.id.old_password, "000000");
        type(a, R.id.new_password, "654321");
        type(a, R.id.again_new_password, "654321");
        click(a.findViewById(R.id.modify_psw_commit));
        // showedToast matches any toast shown so far, not only the latest, and it is polled
        // because the refusal comes from the server.
        assertTrue(waitUntil(() -> ShadowToast.showedToast("原密码错误")));
        // A refused change must leave the screen open for a retry. Only the old password is
        // retyped next, so the new fields keep 654321.
        assertTrue(!a.isFinishing());
        type(a, R.id.old_password, "123456");
        click(a.findViewById(R.id.modify_psw_commit));
        assertTrue(waitUntil(a::isFinishing));

        // A fresh LoginActivity is built directly, so both attempts go through a real login
        // request rather than the stored session.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        type(login, R.id.login_phone_edit, PHONE);
        type(login, R.id.login_phone_password, "123456");
        click(login.findViewById(R.id.login_btn));
        assertTrue(waitUntil(() -> ShadowToast.showedToast("手机号或密码错误")));
        type(login, R.id.login_phone_password, "654321");
        click(login.findViewById(R.id.login_btn));
        // The login screen finishing is taken as a successful login with the new password.
        assertTrue(waitUntil(login::isFinishing));
    }
}
