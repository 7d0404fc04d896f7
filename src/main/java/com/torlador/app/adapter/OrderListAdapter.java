/*
 * Renders a list of orders and turns each order's status codes into a status label plus up to four
 * action buttons, then performs the chosen action. fillData binds a row: it fills the texts and
 * image, sets up the nested child-order grid, and calls getOrderStatus. getOrderStatus reuses the
 * button fields that fillData has just pointed at the current row, so fillData must assign them
 * first. Clicks go through ViewLis, which picks the action by matching the clicked button's text
 * against the labels that getOrderStatus set. Network actions either rebind the list through
 * notifyDataSetChanged or send a broadcast through updateOrder.
 */
package com.torlador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.R;
import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.manager.ShareManager;
import com.torlador.app.module.bean.OrderBean;
import com.torlador.app.module.bean.OrderDetail;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.XjStringUtils;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.activity.order.CommentActivity;
import com.torlador.app.view.activity.order.FillOrderActivity;
import com.torlador.app.view.activity.order.OrderDetailActivity;
import com.torlador.app.view.activity.order.OrderProgressActivity;
import com.torlador.app.view.activity.order.PayActivity;
import com.torlador.app.view.activity.order.RefundActivity;
import com.torlador.app.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter backed by OrderBean rows. Each row shows the company, service and package names, the
 * price, any child orders, and the status-driven buttons.
 */
public class OrderListAdapter extends XjBaseAdapter<OrderBean> {

    List<TextView> listBottom;
    /**
     * These fields point to the buttons of the row that is being bound. fillData reassigns them on
     * every bind, so they only describe one row during that bind and during the getOrderStatus and
     * hideAllBtn calls it makes.
     */
    TextView bottomBtn1;
    TextView bottomBtn2;
    TextView bottomBtn3;
    TextView bottomBtn4;

    public OrderListAdapter(Context context) {
        super(context, R.layout.item_order_list);
        listBottom = new ArrayList<>();
    }


