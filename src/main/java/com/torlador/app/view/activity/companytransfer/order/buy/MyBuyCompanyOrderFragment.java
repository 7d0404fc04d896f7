/*
 * Shows the current user's company purchase orders in a pull-to-refresh list that loads more pages
 * as the user scrolls. startLoaddata resets to page 1 and clears the list, and getOrderlList
 * requests the page in mPageIndex. fillData then appends the result and advances the page only
 * after a full page. A full reload runs on first display, on pull-down, on an order push, and when
 * CompanyTranferUpdateManager reports an order change, such as one sent by
 * BuyCompanyOrderListAdapter.
 */
package com.torlador.app.view.activity.companytransfer.order.buy;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.adapter.XjBaseAdapter;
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

public class MyBuyCompanyOrderFragment
        extends BaseFragment implements AdapterView.OnItemClickListener, CompanyTranferUpdateManager.OnOrderStatusChangeListener{

    private XjBaseAdapter mAdapter;
    @Bind(R.id.lmvc_load_more)
    LoadMoreListViewContainer mLoadMoreContainer;
    @Bind(R.id.lv_my_transfer_listview)
    ListView mLv_MyOrder;
    @Bind(R.id.parent_pull_content)
    PtrClassicFrameLayout mPull_content;

    /**
     * The page to request next, counted from 1; every full reload sets it back to 1.
     */
    private int mPageIndex = 1;

    private int mPageSize = 10;

    /**
     * Holds every loaded order across pages, and onItemClick indexes into it by list position.
     */
    private List<TransferOrder> mListTransfer = new ArrayList<TransferOrder>();


    @Override
    protected int topBarId() {
        return 0;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_my_buy_company_oder);
    }

    @Override
    protected void initLayout() {
        // Binding must come first, because initPullContent and setAdapter both use the bound
        // views.
        ButterKnife.bind(this, mContentView);
        initPullContent();
        mAdapter = new BuyCompanyOrderListAdapter(getContext());
        mAdapter.setDatas(mListTransfer);
        mLv_MyOrder.setAdapter(mAdapter);

    }

    @Override
    protected void setListener() {
        mLv_MyOrder.setOnItemClickListener(this);
        // Registers under the same true flag the adapter passes when it notifies; onDestroy
        // removes the registration with that same flag.
        CompanyTranferUpdateManager.getInstance().addOnOrderStatusChangeListener(true, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CompanyTranferUpdateManager.getInstance().removeOnOrderStatusChangeListener(true, this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
            startLoaddata();

    }

    /**
     * Clearing here, before the request returns, keeps orders from an earlier load from mixing
     * with the new page 1.
     */
    private void startLoaddata() {
            mPageIndex = 1;
            mListTransfer.clear();
            getOrderlList();
    }

    @Override
    protected void onUserVisible()
    {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到订单详情界面

        BuyCompanyOrderDetailActivity.show(getContext(), mListTransfer.get(position));
    }


    private void initPullContent() {
        // Keeps the refresh indicator on screen for at least 200 ms.
        mPull_content.setLoadingMinTime(200);
        mPull_content.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                    View content, View header) {
                // Pull-down is allowed only when the list itself can be pulled, which means it is
                // scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(
                        frame, mLv_MyOrder, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                startLoaddata();
            }
        });
        mPull_content.setLastUpdateTimeRelateObject(this);
        mLoadMoreContainer.useDefaultFooter();
        mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // mPageIndex was already advanced when the last full page arrived
                getOrderlList();
            }
        });
    }


    public void getOrderlList() {

        // The wait dialog is dismissed in fillData on success and in onFail on failure.
        showWaitDlg("数据加载中", true);
        HttpRequestTool.getInstance().getTransferOrderList(mPageIndex, mPageSize, SPUtils.isLoginiMei(getContext()), SPUtils.getUserId(getContext()),true, new HttpRequestTool.HttpRequestCallBack<TransferOrderList>() {
            @Override
            public void onSuccess(BaseResponse<TransferOrderList> response) {
                List<TransferOrder> transferOrders = response.getAttributes().list;
                fillData(transferOrders);

            }

            @Override
            public void onFail(String e) {
                ViewUtil.showToastFailRetry("转让订单");
                showWaitDlg("", false);
                mPull_content.refreshComplete();
                // Marks load-more as failed. mPageIndex is unchanged, so the next attempt requests
                // the same page.
                mLoadMoreContainer.loadMoreError(1, "");
            }
        });


    }

    /**
     * Decides from the page size whether more pages exist. With mPageSize 10, a page of 10 orders
     * enables load-more and moves mPageIndex from 1 to 2. A page of 4 stops load-more and leaves
     * the index unchanged, and an empty page stops it with the empty flag set. transferOrders must
     * not be null, or addAll throws.
     */
    private void fillData(List<TransferOrder> transferOrders) {
        mListTransfer.addAll(transferOrders);
        mAdapter.notifyDataSetChanged();
        mPull_content.refreshComplete();

        if (transferOrders.size() == 0) {
            mLoadMoreContainer.loadMoreFinish(true, false);
        } else {
            if (transferOrders.size() < mPageSize) {
                mLoadMoreContainer.loadMoreFinish(false, false);
            } else {
                mLoadMoreContainer.loadMoreFinish(false, true);
                mPageIndex++;
            }
        }
        showWaitDlg("", false);

    }

    /**
     * Any order push reloads from page 1, whatever its status or id.
     */
    @Override
    protected void receiverOrderPush(int orderStatus, String orderId) {
        super.receiverOrderPush(orderStatus, orderId);
        startLoaddata();
    }

    @Override
    public void onOrderStatusChange( String orderNo) {
        startLoaddata();
    }
}
