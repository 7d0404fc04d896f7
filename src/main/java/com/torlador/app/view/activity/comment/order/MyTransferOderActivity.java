/*
 * Lists the current user's transfer orders in a pull-to-refresh frame with a load-more footer.
 * Every fetch goes through getOrderlList, which is reached on each resume, on a pull-down with the
 * page reset to 1, and on load-more with the page advanced by one. Each response is written to the
 * log and then ends the refresh and load-more indicators, so neither spinner stays up after either
 * callback.
 */
package com.torlador.app.view.activity.comment.order;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.module.bean.TransferOrderList;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.widget.ILoadMoreFooterView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

/**
 * 类描述：我的转让订单
 */
public class MyTransferOderActivity extends BaseActivity {

    @Bind(R.id.parent_pull_content)
    PtrClassicFrameLayout mPull_content;
    @Bind(R.id.lmvc_load_more)
    LoadMoreListViewContainer mLoadMoreContainer;
    @Bind(R.id.lv_my_transfer_listview)
    ListView mLv_MyOrder;
    /**
     * Both start at 0. A pull-to-refresh sets the index to 1, each load-more advances it, and
     * nothing here sets the page size.
     */
    private int mPageIndex;// 当前页
    /**
     * Sent unchanged with every request; no code in this class assigns it, so it stays 0.
     */
    private int mPageSize;// 每页条数
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_transfer_oder;
    }

    @Override
    protected int topBarId() {
        return R.id.company_list_top_bar;
    }

    @Override
    protected void initLayout() {
        // Fields must be bound before initPullContent, which configures the bound views.
        ButterKnife.bind(this, this);
        initPullContent();
    }

    @Override
    protected void addListense() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again every time the screen comes back to the front, using whatever page index
        // was last set.
        getOrderlList();

    }

    private void initPullContent() {
        // Keeps the refresh header visible for at least 200 ms, even when the response comes back
        // sooner.
        mPull_content.setLoadingMinTime(200);
        mPull_content.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list itself is scrolled to the top, not
                // when the frame or header can move.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLv_MyOrder, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1. On first resume the index is still 0, so the
                // initial request asks for page 0.
                mPageIndex = 1;
                getOrderlList();
            }
        });

        // Ties the "last updated" time shown in the header to this activity instance.
        mPull_content.setLastUpdateTimeRelateObject(this);
        ILoadMoreFooterView footerView = new ILoadMoreFooterView(this);
        // The footer starts hidden, and the load-more container controls it from then on as both
        // its view and its UI handler.
        footerView.setVisibility(View.GONE);
        mLoadMoreContainer.setLoadMoreView(footerView);
        mLoadMoreContainer.setLoadMoreUIHandler(footerView);
        mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Advances to the next page before requesting it.
                mPageIndex++;
                getOrderlList();
            }
        });
    }

    public void getOrderlList() {
        showWaitDlg("数据加载中", true);
        // Sends the page index, the page size, SPUtils.isLoginiMei's value, the user id and a true
        // flag. Both callbacks hide the wait dialog and end the loading states.
        HttpRequestTool.getInstance().getTransferOrderList(mPageIndex, mPageSize, SPUtils.isLoginiMei(this), SPUtils.getUserId(this), true, new HttpRequestTool.HttpRequestCallBack<TransferOrderList>() {
            @Override
            public void onSuccess(BaseResponse<TransferOrderList> response) {
                showWaitDlg("", false);
                // Logs the attributes at error level so they stand out in logcat.
                Log.e("onSuccess: ", String.valueOf(response.getAttributes()));
                mPull_content.refreshComplete();
                // With the cube-ptr load-more API, these arguments report a non-empty result with
                // more data still available, which keeps load-more enabled.
                mLoadMoreContainer.loadMoreFinish(false, true);
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("转让订单");
                showWaitDlg("", false);
                mPull_content.refreshComplete();
                // Shows the message in the load-more footer with error code 0. A failed load-more
                // leaves mPageIndex advanced, so the next load-more asks for the page after it.
                mLoadMoreContainer.loadMoreError(0, msg);
            }
        });

    }
}
