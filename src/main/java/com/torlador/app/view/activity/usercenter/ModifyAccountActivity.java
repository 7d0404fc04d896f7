/*
 * Changes the phone number the account is stored under, using a verification code sent to the
 * typed number. The get-code button checks that the phone is non-empty and 11 characters long,
 * requests a code and starts a countdown on the button. The submit button validates the phone,
 * code and password through checkLogin, then sends the change through commit and modifyInfo. On
 * success, the typed phone is saved as the stored user code, the user-center screen is told to
 * refresh and the activity closes.
 */
package com.torlador.app.view.activity.usercenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.utils.EvideoTimeUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.XjStringUtils;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.fragment.usercenter.UserCenterFragment;

import java.util.Map;

public class ModifyAccountActivity extends BaseActivity {
    @Bind(R.id.forget_psw_phone_ed)
    EditText phoneNum;
    @Bind(R.id.forget_psw_password_ed)
    EditText oldPhoneEd;
    @Bind(R.id.forget_psw_iput_verifiy_ed)
    EditText verifiyEd;
    @Bind(R.id.forget_psw_commit)
    TextView commitBtn;
    @Bind(R.id.forget_psw_verifiy)
    TextView verifiyBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_account;
    }

    @Override
    protected int topBarId() {
        return R.id.modify_info_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
    }

    @Override
    protected void addListense() {
        /**提交*/
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = phoneNum.getText().toString().trim();
                // oldphone is read from oldPhoneEd and is validated in checkLogin as a password.
                final String oldphone = oldPhoneEd.getText().toString().trim();
                String verifiyCode = verifiyEd.getText().toString().trim();
                if (checkLogin(phone, oldphone, verifiyCode)) {
                    commit(phone, oldphone, verifiyCode);
                }
            }
        });
        /**获取验证码*/
        verifiyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneNum.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    // Only the length is checked before a code is requested; the format check from
                    // XjStringUtils runs only on submit, inside checkLogin.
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
     * Checks run in a fixed order and stop at the first failure, so only one toast appears. The
     * order is empty phone, empty code, empty password, phone format, then password format.
     * Returns true only when every check passes.
     */
    public boolean checkLogin(String phone, String password, String verifiyCode) {
        boolean valid = false;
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
        } else {
            valid = true;
        }
        return valid;
    }

    private void commit(String phone, String oldphone, String verifiyCode) {
        modifyInfo(SPUtils.getUserId(this), SPUtils.isLoginiMei(this), phone, oldphone, verifiyCode);
    }

    private void modifyInfo(String id, String isLogin, final String phone, String oldphone, String verifiyCode) {
        showWaitDlg("加载中", true);
        // The request takes the login flag, password, phone and code in that order, which differs
        // from modifyInfo's own parameter order.
        HttpRequestTool.getInstance().modifyAccount(isLogin, oldphone,
                phone, verifiyCode, new HttpRequestTool.HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        showWaitDlg("", false);
                        ViewUtil.showToast("修改成功");
                        // The stored user code is replaced before the update broadcast goes out,
                        // so code that reads it after the broadcast gets the new number.
                        SPUtils.setEntryPreference(ModifyAccountActivity.this, SPUtils.KEY_USERCODE, phone);
                        UserCenterFragment.sendUpdateBroadcast(ModifyAccountActivity.this);
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                        ViewUtil.showToastFailRetry("密码修改");
                    }
                });
    }

    private void getVerifiy(final String phone) {
        showWaitDlg("发送中", true);
        HttpRequestTool.getInstance().getVerifiyCode(phone, new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                showWaitDlg("", false);
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button ready for another try.
                EvideoTimeUtil.TimeTextView(verifiyBtn);
                ViewUtil.showToast("验证码已经发送至" + phone + "，请注意查收");
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("验证码发送");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
