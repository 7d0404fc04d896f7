/*
 * Binds each seller-side company transfer order to a list row and turns the row's four bottom
 * buttons into the actions allowed by the order's status. fillData reads the row's views and
 * stores the buttons in shared fields. It then attaches click listeners bound to the item, fills
 * in the text, and calls orderStatus, which hides and resets every button before showing those for
 * the status code. A click reaches ViewLis, which picks the action by the clicked button's label,
 * so the labels set in orderStatus must match the ones tested in handleBtnOnClick. Server actions
 * go through HttpRequestToolExt, and whether they succeed or fail they notify
 * CompanyTranferUpdateManager with the order number.
 */
package com.torlador.app.view.activity.companytransfer.order.sale;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.R;
import com.torlador.app.adapter.ViewHolderUtil;
import com.torlador.app.adapter.XjBaseAdapter;
import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.module.bean.CheckRefund;
import com.torlador.app.module.bean.OrderBean;
import com.torlador.app.module.bean.OrderDetail;
import com.torlador.app.module.bean.TransferOrder;
import com.torlador.app.utils.CompetenceUtils;
import com.torlador.app.utils.EvideoTimeUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.XjStringUtils;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.utils.http.HttpRequestToolExt;
import com.torlador.app.view.activity.companytransfer.manager.CompanyTranferUpdateManager;
import com.torlador.app.view.activity.companytransfer.order.CancelOrderActivity;
import com.torlador.app.view.activity.companytransfer.order.RefuesRefundActivity;
import com.torlador.app.view.activity.companytransfer.order.SendOrderActivity;

import java.math.BigDecimal;

/**
 * Adapter over TransferOrder items whose row layout is given to XjBaseAdapter as
 * item_transfer_order_list.
 */
public class SaleCompanyOrderListAdapter extends XjBaseAdapter<TransferOrder> {

    /**
     * Kept as an Activity because ViewLis passes it to CompetenceUtils.callPhone; dialogs and
     * activity starts use mContext instead.
     */
    private Activity activity;
    /**
     * Circular display options loaded from SPUtils in init and used for the seller head image in
     * each row.
     */
    private DisplayImageOptions options;

    /**
     * The four buttons of the row that fillData is filling right now. orderStatus, hideAllBtn and
     * warning act on these fields, so they only point at the right row from the moment fillData
     * assigns them until that call returns; the next fillData overwrites them.
     */
    TextView bottomBtn1;
    TextView bottomBtn2;
    TextView bottomBtn3;
    TextView bottomBtn4;
    String mUserId = "";
    /**
     * Delegates with a resource id of 0; the two-argument constructor already sets activity and
     * mContext and runs init.
     */
    public SaleCompanyOrderListAdapter(Activity context) {
        this(context, 0);
        this.activity = context;
        mContext = context;
        init();
    }

    public SaleCompanyOrderListAdapter(Activity context, int resId) {
        // The row layout is always item_transfer_order_list; resId is not passed on to the base
        // class.
        super(context, R.layout.item_transfer_order_list);
        this.activity = context;
        mContext = context;
        init();
    }

    /**
     * Loads shared display options and the user id from SPUtils; both constructors call it.
     */
    private void init() {

        options = SPUtils.getDefaultCirCleDisplayImageOptions();
        mUserId = SPUtils.getUserId(mContext);

    }

