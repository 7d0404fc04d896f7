/*
 * Drives registration from RegisterActivity. Input is validated, the register request is sent, and
 * on success the same phone and password are used to log in automatically. Verification codes are
 * requested separately and start a countdown on the given button. Each request shows the
 * activity's wait dialog before sending and hides it in both callbacks. Results go to the
 * RegisterCallView: RegisterCall for registration and loginCall for the follow-up login.
 */
package com.torlador.app.control.login;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.module.DataCache;
import com.torlador.app.module.bean.UserInformation;
import com.torlador.app.utils.EvideoTimeUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.XjStringUtils;
import com.torlador.app.utils.encrypt.Md5;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.login.RegisterActivity;

import java.util.Map;

public class RegisterControl {

    RegisterCallView call;

    RegisterActivity context;

    public RegisterControl(RegisterActivity context, RegisterCallView call){
        this.call = call;
        this.context = context;
    }

    /**
     * 检查请求参数
     * @param phone
     * @param psw
     * @param againPsw
     * @param code
     * @return
     */
    private boolean checkRegister(String phone, String psw, String againPsw, String code) {
        // The order matters: the phone, password and confirmation are checked for emptiness first,
        // then for equality, then phone and password format, and the code last; only the first
        // failure is toasted.
        if (TextUtils.isEmpty(phone)) {
            ViewUtil.showToast(R.string.phone_null);
            return false;
        }else if(TextUtils.isEmpty(psw)) {
            ViewUtil.showToast(R.string.password_null);
            return false;
        }else if(TextUtils.isEmpty(againPsw)) {
            ViewUtil.showToast(R.string.password_null);
            return false;
        }else if(!againPsw.equals(psw)) {
            ViewUtil.showToast("两次输入的密码不相同");
            return false;
        }else if(!XjStringUtils.isPhoneNumber(phone)) {
            ViewUtil.showToast(R.string.phone_error);
            return false;
        }else if(!XjStringUtils.isPassword(psw)) {
            ViewUtil.showToast(R.string.password_error);
            return false;
        }else if(TextUtils.isEmpty(code)) {
            ViewUtil.showToast(R.string.verifiy_null);
            return false;
        }
        return true;
    }


    public void register(final String phone, final String psw, String verCode, String againPsw, String invatercode) {
        // A failed check returns silently because checkRegister already showed the toast.
        if (!checkRegister(phone,psw,againPsw,verCode)) {
            return;
        }
        // A null invite code is sent as an empty string.
        if(invatercode == null)
            invatercode = "";
        context.showWaitDlg("正在注册.",true);
        HttpRequestTool.getInstance().register(phone, psw, verCode, invatercode, new HttpRequestTool.HttpRequestCallBack<String>() {

            @Override
            public void onSuccess(BaseResponse<String> response) {
                context.showWaitDlg("",false);
                // RegisterCall(true) is delivered before login starts, so the view later gets a
                // separate loginCall for the automatic login.
                call.RegisterCall(true, response);
                // psw is the raw password here; the register request received it as typed, and
                // login hashes it with MD5 before sending.
                login(phone, psw);
            }

            @Override
            public void onFail(String msg) {
                context.showWaitDlg("",false);
                call.RegisterCall(false, msg);
            }
        });
    }

    /**
     * 获取验证码
     * @param verifiyBtn
     * @param phone
     */
    public void getVerifiyCode(final String phone, final TextView verifiyBtn) {
        // On success EvideoTimeUtil.TimeTextView runs on the given button; on failure a retry
        // toast is shown. The wait dialog is closed in both cases.
        context.showWaitDlg("获取验证码.",true);

        HttpRequestTool.getInstance().getVerifiyCode(phone, new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                context.showWaitDlg("",false);
                Log.i("register","register verfiy="+response.getAttributes());
                EvideoTimeUtil.TimeTextView(verifiyBtn);
            }


            @Override
            public void onFail(String msg) {
                context.showWaitDlg("",false);
                ViewUtil.showToastFailRetry("获取验证码");
            }
        });
    }

    /**
     * 登录
     * @param phone
     * @param password
     */
    private void login(final String phone, String password) {
        // Mirrors LoginControl's success path, but passes the fresh UUID where LoginControl passes
        // the saved channel id, and does not notify LoginStatuesManager.
        context.showWaitDlg("登录中",true);
        final String eryptPwd = Md5.getMD5CodeHex(password.getBytes());
        final String uuid = XjStringUtils.getUUID();

        HttpRequestTool.getInstance().Login(phone, eryptPwd, uuid, SPUtils.getStringPreference(context, SPUtils.KEY_PUSH_USERID,""),new HttpRequestTool.HttpRequestCallBack<UserInformation>() {
            @Override
            public void onSuccess(BaseResponse<UserInformation> response) {
                context.showWaitDlg("",false);
                DataCache.getIntence().userInfo = response.getAttributes();
                SPUtils.setEntryPreference(context, SPUtils.KEY_USERCODE, phone);
                SPUtils.setEntryPreference(context, SPUtils.KEY_PASSWORD, eryptPwd);
                SPUtils.setEntryPreference(context, SPUtils.KEY_USER_ID, response.getAttributes().id);
                SPUtils.setEntryPreference(context, SPUtils.KEY_LOGINCODE, response.getAttributes().islogin);
                SPUtils.setEntryPreference(context, SPUtils.KEY_PUSH_LOGIN_CHANNELID, uuid);
                call.loginCall(true, response);
            }

            @Override
            public void onFail(String msg) {
                context.showWaitDlg("",false);
                call.loginCall(false, msg);
            }
        });
    }
}
