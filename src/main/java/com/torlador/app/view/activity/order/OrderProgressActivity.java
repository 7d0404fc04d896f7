/*
 * Shows the progress steps of one order in a list. initLayout reads the order and sub-order
 * numbers from the intent, attaches an empty adapter and requests the progress. The response list
 * goes to the adapter, and a failure shows a retry toast.
 */
package com.torlador.app.view.activity.order;

import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.adapter.OrderProgressAdapter;
import com.torlador.app.module.bean.OrderProgressBean;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

public class OrderProgressActivity extends BaseActivity {
	@Bind(R.id.progress_list)
	ListView listView;
	OrderProgressAdapter adapter;
	String orderNo;
	String subOrderNo;
	/**
	 * Intent keys: callers put the order number under ORDER_NO and may leave SUB_ORDER_NO out.
	 */
	public static String ORDER_NO = "ORDER_NO";
	public static String SUB_ORDER_NO = "SUB_ORDER_NO";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_progress;
	}

	@Override
	protected int topBarId() {
		return R.id.order_progress_top_bar;
	}

	@Override
	protected void initLayout() {
		ButterKnife.bind(this);
		orderNo = getIntent().getStringExtra(ORDER_NO);
		subOrderNo = getIntent().getStringExtra(SUB_ORDER_NO);
		adapter = new OrderProgressAdapter(this);
		// The adapter is attached before the request, so the reply only has to set its data.
		listView.setAdapter(adapter);
		getData();
	}

	@Override
	protected void addListense() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	private void getData() {
		// A missing sub-order number is sent as an empty string rather than null.
		if (subOrderNo == null) {
			subOrderNo = "";
		}
		HttpRequestTool.getInstance().orderProgress(orderNo, SPUtils.isLoginiMei(this), subOrderNo, new HttpRequestTool.HttpRequestCallBack<OrderProgressBean>() {
			@Override
			public void onSuccess(BaseResponse<OrderProgressBean> result) {
				adapter.setDatas(result.getAttributes().list);
			}

			@Override
			public void onFail(String text) {
				ViewUtil.showToastFailRetry("订单进度获取");
			}
		});
	}
}
