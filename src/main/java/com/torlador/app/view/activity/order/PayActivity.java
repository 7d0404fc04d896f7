/*
 * Takes payment for one order in two stages, a deposit and then the remaining amount, choosing the
 * stage from the order's status. initLayout reads the order from the intent and fetches its
 * detail; fillData then sets the amount and enables the pay button. A pay tap fetches the detail
 * again and pays only if the amount is unchanged, then dispatches on payType: Alipay goes through
 * PayUtil and mHandler before the server check, and balance pay checks the wallet and then
 * notifies the server. Every success path ends in one of two shared callbacks, which broadcast an
 * order update and close the screen.
 */
package com.torlador.app.view.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.module.bean.AlipayInfo;
import com.torlador.app.module.bean.OrderBean;
import com.torlador.app.module.bean.OrderDetail;
import com.torlador.app.pay.PayResult;
import com.torlador.app.pay.PayUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

import java.util.Map;

public class PayActivity extends BaseActivity{
    /**
     * Extra key written by show(); initLayout falls back to it when no serialized order arrives
     * under FillOrderActivity.ORDER.
     */
    private static final String KEY_ORDERNO = "orderNo";
    /**
     * Message code that mHandler switches on; messages with this code are expected to carry the
     * Alipay result string in obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    TextView payBtn;
    private TextView payPrice;
    private CheckBox zhifbao;
    private CheckBox weix;
    private CheckBox yue;
    private OrderBean order;
    private OrderDetail orderDetail;
    /**
     * Selected method: "1" runs the Alipay flow, "2" only shows a toast, and "3" pays from the
     * account balance; the value is also sent with the server checks.
     */
    private String payType;
    /**
     * Amount due for the current stage, set by fillData and again by performPay; getBanlance
     * compares the balance against it.
     */
    private double price;
    /**
     * True while the deposit is owed and false once the status is "3"; fillData overwrites the
     * value set in initLayout with the status from the fetched detail.
     */
    private boolean isFirstPay = true;
    /**
     * Built once in initLayout and shared by the Alipay and balance paths, so a deposit success
     * ends the same way whichever method paid.
     */
    private HttpRequestTool.HttpRequestCallBack<OrderBean> firstPayCallback ;
    private HttpRequestTool.HttpRequestCallBack<OrderBean> endPayCallback ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected int topBarId() {
        return R.id.pay_top_bar;
    }

