/*
 * Shows the payment screen for a company-transfer order, which pays either the deposit or, when
 * the order status is "3", the rest of the total. Opening the screen loads the order detail and
 * fills in the amount. Pressing pay reloads the detail, compares its amount with the one shown,
 * and only on a match dispatches by the selected method. Alipay goes through the pay SDK and
 * reports back through a Handler, while balance payment checks the account balance first. Both end
 * in paySuccess, which posts the deposit or final payment to the server through callbacks that
 * also notify the order update manager.
 */
package com.torlador.app.view.activity.companytransfer.order.buy;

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
import com.torlador.app.module.bean.TransferOrderDetail;
import com.torlador.app.pay.PayResult;
import com.torlador.app.pay.PayUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.utils.http.HttpRequestToolExt;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.activity.companytransfer.manager.CompanyTranferUpdateManager;

import java.util.Map;

public class PayTransferOrderActivity extends BaseActivity {

    /**
     * Intent extra name under which show() passes the order number and initLayout reads it back.
     */
    private static final String KEY_ORDERNO = "orderNo";

    /**
     * Stays true until fillData reads the order status; getCurrOrderPrice, getDetailOrderPrice,
     * paySuccess and the Alipay request all branch on it.
     */
    private boolean isFirstPay = true;

    private String orderNo;

    TextView payBtn;
    private TextView payPrice;
    private CheckBox zhifbao;
    private CheckBox weix;
    private CheckBox yue;

    private TransferOrderDetail orderDetail;

    /**
     * Holds "1", "2" or "3" to match the Alipay, WeChat and balance check boxes; the same string
     * is sent to the server as the payment method.
     */
    private String payType;

