/*
 * Shows one company-transfer order from the buyer's side and offers the actions its current status
 * allows. show passes the order in an Intent extra, and initLayout reads it into mOrder, gives
 * each bottom button a ViewLis and starts getOrderDetail. A successful load stores
 * mTransferOrderDetail and calls fillData, which copies the fresh status onto mOrder and lets
 * orderStatus pick the status text and the visible buttons. Bottom-button clicks are routed by
 * their visible label, so the labels written in orderStatus and those compared in handleBtnOnClick
 * must stay identical. Server actions end in updateOrder, which notifies
 * CompanyTranferUpdateManager; this activity is registered there from addListense until onDestroy
 * and reloads in onOrderStatusChange.
 */
package com.torlador.app.view.activity.companytransfer.order.buy;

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
import com.torlador.app.view.activity.companytransfer.order.sale.SaleCompanyDataTranferActivity;
import com.torlador.app.view.activity.order.DataTranferActivity;

import java.math.BigDecimal;

public class BuyCompanyOrderDetailActivity extends BaseActivity implements CompanyTranferUpdateManager.OnOrderStatusChangeListener {
    @Bind(R.id.order_button_btn1) TextView		bottomBtn1;//底部第一个按钮
    @Bind(R.id.order_button_btn2) TextView		bottomBtn2;//底部第二个按钮
    @Bind(R.id.order_button_btn3) TextView	    bottomBtn3;//底部第三个按钮
    @Bind(R.id.order_button_btn4) TextView		bottomBtn4;//底部第四个按钮
    @Bind(R.id.tv_order_detail_orderNo) TextView   mTv_order_detail;//订单号
    @Bind(R.id.tv_order_detail_create_time) TextView   mTv_order_create_time;//订单创建时间
    @Bind(R.id.tv_order_detail_state) TextView   mTv_detail_state;//订单状态
    @Bind(R.id.transfer_order_detail_name) TextView   mTv_detail_name;//商品名称
    @Bind(R.id.order_detail_first_price) TextView   mTv_first_price;//定金
    @Bind(R.id.order_detail_second_price) TextView   mTv_second_price;//尾款
    @Bind(R.id.order_detail_all_price) TextView   mTv_all_price;//总价格
    @Bind(R.id.order_detail_connect_address) TextView   connectAddress;//转移地点
    @Bind(R.id.order_detail_connect_people) TextView   connectPeople;//转移负责人
    @Bind(R.id.order_detail_connect_phone) TextView   connectPhone;//负责人电话
    @Bind(R.id.layout_loading) View layout_loading;
    @Bind(R.id.layout_content) View layout_content;



    /**
     * Intent extra key: show writes the order under it and initLayout reads it back, so both must
     * use this same key.
     */
    private static final String ORDER = "order";

    /**
     * Order received from show; its number keys every request here. fillData overwrites its order
     * and payment status with the server's values, and every ViewLis holds this same object.
     */
    private TransferOrder mOrder;

    /**
     * Server detail for the order; null until the first getOrderDetail succeeds, then read by
     * fillData, sendMsg and the data-transfer row click.
     */
    TransferOrderDetail mTransferOrderDetail;