    /**
     * Called once for each visible row. Views are reused, so every view that getOrderStatus and
     * the child grid touch is set again here on each call, not just the first time.
     */
    @Override
    protected void fillData(ViewHolderUtil holderUtil, final int position, final OrderBean order) {
        TextView comName = holderUtil.getView(R.id.order_list_company_name);
        TextView comStatus = holderUtil.getView(R.id.order_list_company_state);
        TextView server_content = holderUtil.getView(R.id.item_order_buss);
        TextView server_name = holderUtil.getView(R.id.item_order_buss_caocan);
        TextView comServiceSub = holderUtil.getView(R.id.item_company_servicesSub);
        TextView tvPrice = holderUtil.getView(R.id.order_list_price);
        CustomGridView childOr = holderUtil.getView(R.id.child_order);
        ImageView imageView = holderUtil.getView(R.id.item_company_img);

        // These must be assigned before getOrderStatus runs, because hideAllBtn and the status
        // switch act on these fields and not on holderUtil.
        bottomBtn1 = holderUtil.getView(R.id.order_button_btn1);
        bottomBtn2 = holderUtil.getView(R.id.order_button_btn2);
        bottomBtn3 = holderUtil.getView(R.id.order_button_btn3);
        bottomBtn4 = holderUtil.getView(R.id.order_button_btn4);
        // Each listener captures this row's order, so a click acts on the order that was bound at
        // the time, even after the fields move on to another row.
        bottomBtn1.setOnClickListener(new ViewLis(order));
        bottomBtn2.setOnClickListener(new ViewLis(order));
        bottomBtn3.setOnClickListener(new ViewLis(order));
        bottomBtn4.setOnClickListener(new ViewLis(order));

        holderUtil.setText(R.id.item_order_merchantName, "服务者:" + order.merchantName);
        comName.setText(order.companyName);

        // Sets the status label and, as a side effect, which buttons are shown, their text, colour
        // and enabled state.
        String status = getOrderStatus(order);
        comStatus.setText(status);
        String cont = "";
        String sername = "";
        if (!TextUtils.isEmpty(order.serviceName))
            cont = order.serviceName;
        if (!TextUtils.isEmpty(order.menuName))
            sername = order.menuName;
        server_content.setText("业务:" + cont);
        server_name.setText("套餐:"+sername);
        comServiceSub.setText(order.servicesSubName);
        // totalprice is shown as its raw String.valueOf form, with no currency formatting.
        tvPrice.setText(String.valueOf(order.totalprice));
        //加载服务網絡圖片
        ImageLoader.getInstance().displayImage(XjStringUtils.getLogoUri(order.imageUrl), imageView, SPUtils.getDefaultCirCleDisplayImageOptions());

        // The grid is shown only when there is at least one child order. A null or empty list
        // hides it.
        if (order.orderInfoNones != null && order.orderInfoNones.size() > 0) {
            childOr.setVisibility(View.VISIBLE);
            // The default of "1" is written back into the order itself, so a later button click
            // can still parse indexTime for this same object.
            if (order.indexTime == null)
                order.indexTime = "1";
            // The status text is passed down along with the parsed indexTime. A non-numeric
            // indexTime makes Integer.parseInt throw here.
            ChildOrderAdapter childOrderAdapter = new ChildOrderAdapter(mContext, status, Integer.parseInt(order.indexTime));
            childOrderAdapter.setDatas(order.orderInfoNones);
            childOr.setAdapter(childOrderAdapter);
        } else
            childOr.setVisibility(View.GONE);

        // A tap anywhere on the row opens the order detail screen, with the whole OrderBean put in
        // the intent under OrderDetailActivity.ORDER.
        holderUtil.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != getCount()) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra(OrderDetailActivity.ORDER, order);
                    mContext.startActivity(intent);
                }
            }
        });
    }


    /**
     * 隐藏所有底部按钮，并恢复可点
     */
    private void hideAllBtn() {
        // Each status case only turns on the buttons it needs, so every button has to be hidden,
        // re-enabled and set back to blue first. Without this, a reused row would keep the
        // buttons, the orange colour or the disabled 已评价 state of the order it showed before.
        bottomBtn1.setEnabled(true);
        bottomBtn1.setVisibility(View.GONE);
        bottomBtn2.setVisibility(View.GONE);
        bottomBtn3.setVisibility(View.GONE);
        bottomBtn4.setVisibility(View.GONE);
        //设置为蓝色按钮
        bottomBtn1.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn2.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn3.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn4.setBackgroundResource(R.drawable.bg_btn_blue_selector);
    }

    /**
     * 橙色按钮
     *
     * @param v
     */
    private void warning(View v) {
        // Orange marks actions such as cancel and refund. hideAllBtn undoes it on the next bind.
        v.setBackgroundResource(R.drawable.bg_btn_orange_selector);
    }

    /**
     * 获得订单状态
     *
     * @param order
     * @return
     */
    private String getOrderStatus(OrderBean order) {
        String name = "";
        // Reset first, so that each case below starts from four hidden blue buttons.
        hideAllBtn();
        String clientlistStatus = order.clientlistStatus;
        String paymentStatu = order.paymentStatu;
        String orderStatus = order.orderStatus;
        //优先判断订单是否已取消
        if ("10".equals(orderStatus))
            name = "已取消";
        else
            switch (Integer.parseInt(clientlistStatus)) {
                // A cancelled order (orderStatus "10") takes priority over clientlistStatus.
                // Otherwise clientlistStatus must parse as an int, because Integer.parseInt throws
                // otherwise. A value with no case, such as 7, returns an empty label and leaves
                // every button hidden.
                case 11://等待客服处理
                    name = "等待客服处理";
                    break;
                // For example, an unpaid OrderType_A order gets the label 待付款, 付款 on button 1 and
                // an orange 取消订单 on button 2. A paid OrderType_B order gets 等待开始 and only an
                // orange 取消订单.
                case 1://待接单
                    if (paymentStatu.equals(OrderBean.PayState.unPay))
                        name = "待付款";
                    else if (OrderBean.OrderType.OrderType_B.equals(order.orderType))
                        name = "等待开始";
                    else
                        name = "待接单";

                    if (OrderBean.OrderType.OrderType_A.equals(order.orderType)) {
                        if (paymentStatu.equals(OrderBean.PayState.unPay)) {
                            bottomBtn1.setVisibility(View.VISIBLE);
                            bottomBtn1.setText("付款");
                            bottomBtn2.setVisibility(View.VISIBLE);
                            bottomBtn2.setText("取消订单");
                            warning(bottomBtn2);
                        } else {
                            bottomBtn1.setVisibility(View.VISIBLE);
                            bottomBtn1.setText("取消订单");
                            warning(bottomBtn1);
                        }
                        bottomBtn1.setEnabled(true);
                    } else {
                        bottomBtn1.setVisibility(View.VISIBLE);
                        bottomBtn1.setText("取消订单");
                        warning(bottomBtn1);
                    }
                    break;
                case 2://办理中
                    name = "办理中";
                    // A refund is offered only for OrderType_A orders with a positive
                    // depositPrice. With depositPrice 0, only 查看进度 is shown, on button 2.
                    if (OrderBean.OrderType.OrderType_A.equals(order.orderType) && order.depositPrice > 0) {
                        bottomBtn1.setVisibility(View.VISIBLE);
                        bottomBtn1.setText("申请退款");
                        warning(bottomBtn1);
                    }
                    bottomBtn2.setVisibility(View.VISIBLE);
                    bottomBtn2.setText("查看进度");
                    bottomBtn1.setEnabled(true);
                    break;
                case 3://待结款
                    name = "待结款";
                    if (OrderBean.OrderType.OrderType_A.equals(order.orderType)) {
                        bottomBtn1.setVisibility(View.VISIBLE);
                        bottomBtn1.setText("申请退款");
                        warning(bottomBtn1);
                    }
                    bottomBtn2.setVisibility(View.VISIBLE);
                    bottomBtn2.setText("付款");
                    bottomBtn3.setVisibility(View.VISIBLE);
                    bottomBtn3.setText("查看成果");
                    bottomBtn1.setEnabled(true);
                    break;
                case 4://待确认
                    // While the order is in progress, both the 查看进度 and 查看成果 buttons lead to the
                    // same progress screen in handleBtnOnClick.
                    name = "待确认";
                    bottomBtn1.setVisibility(View.VISIBLE);
                    bottomBtn1.setText("申请退款");
                    warning(bottomBtn1);
                    // When orderStatus is "5", button 3 offers 确认收件 and button 2 turns into an
                    // orange 延迟确认. For any other orderStatus, button 2 stays a blue 提醒交付.
                    if (orderStatus.equals("5")) {
                        bottomBtn3.setText("确认收件");
                        bottomBtn3.setVisibility(View.VISIBLE);
                        bottomBtn2.setText("延迟确认");
                        warning(bottomBtn2);
                    } else
                        bottomBtn2.setText("提醒交付");

                    bottomBtn2.setVisibility(View.VISIBLE);
                    bottomBtn4.setVisibility(View.VISIBLE);
                    bottomBtn4.setText("查看成果");
                    bottomBtn1.setEnabled(true);
                    break;
                case 5://已完成
                    name = "已完成";
                    bottomBtn1.setVisibility(View.VISIBLE);
                    // isReview "1" means the order can still be reviewed. Any other value,
                    // including null, shows a disabled 已评价.
                    if ("1".equals(order.isReview)) {
                        bottomBtn1.setText("评价");
                        bottomBtn1.setEnabled(true);
                    } else {
                        bottomBtn1.setText("已评价");
                        bottomBtn1.setEnabled(false);
                    }
                    bottomBtn2.setVisibility(View.VISIBLE);
                    bottomBtn2.setText("查看成果");
                    break;
                // Refund states are told apart by orderStatus, but only for paid orders. For
                // example, a paid order with "7" shows 申请退款中, "8" shows 退款完成 with no buttons, and
                // "9" shows 退款被拒. An unpaid order, or any other code, falls through to 已取消.
                case 6:
                    if (!paymentStatu.equals(OrderBean.PayState.unPay) && orderStatus.equals("7"))//确认退款订单-申请退款中
                    {
                        name = "申请退款中";//退款中
                        bottomBtn1.setVisibility(View.VISIBLE);
                        bottomBtn1.setText("请求客服");
                        warning(bottomBtn1);
                        //之前是否已请求过客服
                        bottomBtn1.setEnabled(!order.hasRequestedKefu());
                        // The same check also drives clickability, so once support has been
                        // requested the button no longer reacts to taps.
                        bottomBtn1.setClickable(!order.hasRequestedKefu());
                    } else if (!paymentStatu.equals(OrderBean.PayState.unPay) && orderStatus.equals("8")) {
                        name = "退款完成";
                        //隐藏底部按钮
                    } else if (!paymentStatu.equals(OrderBean.PayState.unPay) && orderStatus.equals("9")) {
                        name = "退款被拒";
                        bottomBtn1.setVisibility(View.VISIBLE);
                        bottomBtn1.setText("请求客服");
                        //之前是否已请求过客服
                        bottomBtn1.setEnabled(!order.hasRequestedKefu());
                        bottomBtn1.setClickable(!order.hasRequestedKefu());
                        warning(bottomBtn1);
                    } else {
                        name = "已取消";
                    }
                    break;
            }
        return name;
    }

    public class ViewLis implements View.OnClickListener {
        OrderBean order;

        public ViewLis(OrderBean order) {
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            // The same listener type is attached to all four buttons. The id only limits the
            // action to these four; the text decides what happens.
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
         * 处理底部按钮事件
         *
         * @param bottomBtn
         */
        private void handleBtnOnClick(TextView bottomBtn, OrderBean order) {
            // The action is chosen by the button's current text, so these strings must stay
            // exactly the same as the labels set in getOrderStatus. A label with no match here
            // does nothing.
            if (bottomBtn.getText().equals("取消订单")) {
                // An OrderType_A order is cancelled directly after a confirm dialog, with an empty
                // reason. Other order types go to the refund screen in cancel mode (true).
                if (OrderBean.OrderType.OrderType_A.equals(order.orderType))
                    ViewUtil.CreatePromptDialog(mContext, "取消订单", "确认取消订单？", new ShowMsgDialog.OnEnsureListener() {
                        @Override
                        public void onEnsure() {
                            cancelOrder(order, "");
                        }
                    });
                else
                    RefundActivity.show(mContext, order, true);
            } else if (bottomBtn.getText().equals("付款")) {
                // PayActivity receives the order under FillOrderActivity's ORDER key, not under
                // OrderDetailActivity's.
                Intent payInten = new Intent(mContext, PayActivity.class);
                payInten.putExtra(FillOrderActivity.ORDER, order);
                mContext.startActivity(payInten);
            } else if (bottomBtn.getText().equals("申请退款")) {
                RefundActivity.show(mContext, order, false);
            } else if (bottomBtn.getText().equals("查看进度") || bottomBtn.getText().equals("查看成果")) {
                Intent progress = new Intent(mContext, OrderProgressActivity.class);
                progress.putExtra(OrderProgressActivity.ORDER_NO, order.orderNo);
                // orderInfoNones may be null, as in fillData. indexTime is 1-based: "1" selects
                // get(0). fillData has already defaulted it whenever this list is non-empty.
                if (order.orderInfoNones != null && order.orderInfoNones.size() > 0)
                    progress.putExtra(OrderProgressActivity.SUB_ORDER_NO, order.orderInfoNones.get(Integer.parseInt(order.indexTime) - 1).orderNo);
                mContext.startActivity(progress);
            } else if (bottomBtn.getText().equals("提醒交付")) {
                ViewUtil.CreatePromptDialog(mContext, "提醒", "是否现在提醒对方？您每天只能提醒一次。", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        pushOrder(order, "1", "提醒交付");
                    }
                });
            } else if (bottomBtn.getText().equals("延迟确认")) {
                // The toast is shown as soon as the request is started, before its result arrives.
                // The callback then shows its own success or failure toast.
                pushOrder(order, "3", "延迟确认");
                ViewUtil.showToast("已向对方发出延迟确认请求");
            } else if (bottomBtn.getText().equals("确认收件")) {
                ViewUtil.CreatePromptDialog(mContext, "确认收件？", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        sureOrder(order);
                    }
                });
            } else if (bottomBtn.getText().equals("评价")) {
                Intent comment = new Intent(mContext, CommentActivity.class);
                comment.putExtra(OrderDetailActivity.ORDER, order);
                mContext.startActivity(comment);
            } else if (bottomBtn.getText().equals("已评价")) {
                ViewUtil.showToast("已经评价过。");
            } else if (bottomBtn.getText().equals("请求客服")) {
                ViewUtil.CreatePromptDialog(mContext, "确认需要客服介入来解决纠纷吗？", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        afterSales();
                    }
                });
            }
        }

        /**
         * 请求客服
         */
        private void afterSales() {
            // On success, the local order is marked by setting isKefu to "0" and the whole list is
            // rebound. getOrderStatus then runs again and uses hasRequestedKefu to set the 请求客服
            // button's enabled and clickable state.
            HttpRequestTool.getInstance().afterSales(SPUtils.isLoginiMei(mContext), order.orderNo, new HttpRequestTool.HttpRequestCallBack<String>() {
                @Override
                public void onSuccess(BaseResponse<String> response) {
                    order.isKefu = "0";//已请求过客服
                    notifyDataSetChanged();
                    ViewUtil.showToast("请求成功,客服将在3个工作日后介入");
                }

                @Override
                public void onFail(String msg) {
                    ViewUtil.showToastFailRetry("请求");
                }
            });
        }

        /**
         * 服务者催促  拖延确认
         *
         * @param order
         */
        private void pushOrder(OrderBean order, String pushType, String title) {
            // pushType selects the request kind: "1" is used for 提醒交付 and "3" for 延迟确认. The title
            // is sent along with it. This method itself does not change any local state.
            HttpRequestTool.getInstance().pushOrder(order.orderNo, SPUtils.isLoginiMei(mContext), pushType, title, new HttpRequestTool.HttpRequestCallBack<OrderDetail>() {
                @Override
                public void onSuccess(BaseResponse<OrderDetail> response) {
                    ViewUtil.showToast("操作成功");
                }

                @Override
                public void onFail(String msg) {
                    ViewUtil.showToastFailRetry("操作");
                }
            });
        }

        /**
         * 确认收件
         *
         * @param order
         */
        private void sureOrder(OrderBean order) {
            // After a successful receipt confirmation, it shows the share prompt and then sends
            // the refresh broadcast. A failure only shows a retry toast.
            HttpRequestTool.getInstance().orderSure(order.orderNo, SPUtils.isLoginiMei(mContext), new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
                @Override
                public void onSuccess(BaseResponse<OrderBean> response) {
                    ViewUtil.showToast("收件已成功");
                    showShareTips();
                    updateOrder();
                }

                @Override
                public void onFail(String msg) {
                    ViewUtil.showToastFailRetry("收件请求");
                }
            });
        }


        private void showShareTips() {
            ViewUtil.CreatePromptDialog(mContext, "恭喜", "恭喜您成功开办新公司，是否现在将该消息分享到朋友圈？接受朋友们的祝福呢？", "确认分享", "暂不分享", new ShowMsgDialog.OnEnsureListener() {
                @Override
                public void onEnsure() {
                    // This shares a link with an empty URL argument. Only errors are reported to
                    // the user; success and cancel do nothing.
                    ShareManager.getInstance().shareLinkToWechat(mContext, "恭喜", "恭喜您成功开办新公司", "", new ShareManager.OnShareResultCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(String msg) {
                            ViewUtil.showToast(msg);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        }

        /**
         * 取消订单
         *
         * @param order
         */
        private void cancelOrder(OrderBean order, String reason) {
            // The reason passed from the cancel dialog is always the empty string.
            HttpRequestTool.getInstance().orderCancel(order.orderNo, reason, SPUtils.isLoginiMei(mContext), new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
                @Override
                public void onSuccess(BaseResponse<OrderBean> response) {
                    ViewUtil.showToast("订单已成功取消");
                    updateOrder();
                }

                @Override
                public void onFail(String msg) {
                    ViewUtil.showToastFailRetry("订单取消");
                }
            });
        }

        /**
         * 更新订单接口
         */
        private void updateOrder() {
            // This does not change the adapter's data. It sends a broadcast with the
            // BaseActivity.PUSH_FILTER action and an empty PUSH_ORDER_STATUS extra, leaving any
            // reload to whatever handles that broadcast.
            Intent intent = new Intent(BaseActivity.PUSH_FILTER);
            intent.putExtra(BaseActivity.PUSH_ORDER_STATUS, "");
            mContext.sendBroadcast(intent);
        }

    }
}
