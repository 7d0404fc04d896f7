/*
 * Lists the signed-in user's refund and after-sales orders, loading the first 20 rows when the
 * screen opens and again on each pull-to-refresh. getOrderList is the only loader. Its success
 * callback fills the adapter and also replaces nowOrderList, which the item click listener indexes
 * by position to open OrderDetailActivity, so the two must stay in the same order. Every path
 * through getOrderList ends with refreshComplete, so the pull header never stays open.
 */
package com.torlador.app.view.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.adapter.OrderListAdapter;
import com.torlador.app.module.bean.OrderBean;
import com.torlador.app.module.bean.OrderBeanList;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class RefundOrderListActivity extends BaseActivity {

    PtrClassicFrameLayout mPtrFrameLayout;
    ListView listView;
    TextView emptyTv;
    LoadMoreListViewContainer mLoadMore;
    OrderListAdapter adapter;
    /**
     * Starts empty and is replaced by the response list on each non-empty answer; click positions
     * index straight into it, so it must mirror the rows the adapter shows.
     */
    List<OrderBean> nowOrderList = new ArrayList<OrderBean>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_order;
    }

    @Override
    protected int topBarId() {
        return R.id.refund_order_top_bar;
    }

    @Override
    protected void initLayout() {
        listView = getViewById(R.id.order_refund_list);
        emptyTv = getViewById(R.id.order_refund_empty_data);
        mPtrFrameLayout = getViewById(R.id.order_refund_ptr);
        adapter = new OrderListAdapter(this);
        listView.setAdapter(adapter);
        // Requests page 1 with 20 rows and the fixed argument "6"; this class never asks for any
        // later page.
        getOrderList(1, 20);
    }

    @Override
    protected void addListense() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RefundOrderListActivity.this, OrderDetailActivity.class);
                // The selected OrderBean travels as an Intent extra, so it has to be Serializable
                // or Parcelable for putExtra to accept it.
                intent.putExtra(OrderDetailActivity.ORDER, nowOrderList.get(position));
                startActivity(intent);
            }
        });
        // Keeps the refresh header visible for at least 200 ms, even when the answer arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(200);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // Checks the ListView rather than the content view passed in, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView,
                        header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // A refresh always reloads from page 1 with 20 rows and replaces whatever was
                // shown before.
                getOrderList(1, 20);

            }
        });
    }

    /**
     * nowOrderList holds the rows the adapter shows and changes only with an answer, so a failed
     * request or a logged-out user keeps the rows and their lookups as they were.
     */
    private void getOrderList(int pageNo, int pageSize) {
        if (SPUtils.isLogin(this)) {
            HttpRequestTool.getInstance().getOrderList(SPUtils.
                            isLoginiMei(this), SPUtils.getUserId(this), "6",
                    String.valueOf(pageNo), String.valueOf(pageSize), new HttpRequestTool.HttpRequestCallBack<OrderBeanList>() {
                        @Override
                        public void onSuccess(BaseResponse<OrderBeanList> response) {
                            // Null attributes and an empty list both mean no orders; for example,
                            // an answer holding 0 rows hides the ListView and shows the
                            // empty-state text.
                            if (response.getAttributes() != null && response.getAttributes().list.size() > 0) {
                                emptyTv.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                adapter.setDatas(response.getAttributes().list);
                                nowOrderList = response.getAttributes().list;
                            }else{
                                // Emptied so the click lookup matches the hidden list.
                                nowOrderList.clear();
                                emptyTv.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                emptyTv.setText("你没有退款或者售后的订单");
                            }
                            // Runs after both branches, so the header is released whatever the
                            // answer held.
                            mPtrFrameLayout.refreshComplete();
                        }

                        @Override
                        public void onFail(String msg) {
                            ViewUtil.showToastFailRetry("订单列表获取");
                            mPtrFrameLayout.refreshComplete();
                        }
                    });
        } else {
            // No request is sent without a login, but a pull already in progress still has to be
            // closed here.
            mPtrFrameLayout.refreshComplete();
        }
    }
}
