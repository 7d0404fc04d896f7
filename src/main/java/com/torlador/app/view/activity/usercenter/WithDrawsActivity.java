/*
 * Collects a withdrawal request and sends it to the server. A spinner picks the method, which is
 * stored in mDrawType as 1, 2 or 3 and reshapes the form. The first two methods hide the
 * bank-address row and fill the account name with the method's label; the bank method shows that
 * row and clears the name. The confirm button checks the fields, then commit posts them through
 * HttpRequestTool. On success a dialog confirms the submission, and closing it returns result code
 * 11 to the caller.
 */
package com.torlador.app.view.activity.usercenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

/**
 * 提现
 */
public class WithDrawsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 提现方式 1:支付宝方式 2微信方式 3银行转账
     */
    @Bind(R.id.snr_draw_type)
    Spinner snrDrawType;
    @Bind(R.id.et_card_no)
    EditText etCardNo;
    /**
     * 提现账户姓名
     */
    @Bind(R.id.et_draw_name)
    EditText etDrawName;

    @Bind(R.id.et_open_bank_address)
    EditText etopenBankAddress;

    @Bind(R.id.llt_open_address)
    View lltOpenAddress;
    @Bind(R.id.btn_with_draw_confirm)
    Button btnConfirm;

    @Bind(R.id.et_blance)
    EditText etBlance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_draws;
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar_with_draws;
    }

    /**
     * Spinner position plus one. For example, the third entry, at position 2, gives 3, the bank
     * method that requires an opening-bank address.
     */
    private int mDrawType;

    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
        // The order of these labels decides which method code each entry sends, so reordering them
        // changes the codes.
        ArrayAdapter<CharSequence> drawTypeAdapter = new ArrayAdapter<>(this, R.layout.with_draws_spinner_item, new String[] {"支付宝", "微信", "银行"});
        drawTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        snrDrawType.setAdapter(drawTypeAdapter);
        snrDrawType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mDrawType = position + 1;

                switch (position) {
                    case 0:
                        lltOpenAddress.setVisibility(View.GONE);
                        // Clears the hidden bank-address field so a value typed under the bank
                        // option is not sent with these methods.
                        etopenBankAddress.setText("");
                        etDrawName.setText("支付宝");
                        break;
                    case 1:
                        lltOpenAddress.setVisibility(View.GONE);
                        etopenBankAddress.setText("");
                        etDrawName.setText("微信");
                        break;
                    case 2:
                        lltOpenAddress.setVisibility(View.VISIBLE);
                        // Removes the prefilled method label so the account holder's name has to
                        // be typed in.
                        etDrawName.setText("");
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                // When nothing is selected, the method falls back to 1.
                mDrawType = 1;
            }
        });

    }

    @Override
    protected void addListense() {
        btnConfirm.setOnClickListener(this);
    }

    private String getEditTextValue(EditText v) {
        return v.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_with_draw_confirm:// 提现提交
                String cardNo = getEditTextValue(etCardNo);
                String drawName = getEditTextValue(etDrawName);
                String openBankAddress = getEditTextValue(etopenBankAddress);
                // The bank address is checked here, before commit, and only when mDrawType is 3.
                if (mDrawType == 3 && TextUtils.isEmpty(openBankAddress)) {
                    ViewUtil.showToast("开户行不能为空");
                    break;
                }
                // Only the amount is trimmed; the account number, name and address are passed
                // exactly as typed.
                String drawMoney = etBlance.getText().toString().trim();
                commit(cardNo,drawName,openBankAddress,drawMoney);
                break;
        }
    }

    /**
     * An empty account number is reported before an empty amount. Only one toast is shown and
     * nothing is sent; otherwise the request goes out with the current mDrawType.
     */
    private void commit(String cardNO,String drawName,String openBankAddress,String drawMoney){
        if(TextUtils.isEmpty(cardNO)){
            ViewUtil.showToast("账户不能为空");
        }else if (TextUtils.isEmpty(drawMoney)) {
            ViewUtil.showToast("请填写提现金额");
        }else {
            HttpRequestTool.getInstance().withdrawDeposit(SPUtils.getUserId(this),SPUtils.isLoginiMei(this),cardNO,String.valueOf(mDrawType),drawName,openBankAddress,drawMoney, new HttpRequestTool.HttpRequestCallBack<String>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    ViewUtil.CreatePromptDialog(WithDrawsActivity.this, "提示","提交成功,款项将在三个工作日内到达你的账户,请注意查收", false, new ShowMsgDialog.OnEnsureListener() {
                        @Override
                        public void onEnsure() {
                            // The result is set only after the user confirms the dialog, and then
                            // the activity closes.
                            setResult(11);
                            finish();
                        }
                    }, null);
                }

                @Override
                public void onFail(String msg) {
                    // The server's message is appended to the failure toast.
                    ViewUtil.showToast("提现失败:" + msg);
                }
            });
        }

    }
}