    /**
     * Order matters here: the buttons must be assigned to the fields before orderStatus runs,
     * because orderStatus and hideAllBtn read those fields and not the holder.
     */
    @Override
    protected void fillData(ViewHolderUtil holderUtil, int position, TransferOrder item) {
        ImageView imageView = holderUtil.getView(R.id.item_transfer_img);
        TextView name = holderUtil.getView(R.id.item_transfer_name);
        TextView priceAfter = holderUtil.getView(R.id.item_transfer_pricesAfter);
        TextView priceFrot = holderUtil.getView(R.id.item_transfer_pricesFrot);
        TextView registeredTime = holderUtil.getView(R.id.item_transfer_registeredTime);
        TextView registeredCapital = holderUtil.getView(R.id.item_transfer_registeredCapital);
        TextView sellerName = holderUtil.getView(R.id.item_transfer_seller);
        TextView createTime = holderUtil.getView(R.id.item_trnsfer_create_time);
        TextView orderStatus = holderUtil.getView(R.id.item_order_status);
        bottomBtn1 = holderUtil.getView(R.id.order_button_btn1);
        bottomBtn2 = holderUtil.getView(R.id.order_button_btn2);
        bottomBtn3 = holderUtil.getView(R.id.order_button_btn3);
        bottomBtn4 = holderUtil.getView(R.id.order_button_btn4);

        // Each button gets a fresh ViewLis holding this item, and it is set again on every fill,
        // so a reused row view acts on the order it now shows, not on the one it showed before.
        bottomBtn1.setOnClickListener(new ViewLis(item));
        bottomBtn2.setOnClickListener(new ViewLis(item));
        bottomBtn3.setOnClickListener(new ViewLis(item));
        bottomBtn4.setOnClickListener(new ViewLis(item));


        // The seller's head image is turned into a logo URI by XjStringUtils and loaded with the
        // circular options.
        ImageLoader.getInstance().displayImage(XjStringUtils.getLogoUri(item.getSellerHeadImage()), imageView, options);
        name.setText(item.getCompanyName());
        priceAfter.setText("定金:" + item.getDepositPrice());
        // The balance is the total minus the deposit, in decimal, so a total of "1000" and a
        // deposit of "300" show "尾款:700.0", and "1" and "0.9" show "尾款:0.1".
        priceFrot.setText("尾款:" + BigDecimal.valueOf(item.getTotalprice()).subtract(BigDecimal.valueOf(item.getDepositPrice())).toPlainString());
        registeredTime.setText("注册时间:" + item.getRegTime());
        registeredCapital.setText("注册资本:" + item.getRegisteredCapital());
        sellerName.setText(item.getSellerName());
        // createTime is a string read with Long.valueOf, which throws NumberFormatException for
        // null or non-numeric text; the number is then formatted as yyyy-MM-dd by EvideoTimeUtil.
        createTime.setText(EvideoTimeUtil.TimestampToSimpleDate(Long.valueOf(item.getCreateTime()), "yyyy-MM-dd"));

        // Sets the buttons for this row as a side effect and shows the returned label, which can
        // be empty.
        orderStatus.setText(orderStatus(item.getPaymentStatu(), item.getOrderStatus()));
    }

    /**
     * Marks a button with the orange selector; hideAllBtn puts the blue one back on the next fill,
     * so the colour does not carry over to a reused row.
     */
    private void warning(View view) {
        view.setBackgroundResource(R.drawable.bg_btn_orange_selector);
    }

    /**
     * 根据订单状态设置底部按钮，并返回状态文字
     *
     * @param payStatus 支付状态
     * @param status    订单状态
     * @return 状态文字
     */
    private String orderStatus(String payStatus, String status) {
        // Stays empty for status codes without a case and for status 7 when payStatus is "1".
        String state = "";
        // Runs before any case so that buttons and colours left by a previously bound order are
        // cleared.
        hideAllBtn();
        // Integer.parseInt throws NumberFormatException for null or non-numeric status. Example:
        // status "3" gives 待结款 with 请求客服 in orange and 提醒付款 in blue, and the other two buttons
        // stay hidden.
        switch (Integer.parseInt(status)) {
            case 1:
                state = "未开始";
                // For status 1, 接受订单 appears only when payStatus is "2", while 取消订单 is shown for
                // any payStatus.
                if ("2".equals(payStatus)) {
                    bottomBtn1.setVisibility(View.VISIBLE);
                    bottomBtn1.setText("接受订单");


                }
                bottomBtn2.setVisibility(View.VISIBLE);
                bottomBtn2.setText("取消订单");
                warning(bottomBtn2);
                break;
            case 2:
                state = "办理中";
                bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn1.setText("上传进度");

                bottomBtn2.setVisibility(View.VISIBLE);
                bottomBtn2.setText("联系客户");

                bottomBtn3.setVisibility(View.VISIBLE);
                bottomBtn3.setText("完成");

                break;
            case 3:
                state = "待结款";
                bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn1.setText("请求客服");

                bottomBtn2.setVisibility(View.VISIBLE);
                bottomBtn2.setText("提醒付款");
                warning(bottomBtn1);

                break;
            case 4:
                state = "待交付";
                bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn1.setText("交付");
                break;
            case 5:
                state = "待确认";
                bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn1.setText("提醒确认收件");
                //提醒确认
                break;
            case 6:
                state = "已完成";
                break;
            case 7:
                // When payStatus is "1" this case shows no buttons and returns an empty label.
                if (!"1".equals(payStatus)) {
                    state = "退款中";
                    bottomBtn1.setVisibility(View.VISIBLE);
                    bottomBtn1.setText("同意退款");

                    bottomBtn2.setVisibility(View.VISIBLE);
                    bottomBtn2.setText("拒绝退款");
                    warning(bottomBtn2);
                }
                break;
            case 8:
                state = "退款完成";
                break;
            case 9:
                state = "拒绝退款";
                break;
            case 10:
                state = "已取消";
                break;
            // Any other code, for example 0 or 11, leaves every button hidden and returns an empty
            // label.
            default:
                break;
        }
        return state;
    }

