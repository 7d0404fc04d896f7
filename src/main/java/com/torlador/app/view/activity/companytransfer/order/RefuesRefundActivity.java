/*
 * Screen for refusing a refund on one order, with the order number read from the intent extra
 * ORDER. Three check boxes pair with three reason labels, and tapping a label toggles its box. On
 * submit, the labels of the checked boxes are joined with commas, any typed extra reason is
 * appended, and the result is sent with the order number through HttpRequestToolExt.refuseRefund.
 * A successful request notifies CompanyTranferUpdateManager of the order change and closes the
 * screen.
 */
package com.torlador.app.view.activity.companytransfer.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.module.bean.RefuseRefund;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.utils.http.HttpRequestToolExt;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.activity.companytransfer.manager.CompanyTranferUpdateManager;

/**
 * desc: 拒绝退款页面
 */
public class RefuesRefundActivity extends BaseActivity {
    @Bind(R.id.reason1)
    CheckBox checkBox1;
    @Bind(R.id.reason2)
    CheckBox checkBox2;
    @Bind(R.id.reason3)
    CheckBox checkBox3;
    @Bind(R.id.textview1)
    TextView reasonText1;
    @Bind(R.id.textview2)
    TextView reasonText2;
    @Bind(R.id.textview3)
    TextView reasonText3;
    @Bind(R.id.commit)
    TextView commit;
    @Bind(R.id.other_reason)
    EditText otherEdit;

    /**
     * Combined reason text that the submit listener builds before it calls refuseRefund.
     */
    String refundReason;
    String orderNo;
    /**
     * Intent extra key under which callers pass the order number.
     */
    public static String ORDER = "order";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_company_refund;
    }

    @Override
    protected int topBarId() {
        return R.id.refund_top_bar;
    }

    /**
     * orderNo stays null when the intent carries no ORDER extra, and it is then sent as null in
     * the request; the bind call must run before any bound view is used.
     */
    @Override
    protected void initLayout() {
        orderNo = getIntent().getStringExtra(ORDER);
        ButterKnife.bind(this);
    }

    /**
     * Every listener here dereferences bound views, so this only works after ButterKnife.bind in
     * initLayout has populated them.
     */
    @Override
    protected void addListense() {

        // Tapping a reason label flips its paired check box, so the label works as part of the
        // box's touch target.
        reasonText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox1.isChecked()) {
                    checkBox1.setChecked(false);
                } else {
                    checkBox1.setChecked(true);
                }
            }
        });

        reasonText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox1.isChecked()) {
                    checkBox1.setChecked(false);
                } else {
                    checkBox1.setChecked(true);
                }
            }
        });

        reasonText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox2.isChecked()) {
                    checkBox2.setChecked(false);
                } else {
                    checkBox2.setChecked(true);
                }
            }
        });

        reasonText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox3.isChecked()) {
                    checkBox3.setChecked(false);
                } else {
                    checkBox3.setChecked(true);
                }
            }
        });

        // The submit handler checks input before sending; the request itself runs in refuseRefund.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundReason = getReason();
                // The typed reason is trimmed, so a field holding only spaces counts as empty.
                String other = otherEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(other)) {
                    // A comma is added only when a checked reason is already present; for example,
                    // checked "A" and typed "X" give "A,X", while typing "X" alone gives "X".
                    if (!TextUtils.isEmpty(refundReason)) {
                        refundReason += ",";
                    }
                    refundReason += other;
                }

                // With no box checked and nothing typed, refundReason is "", and the user gets a
                // toast and no request.
                if (TextUtils.isEmpty(refundReason)) {
                    ViewUtil.showToast("请选择或者填写理由");
                } else {
                    refuseRefund(refundReason);
                }

            }
        });
    }

    /**
     * Joins the label text of each checked box in the fixed order 1, 2, 3 with commas and no
     * spaces; for example, boxes 1 and 3 checked with labels "A" and "C" give "A,C". Returns ""
     * when nothing is checked.
     */
    private String getReason() {
        String reason = "";
        if (checkBox1.isChecked()) {
            reason = reasonText1.getText().toString();
        }
        if (checkBox2.isChecked()) {
            if (!TextUtils.isEmpty(reason)) {
                reason += ",";
            }
            reason += reasonText2.getText().toString();
        }
        if (checkBox3.isChecked()) {
            if (!TextUtils.isEmpty(reason)) {
                reason += ",";
            }
            reason += reasonText3.getText().toString();
        }
        return reason;
    }

    /**
     * Releases the view references that the generated binder set up in initLayout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Sends the refusal for orderNo; the callback runs the toasts and follow-up steps after the
     * request finishes.
     */
    private void refuseRefund(String refundReason) {
        HttpRequestToolExt.getInstance().refuseRefund(SPUtils.isLoginiMei(this), refundReason, orderNo, new HttpRequestTool.HttpRequestCallBack<RefuseRefund>() {
            @Override
            public void onSuccess(BaseResponse<RefuseRefund> response) {
                ViewUtil.showToast("退款提交成功");
                // The manager is told about the order before the screen closes, which gives other
                // screens showing this order a chance to refresh.
                updateOrder();
                finish();
            }

            // On failure the screen stays open with its selections intact, so the user can submit
            // again.
            @Override
            public void onFail(String msg) {
                ViewUtil.showToast("退款提交失败");
            }
        });
    }

    /**
     * Passes false and this order number to CompanyTranferUpdateManager; SendOrderActivity makes
     * the same call.
     */
    private void updateOrder() {
        CompanyTranferUpdateManager.getInstance().notifyOrderStatusChange(false, orderNo);
    }
}
