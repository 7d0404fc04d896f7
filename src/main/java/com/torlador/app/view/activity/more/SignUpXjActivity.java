/*
 * Shows the join-us page purely from its layout. Both setup hooks are empty, and the overrides
 * only return the layout and top bar ids.
 */
package com.torlador.app.view.activity.more;

import com.torlador.app.R;
import com.torlador.app.view.activity.BaseActivity;

/**
 * 加入我们
 */
public class SignUpXjActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected int topBarId() {
        return R.id.sign_up_top_bar;
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void addListense() {
    }
}
