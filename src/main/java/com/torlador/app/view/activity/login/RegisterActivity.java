/*
 * Runs the sign-up screen. initLayout binds views and creates a RegisterControl, passing the
 * activity twice, and the listeners in addListense hand the phone, password, code and repeat to
 * that control. The commit button starts disabled and follows the agreement checkbox, and the
 * protocol link opens ProtocolActivity. Results come back through the callback methods, where only
 * loginCall acts: it shows a toast and, on success, closes the screen and broadcasts
 * LOGIN_AND_OUT.
 */
package com.torlador.app.view.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.control.login.RegisterCallView;
import com.torlador.app.control.login.RegisterControl;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.view.activity.BaseActivity;

/**
 * 注册界面
 */

public class RegisterActivity extends BaseActivity implements RegisterCallView {


    @Bind(R.id.register_phone_ed)
    EditText phoneEd;

    @Bind(R.id.register_psw_ed)
    EditText pswEd;

    @Bind(R.id.again_register_psw_ed)
    EditText againPswEd;

    @Bind(R.id.register_verifiy_ed)
    EditText verifiyEd;

    @Bind(R.id.register_verifiy_btn)
    TextView verifiyBtn;

    @Bind(R.id.register_invita_ed)
    EditText invateEd;

    @Bind(R.id.register_commit)
    TextView commitBtn;

    @Bind(R.id.register_checkbox)
    CheckBox checkbox;

    @Bind(R.id.protocol)
    TextView protocolBtn;

    RegisterControl control;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected int topBarId() {
        return R.id.register_top_bar;
    }

    @Override
    protected void initLayout() {

        ButterKnife.bind(this, this);
        control = new RegisterControl(this, this);
        // The button stays disabled until the checkbox is ticked, and the checked-change listener
        // below keeps the two in step.
        commitBtn.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void addListense() {


        verifiyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEd.getText().toString().trim();
                // Only emptiness and an 11-character length are checked before RegisterControl
                // requests the code, and the button is passed along with the phone.
                if (TextUtils.isEmpty(phone)) {
                    ViewUtil.showToast(R.string.phone_null);
                } else if (phone.length() == 11) {
                    control.getVerifiyCode(phone, verifiyBtn);
                } else {
                    ViewUtil.showToast(R.string.phone_error);
                }
            }
        });


        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEd.getText().toString().trim();
                String psw = pswEd.getText().toString().trim();
                String verifiy = verifiyEd.getText().toString().trim();
                String againPsw = againPswEd.getText().toString().trim();
                // The box is checked again at click time, so submission needs it ticked apart from
                // the button's enabled state. Inputs are not validated here: they go trimmed to
                // register, with the repeat as the fourth argument and null as the fifth.
                if (checkbox.isChecked()) {
                    control.register(phone, psw, verifiy, againPsw, null);
                }
            }
        });

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    commitBtn.setEnabled(true);
                } else {
                    commitBtn.setEnabled(false);
                }

            }
        });

        protocolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, ProtocolActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * This is left empty, so registration's own outcome causes no reaction on this screen, and
     * only loginCall does.
     */
    @Override
    public void RegisterCall(boolean iSsucccess, Object object) {

    }

    @Override
    public void loginCall(boolean isSuccess, Object obj) {
        if (isSuccess) {
            ViewUtil.showToast(R.string.login_success);
            finish();

            // finish only schedules the close, so the broadcast still goes out from this activity
            // after it.
            Intent intent = new Intent(LOGIN_AND_OUT);
            sendBroadcast(intent);
        } else {
            // On failure the screen stays open with its inputs for another attempt.
            ViewUtil.showToastFailRetry("登录");
        }
    }
}
