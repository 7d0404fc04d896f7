/*
 * Pays for a transfer order whose number, pay type and price arrive in the launching intent. Three
 * checkboxes act as a single-choice group and set payType to "1", "2" or "3". The pay button then
 * acts on that choice: "1" fetches an Alipay order string and hands it to PayUtil, "2" only shows
 * a toast, and "3" fetches the user's balance and compares it with the price. PayUtil results come
 * back on the main thread through mHandler. There, some result statuses close the screen, and the
 * rest show a toast and keep the screen open so the user can try again.
 */
package com.torlador.app.view.activity.comment.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.module.bean.AlipayInfo;
import com.torlador.app.module.bean.OrderBean;
import com.torlador.app.pay.PayResult;
import com.torlador.app.pay.PayUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

import java.util.Map;

/**
 * 类描述：转让支付
 */
public class PayTransferOrderActivity extends BaseActivity {
    /**
     * Intent extra keys that CreateTransferOrderActivity sets when it opens this screen.
     */
    public static final String KEY_PRICE = "price";
    public static final String KEY_PAY_TYPE = "paytype";

    /**
     * Replaced in initLayout with the order number from the intent, and sent as the order id in
     * the Alipay request.
     */
    String mOrder = "";
    /**
     * Pay type given by the launching screen ("1" from CreateTransferOrderActivity). It is
     * separate from payType, which the checkboxes set, and both go to the Alipay request.
     */
    private String mPayType;
    private CheckBox zhifbao, weix, yue;
    private double price;
    private TextView payPrice;
    TextView payBtn;
    /**
     * Stays null until a checkbox is tapped, and while it is null the pay button does nothing.
     */
    private String payType;
    /**
     * The what value that handleMessage treats as a payment result.
     */
    private static final int SDK_PAY_FLAG = 1;
    // 首次支付
    private HttpRequestTool.HttpRequestCallBack<OrderBean> firstPayCallback;
    /**
     * Built the same way as firstPayCallback; the two differ only in their success toast text.
     */
    private HttpRequestTool.HttpRequestCallBack<OrderBean> endPayCallback;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the UI thread and can show toasts and finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string in msg.obj into a status code, a result text
                    // and a memo.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ViewUtil.showToast("支付成功");
                        alipaySuccess(resultInfo);
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        // Status "5000" finishes the screen the same way but shows no toast.
                        alipaySuccess(resultInfo);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // "8000"代表支付结果还在等待确认
                        ViewUtil.showToast("支付结果确认中");
                        // A status still awaiting confirmation also closes the screen, after
                        // showing a "confirming" toast.
                        alipaySuccess(resultInfo);
                    } else {
                        // 其他值判断为支付失败
                        ViewUtil.showToast(TextUtils.isEmpty(payResult.getMemo()) ? "支付失败,请确认是否安装支付宝" : payResult.getMemo());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_transfer_order;
    }

    @Override
    protected int topBarId() {
        return R.id.ctb_top_bar;
    }

    @Override
    protected void initLayout() {
        mOrder = getIntent().getStringExtra(CreateTransferOrderActivity.ORDER_NO);
        mPayType = getIntent().getStringExtra(KEY_PAY_TYPE);
        // The price extra must be a numeric string or Double.valueOf throws. For example, "200"
        // becomes 200.0, and the next lines show it as "200.0".
        price = Double.valueOf(getIntent().getStringExtra(KEY_PRICE));
        payBtn = (TextView) findViewById(R.id.pay_btn);
        payPrice = (TextView) findViewById(R.id.pay_price);
        zhifbao = (CheckBox) findViewById(R.id.zhif_check_box);
        weix = (CheckBox) findViewById(R.id.weix_checkbox);
        yue = (CheckBox) findViewById(R.id.yu_e_checkbox);
        payPrice.setText(price + "");

        // The callbacks are built after the views so that they exist before any listener added in
        // addListense can run.
        initPayCallback();
    }

    private void initPayCallback() {
        firstPayCallback = new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
            @Override
            public void onSuccess(BaseResponse<OrderBean> response) {
                showWaitDlg("", false);

                ViewUtil.showToast("定金支付成功");
                // The broadcast is sent before finish so that listeners hear about the status
                // change while this activity is still alive.
                updateOrder();
                finish();
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToast("支付失败:" + msg);
            }
        };

        endPayCallback = new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
            @Override
            public void onSuccess(BaseResponse<OrderBean> response) {
                showWaitDlg("", false);
                ViewUtil.showToast("尾款支付成功");
                updateOrder();
                finish();
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToast("支付失败:" + msg);
            }
        };

    }


    @Override
    protected void addListense() {
        // A CheckBox toggles itself on click, so each listener sets all three states explicitly.
        // Tapping an already checked box turns it off and then back on, so exactly one box stays
        // checked.
        zhifbao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                zhifbao.setChecked(true);
                weix.setChecked(false);
                yue.setChecked(false);
                // These codes are what the pay button dispatches on, and "1" is also sent as
                // payType in the Alipay request.
                payType = "1";
            }
        });

        weix.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                zhifbao.setChecked(false);
                weix.setChecked(true);
                yue.setChecked(false);
                payType = "2";
            }
        });

        yue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                zhifbao.setChecked(false);
                weix.setChecked(false);
                yue.setChecked(true);
                payType = "3";
            }
        });

        payBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When no checkbox has been chosen, none of the branches match and the tap is
                // ignored.
                if ("1".equals(payType)) {
                    getAlipayOrderInfo();
                } else if ("2".equals(payType)) {
                    ViewUtil.showToast("正在开发...");
                } else if ("3".equals(payType)) {
                    getBanlance();
                }
            }
        });
    }

    private void getAlipayOrderInfo() {

        showWaitDlg("提交提付中", true);
        // Sends the order number, SPUtils.isLoginiMei's value, payType ("1" on this path) and the
        // intent's mPayType.
        HttpRequestTool.getInstance().getTransferAliPayInfo(mOrder,
                SPUtils.isLoginiMei(this), payType, mPayType, new HttpRequestTool.HttpRequestCallBack<AlipayInfo>() {
                    @Override
                    public void onSuccess(BaseResponse<AlipayInfo> response) {
                        showWaitDlg("", false);
                        String orderInfo = response.getAttributes().payInfo;
                        // mHandler is passed to PayUtil, and handleMessage reads messages whose
                        // what equals SDK_PAY_FLAG as payment results.
                        PayUtil pay = new PayUtil(PayTransferOrderActivity.this, mHandler);
                        pay.pay(orderInfo);
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                        ViewUtil.showToastFailRetry("支付");
                    }
                });
    }

    private void getBanlance() {
        // No wait dialog is shown for this request. The "balance" attribute must be present and
        // numeric, or Float.parseFloat throws.
        HttpRequestTool.getInstance().getBalance(SPUtils.getUserId(this), SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                String balance = response.getAttributes().get("balance");
                // The float is widened to double for the comparison. For example, a balance of
                // "150.5" against a price of 200.0 gives the insufficient-balance toast, while
                // "200" against 200.0 passes.
                if (Float.parseFloat(balance) >= price) {
                    paySuccess();
                } else {
                    ViewUtil.showToast("余额不足...");
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Called for statuses 9000, 5000 and 8000. The result text is passed in but not read.
     */
    private void alipaySuccess(String result) {
        // Closes once the payment SDK has answered; a failed payment stays here to retry.
        finish();
    }

    private void paySuccess() {

    }

    /**
     * Broadcasts on the inherited PUSH_FILTER action with an empty PUSH_ORDER_STATUS extra, so
     * receivers registered for that action learn an order changed.
     */
    private void updateOrder() {
        Intent intent = new Intent(PUSH_FILTER);
        intent.putExtra(PUSH_ORDER_STATUS, "");
        sendBroadcast(intent);
    }
}