    /**
     * Seller phone dialled by the phone row; stays empty until fillData copies it from the loaded
     * detail.
     */
    String mSellerPhone = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_order_detail;
    }

    @Override
    protected int topBarId() {
        return R.id.ctb_top_bar;
    }



    /**
     * TransferOrder is put as a Serializable extra, which is why initLayout reads it back with
     * getSerializableExtra and a cast.
     */
    public static void show(Context context,TransferOrder order){
        Intent intent = new Intent(context, BuyCompanyOrderDetailActivity.class);
        intent.putExtra(ORDER, order);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout() {
        // Binding has to come first, since every following line uses the bound buttons and
        // layouts.
        ButterKnife.bind(this,this);
        mOrder = (TransferOrder) getIntent().getSerializableExtra(ORDER);
        // Each bottom button gets its own ViewLis, and all four hold the same mOrder. What a click
        // does depends on the button's current label, not on which of the four it is.
        bottomBtn1.setOnClickListener(new ViewLis(mOrder));
        bottomBtn2.setOnClickListener(new ViewLis(mOrder));
        bottomBtn3.setOnClickListener(new ViewLis(mOrder));
        bottomBtn4.setOnClickListener(new ViewLis(mOrder));
        getOrderDetail();
    }

    @Override
    protected void addListense() {
        // The same true flag is passed here, on removal in onDestroy and in updateOrder's
        // notification.
        CompanyTranferUpdateManager.getInstance().addOnOrderStatusChangeListener(true,this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unregistering here pairs with addListense, so later status notifications are not
        // delivered to this destroyed activity.
        CompanyTranferUpdateManager.getInstance().removeOnOrderStatusChangeListener(true,this);
    }


    @OnClick({R.id.parent_data_tranfer,R.id.ll_phone,R.id.ll_msg,R.id.ll_tranfer_detail})
    public void onClick(View v){
        // The data-transfer and message rows read mTransferOrderDetail, so they rely on a detail
        // load having succeeded. The phone row dials mSellerPhone, which is empty before that
        // load.
        switch (v.getId()){
            case R.id.parent_data_tranfer:
                DataTranferActivity.show(BuyCompanyOrderDetailActivity.this, mTransferOrderDetail.getOrder().getOrderNo());
                break;
            case R.id.ll_phone:
                CompetenceUtils.callPhone(BuyCompanyOrderDetailActivity.this, mSellerPhone);
                break;
            case R.id.ll_msg:
               sendMsg();
                break;
            case R.id.ll_tranfer_detail:
                TransferDetailActivity.show(this,"",false);
                break;
        }
    }

    /**
     * Shows a wait dialog and swaps the content for the loading layout, then requests the detail
     * by order number and login flag. On success the loading layout is hidden, the dialog
     * dismissed and the attributes stored before fillData draws them. On failure only the dialog
     * is dismissed and a retry toast shown, so the loading layout stays until a later load
     * succeeds. onOrderStatusChange reruns this method for every refresh.
     */
    public void getOrderDetail(){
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
        // The null check skips the swap when the bound views are null, so the callback does not
        // throw in that case.
        if (layout_loading != null) {
            layout_loading.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The status fields must be copied onto mOrder before orderStatus runs. orderStatus reads them
     * from the order it is given, and it also resets and shows the bottom buttons.
     */
    private void fillData(){
        mTv_order_detail.setText(getResources().getString(R.string.order_num, mTransferOrderDetail.getOrder().getOrderNo()));
        mTv_order_create_time.setText("创建时间:"+ EvideoTimeUtil.TimestampToSimpleDate(Long.valueOf(mTransferOrderDetail.getOrder().getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
        mOrder.setOrderStatus(mTransferOrderDetail.getOrder().getOrderStatus());
        mOrder.setPaymentStatu(mTransferOrderDetail.getOrder().getPaymentStatu());
        mTv_detail_state.setText(orderStatus(mOrder));
        mTv_detail_name.setText(mTransferOrderDetail.getOrder().getGoodsName());
        mSellerPhone = mTransferOrderDetail.getOrder().getSellerPhone();
        mTv_first_price.setText("定金:"+mTransferOrderDetail.getOrder().getDepositPrice());
        // The balance is total minus deposit computed through BigDecimal, so fractional prices
        // subtract exactly. For example, a total of 0.3 and a deposit of 0.1 give 0.2, where
        // double subtraction would give 0.19999999999999998.
        mTv_second_price.setText("尾款"+ BigDecimal.valueOf(mTransferOrderDetail.getOrder().getTotalprice()).subtract(BigDecimal.valueOf(mTransferOrderDetail.getOrder().getDepositPrice())).toPlainString());
        mTv_all_price.setText(""+mTransferOrderDetail.getOrder().getTotalprice());
        connectAddress.setText(mTransferOrderDetail.getClientAddressInter().getAddress());
        connectPeople.setText(mTransferOrderDetail.getClientAddressInter().getLinkPerson());
        connectPhone.setText(mTransferOrderDetail.getClientAddressInter().getLinkPhone());
    }

    private void warning(View view){
        // The orange background marks a cautionary action such as cancelling or refunding;
        // hideAllBtn turns it back to blue on every redraw.
        view.setBackgroundResource(R.drawable.bg_btn_orange_selector);
    }

    /**
     * 订单状态 ---根据订单状态显示按钮
     * @param order
     * @return
     */
    private String orderStatus(TransferOrder order){
        // Hiding and recolouring all four buttons first means a refresh never leaves behind a
        // button or an orange background from the previous status.
        hideAllBtn();
        String payStatus = order.getPaymentStatu();
        String orderStatus = order.getOrderStatus();
        String state = "";
        // parseInt throws NumberFormatException on a non-numeric status. A number outside 1 to 10
        // matches no case, leaving the state text empty and all buttons hidden. Example: status 1
        // with payment status "1" shows 付款 plus an orange 取消订单; status 1 with any other payment
        // status shows only an orange 取消订单.
        switch (Integer.parseInt(orderStatus)) {
            case 1:
                state = "待付款";
                if(payStatus.equals("1")){
                    bottomBtn1.setVisibility(View.VISIBLE);
                    bottomBtn1.setText("付款");
                    bottomBtn2.setVisibility(View.VISIBLE);
                    bottomBtn2.setText("取消订单");
                    warning(bottomBtn2);
                }else{
                    bottomBtn1.setVisibility(View.VISIBLE);
                    bottomBtn1.setText("取消订单");
                    warning(bottomBtn1);
                }
                break;

            case 2:
                state = "办理中";
                bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn1.setText("申请退款");
                warning(bottomBtn1);
                bottomBtn2.setVisibility(View.VISIBLE);
                bottomBtn2.setText("查看进度");
                break;

            case 3:
                state = "待结款";
                bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn1.setText("申请退款");
                warning(bottomBtn1);
                bottomBtn2.setVisibility(View.VISIBLE);
                bottomBtn2.setText("付款");

                bottomBtn3.setVisibility(View.VISIBLE);
                bottomBtn3.setText("查看成果");
                break;

            case 4:
                state = "待确认";
                bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn1.setText("申请退款");
                warning(bottomBtn1);
                if (orderStatus.equals("5")) {
                    bottomBtn3.setText("确认收件");
                    bottomBtn3.setVisibility(View.VISIBLE);
                    bottomBtn2.setText("延迟确认");
                    warning(bottomBtn2);
                } else {
                    bottomBtn2.setText("提醒交付");
                }
                bottomBtn2.setVisibility(View.VISIBLE);
                bottomBtn4.setVisibility(View.VISIBLE);
                bottomBtn4.setText("查看成果");
                break;
            // Statuses 5 and 6 share the text 已完成, but only 5 offers further buttons.
            case 5:
                state = "已完成";
                bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn1.setText("延迟确认");
                warning(bottomBtn1);
                bottomBtn2.setVisibility(View.VISIBLE);
                bottomBtn2.setText("查看成果");
                bottomBtn3.setVisibility(View.VISIBLE);
                bottomBtn3.setText("确认收件");
                break;
            case 6:
                state = "已完成";
                break;
            case 7:
                state = "申请退款中";
                bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn1.setText("请求客服");
                warning(bottomBtn1);
                break;
            case 8:
                state =  "退款完成";
                break;
            case 9:
                state = "退款被拒";
                bottomBtn1.setVisibility(View.VISIBLE);
                bottomBtn1.setText("请求客服");
                break;
            case 10:
                state = "已取消";
                break;
        }
        return state;
    }

    private void hideAllBtn(){
        bottomBtn1.setVisibility(View.GONE);
        bottomBtn2.setVisibility(View.GONE);
        bottomBtn3.setVisibility(View.GONE);
        bottomBtn4.setVisibility(View.GONE);
        // Blue is the default background; warning swaps in orange for individual buttons after
        // this reset.
        bottomBtn1.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn2.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn3.setBackgroundResource(R.drawable.bg_btn_blue_selector);
        bottomBtn4.setBackgroundResource(R.drawable.bg_btn_blue_selector);
    }

    /**
     * The orderNo argument is not checked, so any notification from the manager reloads this
     * screen's order.
     */
    @Override
    public void onOrderStatusChange(String orderNo) {
        //订单状态变化，刷新订单
        getOrderDetail();
    }

    /**
     * Listener for the bottom buttons: only the four bottom-button ids are passed on, and
     * handleBtnOnClick picks the action from the clicked button's text.
     */
    public class ViewLis implements View.OnClickListener {
        TransferOrder order;

        public ViewLis(TransferOrder order) {
            this.order = order;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.order_button_btn1:
                case R.id.order_button_btn2:
                case R.id.order_button_btn3:
                case R.id.order_button_btn4:
                    handleBtnOnClick((TextView) view, order);
                    break;
            }
        }


        /**
         * 根据按钮文字处理点击
         *
         * @param order
         */
        private void handleBtnOnClick(TextView view, TransferOrder order) {
            // Matching is on exact label text, so a label set in orderStatus with no branch here
            // does nothing when tapped. 申请退款 opens the same CancelOrderActivity that 取消订单 opens
            // for an order number other than "A".
            if (view.getText().equals("取消订单")) {
                if ("A".equals(order.getOrderNo())) {
                    ViewUtil.CreatePromptDialog(BuyCompanyOrderDetailActivity.this, "取消订单", "确认取消订单？", new ShowMsgDialog.OnEnsureListener() {
                        @Override
                        public void onEnsure() {
                        }
                    });
                } else
                    CancelOrderActivity.show(BuyCompanyOrderDetailActivity.this, order.getOrderNo());
            } else if (view.getText().equals("付款")) {
                PayTransferOrderActivity.show(BuyCompanyOrderDetailActivity.this, order.getOrderNo());
            } else if (view.getText().equals("申请退款")) {
                CancelOrderActivity.show(BuyCompanyOrderDetailActivity.this, order.getOrderNo());
            } else if (view.getText().equals("查看进度") || view.getText().equals("查看成果")) {
                SaleCompanyDataTranferActivity.show(BuyCompanyOrderDetailActivity.this, order.getOrderNo(), false);
            } else if (view.getText().equals("提醒交付")) {
                ViewUtil.CreatePromptDialog(BuyCompanyOrderDetailActivity.this, "提醒", "是否现在提醒对方？您每天只能提醒一次。", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                    }
                });
            } else if (view.getText().equals("延迟确认")) {
                ViewUtil.showToast("已向对方发出延迟确认请求");
            } else if (view.getText().equals("确认收件")) {
                // 确认收件 and 请求客服 send their server request only after the user accepts the prompt.
                ViewUtil.CreatePromptDialog(BuyCompanyOrderDetailActivity.this, "确认已经收到所有资料？", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        sureOrder();
                    }
                });
            }else if (view.getText().equals("请求客服")){
                ViewUtil.CreatePromptDialog(BuyCompanyOrderDetailActivity.this, "确认需要客服介入来解决纠纷吗？", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        afterSales();
                    }
                });
            }
        }
    }

    /**
     * Asks the server for customer-service involvement. updateOrder runs after success and after
     * failure alike, so the screen reloads its status either way.
     */
    private void afterSales(){
        HttpRequestToolExt.getInstance().afterSales(mOrder.getOrderNo(),SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<Boolean>() {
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
     * 推送订单操作
     * @param type
     */
    private void pushOrder(String type,String title){
        HttpRequestTool.getInstance().pushOrder(mOrder.getOrderNo(), SPUtils.isLoginiMei(this), type, title, new HttpRequestTool.HttpRequestCallBack<OrderDetail>() {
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
     * 确认收件
     */
    private void sureOrder(){
        // Reports receipt of all materials. As in afterSales, updateOrder runs on both outcomes,
        // so the buttons follow whatever status the server now holds.
        HttpRequestToolExt.getInstance().checkAccpet(mOrder.getOrderNo(), SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<Boolean>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> response) {
                    ViewUtil.showToast("收件成功");
                    updateOrder();
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("收件请求");
                updateOrder();
            }
        });
    }

    private void cancelOrder(String refundReason){
        HttpRequestTool.getInstance().orderCancel(mOrder.getOrderNo(), refundReason, SPUtils.isLoginiMei(this), new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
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
     * Reloading goes through the manager's listener path rather than a direct getOrderDetail call,
     * so this activity and any other registered listener are told the same order number.
     */
    private void updateOrder(){
        //通知转让订单更新管理类，执行更新所有监听器
        CompanyTranferUpdateManager.getInstance().notifyOrderStatusChange(true,mOrder.getOrderNo());
    }

    private void sendMsg() {
        // Chats with the other party: if the logged-in user id equals the seller id, the buyer is
        // chosen, otherwise the seller. So a buyer with id u1 on an order sold by u2 chats with
        // u2.
        String userId = SPUtils.getUserId(this);
        String chatUserId;
        if(userId.equals(mTransferOrderDetail.getOrder().getSellerId())){
            chatUserId = mTransferOrderDetail.getOrder().getBuyersId();
        }else{
            chatUserId = mTransferOrderDetail.getOrder().getSellerId();
        }
        IMManager.getInstance().startChat(this,chatUserId);
    }
}
