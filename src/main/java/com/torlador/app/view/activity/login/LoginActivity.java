/*
 * Runs the login screen. initLayout binds views, creates LoginControl with the activity as its
 * callback view, and pre-fills the phone and a masked password from SPUtils when they are saved.
 * The login button passes either the typed password or the saved one to LoginControl, chosen by
 * encryptPwd, which the password TextWatcher turns back on at the first edit. LoginControl reports
 * through loginCall, which dismisses the wait dialog and closes the screen on success.
 */
package com.torlador.app.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.control.login.LoginCallView;
import com.torlador.app.control.login.LoginControl;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.view.activity.BaseActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginCallView, TextWatcher {


    @Bind(R.id.login_phone_edit)
    EditText phoneEdit;
    @Bind(R.id.login_phone_password)
    EditText passwordEdit;

    @Bind(R.id.login_btn)
    TextView loginBtn;
    @Bind(R.id.login_to_regsiter)
    TextView toRegsiter;
    @Bind(R.id.login_forget_btn)
    TextView forgetPswBtn;
    LoginControl control;
    /**
     * True means the password field holds what the user typed, and false means it shows the mask
     * and the saved password must be sent instead.
     */
    private boolean encryptPwd = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected int topBarId() {
        return R.id.login_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
        control = new LoginControl(this, this);

        boolean hasAccount = SPUtils.hasAccount(this);
        boolean hasPwd = SPUtils.hasPassWord(this);

        if (hasAccount) {
            String account = SPUtils.getUserCode(this);
            phoneEdit.setText(account);
        }

        if (hasPwd) {
            // The mask is set before the watcher is added, so filling it does not fire
            // onTextChanged, and encryptPwd stays false until the user edits the field.
            passwordEdit.setText("******");
            encryptPwd = false;
            passwordEdit.addTextChangedListener(this);
        }
    }


    @Override
    protected void addListense() {
        toRegsiter.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetPswBtn.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.login_btn:
                showWaitDlg("登录中", true);
                // Example: with a saved password and no edits, encryptPwd is false, so the
                // "******" text is ignored and SPUtils.getPassWord is sent with false as the third
                // argument. After any keystroke the trimmed field text is sent with true.
                if (encryptPwd) {
                    control.login(phoneEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), true);
                } else {
                    String pwd = SPUtils.getPassWord(this);
                    control.login(phoneEdit.getText().toString().trim(), pwd, false);
                }
                break;
            case R.id.login_to_regsiter:
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                // Register replaces the login screen, whereas the forgot-password screen opens on
                // top and returns here when it finishes.
                finish();
                break;
            case R.id.login_forget_btn:
                intent.setClass(this, ForgetActivity.class);
                startActivity(intent);
                break;
        }


    }

    @Override
    public void loginCall(boolean isSuccess, Object obj) {
        // The dialog is dismissed on both outcomes, and on failure the screen stays open with its
        // inputs.
        showWaitDlg("", false);
        if (isSuccess) {
            finish();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Any change, including deleting one mask character, switches to sending the field's text,
        // so a partly erased mask is sent as typed.
        encryptPwd = true;//密码已经改变，明文加密


    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public static void show(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);

    }

}
