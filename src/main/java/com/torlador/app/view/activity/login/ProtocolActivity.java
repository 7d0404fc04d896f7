/*
 * Shows the user registration agreement from its layout alone. initLayout and addListense are
 * empty, so the only things supplied are the layout id and the top bar id.
 */
package com.torlador.app.view.activity.login;

import com.torlador.app.R;
import com.torlador.app.view.activity.BaseActivity;

/**
 * 用户注册协议
 */
public class ProtocolActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected int topBarId() {
        return R.id.protocol_top_bar;
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void addListense() {

    }
}
