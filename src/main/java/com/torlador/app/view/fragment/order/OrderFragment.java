/*
 * Shows the signed-in user's orders in a paged list with pull-to-refresh and a load-more footer.
 * initView builds the views and calls checkLogin, which either shows a tap-to-login tip or resets
 * to page 1 and fetches. Login changes, pull-down refresh and order pushes all reset page to 1
 * before fetching, while the footer moves page forward. getOrderList shares the page and size
 * fields with these triggers: page 1 replaces the adapter rows, later pages append, and a page
 * shorter than size tells the footer that nothing more is left. Merchant details of fetched orders
 * are stored in MerchatInfoManager before the rows are shown.
 */
package com.torlador.app.view.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.adapter.OrderListAdapter;
import com.torlador.app.manager.MerchatInfoManager;
import com.torlador.app.module.bean.OrderBean;
import com.torlador.app.module.bean.OrderBeanList;
import com.torlador.app.module.bean.UserInfo;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.login.LoginActivity;
import com.torlador.app.view.fragment.BaseFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

/**
 * 订单页面.
 */
public class OrderFragment extends BaseFragment {
    private PtrClassicFrameLayout mPtrFrameLayout;//刷新布局
    private LoadMoreListViewContainer mLoadMore;// 加载更多布局
    private OrderListAdapter adapter;// 订单列表
    private ListView listView;// 列表控件
    private TextView emptyTv;// 列表为空时;
    /**
     * page is 1-based and is sent as a string; size is both the requested page length and the
     * threshold for deciding whether more pages exist.
     */
    private int page = 1, size = 10;
    /**
     * Tip shown in place of the refresh layout while logged out; checkLogin toggles the two
     * against each other.
     */
    private View unLoginView;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_order);
        mPtrFrameLayout = getViewById(R.id.all_order_ptr);
        mLoadMore = getViewById(R.id.all_orser_load_more);
        listView = getViewById(R.id.order_list);
        emptyTv = getViewById(R.id.empty_data);
        unLoginView =getViewById(R.id.un_login_tips);
        adapter = new OrderListAdapter(getActivity());
        listView.setAdapter(adapter);
        // The list comes back only through onLoginStatusChange, which runs checkLogin again after
        // the user logs in.
        unLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未登录界面上的文字点击事件,显示登陆.
                Intent intent =new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        // 拦截点击,不向下层传递
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Runs last so every view looked up above exists before its visibility is changed.
        checkLogin();

    }

    @Override
    public void onLoginStatusChange() {
        Log.d("OrderFragment", "onLoginStatusChange");
        checkLogin();
    }

    /**检查是否是登陆状态*/
    private void  checkLogin(){
        // A fetch needs both this flag and SPUtils.isLogin inside getOrderList to be true; if only
        // this one holds, the list is shown but no request is made.
        if(SPUtils.isLoginStatus()){
            // Reset so the next result replaces the rows instead of being appended to whatever
            // list was shown before.
            page = 1;
            unLoginView.setVisibility(View.GONE);
            mPtrFrameLayout.setVisibility(View.VISIBLE);
            getOrderList();
        }else{
            unLoginView.setVisibility(View.VISIBLE);
            // Old adapter rows are not cleared here; they are only hidden along with the refresh
            // layout.
            mPtrFrameLayout.setVisibility(View.GONE);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected void setListener() {
        // Keeps the refresh header visible for at least 200 ms even when the response comes back
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(200);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Checks listView rather than the passed content view, so a pull starts a refresh
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                    page = 1;
                    getOrderList();//获取订单列表
            }
        });
        mLoadMore.useDefaultFooter();
        mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    // Page is advanced before the request; onFail steps it back if the request
                    // fails.
                    page += 1;
                    getOrderList();//加载下一页
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void onUserVisible() {
    }

    /* 获取订单*/
    private void getOrderList() {
        Log.d("OrderFragment", "getOrderList isLogin:"+  SPUtils.isLogin(getActivity()));
        // When not logged in, returns without a request and without touching any view.
        if (SPUtils.isLogin(getActivity())) {
            showWaitDlg("刷新订单中...", true);
            // Page and size go to the server as decimal strings, for example "2" and "10" for the
            // second page.
            HttpRequestTool.getInstance().getOrderList(SPUtils.isLoginiMei(getActivity()), SPUtils.getUserId(getActivity()), "", String.valueOf(page), String.valueOf(size),
                    new HttpRequestTool.HttpRequestCallBack<OrderBeanList>() {
                        @Override
                        public void onSuccess(BaseResponse<OrderBeanList> response) {
                            // Both a null attributes object and an empty list fall to the else
                            // branch below.
                            if (response.getAttributes() != null && response.getAttributes().list.size() > 0) {
                                List<OrderBean> tmpList = response.getAttributes().list;
                                saveIMInfo(tmpList);//保存商户IM信息到内存

                                // 添加更多数据
                                if (page == 1) {
                                    // Page 1 replaces the adapter contents; any later page is
                                    // appended to the rows already shown.
                                    adapter.setDatas(tmpList);
                                } else {
                                    adapter.addMoreDatas(tmpList);
                                }


                                if (adapter.getCount() > 0) {// 设置界面显示
                                    emptyTv.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);

                                    // With size 10, a response of 7 rows calls loadMoreFinish with
                                    // hasMore false and the footer stops offering more; exactly 10
                                    // rows keeps it open, so the next load may return empty.
                                    if (size > response.getAttributes().list.size()) {
                                        mLoadMore.loadMoreFinish(false, false);
                                    } else {
                                        mLoadMore.loadMoreFinish(false, true);
                                    }
                                } else {
                                    emptyTv.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    emptyTv.setText("你没有新订单");
                                }
                            } else {
                                // An empty first page shows the "no orders" text; an empty later
                                // page leaves the existing rows and only tells the footer that
                                // nothing more remains.
                                if (page == 1) {
                                    emptyTv.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    emptyTv.setText("你没有订单");
                                } else {
                                    mLoadMore.loadMoreFinish(false, false);
                                }
                            }
                            // Called on every success path, so it ends the header whether a pull,
                            // a push or the footer started the load.
                            mPtrFrameLayout.refreshComplete();
                            showWaitDlg("刷新订单中...", false);
                        }

                        @Override
                        public void onFail(String msg) {
                            ViewUtil.showToastFailRetry("订单列表获取");
                            showWaitDlg("刷新订单中...", false);
                            // On failure the current rows stay as they are. A failed later page is
                            // taken back and offered again through the footer's retry.
                            if (page > 1) {
                                // For example, a failed page 3 sets page back to 2, and the
                                // footer's retry adds 1 again to request page 3.
                                page -= 1;
                                mLoadMore.loadMoreError(0, msg);
                            }
                            mPtrFrameLayout.refreshComplete();
                        }
                    });
        }
    }

    /*保存商户IM信息到内存*/
    private void saveIMInfo(List<OrderBean> tmpList) {
        // Only merchants not yet known to the manager are added, so the first order seen for a
        // merchant decides its stored info; each entry is keyed by merchantId and also by imPhone.
        if (tmpList != null) {
            for (OrderBean orderBean : tmpList) {
                if (!MerchatInfoManager.getInstance().hasAvatarImageInfo(orderBean.merchantId)) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.headImage = orderBean.imageUrl;
                    userInfo.id = orderBean.merchantId;
                    userInfo.niCkName = orderBean.merchantName;
                    userInfo.phone = orderBean.imPhone;
                    MerchatInfoManager.getInstance().putAvatarImageInfo(orderBean.merchantId, userInfo, true);
                    MerchatInfoManager.getInstance().putAvatarMap(orderBean.imPhone, userInfo);
                }
            }
        }
    }

    @Override
    protected void receiverOrderPush(int status, String orderNo) {
        // The base handling runs first, then the list is fetched again.
        super.receiverOrderPush(status, orderNo);
        Log.d("OrderFragment", "receiverOrderPush");
        // Reloads from page 1.
        page = 1;
        // Because page is 1, the result replaces the adapter rows instead of appending.
        getOrderList();
    }
}
