/*
 * Shows the chosen transfer company's name, phone, deposit and balance, lets the user pick a
 * contact address, and then creates a transfer order. show passes a TransferCompany extra, which
 * initLayout reads and renders, summing the two price strings into a total. Tapping the
 * information row opens the address list for a result, and onActivityResult stores the returned
 * Address and shows its contact. The pay button refuses to proceed without an address. Otherwise
 * it sends TransfeCreateOrder with the company id, user id and address id, and on success opens
 * PayTransferOrderActivity with the returned order number and closes this screen.
 */
package com.torlador.app.view.activity.companytransfer.order;

import android.content.Context;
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
import com.torlador.app.view.activity.companytransfer.order.buy.PayTransferOrderActivity;
import com.torlador.app.view.activity.usercenter.UserAddressListActivity;

import java.util.Map;

/**
 * 创建划转订单
 */
public class CreateTransferOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that tags the address picker, so onActivityResult can recognise its result.
     */
    private final int requestCode_Address = 1;


    TransferCompany mTransferCompany;


    Address mCurrentAddress;

    @Bind(R.id.tv_information)
    TextView mTvInformation;
    @Bind(R.id.tv_total)
    TextView mTv_total;

    @Bind(R.id.tv_companyName)
    TextView mTv_CompanyName;
    @Bind(R.id.tv_tell_phone)
    TextView mTvTellPhone;
    @Bind(R.id.tv_Earnest)
    TextView mTvEarnest;
    @Bind(R.id.tv_Balance_due)
    TextView mTvBalanceDue;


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
        ButterKnife.bind(this,this);
        // Read after binding because the following lines write into the bound views. A missing
        // extra would fail on the first getter call.
        mTransferCompany = (TransferCompany) getIntent().getSerializableExtra(KEY_TRANSFERCOMPANY);

        mTv_CompanyName.setText(mTransferCompany.getCompanyName());
        mTvTellPhone.setText(mTransferCompany.getLinkPhone());
        mTvEarnest.setText(mTransferCompany.getPricesFrot());
        mTvBalanceDue.setText(mTransferCompany.getPricesAfter());
        // Both prices are parsed with Double.valueOf, so they must be numeric strings. For
        // example, "500" and "1500" give "总计: 2000.0 元", because a double prints with a decimal
        // part.
        mTv_total.setText("总计: " +(Double.valueOf(mTransferCompany.getPricesFrot()) +Double.valueOf(mTransferCompany.getPricesAfter()) ) +" 元");


        mTvInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAddressListActivity.showForSelect(CreateTransferOrderActivity.this, requestCode_Address);
            }
        });
    }


    private static final String KEY_TRANSFERCOMPANY = "Transfercompany";

    public static void show(Context context, TransferCompany companyTransfer) {
        Intent intent = new Intent(context, CreateTransferOrderActivity.class);
        intent.putExtra(KEY_TRANSFERCOMPANY, companyTransfer);
        context.startActivity(intent);
    }

    @Override
    protected void addListense() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A pick that returns no data leaves the previously chosen address in place.
        if (requestCode == requestCode_Address && intent != null) {
            mCurrentAddress = (Address) intent.getSerializableExtra(UserAddressListActivity.CHOOSE_ADDRESS);
            if (mCurrentAddress != null) {
                // Shows the contact name, then the phone, each after a colon.
                mTvInformation.setText("联系人:" + mCurrentAddress.linkPerson+": " + mCurrentAddress.linkPhone);
            }
        }
    }

    @OnClick(R.id.btn_pay)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                pay();
                break;
        }
    }

    private void pay() {
        if (mCurrentAddress == null) {
            ViewUtil.showToast("请选择地址");
        } else {
            // The wait dialog stays up until one of the two callbacks hides it by passing an empty
            // message.
            showWaitDlg("正在创建订单", true);
            HttpRequestTool
                    .getInstance()
                    .TransfeCreateOrder(SPUtils.isLoginiMei(this), mTransferCompany.getId(), SPUtils.getUserId(this), mCurrentAddress.id, new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
                        @Override
                        public void onSuccess(BaseResponse<Map<String, String>> response) {
                            showWaitDlg("", false);
                            Map<String, String> attr = response.getAttributes();
                            // The order number comes from the response attributes under the
                            // "orderNo" key.
                            String orderNo = attr.get("orderNo");
                            PayTransferOrderActivity.show(CreateTransferOrderActivity.this,orderNo);
                            // Finishing here means going back from the next screen skips this
                            // form.
                            finish();
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            showWaitDlg("", false);
                            // On failure the form stays open with the chosen address kept, so pay
                            // can be tapped again.
                            ViewUtil.showToastFailRetry("提交订单");
                        }
                    });
        }

    }

}