    /**
     * Hides all four buttons and restores the blue background, because row views are reused and
     * would otherwise keep the visibility and colour of an earlier order.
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


    /**
     * Click listener for one row's buttons; as an inner class it uses the adapter's mContext,
     * activity and uploadProgressData, and it acts on the order captured when the row was filled.
     */
    public class ViewLis implements View.OnClickListener {

        TransferOrder order;

        public ViewLis(TransferOrder order) {
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            // Only the four bottom button ids lead to an action; clicks from any other view are
            // ignored.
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
         * Picks the action by comparing the button's label with the texts set in orderStatus, so
         * renaming a label in one place without the other leaves that button without an action.
         */
        private void handleBtnOnClick(TextView v, TransferOrder order) {

            if (v.getText().equals("取消订单")) {
                // The cancel screen opens only after the user confirms the prompt.
                ViewUtil.CreatePromptDialog(mContext, "取消订单", "确认取消订单？",
                        new ShowMsgDialog.OnEnsureListener() {
                            @Override
                            public void onEnsure() {
                                CancelOrderActivity.show(mContext, order.getOrderNo());
                            }
                        });
            } else if (v.getText().equals("接受订单")) {
                // Unlike cancelling or completing, accepting sends the request at once, with no
                // confirmation dialog.
                acceptOrder();
            } else if (v.getText().equals("上传进度")) {
                uploadProgressData(order);
            } else if (v.getText().equals("联系客户")) {
                // Calls the consignee phone stored on the order, using the Activity reference.
                CompetenceUtils.callPhone(activity, order.getConsineePhone());
            } else if (v.getText().equals("完成")) {
                // taskComplete is sent only after the user confirms that every task is finished.
                ViewUtil.CreatePromptDialog(mContext, "确认已经完成所有任务了吗？", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        taskComplete();
                    }
                });
            } else if (v.getText().equals("请求客服")) {
                // The after-sales request goes out only once the user confirms that customer
                // service should step in.
                ViewUtil.CreatePromptDialog(mContext, "确认需要客服介入来解决纠纷吗？", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        afterSales();
                    }
                });
            } else if (v.getText().equals("提醒付款")) {
                // 暂无操作

            } else if (v.getText().equals("交付")) {
                // Opens the delivery screen for this order number.
                SendOrderActivity.show(mContext, order.getOrderNo());
            } else if (v.getText().equals("提醒确认收件")) {
                ViewUtil.CreatePromptDialog(mContext, "提醒", "是否现在提醒对方？您每天只能提醒一次。", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {

                    }
                });

            } else if (v.getText().equals("同意退款")) {
                // checkRefund is sent only after the user confirms the refund.
                ViewUtil.CreatePromptDialog(mContext, "退款", "确认退款给客户？", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        checkRefund();
                    }
                });

            } else if (v.getText().equals("拒绝退款")) {

                // Refusal is handled on its own screen, which gets the order number under
                // RefuesRefundActivity.ORDER.
                Intent intent = new Intent(mContext, RefuesRefundActivity.class);
                intent.putExtra(RefuesRefundActivity.ORDER, order.getOrderNo());
                mContext.startActivity(intent);

            }
        }

        /**
         * 卖家接受订单
         */
        private void acceptOrder() {
            // Sends the order number and the SPUtils.isLoginiMei value. Both callbacks show a
            // toast and then call updateOrder, so listeners hear about the order whether the
            // request succeeded or failed.
            HttpRequestToolExt.getInstance().acceptOrder(SPUtils.isLoginiMei(mContext),
                    order.getOrderNo(), new HttpRequestTool.HttpRequestCallBack<String>() {
                        @Override
                        public void onSuccess(BaseResponse<String> result) {
                            ViewUtil.showToast("订单已接受");
                            updateOrder();
                        }

                        @Override
                        public void onFail(String result) {
                            ViewUtil.showToastFailRetry("接受订单");
                            updateOrder();
                        }
                    });
        }

        private void afterSales() {

            // Requests customer-service intervention for this order and refreshes through
            // updateOrder on success or failure.
            HttpRequestToolExt.getInstance().afterSales(order.getOrderNo(), SPUtils.isLoginiMei(mContext),
                    new HttpRequestTool.HttpRequestCallBack<Boolean>() {
                        @Override
                        public void onSuccess(BaseResponse<Boolean> result) {
                            ViewUtil.showToast("请求成功,客服将在3个工作日后介入");
                            updateOrder();
                        }

                        @Override
                        public void onFail(String result) {
                            ViewUtil.showToastFailRetry("请求");
                            updateOrder();
                        }
                    });
        }


        /**
         * 当卖家完成所有任务后调接口
         */
        private void taskComplete() {
            // Tells the server that the seller has finished the tasks; like the other requests,
            // both outcomes end in updateOrder.
            HttpRequestToolExt.getInstance().taskComplete(order.getOrderNo(), SPUtils.isLoginiMei(mContext),
                    new HttpRequestTool.HttpRequestCallBack<Boolean>() {
                        @Override
                        public void onSuccess(BaseResponse<Boolean> result) {
                            ViewUtil.showToast("任务完成");
                            updateOrder();
                        }

                        @Override
                        public void onFail(String result) {
                            ViewUtil.showToastFailRetry("请求");
                            updateOrder();
                        }
                    });
        }


        /**
         * 卖家同意退款接口
         */
        private void checkRefund() {
            // On success only the toast is shown; the CheckRefund body is not read. Either outcome
            // ends in updateOrder.
            HttpRequestToolExt.getInstance().checkRefund(order.getOrderNo(), SPUtils.isLoginiMei(mContext),
                    new HttpRequestTool.HttpRequestCallBack<CheckRefund>() {
                        @Override
                        public void onSuccess(BaseResponse<CheckRefund> result) {
                            ViewUtil.showToast("退款已完成");
                            updateOrder();
                        }

                        @Override
                        public void onFail(String result) {
                            ViewUtil.showToastFailRetry("退款请求");
                            updateOrder();
                        }
                    });

        }


        private void pushOrder(OrderBean orderBean, String type, String content) {
            HttpRequestTool.getInstance().pushOrder(orderBean.orderNo, SPUtils.isLoginiMei(mContext),
                    type, content, new HttpRequestTool.HttpRequestCallBack<OrderDetail>() {
                        @Override
                        public void onSuccess(BaseResponse<OrderDetail> result) {
                            ViewUtil.showToast("操作成功");
                            updateOrder();
                        }

                        @Override
                        public void onFail(String result) {
                            ViewUtil.showToastFailRetry("操作");
                            updateOrder();
                        }
                    });
        }


        private void cancelOrder(OrderBean orderBean, String refundReason) {
            HttpRequestTool.getInstance().orderCancel(orderBean.orderNo, refundReason,
                    SPUtils.isLoginiMei(mContext),
                    new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
                        @Override
                        public void onSuccess(BaseResponse<OrderBean> result) {
                            ViewUtil.showToast("订单已成功取消");
                            updateOrder();
                        }

                        @Override
                        public void onFail(String result) {
                            ViewUtil.showToastFailRetry("订单取消");
                            updateOrder();
                        }
                    });
        }

        /**
         * Every request callback in ViewLis ends here, passing false and this row's order number
         * to the CompanyTranferUpdateManager singleton.
         */
        private void updateOrder() {

            CompanyTranferUpdateManager.getInstance().notifyOrderStatusChange(false, order.getOrderNo());

        }
    }

    /**
     * Only the 上传进度 button calls this, and orderStatus shows that button only for status 2, so on
     * that path inProgress is true. Example: a status of "5" would give false.
     */
    private void uploadProgressData(TransferOrder order) {
        boolean inProgress = "2".endsWith(order.getOrderStatus()) || "3".endsWith(order.getOrderStatus()) || "4".endsWith(order.getOrderStatus());
        SaleCompanyDataTranferActivity.show(mContext, order.getOrderNo(), inProgress);

    }
}
