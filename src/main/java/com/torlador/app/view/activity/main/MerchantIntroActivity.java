/*
 * Shows a merchant introduction that arrives as a string extra under
 * CompanyDetailActivity.COMPANYINFO. It renders the text as rich text into a TextView looked up in
 * initLayout; the screen has no listeners.
 */
package com.torlador.app.view.activity.main;

import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.view.activity.BaseActivity;
import com.zzhoujay.richtext.RichText;

public class MerchantIntroActivity extends BaseActivity {
    TextView introTv;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_intro;
    }

    @Override
    protected int topBarId() {
        return R.id.intro_top;
    }

    @Override
    protected void initLayout() {
        introTv = findViewById(R.id.intro_tv);
        String intro = getIntent().getStringExtra(CompanyDetailActivity.COMPANYINFO);
        loadDetail(intro);
    }

    @Override
    protected void addListense() {

    }

    /**
     * Images load in the background, with the same default drawable as placeholder and on error.
     */
    private void loadDetail(String intro) {
        RichText.from(intro)
                .type(0)
                .autoFix(true)
                .async(true)
                .placeHolder(R.drawable.ease_default_image)
                .error(R.drawable.ease_default_image)
                .into(introTv);
    }
}
