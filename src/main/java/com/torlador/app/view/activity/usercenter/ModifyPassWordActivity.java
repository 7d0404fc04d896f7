/*
 * Lets a logged-in user change their password. A click on commit runs isCheck, which reads and
 * trims the three fields into old_psw, new_psw and again_psw and shows a toast for the first
 * problem it finds. Only when that check passes does commit send those same values to the server
 * while a wait dialog shows. On success the MD5 hex of the new password is saved to preferences
 * and the screen closes. On failure the dialog is hidden and the screen stays open.
 */
package com.torlador.app.view.activity.usercenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.encrypt.Md5;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

public class ModifyPassWordActivity extends BaseActivity {

    @Bind(R.id.old_password)
    EditText oldPswEd;

    @Bind(R.id.new_password)
    EditText newPswEd;

    @Bind(R.id.again_new_password)
    EditText againNewPswEd;

    @Bind(R.id.modify_psw_commit)
    TextView commitBtn;

    /**
     * These fields are filled by isCheck and read later by commit and its success callback, so
     * isCheck must run before commit.
     */
    private String old_psw;
    private String new_psw;
    private String again_psw;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pass_word;
    }

    @Override
    protected int topBarId() {
        return R.id.modify_pass_word_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
    }

    @Override
    protected void addListense() {
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck()) {
                    commit();
                }
            }
        });
    }

    private boolean isCheck() {
        boolean result = false;
        old_psw = oldPswEd.getText().toString().trim();
        new_psw = newPswEd.getText().toString().trim();
        again_psw = againNewPswEd.getText().toString().trim();

        // The checks run in order and stop at the first failure. For example, old "a", new "b" and
        // an empty repeat field show only the re-enter prompt, even though the two new values also
        // differ.
        if (TextUtils.isEmpty(old_psw)) {
            ViewUtil.showToast("旧密码不能为空");
        } else if (TextUtils.isEmpty(new_psw)) {
            ViewUtil.showToast("新密码不能为空");
        } else if (TextUtils.isEmpty(again_psw)) {
            ViewUtil.showToast("请再输入新密码");
        } else if (!new_psw.equals(again_psw)) {
            ViewUtil.showToast("两次输入的新密码不同");
        } else {
            result = true;
        }
        return result;
    }

    private void commit() {
        String imei = SPUtils.isLoginiMei(this);
        String userId = SPUtils.getUserId(this);

        showWaitDlg("更改中...",true);

        HttpRequestTool.getInstance().modifyPassWord(imei, userId, old_psw, new_psw, again_psw, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                ViewUtil.showToast("修改成功");
                // The stored hash comes from new_psw as it stands when the response arrives, which
                // is the value isCheck set before the request.
                SPUtils.setEntryPreference(ModifyPassWordActivity.this, SPUtils.KEY_PASSWORD, Md5.getMD5CodeHex(new_psw.getBytes()));
                showWaitDlg("",false);
                finish();
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("",false);
                ViewUtil.showToastFailRetry("密码修改");
            }
        });
    }
}
