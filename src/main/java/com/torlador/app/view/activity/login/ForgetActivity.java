/*
 * Runs the password-reset screen. The send-code button checks the phone number's length and
 * requests a verification code, and the commit button validates all four inputs before asking the
 * server to reset the password. Views are bound in initLayout and unbound in onDestroy, and the
 * listeners set in addListense read the text fields afresh on each click. A code request shows a
 * wait dialog and, on success, hands the button to EvideoTimeUtil, while a successful reset closes
 * the screen.
 */
package com.torlador.app.view.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.utils.EvideoTimeUtil;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.XjStringUtils;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

import java.util.Map;

/**
 * 忘记密码界面
 */

public class ForgetActivity extends BaseActivity {


    @Bind(R.id.forget_psw_phone_ed)
    EditText phoneNum;

    @Bind(R.id.forget_psw_password_ed)
    EditText pswEd;

    @Bind(R.id.forget_again_psw_password_ed)
    EditText pswEdAgain;

    @Bind(R.id.forget_psw_iput_verifiy_ed)
    EditText verifiyEd;

    @Bind(R.id.forget_psw_commit)
    TextView commitBtn;

    @Bind(R.id.forget_psw_verifiy)
    TextView verifiyBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected int topBarId() {
        return R.id.forget_psw_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy nulls the view fields, which is why the verification
        // callback checks verifiyBtn before using it.
        ButterKnife.unbind(this);
    }

    @Override
    protected void addListense() {
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each input is trimmed, so a field holding only spaces counts as empty in
                // checkLogin.
                String phone = phoneNum.getText().toString().trim();
                String psw = pswEd.getText().toString().trim();
                String verifiyCode = verifiyEd.getText().toString().trim();
                String againPsw = pswEdAgain.getText().toString().trim();

                if (checkLogin(phone, psw, againPsw, verifiyCode)) {
                    commit(phone, psw, verifiyCode);
                }

            }
        });

        verifiyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneNum.getText().toString().trim();
                // Only the length is checked here: "1380013800" has 10 digits and shows
                // phone_error, while any 11-character string is sent, whereas checkLogin uses
                // XjStringUtils.isPhoneNumber.
                if (!TextUtils.isEmpty(phone)) {
                    if (phone.length() == 11) {
                        getVerifiy(phone);
                    } else {
                        ViewUtil.showToast(R.string.phone_error);
                    }
                } else {
                    ViewUtil.showToast(R.string.phone_null);
                }
            }
        });
    }


    /**
     * 检查输入
     */
    public boolean checkLogin(String phone, String password, String againPsw, String verifiyCode) {
        // Checks run in a fixed order and stop at the first failure with a single toast. Every
        // emptiness check comes before any format check, so an empty code is reported before a
        // malformed phone. As called from the commit listener, againPsw comes from toString and is
        // not null, so equals cannot throw, and an empty repeat fails only the final match.
        boolean result = false;
        if (TextUtils.isEmpty(phone)) {
            ViewUtil.showToast(R.string.phone_null);
        } else if (TextUtils.isEmpty(verifiyCode)) {
            ViewUtil.showToast(R.string.verifiy_null);
        } else if (TextUtils.isEmpty(password)) {
            ViewUtil.showToast(R.string.password_null);
        } else if (!XjStringUtils.isPhoneNumber(phone)) {
            ViewUtil.showToast(R.string.phone_error);
        } else if (!XjStringUtils.isPassword(password)) {
            ViewUtil.showToast(R.string.password_error);
        } else if (!againPsw.equals(password)) {
            ViewUtil.showToast("两次输入的密码不相同");
        } else {
            result = true;
        }
        return result;
    }

    private void commit(String phone, String password, String verifyCode) {
        // No wait dialog is shown for the reset. On success the screen closes via finish, and on
        // failure it stays open with its inputs for another attempt.
        HttpRequestTool.getInstance().forgetPassWord(phone, password, verifyCode, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                ViewUtil.showToast("密码重置成功");
                finish();
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("密码重置");

            }
        });
    }


    private void getVerifiy(final String phone) {
        // The dialog is dismissed with showWaitDlg("", false) in both callbacks, so each request
        // path closes it.
        showWaitDlg("发送中", true);
        HttpRequestTool.getInstance().getVerifiyCode(phone, new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                showWaitDlg("", false);
                // The button is handed to EvideoTimeUtil only after a successful send, never on
                // failure, and not once onDestroy has unbound it.
                if (verifiyBtn != null) {
                    EvideoTimeUtil.TimeTextView(verifiyBtn);
                }
                ViewUtil.showToast("验证码已经发送至" + phone + "，请注意查收");
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("验证码发送");
            }
        });
    }

}
