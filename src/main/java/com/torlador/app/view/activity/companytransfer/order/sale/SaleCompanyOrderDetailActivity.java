/*
 * Shows one company-transfer sale order from the seller's side. The order passed in the intent
 * supplies the order number, the server detail is then fetched, and fillData fills the text views
 * and copies the server statuses onto that order. orderStatus converts the payment and order
 * statuses into a status label and a set of bottom buttons whose texts ViewLis later matches to
 * choose an action. Each server action notifies CompanyTranferUpdateManager when it completes,
 * whether it succeeded or failed, and this activity reloads the detail when that manager reports a
 * status change.
 */
package com.torlador.app.view.activity.companytransfer.order.sale;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlador.app.R;
import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.manager.IMManager;
import com.torlador.app.module.bean.CheckRefund;
import com.torlador.app.module.bean.OrderBean;
import com.torlador.app.module.bean.OrderDetail;
import com.torlador.app.module.bean.TransferOrder;
import com.torlador.app.module.bean.TransferOrderDetail;
import com.torlador.app.utils.CompetenceUtils;
import com.torlador.app.utils.EvideoTimeUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.utils.http.HttpRequestToolExt;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.activity.companytransfer.TransferDetailActivity;
import com.torlador.app.view.activity.companytransfer.manager.CompanyTranferUpdateManager;
import com.torlador.app.view.activity.companytransfer.order.CancelOrderActivity;
import com.torlador.app.view.activity.companytransfer.order.RefuesRefundActivity;
import com.torlador.app.view.activity.companytransfer.order.SendOrderActivity;

import java.math.BigDecimal;

