/*
 * Lets the user change their nickname. initLayout binds the views and fills the field from the
 * optional UserInformation extra. The commit button rejects a blank name and otherwise calls
 * modifyInfo, which sends the name to the server while a wait dialog shows. On success the new
 * name goes back to the caller under NICK_NAME and the screen finishes. On failure the dialog
 * closes and the screen stays open for another try.
 */
package com.torlador.app.view.activity.usercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.module.bean.UserInformation;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

public class ModifyNickNameActivity extends BaseActivity{
    @Bind(R.id.modify_nick_name_ed)
    EditText editText;

    @Bind(R.id.modify_nick_name_commit)
    TextView commitBtn;

    private UserInformation userInformation; // 用户信息

    /**
     * Extra key for the new nickname in the result Intent, public so the calling screen can read
     * it back with the same key.
     */
    public static String NICK_NAME = "nickName";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nick_name;
    }

    @Override
    protected int topBarId() {
        return R.id.modify_nick_name_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        // When the extra is missing the field just starts empty; userInformation is used for
        // nothing but this pre-fill.
        userInformation = (UserInformation) getIntent().getSerializableExtra("userInformation");
        if(userInformation != null){
            editText.setText(userInformation.nickname);
        }
    }

    @Override
    protected void addListense() {
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a name of only spaces count as empty, and the trimmed text is
                // what gets sent.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ViewUtil.showToast("昵称不能为空");
                } else {
                    modifyInfo(editText.getText().toString().trim());
                }
            }
        });
    }

    /**
     * 修改个人信息
     */
    private void modifyInfo(final String nickName) {
        String imei = SPUtils.isLoginiMei(this);
        String userId = SPUtils.getUserId(this);
        showWaitDlg("正在修改昵称...",true);
        // Only the nickname argument carries a value here; the other string arguments are passed
        // as empty strings.
        HttpRequestTool.getInstance().modifyInfo(imei, userId, "", nickName, "", "", new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                showWaitDlg("正在修改昵称...",false);
                ViewUtil.showToast("修改成功");

                Intent intent = new Intent();
                intent.putExtra(NICK_NAME,nickName);
                setResult(RESULT_OK,intent);

                finish();
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("",false);
                ViewUtil.showToastFailRetry("信息修改");
            }
        });
    }
}
