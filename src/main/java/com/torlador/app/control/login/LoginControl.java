/*
 * Validates credentials and sends the login request through HttpRequestTool. On success it puts
 * the returned user in DataCache and saves the phone, the sent password, the user id, the login
 * code and a fresh UUID in preferences. It then reports to the LoginCallView and notifies
 * LoginStatuesManager listeners. Callers with raw input pass eryptAgain true so the password is
 * checked and MD5-hashed; callers replaying a stored hash pass false so it is sent unchanged.
 */
package com.torlador.app.control.login;

import android.content.Context;
import android.text.TextUtils;

import com.torlador.app.R;
import com.torlador.app.module.DataCache;
import com.torlador.app.module.bean.UserInformation;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.XjStringUtils;
import com.torlador.app.utils.encrypt.Md5;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;

public class LoginControl {

    LoginCallView callView;

    Context context;


    public LoginControl(Context context, LoginCallView callView) {
        this.callView = callView;
        this.context = context;
    }

    /**
     * 登录
     * @param phone
     * @param password
     * @param eryptAgain   是否需要校验并加密密码
     */
    public void login(final String phone, String password, boolean eryptAgain) {
        // Validation runs only for raw input; checkLogin has already shown a toast, so the view
        // just receives false with an empty string.
        if (eryptAgain && !checkLogin(phone, password)) {
            if (callView != null) {
                callView.loginCall(false, "");
            }
            return;
        }
        final String eryptPwd = eryptAgain ? Md5.getMD5CodeHex(password.getBytes()) : password;

        // The UUID is generated before the request but saved, as KEY_PUSH_LOGIN_CHANNELID, only
        // when the login succeeds.
        final String uuid = XjStringUtils.getUUID();

        HttpRequestTool.getInstance().Login(phone, eryptPwd, SPUtils.getChannelId(context), SPUtils.getStringPreference(context,SPUtils.KEY_PUSH_USERID,""), new HttpRequestTool.HttpRequestCallBack<UserInformation>() {
            @Override
            public void onSuccess(BaseResponse<UserInformation> response) {
                DataCache.getIntence().userInfo = response.getAttributes();
                SPUtils.setEntryPreference(context, SPUtils.KEY_USERCODE, phone);
                SPUtils.setEntryPreference(context, SPUtils.KEY_PASSWORD, eryptPwd);
                SPUtils.setEntryPreference(context, SPUtils.KEY_USER_ID, response.getAttributes().id);
                SPUtils.setEntryPreference(context, SPUtils.KEY_LOGINCODE, response.getAttributes().islogin);
                SPUtils.setEntryPreference(context, SPUtils.KEY_LOGINCODE, response.getAttributes().islogin);
                SPUtils.setEntryPreference(context, SPUtils.KEY_PUSH_LOGIN_CHANNELID, uuid);

                if (callView != null) {
                    callView.loginCall(true, response);
                }
                // Listeners are notified after the view callback, so the calling view sees the
                // result first.
                LoginStatuesManager.getInstance().notifyLoginStatusChange();
            }

            @Override
            public void onFail(String msg) {
                if (callView != null) {
                    callView.loginCall(false, msg);
                }
            }
        });
    }

    /**
     * Checks run in order: empty password, empty phone, phone format, password format. The first
     * failing check shows its toast and returns false, so an empty password together with an empty
     * phone reports only the password.
     */
    public boolean checkLogin(String phone, String password) {
        if (TextUtils.isEmpty(password)) {
            ViewUtil.showToast(R.string.password_null);
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            ViewUtil.showToast(R.string.phone_null);
            return false;
        } else if (!XjStringUtils.isPhoneNumber(phone)) {
            ViewUtil.showToast(R.string.phone_error);
            return false;
        } else if (!XjStringUtils.isPassword(password)) {
            ViewUtil.showToast(R.string.password_error);
            return false;
        }
        return true;
    }
}
