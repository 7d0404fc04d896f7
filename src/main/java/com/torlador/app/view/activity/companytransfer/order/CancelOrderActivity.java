/*
 * Lets the user cancel an order by ticking up to three preset reasons and optionally typing one
 * more. show packs the order number into an OrderBean extra, and initLayout reads it back and
 * binds the views. addListense makes each reason label toggle its checkbox. On commit, getReason
 * joins the ticked labels with commas and the typed text is appended; if the result is empty, only
 * a prompt is shown, otherwise cancelOrder is sent. On success a broadcast on PUSH_FILTER goes out
 * and the activity closes; on failure it stays open for another try.
 */
package com.torlador.app.view.activity.companytransfer.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.module.bean.OrderBean;
import com.torlador.app.module.bean.RefuseRefund;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.utils.http.HttpRequestToolExt;
import com.torlador.app.view.activity.BaseActivity;

public class CancelOrderActivity extends BaseActivity {

    /**
     * Extra key under which show stores the OrderBean and initLayout reads it back.
     */
    public static String ORDER = "order";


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
     * Rebuilt from scratch on every commit tap.
     */
    String refundReason;

    /**
     * When started through show, this carries only orderNo, which refuseRefund reads.
     */
    OrderBean orderBean;


    public static void show(Context context, String orderNo) {
        // Only orderNo is filled in; initLayout reads the bean back with getSerializableExtra, so
        // it travels as a Serializable extra.
        OrderBean orderBean = new OrderBean();
        orderBean.orderNo = orderNo;
        Intent intent = new Intent(context, CancelOrderActivity.class);
        intent.putExtra(ORDER, orderBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_order;
    }

    @Override
    protected int topBarId() {
        return R.id.cancel_order_top_bar;
    }

    @Override
    protected void initLayout() {
        orderBean = (OrderBean) getIntent().getSerializableExtra(ORDER);

        ButterKnife.bind(this);
    }

    @Override
    protected void addListense() {

        // Tapping a reason's label text flips its checkbox, so the text works as part of the check
        // target.
        reasonText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox1.isChecked()) {
                    checkBox1.setChecked(false);
                } else {
                    checkBox1.setChecked(true);
                }
            }
        });
        reasonText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox1.isChecked()) {
                    checkBox1.setChecked(false);
                } else {
                    checkBox1.setChecked(true);
                }
            }
        });

        reasonText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox2.isChecked()) {
                    checkBox2.setChecked(false);
                } else {
                    checkBox2.setChecked(true);
                }
            }
        });

        reasonText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox3.isChecked()) {
                    checkBox3.setChecked(false);
                } else {
                    checkBox3.setChecked(true);
                }
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: boxes 1 and 3 ticked with labels A and C plus typed text X gives
                // "A,C,X"; only X typed gives "X".
                refundReason = getReason();
                // Trimmed so that whitespace-only input counts as empty.
                String otherReason = otherEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(otherReason)) {
                    if (TextUtils.isEmpty(refundReason)) {
                        refundReason = otherReason;
                    } else {
                        refundReason = refundReason + "," + otherReason;
                    }
                }
                // Nothing ticked and nothing typed: the user gets a prompt and no request is sent.
                if (TextUtils.isEmpty(refundReason)) {
                    ViewUtil.showToast("请选择或者填写理由");
                } else {
                    refuseRefund(refundReason);
                }
            }
        });
    }

    /**
     * Joins the ticked label texts in box order 1, 2, 3. A comma is added only when something
     * already precedes, so ticking just box 2 gives its label alone, and ticking none returns an
     * empty string.
     */
    private String getReason() {
        String reason = "";
        if (checkBox1.isChecked()) {
            reason = reasonText1.getText().toString();
        }
        if (checkBox2.isChecked()) {
            if (!TextUtils.isEmpty(reason)) {
                reason = reason + ",";
            }
            reason = reason + reasonText2.getText().toString();
        }
        if (checkBox3.isChecked()) {
            if (!TextUtils.isEmpty(reason)) {
                reason = reason + ",";
            }
            reason = reason + reasonText3.getText().toString();
        }
        return reason;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    private void refuseRefund(String reason) {
        // Sends the login flag from SPUtils, the joined reason and the order number. orderBean
        // must be non-null, so this relies on the activity having been started with the ORDER
        // extra.
        HttpRequestToolExt.getInstance().cancelOrder(SPUtils.isLoginiMei(this), reason, orderBean.orderNo, new HttpRequestTool.HttpRequestCallBack<RefuseRefund>() {
            @Override
            public void onSuccess(BaseResponse<RefuseRefund> response) {
                ViewUtil.showToast("取消订单成功");
                // The refresh broadcast is sent before closing. On failure neither happens, and
                // the user can tap commit again.
                updateOrder();
                finish();
            }

            @Override
            public void onFail(String errMsg) {
                ViewUtil.showToast("取消订单失败");
            }
        });

    }

    private void updateOrder() {

        // PUSH_FILTER and PUSH_ORDER_STATUS are inherited. The status extra is left empty, so
        // receivers get a bare refresh signal with no specific status.
        Intent intent = new Intent(PUSH_FILTER);
        intent.putExtra(PUSH_ORDER_STATUS, "");
        sendBroadcast(intent);
    }

}