public class SaleCompanyOrderDetailActivity extends BaseActivity
        implements CompanyTranferUpdateManager.OnOrderStatusChangeListener {

    /**
     * Intent extra key that carries the TransferOrder between show and initLayout.
     */
    private final static String ORDER = "order";

    @Bind(R.id.tv_link_phone)
    TextView tv_link_phone;

    @Bind(R.id.order_button_btn1)
    TextView bottomBtn1;
    @Bind(R.id.order_button_btn2)
    TextView bottomBtn2;
    @Bind(R.id.order_button_btn3)
    TextView bottomBtn3;
    @Bind(R.id.order_button_btn4)
    TextView bottomBtn4;
    @Bind(R.id.tv_order_detail_orderNo)
    TextView mTv_order_detail;
    @Bind(R.id.tv_order_detail_create_time)
    TextView mTv_order_create_time;
    @Bind(R.id.tv_order_detail_state)
    TextView mTv_detail_state;
    @Bind(R.id.transfer_order_detail_name)
    TextView mTv_detail_name;

    @Bind(R.id.order_detail_first_price)
    TextView mTv_first_price;
    @Bind(R.id.order_detail_second_price)
    TextView mTv_second_price;
    @Bind(R.id.order_detail_all_price)
    TextView mTv_all_price;

    @Bind(R.id.order_detail_connect_address)
    TextView connectAddress;
    @Bind(R.id.order_detail_connect_people)
    TextView connectPeople;
    @Bind(R.id.order_detail_connect_phone)
    TextView connectPhone;

    @Bind(R.id.layout_content)
    View layout_content;

    @Bind(R.id.layout_loading)
    View layout_loading;

    /**
     * Holds the last successful detail response. It stays null until getOrderDetail succeeds, so
     * fillData and sendMsg depend on that load having finished.
     */
    TransferOrderDetail mTransferOrderDetail;
    String mSellerPhone = "";

    /**
     * Read once from the intent. fillData later overwrites its order and payment statuses, and
     * every ViewLis holds this same object.
     */
    private TransferOrder mOrder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_order_detail;
    }

    @Override
    protected int topBarId() {
        return R.id.ctb_top_bar;
    }

    /**
     * TransferOrder travels as a Serializable extra, and initLayout reads it back with
     * getSerializableExtra under the same key.
     */
    public static void show(Context context, TransferOrder order) {
        Intent intent = new Intent(context, SaleCompanyOrderDetailActivity.class);
        intent.putExtra(ORDER, order);
        context.startActivity(intent);
    }


    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
        // If the activity is started without this extra, mOrder is null and getOrderDetail fails
        // on mOrder.getOrderNo() in the next few lines.
        mOrder = (TransferOrder) getIntent().getSerializableExtra(ORDER);
        // Each bottom button gets its own ViewLis, but all four hold the same mOrder reference, so
        // status changes from fillData are visible to every one of them.
        bottomBtn1.setOnClickListener(new ViewLis(mOrder));
        bottomBtn2.setOnClickListener(new ViewLis(mOrder));
        bottomBtn3.setOnClickListener(new ViewLis(mOrder));
        bottomBtn4.setOnClickListener(new ViewLis(mOrder));
        tv_link_phone.setText("买家联系方式");
        getOrderDetail();

    }

    @Override
    protected void addListense() {
        // Registers under the false flag, the same flag that updateOrder uses when it notifies, so
        // this activity's own actions can trigger onOrderStatusChange and a reload.
        CompanyTranferUpdateManager.getInstance().addOnOrderStatusChangeListener(false, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal must use the same false flag as the registration in addListense.
        CompanyTranferUpdateManager.getInstance().removeOnOrderStatusChangeListener(false, this);
    }

    @OnClick({R.id.parent_data_tranfer, R.id.ll_phone, R.id.ll_msg, R.id.ll_tranfer_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.parent_data_tranfer:
                uploadProgressData();
                break;
            case R.id.ll_phone:
                // Calls the consignee phone from the intent's order, not from the fetched detail.
                CompetenceUtils.callPhone(this, mOrder.getConsineePhone());
                break;
            case R.id.ll_msg:
                sendMsg();
                break;
            case R.id.ll_tranfer_detail:
                TransferDetailActivity.show(this, "", false);
                break;
        }
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetail() {
        // Shows both a wait dialog and the loading layout, then requests the detail for mOrder's
        // number. On success it restores the content layout, stores the response attributes and
        // fills the screen.
        showWaitDlg("数据加载中", true);
        dataLoading();
        HttpRequestToolExt.getInstance().getTranferOrderDetail(mOrder.getOrderNo(), SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<TransferOrderDetail>() {
            @Override
            public void onSuccess(BaseResponse<TransferOrderDetail> response) {
                dataLoadingEnd();
                showWaitDlg("", false);
                mTransferOrderDetail = response.getAttributes();
                fillData();
            }

            @Override
            public void onFail(String msg) {
                // On failure the wait dialog closes, but dataLoadingEnd is not called, so the
                // loading layout stays visible and the content stays hidden.
                ViewUtil.showToastFailRetry("转让订单");
                showWaitDlg("", false);
            }
        });
    }

    private void dataLoading() {
        layout_loading.setVisibility(View.VISIBLE);
        layout_content.setVisibility(View.GONE);
    }

    private void dataLoadingEnd() {
        // layout_loading becomes null once unbind clears the bound fields; in that case visibility
        // is left unchanged.
        if (layout_loading != null) {
            layout_loading.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 填充数据
     */
    private void fillData() {
        mTv_order_detail.setText(getResources().getString(R.string.order_num, mTransferOrderDetail.getOrder().getOrderNo()));
        // The creation time is passed through Long.valueOf and then formatted as yyyy-MM-dd
        // HH:mm:ss.
        mTv_order_create_time.setText("创建时间" + ":" + EvideoTimeUtil.TimestampToSimpleDate(Long.valueOf(mTransferOrderDetail.getOrder().getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
        // The status text and buttons come from mOrder, with the statuses of the fetched detail.
        mOrder.setOrderStatus(mTransferOrderDetail.getOrder().getOrderStatus());
        mOrder.setPaymentStatu(mTransferOrderDetail.getOrder().getPaymentStatu());
        mTv_detail_state.setText(orderStatus(mOrder.getPaymentStatu(), mOrder.getOrderStatus()));
        mTv_detail_name.setText(mTransferOrderDetail.getOrder().getGoodsName());
        mSellerPhone = mTransferOrderDetail.getOrder().getSellerPhone();
        mTv_first_price.setText("定金:" + mTransferOrderDetail.getOrder().getDepositPrice());
        // The balance is the total minus the deposit, calculated with BigDecimal and printed with
        // toPlainString. For example, a total of 1000 and a deposit of 200 show 800 after 尾款, with
        // no exponent notation.
        mTv_second_price.setText("尾款" + BigDecimal.valueOf(mTransferOrderDetail.getOrder().getTotalprice()).subtract(BigDecimal.valueOf(mTransferOrderDetail.getOrder().getDepositPrice())).toPlainString());
        mTv_all_price.setText("" + mTransferOrderDetail.getOrder().getTotalprice());

        connectAddress.setText(mTransferOrderDetail.getClientAddressInter().getAddress());
        connectPeople.setText(mTransferOrderDetail.getClientAddressInter().getLinkPerson());
        connectPhone.setText(mTransferOrderDetail.getClientAddressInter().getLinkPhone());
    }

    /**
     * Listener for the four bottom buttons. The buttons' texts, set by orderStatus, decide what a
     * click does, not which button was clicked.
     */
    public class ViewLis implements View.OnClickListener {

        TransferOrder order;

        public ViewLis(TransferOrder order) {
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_button_btn1:
                case R.id.order_button_btn2:
                case R.id.order_button_btn3:
                case R.id.order_button_btn4:
                    handleBtnOnClick((TextView) v, order);
                    break;
            }
        }

        /**
         * Actions are chosen by comparing the button text with fixed strings, so these strings
         * must match the texts set in orderStatus exactly; a text that matches no branch does
         * nothing.
         */
        private void handleBtnOnClick(TextView v, TransferOrder order) {
            if (v.getText().equals("取消订单")) {
                ViewUtil.CreatePromptDialog(SaleCompanyOrderDetailActivity.this, "取消订单", "确认取消订单？", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        // Cancelling moves to CancelOrderActivity with the order number, after the
                        // confirmation dialog is accepted.
                        CancelOrderActivity.show(SaleCompanyOrderDetailActivity.this, mOrder.getOrderNo());
                    }
                });
            } else if (v.getText().equals("接受订单")) {
                acceptOrder();
            } else if (v.getText().equals("上传进度")) {
                uploadProgressData();
            } else if (v.getText().equals("联系客户")) {
                CompetenceUtils.callPhone(SaleCompanyOrderDetailActivity.this, order.getConsineePhone());
            } else if (v.getText().equals("完成")) {
                ViewUtil.CreatePromptDialog(SaleCompanyOrderDetailActivity.this, "确认已经完成所有任务了吗？", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        taskComplete();
                    }
                });
            } else if (v.getText().equals("请求客服")) {
                ViewUtil.CreatePromptDialog(SaleCompanyOrderDetailActivity.this, "确认需要客服介入来解决纠纷吗？", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        afterSales();
                    }
                });
            } else if (v.getText().equals("提醒付款")) {
                // 提醒付款暂无操作
            } else if (v.getText().equals("交付")) {
                SendOrderActivity.show(SaleCompanyOrderDetailActivity.this, order.getOrderNo());
            } else if (v.getText().equals("提醒确认收件")) {
                ViewUtil.CreatePromptDialog(SaleCompanyOrderDetailActivity.this, "提醒", "是否现在提醒对方？您每天只能提醒一次。", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                    }
                });
            } else if (v.getText().equals("同意退款")) {
                ViewUtil.CreatePromptDialog(SaleCompanyOrderDetailActivity.this, "退款", "确认退款给客户？", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        checkRefund();
                    }
                });
            } else if (v.getText().equals("拒绝退款")) {
                // Refusing a refund opens RefuesRefundActivity with the order number under its
                // ORDER key, without a confirmation dialog.
                Intent intent = new Intent(SaleCompanyOrderDetailActivity.this, RefuesRefundActivity.class);
                intent.putExtra(RefuesRefundActivity.ORDER, order.getOrderNo());
                startActivity(intent);
            }

        }
    }


    /**
     * Marks a button with the orange background; hideAllBtn resets it to blue on the next status
     * refresh.
     */
    private void warning(View v) {
        v.setBackgroundResource(R.drawable.bg_btn_orange_selector);
    }

    /**
     * 根据订单状态设置底部按钮，并返回状态文字
     */
    private String orderStatus(String paymentStatus, String orderStatus) {
        // Parses orderStatus as an integer, so a non-numeric value throws NumberFormatException.
        // All buttons are hidden and reset first, and each case then shows only its own buttons. A
        // status outside 1 to 10 returns an empty label with no buttons. For example, order status
        // 2 returns 办理中 with three buttons: 上传进度, 联系客户 and 完成.
        String status = "";
        hideAllBtn();
        switch (Integer.parseInt(orderStatus)) {
            case 1:
                status = "未开始";
                // The accept button appears only when the payment status is "2"; the cancel button
                // appears in status 1 whatever the payment status.
                if ("2".equals(paymentStatus)) {
                    bottomBtn1.setVisibility(View.VISIBLE);
                    bottomBtn1.setText("接受订单");
                }
                bottomBtn2.setVisibility(View.VISIBLE);
                bottomBtn2.setText("取消订单");
                warning(bottomBtn2);
                break;
            case 2:
                status = "办理中";
                bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn1.setText("上传进度");
                bottomBtn2.setVisibility(View.VISIBLE);
                bottomBtn2.setText("联系客户");
                bottomBtn3.setVisibility(View.VISIBLE);
                bottomBtn3.setText("完成");
                break;
            case 3:
                status = "待结款";
                bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn1.setText("请求客服");
                bottomBtn2.setVisibility(View.VISIBLE);
                bottomBtn2.setText("提醒付款");
                warning(bottomBtn1);
                break;
            case 4:
                status = "待交付";
                bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn1.setText("交付");
                break;

            case 5:
                status = "待确认";
                bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn1.setText("提醒确认收件");
                break;

            case 6:
                status = "已完成";
                break;

            case 7:
                // In status 7 with payment status "1", the label stays empty and no refund buttons
                // are shown. Any other payment status shows 退款中 with the agree and refuse buttons.
                if (!"1".equals(paymentStatus)) {
                    status = "退款中";
                    bottomBtn1.setVisibility(View.VISIBLE);
                    bottomBtn1.setText("同意退款");
                    bottomBtn2.setVisibility(View.VISIBLE);
                    bottomBtn2.setText("拒绝退款");
                    warning(bottomBtn2);
                }
                break;
            case 8:
                status = "退款完成";
                break;
            case 9:
                status = "拒绝退款";
                break;
            case 10:
                status = "已取消";
                break;
        }
        return status;

    }

    /**
     * Runs on every status refresh. It hides all four buttons and restores the blue background, so
     * the orange marking from an earlier status does not carry over.
     */
    private void hideAllBtn() {
        bottomBtn1.setVisibility(View.GONE);
        bottomBtn2.setVisibility(View.GONE);
        bottomBtn3.setVisibility(View.GONE);
        bottomBtn4.setVisibility(View.GONE);
        bottomBtn1.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn2.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn3.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn4.setBackgroundResource(R.drawable.bg_btn_blue_selector);
    }


    @Override
    public void onOrderStatusChange(String orderNo) {
        // Any status change from the manager reloads the full detail, whatever order number is
        // reported.
        getOrderDetail();
    }

    /**
     * 上传进度
     */
    private void uploadProgressData() {
        // isAll is true when the literal "2", "3" or "4" ends with the current order status, so
        // order statuses 2, 3 and 4 pass true to the upload screen.
        boolean isAll = "2".endsWith(mOrder.getOrderStatus())
                || "3".endsWith(mOrder.getOrderStatus())
                || "4".endsWith(mOrder.getOrderStatus());
        SaleCompanyDataTranferActivity.show(this, mOrder.getOrderNo(), isAll);
    }

    /**
     * 接受订单
     */
    private void acceptOrder() {
        // This action and the server actions below call updateOrder in both onSuccess and onFail,
        // so a reload is requested whatever the result; only the toast differs.
        HttpRequestToolExt.getInstance().acceptOrder(SPUtils.isLoginiMei(this), mOrder.getOrderNo(), new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                ViewUtil.showToast("订单已接受");
                updateOrder();
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("接受订单");
                updateOrder();
            }
        });
    }

    /**
     * 请求客服
     */
    private void afterSales() {
        HttpRequestToolExt.getInstance().afterSales(mOrder.getOrderNo(), SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<Boolean>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> response) {
                ViewUtil.showToast("请求成功,客服将在3个工作日后介入");
                updateOrder();
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("请求");
                updateOrder();
            }
        });
    }

    /**
     * 任务完成
     */
    private void taskComplete() {
        HttpRequestToolExt.getInstance().taskComplete(mOrder.getOrderNo(), SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<Boolean>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> response) {
                ViewUtil.showToast("任务完成");
                updateOrder();
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("请求");
                updateOrder();
            }
        });
    }

    /**
     * 允许退款
     */
    private void checkRefund() {
        HttpRequestToolExt.getInstance().checkRefund(mOrder.getOrderNo(), SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<CheckRefund>() {
            @Override
            public void onSuccess(BaseResponse<CheckRefund> response) {
                ViewUtil.showToast("退款已完成");
                updateOrder();
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("退款请求");
                updateOrder();
            }
        });
    }


    /**
     * 推送消息
     */
    private void pushOrder(OrderBean order, String msgType, String msgtext) {
        // Sends msgType and msgtext for order.orderNo through HttpRequestTool, then requests the
        // same refresh as the other actions.
        HttpRequestTool.getInstance().pushOrder(order.orderNo, SPUtils.isLoginiMei(this), msgType, msgtext, new HttpRequestTool.HttpRequestCallBack<OrderDetail>() {
            @Override
            public void onSuccess(BaseResponse<OrderDetail> response) {
                ViewUtil.showToast("操作成功");
                updateOrder();
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("操作");
                updateOrder();
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(OrderBean order, String reason) {
        // Sends the cancel reason for order.orderNo through HttpRequestTool and notifies the
        // manager on success and on failure.
        HttpRequestTool.getInstance().orderCancel(order.orderNo, reason, SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
            @Override
            public void onSuccess(BaseResponse<OrderBean> response) {
                ViewUtil.showToast("订单已成功取消");
                updateOrder();
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("订单取消");
                updateOrder();
            }
        });
    }

    /**
     * 触发列表刷新
     */
    private void updateOrder() {
        // Notifies under the false flag with mOrder's number; listeners registered under that
        // flag, including this activity, are told to refresh.
        CompanyTranferUpdateManager.getInstance().notifyOrderStatusChange(false, mOrder.getOrderNo());
    }


    /**
     * 发消息
     */
    private void sendMsg() {
        String chatUserId = "";
        String currentId = SPUtils.getUserId(this);
        // Chooses the other party in the chat: if the current user is the seller, it opens a chat
        // with the buyer, otherwise with the seller. It needs mTransferOrderDetail, so it can only
        // run after a successful load.
        if (currentId.equals(mTransferOrderDetail.getOrder().getSellerId())) {
            chatUserId = mTransferOrderDetail.getOrder().getBuyersId();
        } else {
            chatUserId = mTransferOrderDetail.getOrder().getSellerId();
        }
        IMManager.getInstance().startChat(this, chatUserId);
    }
}