    public static void show(Context context, String orderNo) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(KEY_ORDERNO, orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout() {
        order = (OrderBean) getIntent().getSerializableExtra(FillOrderActivity.ORDER);
        // show() passes the order number alone; fillData takes the status from the fetched detail
        if (order == null && getIntent().hasExtra(KEY_ORDERNO)) {
            order = new OrderBean();
            order.orderNo = getIntent().getStringExtra(KEY_ORDERNO);
        }
        // status "3" means the deposit is already paid, so the final payment is due
        isFirstPay = order == null || !"3".equals(order.clientlistStatus);
        // The button stays disabled until fillData runs, so reGetOrderPrise and performPay can
        // rely on orderDetail being set; if the intent carries no order at all, the button is
        // never enabled.
        payBtn = findViewById(R.id.pay_btn);payBtn.setEnabled(false);
        payPrice = findViewById(R.id.pay_price);
        zhifbao = findViewById(R.id.zhif_check_box);
        weix = findViewById(R.id.weix_checkbox);
        yue = findViewById(R.id.yu_e_checkbox);
        // This default matches the value set by the Alipay checkbox listener, so paying without
        // touching a checkbox uses Alipay.
        payType = "1";
        // The callbacks must exist before any payment can start, so they are created here, ahead
        // of the first detail request.
        initPayCallback();
        if (order != null){
            getOrderDetail();
        }
        
    }

    private void fillData() {
        // Recomputed from the fresh detail, so a status change on the server switches the stage.
        // Example: totalprice 500 and depositPrice 100 give 100 before status "3" and 400 after.
        isFirstPay = !"3".equals(orderDetail.orderInfo.clientlistStatus);
        if (isFirstPay)
            price = orderDetail.orderInfo.depositPrice;
        else price = orderDetail.orderInfo.totalprice - orderDetail.orderInfo.depositPrice;
        payPrice.setText(String.valueOf(price));
        payBtn.setEnabled(true);
    }

    private void getOrderDetail() {
        showWaitDlg("正在加载", true);
        // Opens a blocking wait dialog that both branches close; a null payload is treated like a
        // failure and leaves the button as it was.
        HttpRequestTool.getInstance().orderDetail(order.orderNo, SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<OrderDetail>() {
            @Override
            public void onSuccess(BaseResponse<OrderDetail> response) {
                PayActivity.this.showWaitDlg("", false);
                OrderDetail orderDetail1 = response.getAttributes();
                if (orderDetail1 != null){
                    orderDetail = orderDetail1;
                    fillData();
                }else ViewUtil.showToastFailRetry("订单详情获取");
            }

            @Override
            public void onFail(String msg) {
                PayActivity.this.showWaitDlg("", false);
                ViewUtil.showToastFailRetry("订单详情获取");
            }
        });
    }

    private void initPayCallback() {
        // The deposit and final callbacks differ only in the success toast. Both close the dialog
        // opened before the server check, broadcast the change and finish, while a failure keeps
        // the screen open for another try.
        firstPayCallback = new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
            @Override
            public void onSuccess(BaseResponse<OrderBean> response) {
                PayActivity.this.showWaitDlg("", false);
                ViewUtil.showToast("定金支付成功");
                updateOrder();
                finish();
            }
            @Override
            public void onFail(String msg) {
                PayActivity.this.showWaitDlg("", false);
                ViewUtil.showToast("支付失败:" + msg);
            }
        };
        endPayCallback = new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
            @Override
            public void onSuccess(BaseResponse<OrderBean> response) {
                PayActivity.this.showWaitDlg("", false);
                ViewUtil.showToast("尾款支付成功");
                updateOrder();
                finish();
            }
            @Override
            public void onFail(String msg) {
                PayActivity.this.showWaitDlg("", false);
                ViewUtil.showToast("支付失败:" + msg);
            }
        };
    }

    @Override
    protected void addListense() {
        // The three checkboxes act as one exclusive choice: a tap toggles the box, then the
        // listener forces it back to checked, so tapping an already selected box keeps it
        // selected.
        zhifbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhifbao.setChecked(true);
                weix.setChecked(false);
                yue.setChecked(false);
                payType = "1";
            }
        });
        weix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhifbao.setChecked(false);
                weix.setChecked(true);
                yue.setChecked(false);
                payType= "2";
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
                // Pays only after a fresh price check instead of trusting the amount on screen.
                reGetOrderPrise();
            }
        });
    }

    private void reGetOrderPrise() {
        showWaitDlg("正在加载", true);
        // Uses the order number from the loaded detail; the detail returned here is only compared
        // and never stored.
        HttpRequestTool.getInstance().orderDetail(orderDetail.orderInfo.orderNo, SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<OrderDetail>() {
            @Override
            public void onSuccess(BaseResponse<OrderDetail> response) {
                PayActivity.this.showWaitDlg("", false);
                OrderDetail orderDetail1 = response.getAttributes();
                if (orderDetail1 != null){
                    validPrice(orderDetail1);
                }else ViewUtil.showToastFailRetry("订单详情获取");
            }

            @Override
            public void onFail(String msg) {
                PayActivity.this.showWaitDlg("", false);
                ViewUtil.showToastFailRetry("订单详情获取");
            }

        });
    }

    private void validPrice(OrderDetail orderDetail1) {
        // Both sides use the same stage rule and the current isFirstPay, not the status in the new
        // detail. A difference asks the user to reload through getOrderDetail, which runs fillData
        // with the new detail, and the user must tap pay again; equal amounts go straight to
        // performPay.
        if (getCurrOrderPrice() != getDetailOrderPrice(orderDetail1)){
            ViewUtil.CreatePromptDialog(this, "价格已更改", "价格已更改,点击确认重新获取价格?", new ShowMsgDialog.OnEnsureListener() {
                @Override
                public void onEnsure() {
                    getOrderDetail();
                }
            });
        }else {
            performPay();
        }
    }

    /**
     * The deposit stage pays depositPrice and the final stage pays totalprice minus depositPrice,
     * for example 500 - 100 = 400.
     */
    private double getCurrOrderPrice(){
       return isFirstPay ? orderDetail.orderInfo.depositPrice :orderDetail.orderInfo.totalprice - orderDetail.orderInfo.depositPrice;
    }
    private double getDetailOrderPrice(OrderDetail orderDetailtemp){
       return isFirstPay ? orderDetailtemp.orderInfo.depositPrice :orderDetailtemp.orderInfo.totalprice - orderDetailtemp.orderInfo.depositPrice;
    }

    private void performPay() {
        // Refreshes price so that the balance comparison uses the amount just validated.
        price = getCurrOrderPrice();
        if ("1".equals(payType)){
            getAlipayOrderInfo();
        }else if ("2".equals(payType)){
            ViewUtil.showToast("正在开发...");
        }else if ("3".equals(payType)){
            getBanlance();
        }
    }

    private void getAlipayOrderInfo() {
        showWaitDlg("提交提付中", true);
        // The stage argument is "1" while the deposit is owed and "2" for the final payment. The
        // returned payInfo goes to PayUtil together with mHandler, whose SDK_PAY_FLAG case handles
        // the result.
        HttpRequestTool.getInstance().getOrderAliPayInfo(orderDetail.orderInfo.orderNo, SPUtils.isLoginiMei(this), isFirstPay ? "1":"2", new HttpRequestTool.HttpRequestCallBack<AlipayInfo>() {
            @Override
            public void onSuccess(BaseResponse<AlipayInfo> response) {
                PayActivity.this.showWaitDlg("", false);
                String orderInfo = response.getAttributes().payInfo;
                PayUtil payUtil = new PayUtil(PayActivity.this, mHandler);
                payUtil.pay(orderInfo);
            }
            @Override
            public void onFail(String msg) {
                PayActivity.this.showWaitDlg("", false);
                ViewUtil.showToastFailRetry("支付");
            }
        });
    }

    private void getBanlance() {
        // No wait dialog is shown here; paySuccess opens one only after the balance covers the
        // price. The "balance" value is parsed as a double, so 250 against a price of 400 shows
        // the insufficient-balance toast and sends no request.
        HttpRequestTool.getInstance().getBalance(SPUtils.getUserId(this), SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                String bala = response.getAttributes().get("balance");
                if (Double.parseDouble(bala) >= price){
                    paySuccess();
                }else ViewUtil.showToast("余额不足...");
            }
            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("余额获取");
            }
        });
    }

    /**
     * Uses the looper of the thread that constructs the activity, so handleMessage runs on the UI
     * thread and can show toasts and dialogs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Casts obj directly, so a message with this code must carry the raw result
                    // string.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ViewUtil.showToast("支付成功");
                        alipaySuccess(resultInfo);
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        alipaySuccess(resultInfo);
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ViewUtil.showToast("支付结果确认中");
                            alipaySuccess(resultInfo);
                        } else {
                            // Any other status only shows the SDK memo, or a default hint when the
                            // memo is empty, and nothing is sent to the server.
                            ViewUtil.showToast(TextUtils.isEmpty(payResult.getMemo()) ? "支付失败,请确认是否安装支付宝" : payResult.getMemo());
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * The outcome is decided by the server check, since only its callbacks finish the screen.
     * Nothing happens unless payType is "1". The final stage sends the remainder as a string, for
     * example "400.0" for 500 - 100.
     */
    private void alipaySuccess(String resultInfo) {
        if ("1".equals(payType)){
            showWaitDlg("正在检查支付结果，请稍后",true);
            if (isFirstPay){
                HttpRequestTool.getInstance().checkAlipayStatus(orderDetail.orderInfo.orderNo, payType, resultInfo, SPUtils.isLoginiMei(this), firstPayCallback);
            }else {
                HttpRequestTool.getInstance().checkAlipayEndPayStatus(orderDetail.orderInfo.orderNo,String.valueOf(orderDetail.orderInfo.totalprice  - orderDetail.orderInfo.depositPrice),SPUtils.isLoginiMei(this), payType, resultInfo, endPayCallback);
            }

        }
    }

    /**
     * Balance path: reports the payment to the server with the current payType. The deposit stage
     * sends no amount, and the final stage sends the remainder as a string.
     */
    private void paySuccess() {
        showWaitDlg("正在检查支付结果，请稍后",true);

            if (isFirstPay){
                HttpRequestTool.getInstance().orderPayNotify(orderDetail.orderInfo.orderNo,payType,SPUtils.isLoginiMei(this), firstPayCallback);
            }else {
                HttpRequestTool.getInstance().orderPayEnd(orderDetail.orderInfo.orderNo,String.valueOf(orderDetail.orderInfo.totalprice  - orderDetail.orderInfo.depositPrice),SPUtils.isLoginiMei(this), payType, endPayCallback);
            }
        }

    /**
     * Broadcasts on the inherited PUSH_FILTER action with an empty PUSH_ORDER_STATUS extra;
     * RefundActivity sends the same broadcast after cancelling.
     */
    private void updateOrder() {
        Intent intent = new Intent(PUSH_FILTER);
        intent.putExtra(PUSH_ORDER_STATUS, "");
        sendBroadcast(intent);
    }

}
