/*
 * Renders each company-transfer purchase order as a list row and turns its status into a label
 * plus up to four action buttons. fillData binds the row's views and stores the row's four buttons
 * in shared fields. It then calls orderStatus, which resets those buttons through hideAllBtn and
 * shows and labels the ones the status allows. Each button gets a ViewLis holding that row's
 * order; on click it picks an action by the button's current text, which opens a screen, shows a
 * prompt or sends a request. Each request callback calls updateOrder on success or failure, which
 * announces the order's change through CompanyTranferUpdateManager.
 */
package com.torlador.app.view.activity.companytransfer.order.buy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.R;
import com.torlador.app.adapter.ViewHolderUtil;
import com.torlador.app.adapter.XjBaseAdapter;
import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.module.bean.OrderBean;
import com.torlador.app.module.bean.OrderDetail;
import com.torlador.app.module.bean.TransferOrder;
import com.torlador.app.utils.EvideoTimeUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.XjStringUtils;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.utils.http.HttpRequestToolExt;
import com.torlador.app.view.activity.companytransfer.manager.CompanyTranferUpdateManager;
import com.torlador.app.view.activity.companytransfer.order.CancelOrderActivity;
import com.torlador.app.view.activity.companytransfer.order.sale.SaleCompanyDataTranferActivity;

import java.math.BigDecimal;

public class BuyCompanyOrderListAdapter extends XjBaseAdapter<TransferOrder> {
	private DisplayImageOptions options;
	String mUserId = "";

	/**
	 * These point at the buttons of the row currently being filled, and fillData reassigns them on
	 * every call. orderStatus and hideAllBtn act on whichever row was assigned last, so they must
	 * run only after that assignment.
	 */
	TextView bottomBtn1,bottomBtn2,bottomBtn3,bottomBtn4; //按钮

	/**
	 * Delegates to the two-argument constructor, which always inflates item_transfer_order_list.
	 */
	public BuyCompanyOrderListAdapter(Context context) {
		this(context, 0);
	}

	public BuyCompanyOrderListAdapter(Context context, int itemLayoutId) {
		super(context, R.layout.item_transfer_order_list);
		mContext = context;
		init();
	}

	private void init() {
		// Circular image options used for the seller avatar in fillData.
		options = SPUtils.getDefaultCirCleDisplayImageOptions();
		mUserId = SPUtils.getUserId(mContext);
	}

