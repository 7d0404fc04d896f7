/*
 * Displays one order's detail and offers the actions its current state allows. initLayout binds
 * the views, gathers the five step labels and, when the intent's OrderBean has an order number,
 * starts getOrderDetail. Its success callback stores the OrderDetail and calls setData, which
 * fills the text and lets getOrderStatus choose the label, the highlighted step and the bottom
 * buttons. A bottom-button click is dispatched by the button's current text to a dialog, another
 * screen or a request. getOrderStatus reads orderDetail in several states, so it needs a fetch to
 * have stored one first.
 */
package com.torlador.app.view.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.manager.IMManager;
import com.torlador.app.manager.ShareManager;
import com.torlador.app.module.bean.OrderBean;
import com.torlador.app.module.bean.OrderDetail;
import com.torlador.app.utils.CompetenceUtils;
import com.torlador.app.utils.EvideoTimeUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

/**
 * Shows one order's detail. Each fetch copies the fetched statuses into the OrderBean from the
 * intent, from which the status label and bottom buttons are rebuilt; order changes refetch.
 */
public class OrderDetailActivity  extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the five step labels in step order, so index i is step i+1. progress(int) walks this
     * array to colour them.
     */
    TextView[] progress;
    /**
     * Holds the latest fetched detail and is null until the first successful fetch. getOrderStatus
     * and afterSales read it.
     */
    private OrderDetail orderDetail;

    @Bind(R.id.layout_content)
    View layout_content;
    @Bind(R.id.layout_loading)
    View layout_loading;

    @Bind(R.id.order_detail_orderNo)
    TextView orderNoTv;
    @Bind(R.id.order_detail_all_price)
    TextView allPrice;
    @Bind(R.id.order_detail_buss_content)
    TextView bussContent;
    @Bind(R.id.order_detail_combo)
    TextView combo;
    @Bind(R.id.order_detail_company_buss)
    TextView bussName;
    @Bind(R.id.order_detail_company_first_price)
    TextView firstPrice;
    @Bind(R.id.order_detail_second_price)
    TextView secondPrice;
    @Bind(R.id.order_detail_company_name)
    TextView companyName;
    @Bind(R.id.order_detail_state)
    TextView orderState;


    @Bind(R.id.order_detail_send_time)
    TextView sendTime;
    @Bind(R.id.order_detail_logistics_num)
    TextView logisticsNo;
    @Bind(R.id.order_detail_pay_time)
    TextView orderPayTime;
    @Bind(R.id.order_detail_connect_address)
    TextView connectAddress;
    @Bind(R.id.order_detail_connect_people)
    TextView connectPeople;
    @Bind(R.id.order_detail_connect_phone)
    TextView connectPhone;
    @Bind(R.id.order_detail_create_time)
    TextView createTime;
    @Bind(R.id.layout_reg_company)
    View layoutRegCompany;
    @Bind(R.id.order_detail_my_company_name)
    TextView myCompanyName;
    @Bind(R.id.order_detail_my_company_name_beixuan_one)
    TextView myCompanyNameBeiXuanOne;
    @Bind(R.id.order_detail_my_company_name_beixuan_two)
    TextView myCompanyNameBeiXuanTwo;
    @Bind(R.id.order_detail_my_company_address)
    TextView myCompanyAddress;
    @Bind(R.id.order_detail_my_company_registeredCapital)
    TextView myCompanyRegMoney;
    @Bind(R.id.order_detail_my_company_partner)
    TextView myCompanyPartners;
    @Bind(R.id.phone_btn)
    View phoneBtn;
    @Bind(R.id.msg_btn)
    View msgBtn;


    @Bind(R.id.progress1)
    TextView orderProgress1;
    @Bind(R.id.progress2)
    TextView orderProgress2;
    @Bind(R.id.progress3)
    TextView orderProgress3;
    @Bind(R.id.progress4)
    TextView orderProgress4;
    @Bind(R.id.progress5)
    TextView orderProgress5;
    @Bind(R.id.parent_progress)
    View parent_progress;
    @Bind(R.id.view_margin)
    View view_margin;

    @Bind(R.id.order_button_btn1)
    TextView bottomBtn1;
    @Bind(R.id.order_button_btn2)
    TextView bottomBtn2;
    @Bind(R.id.order_button_btn3)
    TextView bottomBtn3;
    @Bind(R.id.order_button_btn4)
    TextView bottomBtn4;
    @Bind(R.id.order_information)
    LinearLayout orderLayout;
    @Bind(R.id.order_information_title)
    TextView refundInfo;
    @Bind(R.id.sure_time)
    TextView sureTime;
    @Bind(R.id.parent_data_tranfer)
    View parent_data_tranfer;

    /**
     * The number the phone button dials. It stays empty until setData copies the merchant's
     * number.
     */
    private String shangjiaPhone = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected int topBarId() {
        return R.id.order_detail_top_bar;
    }

    @Override
    protected void initLayout() {
        // Binding has to come first, because every view field below is null until ButterKnife.bind
        // assigns it.
        ButterKnife.bind(this);
        // The phone button stays hidden until checkShowPhone decides, after a fetch, from the
        // payment status.
        phoneBtn.setVisibility(View.GONE);
        // The array follows step order, which lets getOrderStatus pass clientlistStatus minus one
        // as the index.
        progress = new TextView[5];
        progress[0] = orderProgress1;
        progress[1] = orderProgress2;
        progress[2] = orderProgress3;
        progress[3] = orderProgress4;
        progress[4] = orderProgress5;

        // The caller must put an OrderBean under ORDER, since its orderNo is read at once. Each
        // fetch later updates this same bean in place.
        orderBean = (OrderBean) getIntent().getSerializableExtra(ORDER);
        // Without an order number nothing is fetched, and the views keep their layout defaults.
        if(orderBean.orderNo!=null){
            getOrderDetail();
        }

    }

    @Override
    protected void addListense() {
        phoneBtn.setOnClickListener(this);
        bottomBtn1.setOnClickListener(this);
        bottomBtn2.setOnClickListener(this);
        bottomBtn3.setOnClickListener(this);
        bottomBtn4.setOnClickListener(this);
        msgBtn.setOnClickListener(this);
        parent_data_tranfer.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Fills every text view from a fetched detail. clientlistStatus is parsed as an int, and the
     * creation time and, when shown, the delivery and payment times are parsed as longs. A
     * non-numeric value in any of these throws NumberFormatException partway through, leaving
     * later views unfilled.
     */
    private void setData(OrderDetail orderDetail) {
        orderNoTv.setText(getResources().getString(R.string.order_num,orderDetail.orderInfo.orderNo));
        combo.setText(orderDetail.orderInfo.servicePackageName);
        bussName.setText(orderDetail.orderInfo.serverName);
        bussContent.setText(orderDetail.orderInfo.servicesSubNameName);

        // For orders that isATypeOrder accepts, the price is split into a deposit paid first and a
        // remainder paid later. For example, a total of 1000 with a deposit of 300 shows 300 first
        // and 700 after. Other orders hide both parts and show the total per month.
        if(orderDetail.isATypeOrder()) {
            allPrice.setText("总计 ：" + orderDetail.orderInfo.totalprice);
            firstPrice.setText(orderDetail.orderInfo.depositPrice + "(先付)");
            secondPrice.setText(String.valueOf(orderDetail.orderInfo.totalprice - orderDetail.orderInfo.depositPrice) + "(后付)");
        }else{
            firstPrice.setVisibility(View.INVISIBLE);
            secondPrice.setVisibility(View.INVISIBLE);
            allPrice.setText(""+orderDetail.orderInfo.totalprice+"/月");
        }
        companyName.setText(orderDetail.orderInfo.merchantName);
        // The intent's OrderBean carries the fetched statuses; this call also resets and sets the
        // bottom buttons.
        orderState.setText(getOrderStatus(orderBean));

        // The delivery block appears from status 4 upward. If there is a logistics number, the
        // delivery time is always formatted and the payment time only when it is present. If there
        // is none, the payment-time view carries a no-logistics note and the other two views are
        // hidden.
        if(Integer.parseInt(orderDetail.orderInfo.clientlistStatus)>=4){
            orderLayout.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(orderDetail.orderInfo.consigneeNo)){
                if(!TextUtils.isEmpty(orderDetail.orderInfo.paymentTime)){
                    orderPayTime.setText("付款时间:"+ EvideoTimeUtil.TimestampToSimpleDate(Long.parseLong(orderDetail.orderInfo.paymentTime),"yyyy-MM-dd HH:mm:ss"));
                }else{
                    orderPayTime.setVisibility(View.GONE);
                }
                logisticsNo.setText("物流单号:"+orderDetail.orderInfo.consigneeNo);
                sendTime.setText("交付时间："+ EvideoTimeUtil.TimestampToSimpleDate(Long.parseLong(orderDetail.orderInfo.consigneeTime),"yyyy-MM-dd HH:mm:ss"));
            }else{
                orderPayTime.setText("无物流信息");
                logisticsNo.setVisibility(View.GONE);
                sendTime.setVisibility(View.GONE);
            }
        }else{
            orderLayout.setVisibility(View.GONE);
        }

        // These values are joined with string concatenation, so a null field shows up as the text
        // "null".
        connectAddress.setText("联系地址:"+orderDetail.clientAddressInter.address);
        connectPeople.setText("联系人:"+orderDetail.clientAddressInter.linkPerson);
        connectPhone.setText("联系电话:"+orderDetail.clientAddressInter.linkPhone);
        createTime.setText("创建时间:"+EvideoTimeUtil.TimestampToSimpleDate(Long.parseLong(orderDetail.orderInfo.createTime),"yyyy-MM-dd HH:mm:ss"));

        shangjiaPhone = orderDetail.orderInfo.merchaPhone;

        // The same six views are reused in both branches. For the company-registration service
        // they show name, alternate names, capital and partners. For any other service they show
        // tax account, branch, and the officer's name and phone.
        if("注册公司".equals(orderDetail.orderInfo.serverName)){
            fillRegCompany(orderDetail);
        }else{
            fillAccountRegCompany(orderDetail);
        }


        checkShowPhone(orderDetail);

    }

    /**
     * A payment status of "1" makes the phone button INVISIBLE, so it still takes up its space.
     * Any other status makes it visible.
     */
    private void checkShowPhone(OrderDetail orderDetail) {
        phoneBtn.setVisibility("1".equals(orderDetail.orderInfo.paymentStatu)?View.INVISIBLE:View.VISIBLE);
    }

    private void fillRegCompany(OrderDetail orderDetail) {
        OrderDetail.ClinetCompany cc = orderDetail.clinetCompany;
        myCompanyName.setText("公司名称:"+cc.companyName);
        myCompanyAddress.setText("公司地址:"+cc.companyAddress);
        myCompanyNameBeiXuanOne.setText("备选名称:"+cc.beixuanNameOne);
        myCompanyNameBeiXuanTwo.setText("备选名称2:"+cc.beixuanNameTwo);
        myCompanyRegMoney.setText("注册资金（万元）:"+cc.registeredCapital);
        // Only this row can be hidden, and nothing in this class makes it visible again after
        // that.
        if(!TextUtils.isEmpty(cc.partner)){
            myCompanyPartners.setText("股东名称:"+cc.partner);
        }else {
            myCompanyPartners.setVisibility(View.GONE);
        }
    }

    private void fillAccountRegCompany(OrderDetail orderDetail) {
        OrderDetail.ClinetCompany cc = orderDetail.clinetCompany;
        myCompanyName.setText("公司名称:"+cc.companyName);
        myCompanyAddress.setText("公司地址:"+cc.companyAddress);
        myCompanyNameBeiXuanOne.setText("电子缴费账号:"+cc.taxAccount);
        myCompanyNameBeiXuanTwo.setText("所属分局:"+cc.subBranch);
        myCompanyRegMoney.setText("专员姓名:"+cc.officerName);
        myCompanyPartners.setText("专员电话:"+cc.officerPhone);
    }

    /**
     * The loading and content layouts are shown one at a time and swapped as a pair.
     */
    private void dataLoading() {
        layout_loading.setVisibility(View.VISIBLE);
        layout_content.setVisibility(View.GONE);
    }

    private void dataLoadingEnd() {
        layout_loading.setVisibility(View.GONE);
        layout_content.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading layout and requests the detail for orderBean.orderNo. On success,
     * clientlistStatus, paymentStatu, orderStatus and isReview are copied into orderBean before
     * setData runs, because setData builds the label and buttons from the bean. orderType is not
     * refreshed and keeps the value from the intent. A response without attributes still ends the
     * loading state but leaves the previous data in place.
     */
    private void getOrderDetail() {
        dataLoading();
        HttpRequestTool.getInstance().orderDetail(orderBean.orderNo, SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<OrderDetail>() {
            @Override
            public void onSuccess(BaseResponse<OrderDetail> bean) {
                // The screen may have closed and its views been unbound (set to null) meanwhile.
                if (isFinishOrDestory())
                    return;
                dataLoadingEnd();
                if(bean.getAttributes()!=null){
                    orderDetail = bean.getAttributes();
                    orderBean.clientlistStatus = orderDetail.orderInfo.clientlistStatus;
                    orderBean.paymentStatu = orderDetail.orderInfo.paymentStatu;
                    orderBean.orderStatus = orderDetail.orderInfo.orderStatus;
                    orderBean.isReview = orderDetail.orderInfo.isReview;
                    setData(bean.getAttributes());
                }
            }

            @Override
            public void onFail(String msg) {
                // A failure only shows a retry toast and does not retry by itself.
                ViewUtil.showToastFailRetry("获取订单详情");
            }
        });

    }

    /**
     * Colours the label at position blue and all the others gray. A position outside 0 to 4 leaves
     * every label gray; for example, status 0 gives -1.
     */
    private void progress(int position){
        for(int i=0;i<progress.length;i++){
            if(i==position){
                progress[i].setTextColor(getResources().getColor(R.color.blue));
            }else{
                progress[i].setTextColor(getResources().getColor(R.color.gray));
            }
        }
    }


    /**
     * Resets the four buttons and the time note to hidden, with the blue background.
     * getOrderStatus only switches on what each state needs, so buttons from a previous state
     * would otherwise stay on screen after a refetch.
     */
    private void hideAllBtn(){
        bottomBtn1.setVisibility(View.GONE);
        bottomBtn2.setVisibility(View.GONE);
        bottomBtn3.setVisibility(View.GONE);
        bottomBtn4.setVisibility(View.GONE);
        sureTime.setVisibility(View.GONE);
        bottomBtn1.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn2.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn3.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn4.setBackgroundResource(R.drawable.bg_btn_blue_selector);
    }

    /**
     * Swaps in the orange background, which marks cancel, refund, delay and customer-service
     * actions.
     */
    private void warning(View view){
        view.setBackgroundResource(R.drawable.bg_btn_orange_selector);
    }

    /**
     * Returns the status label and, along the way, sets the step highlight and the bottom buttons.
     * An orderStatus of "10" counts as cancelled before clientlistStatus is even parsed. Otherwise
     * clientlistStatus picks the case; for example, "3" highlights index 2 and shows pay,
     * view-results and, for A orders, refund. A state with no matching case returns an empty label
     * with all buttons hidden.
     */
    private String getOrderStatus(OrderBean info){
        hideAllBtn();
        int state;
        String orderStateName = "";
        String paymentStatus = info.paymentStatu;
        String orderStatus = info.orderStatus;

        if("10".equals(orderStatus)){
            parent_progress.setVisibility(View.GONE);
            view_margin.setVisibility(View.VISIBLE);
            orderStateName = "已取消";
        } else {
            state = Integer.parseInt(info.clientlistStatus);
            // The index is capped at 4. For example, state 6 gives min(5, 4) = 4, and cases 6 and
            // 11 then hide the whole bar.
            progress(Math.min(state - 1, 4));

            switch (state){
                case 1://待接单
                    // A payment status of "1" decides the label first. Otherwise B orders read as
                    // waiting to start and all others as waiting for acceptance.
                    orderStateName = paymentStatus.equals("1")?"待付款":"B".equals(info.orderType)?"等待开始":"待接单";

                    // An unpaid A order gets pay and cancel buttons, and its step bar is hidden.
                    // Once paid, only cancel remains.
                    if("A".equals(info.orderType)) {
                        if (paymentStatus.equals("1")) {
                            parent_progress.setVisibility(View.GONE);
                            view_margin.setVisibility(View.VISIBLE);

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
                    }else {
                        bottomBtn1.setVisibility(View.VISIBLE);
                        bottomBtn1.setText("取消订单");
                        warning(bottomBtn1);
                    }
                    break;
                case 2://办理中
                    orderStateName = "办理中";
                    if("A".equals(info.orderType)) {
                        // For A orders, refund is offered only when the deposit is above zero.
                        // This check reads orderDetail, not the bean.
                        if (orderDetail.orderInfo.depositPrice > 0) {
                            bottomBtn1.setVisibility(View.VISIBLE);
                            bottomBtn1.setText("申请退款");
                            warning(bottomBtn1);
                        }
                    }
                    bottomBtn2.setVisibility(View.VISIBLE);
                    bottomBtn2.setText("查看进度");
                    bottomBtn1.setEnabled(true);
                    break;
                case 3://待结款
                    orderStateName = "待结款";
                    if("A".equals(info.orderType)) {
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
                    orderStateName = "待确认";
                    bottomBtn1.setVisibility(View.VISIBLE);
                    bottomBtn1.setText("申请退款");
                    warning(bottomBtn1);
                    // With orderStatus "5", this state shows confirm-receipt, a delay button and
                    // the configReceive text. Otherwise the second button reminds the other side
                    // to deliver.
                    if(orderStatus.equals("5")) {
                        bottomBtn3.setText("确认收件");
                        bottomBtn2.setText("延迟确认");

                        bottomBtn3.setVisibility(View.VISIBLE);
                        warning(bottomBtn2);
                        sureTime.setVisibility(View.VISIBLE);
                        sureTime.setText(orderDetail.configReceive);
                    }else {
                        bottomBtn2.setText("提醒交付");
                    }
                    bottomBtn2.setVisibility(View.VISIBLE);

                    bottomBtn4.setText("查看成果");
                    bottomBtn4.setVisibility(View.VISIBLE);
                    bottomBtn1.setEnabled(true);
                    break;
                case 5:
                    orderStateName = "已完成";
                    bottomBtn1.setVisibility(View.VISIBLE);
                    bottomBtn1.setEnabled(true);
                    // An isReview of "1" shows an enabled review button and the configReview text.
                    // Any other value shows the reviewed label, disabled.
                    if ("1".equals(info.isReview)) {
                        bottomBtn1.setText("评价");
                        bottomBtn1.setEnabled(true);
                        sureTime.setVisibility(View.VISIBLE);
                        sureTime.setText(orderDetail.configReview);
                    } else {
                        bottomBtn1.setText("已评价");
                        bottomBtn1.setEnabled(false);
                    }
                    bottomBtn2.setVisibility(View.VISIBLE);
                    bottomBtn2.setText("查看成果");
                    break;
                case 6:
                    parent_progress.setVisibility(View.GONE);
                    view_margin.setVisibility(View.VISIBLE);
                    bottomBtn1.setEnabled(true);
                    // In state 6, unless the payment status is "1", orderStatus "7" or "9" offers
                    // a customer-service request, which is disabled once the bean reports it was
                    // already requested. "8" shows refund complete, and every other value shows
                    // cancelled.
                    if (!paymentStatus.equals("1")) {
                        if (orderStatus.equals("7")) {
                            orderStateName = "申请退款中";
                            bottomBtn1.setVisibility(View.VISIBLE);
                            bottomBtn1.setText("请求客服");
                            warning(bottomBtn1);
                            bottomBtn1.setEnabled(!info.hasRequestedKefu());
                            bottomBtn1.setClickable(!info.hasRequestedKefu());
                        } else if (orderStatus.equals("8")) {
                            orderStateName = "退款完成";
                        } else if (orderStatus.equals("9")) {
                            orderStateName = "退款被拒";
                            bottomBtn1.setVisibility(View.VISIBLE);
                            bottomBtn1.setText("请求客服");
                            warning(bottomBtn1);
                            bottomBtn1.setEnabled(!info.hasRequestedKefu());
                            bottomBtn1.setClickable(!info.hasRequestedKefu());
                        } else {
                            orderStateName = "已取消";
                        }
                    } else {
                        orderStateName = "已取消";
                    }
                    break;
                // State 11 hides the step bar and shows no buttons.
                case 11:
                    orderStateName = "等待客服处理";
                    parent_progress.setVisibility(View.GONE);
                    break;
            }

        }
        return orderStateName;
    }

    /**
     * Chooses the action from the button's current text, so these labels must match the ones set
     * in getOrderStatus exactly. A text with no branch here, such as the reviewed label, does
     * nothing when tapped.
     */
    private void handleBtnOnClick(final TextView btn){
        final OrderBean info = orderBean;
        if(btn.getText().equals("取消订单")){
            // A orders cancel through a confirm dialog with an empty reason. Other orders open
            // RefundActivity with true, whereas the refund button passes false.
            if("A".equals(orderBean.orderType)) {
                ViewUtil.CreatePromptDialog(this, "取消订单", "确认取消订单？", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        cancelOrder("");
                    }
                });
            }else {
                RefundActivity.show(this, orderBean, true);
            }

        } else if(btn.getText().equals("付款")){
            Intent intent = new Intent(this,PayActivity.class);
            intent.putExtra(FillOrderActivity.ORDER,info);
            startActivity(intent);
        }else if(btn.getText().equals("申请退款")){
            RefundActivity.show(this,orderBean,false);
        }else if(btn.getText().equals("查看进度")||btn.getText().equals("查看成果")){
            Intent intent = new Intent(this, OrderProgressActivity.class);
            intent.putExtra(OrderProgressActivity.ORDER_NO,info.orderNo);
            startActivity(intent);
        }else if(btn.getText().equals("提醒交付")){

            // Only confirming the dialog sends push type "1".
            ViewUtil.CreatePromptDialog(this, "是否现在提醒对方？您每天每天只能提醒一次。", new ShowMsgDialog.OnEnsureListener() {
                @Override
                public void onEnsure() {
                    pushOrder(orderBean,"1","提醒交付");
                }
            });

        }else if(btn.getText().equals("延迟确认")){
            // Push type "3" is sent without a confirm dialog, and this toast appears at once,
            // before the request's own result toast.
            pushOrder(orderBean,"3","延迟确认");
            ViewUtil.showToast("已向对方发出延迟确认请求");
        }else if(btn.getText().equals("确认收件")){
            ViewUtil.CreatePromptDialog(this, "确认收件？", new ShowMsgDialog.OnEnsureListener() {
                @Override
                public void onEnsure() {
                    sureOrder();
                }
            });

        }else if(btn.getText().equals("评价")){
            Intent intent = new Intent(this,CommentActivity.class);
            intent.putExtra(ORDER, info);
            startActivity(intent);
        }else if(btn.getText().equals("请求客服")){
            ViewUtil.CreatePromptDialog(this, "确认需要客服介入来解决纠纷吗？", new ShowMsgDialog.OnEnsureListener() {
                @Override
                public void onEnsure() {
                    afterSales();
                }
            });
        }
    }

    /**
     * Sends the order number taken from orderDetail. On success it sets isKefu on the bean to "0"
     * and refetches, which rebuilds the customer-service button.
     */
    private void afterSales() {
        HttpRequestTool.getInstance().afterSales(SPUtils.isLoginiMei(this), orderDetail.orderInfo.orderNo, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> bean) {
                orderBean.isKefu = "0";
                getOrderDetail();//刷新数据
                ViewUtil.showToast("请求成功,客服将在3个工作日后介入");
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToast("请求失败，请稍后重试");
            }
        });
    }

    /**
     * On success it offers to share and then broadcasts an order update.
     */
    private void sureOrder() {
        HttpRequestTool.getInstance().orderSure(orderBean.orderNo, SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
            @Override
            public void onSuccess(BaseResponse<OrderBean> bean) {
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
        // Sharing errors are shown as a toast, while success and cancel do nothing.
        ViewUtil.CreatePromptDialog(this, "恭喜", "恭喜您成功开办新公司，是否现在将该消息分享到朋友圈？接受朋友们的祝福呢？", "确认分享", "暂不分享", new ShowMsgDialog.OnEnsureListener() {
            @Override
            public void onEnsure() {
                ShareManager.getInstance().shareLinkToWechat(OrderDetailActivity.this, "恭喜", "恭喜您成功开办新公司", "", new ShareManager.OnShareResultCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(String error) {
                        ViewUtil.showToast(error);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * The callers pass "1" for the delivery reminder and "3" for delayed confirmation. Nothing is
     * refetched, so the screen stays as it is.
     */
    private void pushOrder(OrderBean info, String pushType, final String successText) {
        HttpRequestTool.getInstance().pushOrder(info.orderNo, SPUtils.isLoginiMei(this), pushType, successText, new HttpRequestTool.HttpRequestCallBack<OrderDetail>() {
            @Override
            public void onSuccess(BaseResponse<OrderDetail> bean) {
               ViewUtil.showToast("操作成功");
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("操作");
            }
        });
    }

    /**
     * text is passed to the request as given, and the only caller passes an empty string.
     */
    private void cancelOrder(String text) {
        HttpRequestTool.getInstance().orderCancel(orderBean.orderNo, text, SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
            @Override
            public void onSuccess(BaseResponse<OrderBean> bean) {
                ViewUtil.showToast("订单已成功取消");
                updateOrder();
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("订单取消");
            }
        });
    }

    private void updateOrder() {
        // Broadcasts PUSH_FILTER with an empty status extra; receiverOrderPush refetches this screen.
        Intent intent = new Intent(PUSH_FILTER);
        intent.putExtra(PUSH_ORDER_STATUS,"");
        sendBroadcast(intent);
    }

    @Override
    protected void receiverOrderPush(int status, String orderNo) {
        getOrderDetail();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.phone_btn:
                CompetenceUtils.callPhone(this,shangjiaPhone);
                break;
            case R.id.msg_btn:
                sendMsg();
                break;
            case R.id.order_button_btn1:
            case R.id.order_button_btn2:
            case R.id.order_button_btn3:
            case R.id.order_button_btn4:
                // All four bottom buttons share one handler, which reads the text of the button
                // that was tapped.
                handleBtnOnClick((TextView)v);
                break;
            case R.id.parent_data_tranfer:
                gotoDataTranferInfo();
                break;
            default:
                break;
        }
    }

    private void gotoDataTranferInfo() {
        DataTranferActivity.show(this,orderBean.orderNo);
    }

    private void sendMsg() {
        IMManager.getInstance().startChat(this,orderBean.merchantId);
    }


    /**
     * The extra key that initLayout reads the OrderBean from; the same key is used when starting
     * the review screen.
     */
    public static String ORDER = "order";
    /**
     * The bean from the intent, updated in place by each fetch and by afterSales. This same object
     * is passed on to the payment, refund and review screens.
     */
    private OrderBean orderBean;
}
