/*
 * Handles both cancelling an order and requesting a refund on one screen, chosen by a boolean
 * extra that changes the title and two reason labels. The reason comes from the selected radio
 * button or, if filled in, from the free-text field. After a confirmation dialog, it is sent with
 * the order number through the same orderCancel request in both modes. On success the screen
 * broadcasts an order update and closes.
 */
package com.torlador.app.view.activity.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.module.bean.OrderBean;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

public class RefundActivity extends BaseActivity{
    /**
     * Extra key written by show(); when it is absent, the screen runs in refund mode.
     */
    private static final String KEY_CANCELORDER = "CANCEL_ORDER";
    @Bind(R.id.commit)
    TextView commit;
    @Bind(R.id.other_reason)
    EditText otherEdit;
    @Bind(R.id.radioGroup_refund)
    RadioGroup radioGroup_refund;
    @Bind(R.id.RadioButton1)
    RadioButton radioButton1;
    @Bind(R.id.RadioButton2)
    RadioButton radioButton2;
    @Bind(R.id.RadioButton3)
    RadioButton radioButton3;
    OrderBean orderBean;
    /**
     * Label of the checked radio button, kept in step by the group listener and emptied when the
     * selection is cleared.
     */
    String reason;
    boolean isCancel;
    String refundReason;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund;
    }

    @Override
    protected int topBarId() {
        return R.id.refund_top_bar;
    }

    @Override
    protected void initLayout() {
        orderBean = (OrderBean)getIntent().getSerializableExtra(FillOrderActivity.ORDER);
        // Binding must come before the isCancel branch below, which writes to radioButton1 and
        // radioButton3.
        ButterKnife.bind(this);
        isCancel = getIntent().getBooleanExtra(KEY_CANCELORDER, false);
        setCustomTopTitle(isCancel ? "取消订单":"退款");
        if (isCancel){
            radioButton1.setText("资料写错了");
            radioButton3.setText("我不想要了");
        }
    }

    @Override
    protected void addListense() {
        radioGroup_refund.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck reports NO_ID, which is how a tap on the text field empties reason.
                if(checkedId != View.NO_ID){
                    int radioButtonId = group.getCheckedRadioButtonId();
                    RadioButton rb = RefundActivity.this.findViewById(radioButtonId);
                    reason = rb.getText().toString();
                }else {
                    reason = "";
                }
            }
        });
        // Tapping the free-text field drops the radio choice, so only one kind of reason appears
        // selected.
        otherEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioGroup_refund.clearCheck();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = isCancel ? "你确定要取消订单吗？" : "你确定要提交退款申请吗？";
                ViewUtil.CreatePromptDialog(RefundActivity.this, message , new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        readyCancel();
                    }
                });

            }
        });
    }

    /**
     * Typed text wins over the radio choice, and whitespace alone counts as empty. reason is still
     * null if no button was ever checked, which isEmpty also treats as empty. Example: typing "too
     * slow" with a button checked sends "too slow", while nothing typed and nothing checked shows
     * the prompt and sends nothing.
     */
    private void readyCancel() {
         refundReason = reason;
        String other = otherEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(other)){
            refundReason = other;
        }
        if (TextUtils.isEmpty(refundReason)){
            ViewUtil.showToast("请选择或者填写理由");
        }else{
            canelOrder(refundReason);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void canelOrder(String refundReason) {
        // Both modes call orderCancel and differ only in their toasts; on failure the screen stays
        // open for another try.
        HttpRequestTool.getInstance().orderCancel(orderBean.orderNo, refundReason, SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
            @Override
            public void onSuccess(BaseResponse<OrderBean> response) {
                ViewUtil.showToast(isCancel ? "取消成功":"退款提交成功");
                updateOrder();
                finish();
            }
            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry(isCancel ? "取消请求":"退款申请");
            }
        });
    }

    /**
     * Same broadcast that PayActivity sends after a payment.
     */
    private void updateOrder() {
        Intent intent = new Intent(PUSH_FILTER);
        intent.putExtra(PUSH_ORDER_STATUS, "");
        sendBroadcast(intent);
    }

    /**
     * Launch entry point: the order travels as a Serializable extra under FillOrderActivity.ORDER
     * and is read back in initLayout.
     */
    public static void show(Context context, OrderBean orderBean, boolean isCancelOrder) {
        Intent intent = new Intent(context, RefundActivity.class);
        intent.putExtra(FillOrderActivity.ORDER, orderBean);
        intent.putExtra(KEY_CANCELORDER, isCancelOrder);
        context.startActivity(intent);
    }
}
