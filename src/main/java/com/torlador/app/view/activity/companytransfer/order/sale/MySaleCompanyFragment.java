/*
 * Shows a paged list of the current user's transfer orders, with pull-to-refresh and load-more at
 * the list end. Every full reload goes through startLoaddata, which resets to page 1 and clears
 * the list before getOrderList fetches. Load-more calls getOrderList directly with the current
 * page index. Successful pages are appended to mListTransfer, and the adapter is notified. Reloads
 * also follow order pushes and status changes from the update manager, which this fragment joins
 * in setListener and leaves in onDestroy. Tapping a row opens that order's detail screen.
 */
package com.torlador.app.view.activity.companytransfer.order.sale;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.module.bean.TransferOrder;
import com.torlador.app.module.bean.TransferOrderList;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.companytransfer.manager.CompanyTranferUpdateManager;
import com.torlador.app.view.fragment.BaseFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class MySaleCompanyFragment extends BaseFragment implements CompanyTranferUpdateManager.OnOrderStatusChangeListener {

    // 刷新控件
    private PtrClassicFrameLayout mPtrFrameLayout;
    // 列表
    private ListView mListView;
    // 上下加载更多
    private LoadMoreListViewContainer mLoadMore;

    private SaleCompanyOrderListAdapter adapter;
    /**
     * Holds rows from every page loaded since the last reload. startLoaddata clears it, and each
     * successful page appends to it.
     */
    private List<TransferOrder> mListTransfer = new ArrayList<TransferOrder>();
    private TextView emptyTv;

    /*** 当前页码 */
    private int mPageIndex = 1;
    // 分页加载每页加载个数
    private int mPageSize = 10;

    private boolean isBuy = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_my_sale_company);
        mPtrFrameLayout = getViewById(R.id.order_item_fragment_list_ptr);
        mListView = getViewById(R.id.order_item_fragment_list_view);
        mLoadMore = getViewById(R.id.all_orser_load_more);
        emptyTv = getViewById(R.id.empty_data);
        adapter = new SaleCompanyOrderListAdapter(getActivity());
        mListView.setAdapter(adapter);
        adapter.setDatas(mListTransfer);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TransferOrder transferOrder = adapter.getItem(position);
                SaleCompanyOrderDetailActivity.show(getContext(), transferOrder);
            }
        });

    }

    @Override
    protected void setListener() {
        // The refresh header stays visible for at least 200 ms, even when the request returns
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(200);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                startLoaddata();
            }
        });

        // 上下加载更多
        mLoadMore.useDefaultFooter();
        mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // 页码已在上一页加载成功后递增
                getOrderList();
            }
        });
        // Registered here and removed in onDestroy with the same false flag, so the manager does
        // not call back after the fragment is gone.
        CompanyTranferUpdateManager.getInstance().addOnOrderStatusChangeListener(false, this);
    }

    /**
     * 开始加载数据，刷新数据
     */
    private void startLoaddata() {
        // Resetting the page and clearing the rows before fetching keeps a refresh from appending
        // to old rows or asking for a later page.
        mPageIndex = 1;
        mListTransfer.clear();
        getOrderList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CompanyTranferUpdateManager.getInstance().removeOnOrderStatusChangeListener(false, this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        startLoaddata();
    }

    @Override
    protected void onUserVisible() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 获取订单列表
     */
    private void getOrderList() {
        showWaitDlg("数据加载中", true);
        HttpRequestTool.getInstance().getTransferOrderList(mPageIndex, mPageSize, SPUtils.isLoginiMei(getContext()), SPUtils.getUserId(getContext()), false, new HttpRequestTool.HttpRequestCallBack<TransferOrderList>() {
            @Override
            public void onSuccess(BaseResponse<TransferOrderList> response) {
                // The response list is added as is, with no null check.
                List<TransferOrder> transferOrders = response.getAttributes().list;
                mListTransfer.addAll(transferOrders);
                adapter.notifyDataSetChanged();
                mPtrFrameLayout.refreshComplete();
                // Three cases: an empty page is reported as an empty result with no more data; a
                // short page as no more data; a full page as more data, and only then does the
                // page index advance. With a size of 10, 7 rows end paging and 10 rows allow
                // another load.
                if (transferOrders.size() == 0) {
                    mLoadMore.loadMoreFinish(true, false);
                } else if (transferOrders.size() < mPageSize) {
                    mLoadMore.loadMoreFinish(false, false);
                } else {
                    mLoadMore.loadMoreFinish(false, true);
                    mPageIndex++;
                }
                showWaitDlg("", false);
            }

            @Override
            public void onFail(String msg) {
                // On failure, the rows and the page index stay as they were, so the next load-more
                // asks for the same page again.
                ViewUtil.showToastFailRetry("转让订单");
                showWaitDlg("", false);
                mPtrFrameLayout.refreshComplete();
                // 加载错误的时候调用
                mLoadMore.loadMoreError(1, "");
            }
        });
    }

    @Override
    protected void receiverOrderPush(int status, String orderNo) {
        super.receiverOrderPush(status, orderNo);
        // Any pushed order change reloads the whole list, whatever its status or order number.
        startLoaddata();
    }

    @Override
    public void onOrderStatusChange(String orderNo) {
        // The order number is not used; the list reloads from page 1.
        startLoaddata();

    }
}
