/*
 * Shows the merchant's account balance fetched from the server, and opens the withdrawal screen
 * only when that balance is above zero. initLayout binds the views and loads the balance, and the
 * withdraw click parses the displayed text to decide. Coming back from the withdrawal screen with
 * result code 11 on request 1 reloads the balance.
 */
package com.torlador.app.view.activity.usercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

import java.util.Map;

/**
 * 账户余额
 */

public class UserCashActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rlt_with_draws)
    TextView withDraw;
    @Bind(R.id.tv_merchant_balance)
    TextView tvMerchantBalance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_cash;
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar_my_cash;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
        getMerchantBalance();
    }

    @Override
    protected void addListense() {
        withDraw.setOnClickListener(this);
    }

    private void getMerchantBalance() {
        HttpRequestTool.getInstance().getBalance(SPUtils.getUserId(this),
                SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
                    @Override
                    public void onSuccess(BaseResponse<Map<String, String>> response) {
                        // The text is shown exactly as the server's "balance" entry gives it, and
                        // the withdraw check later parses this same text. A failed request leaves
                        // the view unchanged.
                        String balance = response.getAttributes().get("balance");
                        tvMerchantBalance.setText(balance);
                    }

                    @Override
                    public void onFail(String msg) {

                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Request 1 is the withdrawal screen started in onClick. Only result code 11
                // refreshes the balance; any other result keeps the shown value.
                if (resultCode == 11) {
                    getMerchantBalance();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_with_draws:
                //申请提现
                String balance_str = tvMerchantBalance.getText().toString().trim();
                float  balance = 0;
                if(!TextUtils.isEmpty(balance_str)){
                    try {
                        balance = Float.parseFloat(balance_str);
                    } catch (NumberFormatException e) {
                        balance = 0;
                    }
                }
                if(balance>0){
                    Intent intent = new Intent(this, WithDrawsActivity.class);
                    startActivityForResult(intent, 1);
                }else{
                    ViewUtil.showToast("您的余额不足");
                }
                break;
        }
    }
}