    /**
     * Amount due at this stage, set by fillData for display and again by performPay before the
     * balance check reads it.
     */
    private double price;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_transfer_order;
    }

    @Override
    protected int topBarId() {
        return R.id.ctb_top_bar;
    }

    public static void show(Context context, String orderNo) {
        Intent intent = new Intent(context, PayTransferOrderActivity.class);
        intent.putExtra(KEY_ORDERNO, orderNo);
        context.startActivity(intent);
    }


    @Override
    protected void initLayout() {
        orderNo = getIntent().getStringExtra(KEY_ORDERNO);
        payBtn = findViewById(R.id.pay_btn);
        // The button stays disabled until fillData has an order to price, so an empty order number
        // or a failed load leaves it unusable.
        payBtn.setEnabled(false);
        payPrice = findViewById(R.id.pay_price);
        zhifbao = findViewById(R.id.zhif_check_box);
        weix = findViewById(R.id.weix_checkbox);
        yue = findViewById(R.id.yu_e_checkbox);

        // Alipay is the default method, so payType starts at "1" before any box is clicked.
        payType = "1";

        // The payment callbacks must exist before paySuccess can hand them to the request tool.
        initPayCallback();

        if (!TextUtils.isEmpty(orderNo)) {
            getOrderDetail();
        }
    }

    private void fillData() {

        // Any status other than "3" is treated as the deposit stage.
        isFirstPay = !orderDetail.orderInfo.getOrderStatus().equals("3");
        setCustomTopTitle(isFirstPay ? "支付定金" : "支付尾款");
        if (isFirstPay) {
            price = orderDetail.orderInfo.getDepositPrice();
        } else {
            price = orderDetail.orderInfo.getTotalprice() - orderDetail.orderInfo.getDepositPrice();
        }

        payPrice.setText(String.valueOf(price));
        payBtn.setEnabled(true);
    }

    private void getOrderDetail() {
        showWaitDlg("正在加载", true);
        HttpRequestToolExt.getInstance().getTranferOrderDetail(orderNo, SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<TransferOrderDetail>() {
            @Override
            public void onSuccess(BaseResponse<TransferOrderDetail> response) {
                // The wait dialog is closed on both paths before any toast is shown.
                showWaitDlg("", false);
                TransferOrderDetail detail = response.getAttributes();
                if (detail != null) {
                    // Only a non-null detail replaces the stored order, so a failed reload keeps
                    // the last good one.
                    orderDetail = detail;
                    fillData();
                } else {
                    ViewUtil.showToastFailRetry("订单详情获取");
                }
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("订单详情获取");
            }
        });
    }

    @Override
    protected void addListense() {

        // The three boxes are kept mutually exclusive by hand: each click checks its own box,
        // clears the other two and sets payType.
        zhifbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhifbao.setChecked(true);
                weix.setChecked(false);
                yue.setChecked(false);
                payType = "1";
            }
        });

        weix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhifbao.setChecked(false);
                weix.setChecked(true);
                yue.setChecked(false);
                payType = "2";
            }
        });

        yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhifbao.setChecked(false);
                weix.setChecked(false);
                yue.setChecked(true);
                payType = "3";
            }
        });

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reGetOrderPrise();
            }
        });
    }

    /**
     * 支付前重新获取价格
     */
    private void reGetOrderPrise() {
        showWaitDlg("正在加载", true);
        HttpRequestToolExt.getInstance().getTranferOrderDetail(orderNo, SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<TransferOrderDetail>() {
            @Override
            public void onSuccess(BaseResponse<TransferOrderDetail> response) {
                showWaitDlg("", false);
                TransferOrderDetail detail = response.getAttributes();
                if (detail != null) {
                    // The fresh detail is only compared against the current one, not stored, so
                    // orderDetail changes only through getOrderDetail.
                    validPrice(detail);
                } else {
                    ViewUtil.showToastFailRetry("订单详情获取");
                }
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("订单详情获取");
            }
        });
    }

    private void validPrice(TransferOrderDetail detail) {
        double p1 = getCurrOrderPrice();
        double p2 = getDetailOrderPrice(detail);

        // Exact double comparison: any difference in the computed amount, however small, triggers
        // the prompt instead of paying.
        if (p1 != p2) {
            ViewUtil.CreatePromptDialog(PayTransferOrderActivity.this, "价格已更改", "价格已更改,点击确认重新获取价格?", new ShowMsgDialog.OnEnsureListener() {
                @Override
                public void onEnsure() {
                    // Confirming reloads and refreshes the shown price; the user has to press pay
                    // again to continue.
                    getOrderDetail();
                }
            });
        } else {
            performPay();
        }
    }

    /**
     * Same formula as fillData, applied to the stored order using the current stage.
     */
    private double getCurrOrderPrice() {
        return isFirstPay ?
                orderDetail.orderInfo.getDepositPrice().doubleValue()
                :
                orderDetail.orderInfo.getTotalprice() - orderDetail.orderInfo.getDepositPrice().doubleValue();
    }

    /**
     * Applies the stored stage to the fresh detail, so both amounts are computed for the same
     * stage.
     */
    private double getDetailOrderPrice(TransferOrderDetail detail) {
        return isFirstPay ?
                detail.orderInfo.getDepositPrice().doubleValue()
                :
                detail.orderInfo.getTotalprice() - detail.orderInfo.getDepositPrice().doubleValue();
    }

    private void performPay() {
        // Refreshes price from the stored order so the balance check compares against the
        // validated amount.
        price = getCurrOrderPrice();
        if ("1".equals(payType)) {
            getAlipayOrderInfo();
        } else if ("2".equals(payType)) {
            // Method "2" only shows a toast, and no request is sent.
            ViewUtil.showToast("正在开发...");
        } else if ("3".equals(payType)) {
            getBanlance();
        }
    }

    private void getAlipayOrderInfo() {
        showWaitDlg("提交提付中", true);
        // The stage is sent as "1" for deposit and "2" for final payment, alongside the chosen
        // method.
        HttpRequestTool.getInstance().getTransferAliPayInfo(orderNo, SPUtils.isLoginiMei(this), payType, isFirstPay ? "1" : "2", new HttpRequestTool.HttpRequestCallBack<AlipayInfo>() {
            @Override
            public void onSuccess(BaseResponse<AlipayInfo> response) {
                showWaitDlg("", false);
                final String orderInfo = response.getAttributes().payInfo;
                // The SDK result comes back as a message on mHandler rather than as a return
                // value.
                PayUtil payUtil = new PayUtil(PayTransferOrderActivity.this, mHandler);
                payUtil.pay(orderInfo);
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("支付");
            }
        });
    }


    private HttpRequestTool.HttpRequestCallBack<Map<String, String>> firstPayCallback;
    private HttpRequestTool.HttpRequestCallBack<Map<String, String>> endPayCallback;

    private void initPayCallback() {
        firstPayCallback = new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                showWaitDlg("", false);
                ViewUtil.showToast("定金支付成功");
                updateOrder();
                // Only success closes the screen; on failure the user stays here and can try
                // again.
                finish();
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToast("支付失败:" + msg);
                // The order listeners are notified even on failure, so other screens reload the
                // order state.
                updateOrder();
            }
        };

        endPayCallback = new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                showWaitDlg("", false);
                ViewUtil.showToast("尾款支付成功");
                updateOrder();
                finish();
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToast("支付失败:" + msg);
                updateOrder();
            }
        };
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The message object is the raw result string, which PayResult splits into
                    // status, result and memo.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ViewUtil.showToast("支付成功");
                        alipaySuccess(resultInfo);
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        alipaySuccess(resultInfo);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ViewUtil.showToast("支付结果确认中");
                        // Status "8000" shows a pending notice but still goes on to the server
                        // confirmation.
                        alipaySuccess(resultInfo);
                    } else {
                        // Any other status shows the SDK memo, or a fixed prompt to check that
                        // Alipay is installed when the memo is empty.
                        ViewUtil.showToast(TextUtils
                                .isEmpty(payResult.getMemo()) ? "支付失败,请确认是否安装支付宝" : payResult
                                .getMemo());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Result code that the handler matches in msg.what.
     */
    private static final int SDK_PAY_FLAG = 1;

    private void getBanlance() {
        // No wait dialog is shown for the balance query; paySuccess opens one only if the balance
        // is enough.
        HttpRequestTool.getInstance().getBalance(SPUtils.getUserId(this), SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                Map<String, String> map = response.getAttributes();
                String banlance = map.get("balance");
                // Balance is compared with the price set in performPay; e.g. balance "500" against
                // a price of 800 shows the insufficient-balance toast and sends nothing.
                if (Double.parseDouble(banlance) >= price) {
                    paySuccess();
                } else {
                    ViewUtil.showToast("余额不足...");
                }
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("余额查询");
            }
        });
    }

    private void alipaySuccess(String resultInfo) {
        // Only acts while Alipay is still the selected method.
        if ("1".equals(payType)) {
            paySuccess();
        }
    }

    private void paySuccess() {
        showWaitDlg("正在检查支付结果，请稍后", true);
        if (isFirstPay) {
            // Deposit payment sends the order number and method; the server-side amount is not
            // passed here.
            HttpRequestToolExt.getInstance().getDownDeposit(orderDetail.orderInfo.getOrderNo(), payType, SPUtils.isLoginiMei(this), firstPayCallback);
        } else {
            // Final payment sends total minus deposit as a string, computed from the stored order
            // that validPrice matched against the server.
            HttpRequestToolExt.getInstance().companyTransferPayEnd(orderDetail.orderInfo.getOrderNo(),
                    String.valueOf(orderDetail.orderInfo.getTotalprice() - orderDetail.orderInfo.getDepositPrice().doubleValue()), SPUtils.isLoginiMei(this), payType, endPayCallback);
        }
    }

    private void updateOrder() {
        // Notifies the update manager with this screen's order number so listeners refresh that
        // order's status.
        CompanyTranferUpdateManager.getInstance().notifyOrderStatusChange(true, orderNo);
    }
}