	@Override
	protected void fillData(ViewHolderUtil viewHolder, int position,
			TransferOrder item) {
		ImageView mImg_transfer = viewHolder.getView(R.id.item_transfer_img);	//卖方头像
		TextView mTv_name = viewHolder.getView(R.id.item_transfer_name);		//公司名称
		TextView mTv_pricesAfter = viewHolder.getView(R.id.item_transfer_pricesAfter);//定金
		TextView mTV_pricesFrot = viewHolder.getView(R.id.item_transfer_pricesFrot);		//尾款
		TextView mTV_registeredTime = viewHolder.getView(R.id.item_transfer_registeredTime);//注册时间
		TextView mTV_registeredCapital = viewHolder.getView(R.id.item_transfer_registeredCapital);//注册资本
		TextView mTV_sellerName = viewHolder.getView(R.id.item_transfer_seller);           //卖方名称

		TextView mTV_createTime = viewHolder.getView(R.id.item_trnsfer_create_time);           //订单日期
		TextView mTV_orderStatus = viewHolder.getView(R.id.item_order_status);                   //订单状态
		//底部
				bottomBtn1 = viewHolder.getView(R.id.order_button_btn1);
				bottomBtn2 = viewHolder.getView(R.id.order_button_btn2);
				bottomBtn3 = viewHolder.getView(R.id.order_button_btn3);
				bottomBtn4 = viewHolder.getView(R.id.order_button_btn4);
		// A new ViewLis for each button ties the click to the order this row was last filled with.
		bottomBtn1.setOnClickListener(new BuyCompanyOrderListAdapter.ViewLis(item));
		bottomBtn2.setOnClickListener(new BuyCompanyOrderListAdapter.ViewLis(item));
		bottomBtn3.setOnClickListener(new BuyCompanyOrderListAdapter.ViewLis(item));
		bottomBtn4.setOnClickListener(new BuyCompanyOrderListAdapter.ViewLis(item));

		ImageLoader.getInstance().displayImage(XjStringUtils.getLogoUri(item.getSellerHeadImage()), mImg_transfer, options);
		mTv_name.setText(item.getCompanyName());
		mTv_pricesAfter.setText("定金:" + item.getDepositPrice());

		 // The balance is the total minus the deposit, in decimal. For example, "1000" and "200" show
		 // "尾款:800.0", and "1" and "0.9" show "尾款:0.1".
		mTV_pricesFrot.setText("尾款:" + BigDecimal.valueOf(item.getTotalprice()).subtract(BigDecimal.valueOf(item.getDepositPrice())).toPlainString());
		mTV_registeredTime.setText("注册时间:" + item.getRegTime());
		mTV_registeredCapital.setText("注册资本:" + item.getRegisteredCapital());
		mTV_sellerName.setText(item.getSellerName());
		// createTime must be a numeric string, because Long.valueOf throws NumberFormatException
		// otherwise; the result is shown as year-month-day.
		mTV_createTime.setText(EvideoTimeUtil.TimestampToSimpleDate(Long.valueOf(item.getCreateTime()),"yyyy-MM-dd"));
		// This must run after the four button fields are assigned above, because orderStatus hides
		// and relabels them.
		mTV_orderStatus.setText(orderStatus(item));
	}
	/**
	 * Gives a button the orange background used for cancel, refund, delay and similar actions;
	 * hideAllBtn restores blue before the next row is filled.
	 */
	private void warning(View v) {
		v.setBackgroundResource(R.drawable.bg_btn_orange_selector);
	}
	/**
	 * Returns the label for the numeric status and, as a side effect, shows the buttons that
	 * status allows. A status string that is not an integer makes parseInt throw. An integer
	 * outside 1 to 10 matches no case, so the label is empty and every button stays hidden. For
	 * example, status "3" yields 待结款 with three buttons: 申请退款 in orange, and 付款 and 查看成果 in blue.
	 */
	private String orderStatus(TransferOrder item) {
		// Clears the visibility and color left over from the previous order shown in these views,
		// before any case turns buttons back on.
		hideAllBtn();
		String payStatus = item.getPaymentStatu();


		String orderStatus = item.getOrderStatus();                      //1 待付款 2 办理中 3 待结款 4 待确认 5 已完成 6 已完成 7 申请退款中 8 退款完成 9 退款被拒 10已取消
		String state = "";
		switch (Integer.parseInt(orderStatus)){
			case 1:
				state = "待付款";
				// Only status 1 reads payStatus, so it must be non-null here. An unpaid order gets
				// pay and cancel, and any other payment status gets only cancel.
				if(payStatus.equals("1")){      //1 未支付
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


				if(orderStatus.equals("5")){                 //5已完成
					bottomBtn3.setText("确认收件");
					bottomBtn3.setVisibility(View.VISIBLE);

					bottomBtn2.setText("延迟确认");
					warning(bottomBtn2);
				}else{                                      //4待确认
					bottomBtn2.setText("提醒交付");
				}
				// The second button is made visible after its text is chosen, whichever branch
				// ran.
				bottomBtn2.setVisibility(View.VISIBLE);




				bottomBtn4.setVisibility(View.VISIBLE);
				bottomBtn4.setText("查看成果");


				break;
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
			// Statuses 6, 8 and 10 set only a label and leave all buttons hidden.
			case 6 :
				state ="已完成";
				break;
			case 7:
				state ="申请退款中";

				bottomBtn1.setVisibility(View.VISIBLE);
				bottomBtn1.setText("请求客服");
				warning(bottomBtn1);
				break;
			case 8:
				state = "退款完成";
				break;
			case 9:
				state = "退款被拒";

				bottomBtn1.setVisibility(View.VISIBLE);
				bottomBtn1.setText("请求客服");
				break;
			case 10 :
				state ="已取消";
				break;
		}

		return state;
	}
	/**
	 * This runs at the start of every orderStatus call, so no button keeps the visibility or
	 * orange background of the order previously bound to these views.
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
	 * Click handler bound to one order; fillData creates one per button on each call.
	 */
	public class ViewLis implements  View.OnClickListener{
		TransferOrder order ;

		public ViewLis(TransferOrder order) {
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			// Only the four row buttons lead to an action; clicks from other views are ignored.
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
		 * The action is chosen by comparing the button's text, so the labels set in orderStatus
		 * must match these strings exactly. Changing a label there without changing it here leaves
		 * that button with no action. 查看进度 and 查看成果 both open SaleCompanyDataTranferActivity with
		 * false.
		 */
		private void handleBtnOnClick(TextView tv, final TransferOrder item ) {
			if (tv.getText().equals("取消订单")) {
				if ("A".equals(item.getOrderNo())) {
					ViewUtil.CreatePromptDialog(mContext, "取消订单", "确认取消订单？", new ShowMsgDialog.OnEnsureListener() {
						@Override
						public void onEnsure() {

						}
					});
				} else
					CancelOrderActivity.show(mContext, item.getOrderNo());
			} else if (tv.getText().equals("付款")) {
				PayTransferOrderActivity.show(mContext, item.getOrderNo());

			} else if (tv.getText().equals("申请退款")) {
				// A refund request opens the same screen as cancelling, with the same order
				// number.
				CancelOrderActivity.show(mContext, item.getOrderNo());
			}
			else if (tv.getText().equals("查看进度") || tv.getText().equals("查看成果")) {
				SaleCompanyDataTranferActivity.show(mContext, item.getOrderNo(), false);
			} else if (tv.getText().equals("提醒交付")) {
				ViewUtil.CreatePromptDialog(mContext, "提醒", "是否现在提醒对方？您每天只能提醒一次。", new ShowMsgDialog.OnEnsureListener() {
					@Override
					public void onEnsure() {


					}
				});
			} else if (tv.getText().equals("延迟确认")) {
				ViewUtil.showToast ("已向对方发出延迟确认请求");

			} else if (tv.getText().equals("确认收件")) {
				// The acceptance request is sent through sureOrder only after the user confirms.
				ViewUtil.CreatePromptDialog(mContext, "确认已经收到所有资料？", new ShowMsgDialog.OnEnsureListener() {
					@Override
					public void onEnsure() {
						sureOrder(item);
					}
				});
			} else if (tv.getText().equals("请求客服")) {
				ViewUtil.CreatePromptDialog(mContext, "确认需要客服介入来解决纠纷吗？", new ShowMsgDialog.OnEnsureListener() {
					@Override
					public void onEnsure() {
						afterSales();
					}
				});

			}

		}
		/**
		 * Asks for customer-service involvement in the order this listener holds. Both outcomes
		 * call updateOrder, so registered listeners can reload the order.
		 */
		private void afterSales() {
			HttpRequestToolExt.getInstance().afterSales(order.getOrderNo(), SPUtils.isLoginiMei(mContext), new HttpRequestTool.HttpRequestCallBack<Boolean>() {
				@Override
				public void onSuccess(BaseResponse<Boolean> response) {
					ViewUtil.showToast("请求成功,客服将在3个工作日后介入");
					updateOrder();
				}

				@Override
				public void onFail(String e) {
					ViewUtil.showToastFailRetry("请求");
					updateOrder();
				}
			});
		}
		/**
		 * Sends a push of the given type and title for an OrderBean, shows the result in a toast
		 * and notifies the order change in either case.
		 */
		private void pushOrder(final OrderBean item, String types, String title) {
			HttpRequestTool.getInstance().pushOrder(item.orderNo, SPUtils.isLoginiMei(mContext), types, title, new HttpRequestTool.HttpRequestCallBack<OrderDetail>() {
				@Override
				public void onSuccess(BaseResponse<OrderDetail> response) {
					ViewUtil.showToast("操作成功");
					updateOrder();
				}

				@Override
				public void onFail(String e) {
					ViewUtil.showToastFailRetry("操作");
					updateOrder();
				}
			});
		}

		private void sureOrder(final TransferOrder item) {
			HttpRequestToolExt.getInstance().checkAccpet(item.getOrderNo(), SPUtils.isLoginiMei(mContext), new HttpRequestTool.HttpRequestCallBack<Boolean>() {
						@Override
						public void onSuccess(BaseResponse<Boolean> response) {
							ViewUtil.showToast("收件成功");
							updateOrder();
						}

						@Override
						public void onFail(String e) {
							ViewUtil.showToastFailRetry("收件请求");
							updateOrder();
						}
					}

			);
		}

		/**
		 * Cancels an OrderBean with a reason, reports the result in a toast and notifies the
		 * change whether or not the request succeeded.
		 */
		private void cancelOrder(OrderBean item, String changeReason) {
			HttpRequestTool.getInstance().orderCancel(item.orderNo, changeReason, SPUtils.isLoginiMei(mContext), new HttpRequestTool.HttpRequestCallBack<OrderBean>() {
				@Override
				public void onSuccess(BaseResponse<OrderBean> response) {
					ViewUtil.showToast("订单已成功取消");
					updateOrder();
				}

				@Override
				public void onFail(String e) {
					ViewUtil.showToastFailRetry("订单取消");
					updateOrder();
				}
			});
		}

		/**
		 * Broadcasts the change with the same true flag that MyBuyCompanyOrderFragment uses when
		 * it registers, which lets that fragment reload its list.
		 */
		private void updateOrder() {
			CompanyTranferUpdateManager.getInstance().notifyOrderStatusChange(true, order.getOrderNo());
		}
	}
}
