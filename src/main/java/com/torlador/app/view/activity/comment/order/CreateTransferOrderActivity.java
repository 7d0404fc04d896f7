/*
 * Shows a transfer company passed in the launching intent, with its name, phone, deposit, balance
 * due and their sum. The user picks a contact address from UserAddressListActivity, and the pick
 * comes back through onActivityResult. Tapping pay creates the order on the server, then opens
 * PayTransferOrderActivity with the new order number and the deposit amount, and closes this
 * screen. initLayout must fill mTransferCompany before pay() runs, and pay() refuses to continue
 * until an address has been chosen.
 */
package com.torlador.app.view.activity.comment.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlador.app.R;
import com.torlador.app.module.bean.Address;
import com.torlador.app.module.bean.TransferCompany;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.activity.usercenter.UserAddressListActivity;

import java.util.Map;

/**
 * 类描述：提交转让订单
 */
public class CreateTransferOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tags the address-picker launch so onActivityResult can tell its result apart from others.
     */
    private final int requestCode_Address = 1;
    //订单号
    public final static String ORDER_NO = "orderNo";
    // 转让公司公司名
    @Bind(R.id.tv_companyName)
    TextView mTv_CompanyName;
    // 转让公司 电话
    @Bind(R.id.tv_tell_phone)
    TextView mTvTellPhone;
    //定金
    @Bind(R.id.tv_Earnest)
    TextView mTvEarnest;
    //尾款
    @Bind(R.id.tv_Balance_due)
    TextView mTvBalanceDue;
    //联系人信息
    @Bind(R.id.tv_information)
    TextView mTvInformation;
    //总计金额
    @Bind(R.id.tv_total)
    TextView mTv_total;

    /**
     * Filled from the intent in initLayout and read again by pay() for the company id and the
     * deposit amount.
     */
    TransferCompany mTransferCompany;
    //地址
    Address mCurrentAddress;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_transfer_order;
    }

    @Override
    protected int topBarId() {
        return R.id.ctb_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
        // The launching intent must carry this extra under the exact key "Transfercompany",
        // because the setText calls below read from it straight away.
        mTransferCompany = (TransferCompany) getIntent().getSerializableExtra("Transfercompany");
        mTv_CompanyName.setText(mTransferCompany.getCompanyName());
        mTvTellPhone.setText(mTransferCompany.getLinkPhone());
        mTvEarnest.setText(mTransferCompany.getPricesFrot());
        mTvBalanceDue.setText(mTransferCompany.getPricesAfter());
        // Both prices must parse as numbers or Double.valueOf throws. For example, a deposit of
        // "200" and a balance of "800" give 1000.0, shown as "总计: 1000.0 元" because the sum is a
        // double.
        mTv_total.setText("总计: " + (Double.valueOf(mTransferCompany.getPricesFrot()) + Double.valueOf(mTransferCompany.getPricesAfter())) + " 元");
        mTvInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen address comes back in onActivityResult under requestCode_Address.
                UserAddressListActivity.showForSelect(CreateTransferOrderActivity.this, requestCode_Address);
            }
        });
    }

    @Override
    protected void addListense() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. A null data intent, such as when the user backs out,
        // keeps any earlier address. A data intent without the address extra sets mCurrentAddress
        // to null, and pay() then asks for an address again.
        if (requestCode == requestCode_Address && data != null) {
            mCurrentAddress = (Address) data.getSerializableExtra(UserAddressListActivity.CHOOSE_ADDRESS);
            if (mCurrentAddress != null) {
                mTvInformation.setText("联系人:" + mCurrentAddress.linkPerson + ": " + mCurrentAddress.linkPhone);
            }
        }
    }

    @Override
    @OnClick(R.id.btn_pay)
    public void onClick(View v) {
        // The switch has a single case, so only the pay button's id does anything here.
        switch (v.getId()) {
            case R.id.btn_pay:
                pay();
                break;
        }

    }

    private void pay() {
        // Creating an order needs an address id, so pay() stops here with a toast until one is
        // picked.
        if (mCurrentAddress == null) {
            ViewUtil.showToast("请选择地址");
            return;
        }

        showWaitDlg("正在创建订单", true);
        // Sends SPUtils.isLoginiMei's value, the company id, the user id and the chosen address
        // id, then waits for one of the two callbacks below.
        HttpRequestTool.getInstance().TransfeCreateOrder(SPUtils.isLoginiMei(this), mTransferCompany.getId(), SPUtils.getUserId(this), mCurrentAddress.id, new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                showWaitDlg("", false);
                // The order number is read from the response attributes under "orderNo". The same
                // constant is the extra key that PayTransferOrderActivity reads.
                String orderNo = response.getAttributes().get(ORDER_NO);
                // Only the deposit amount goes to the payment screen as its price, along with pay
                // type "1", which that screen later sends with its payment request.
                startActivity(new Intent(CreateTransferOrderActivity.this, PayTransferOrderActivity.class).putExtra(PayTransferOrderActivity.KEY_PRICE, mTransferCompany.getPricesFrot()).putExtra(PayTransferOrderActivity.KEY_PAY_TYPE, "1").putExtra(ORDER_NO, orderNo));
                // Closing this form means backing out of payment does not return to it.
                finish();
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                // On failure the screen and the chosen address stay in place, so the user can tap
                // pay again.
                ViewUtil.showToastFailRetry("提交订单");
            }
        });
    }
}
