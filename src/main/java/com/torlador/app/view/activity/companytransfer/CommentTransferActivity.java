/*
 * Shows a paged list of company-transfer entries for one city, fetched by getCommercailList with
 * the current page, page size, chosen county and sort order. Pull-to-refresh, the county dialog
 * and the sort dialog each reset pageIndex to 1 before reloading, while reaching the list end
 * raises it by one. On success the shared transferCompanyList is cleared only for page 1, the new
 * page is appended, and the load-more container is told whether more may follow; on failure the
 * page number is rolled back. The city arrives as the intent extra written by show, and tapping a
 * row opens that entry's detail screen.
 */
package com.torlador.app.view.activity.companytransfer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.adapter.TransferListAdapter;
import com.torlador.app.dialog.CountySelectDialog;
import com.torlador.app.dialog.ItemListDialog;
import com.torlador.app.module.DataCache;
import com.torlador.app.module.bean.AreaList;
import com.torlador.app.module.bean.BussTypeList;
import com.torlador.app.module.bean.TransferCompany;
import com.torlador.app.module.bean.TransferCompanyList;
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

import java.util.ArrayList;
import java.util.List;

public class CommentTransferActivity extends BaseActivity{
    /**
     * Key used both by show to store the city and by initLayout to read it back.
     */
    private static String CURRENT_CITY = "currentCity";
    @Bind(R.id.lmvc_load_more)
    LoadMoreListViewContainer mLoadMoreListViewContainer;
    @Bind(R.id.parent_pull_content)
    PtrClassicFrameLayout pullContent;

    ListView mListView;
    TextView areaChoose, orderChoose;
    private ItemListDialog itemListDialog;
    /**
     * Sort code sent with each request; the first dialog option maps to 1, matching this default.
     */
    private int chooseOrder = 1;//排序: 对话框位置加1
    private CountySelectDialog cityNameDialog;
    /**
     * Stays null until a specific county is picked, meaning no county filter.
     */
    AreaList.Area currentCounty;
    String currentCountyName;
    AreaList.Area cuttentCity;
    /**
     * pageIndex is 1-based and is changed before each request; pageSize is also used in onSuccess
     * to judge whether another page may exist.
     */
    private int pageIndex = 1, pageSize = 10;  //分页查询的参数

    /**
     * Handed to the adapter once and then changed in place, so notifyDataSetChanged is enough to
     * redraw it.
     */
    List<TransferCompany> transferCompanyList = new ArrayList<>();
    TransferListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commercial_list;
    }

    @Override
    protected int topBarId() {
        return R.id.commercial_top_bar;
    }

    @Override
    protected void initLayout() {
        // Binding must run first, because initPullContent below uses the bound container and
        // layout fields.
        ButterKnife.bind(this,this);
        setCustomTopTitle("公司转让");
        // Kept for the county dialog, which is given this city's id each time it opens.
        cuttentCity = (AreaList.Area) getIntent().getSerializableExtra(CURRENT_CITY);
        mListView = findViewById(R.id.commercial_list);
        areaChoose = findViewById(R.id.choose_area);
        orderChoose = findViewById(R.id.choose_order);
        adapter = new TransferListAdapter(this);
        adapter.setShowMoney(true);
        adapter.setDatas(transferCompanyList);
        mListView.setAdapter(adapter);
        initPullContent();


        areaChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCityDialog();
            }
        });
        orderChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderDialog();
            }
        });

        setCustomTopRightTitle(0, R.string.title_add);
        setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen opens only when isLogin returns a non-null value; otherwise the
                // tap does nothing here.
                if ((DataCache.getIntence().isLogin(CommentTransferActivity.this) != null)) {
                        startActivity(new Intent(CommentTransferActivity.this,
                                AddTransferActivity.class));
                }
            }
        });
        // First load: page 1, default sort, no county filter.
        getCommercailList();
    }
    private void initPullContent() {
        pullContent.setLoadingMinTime(200);
        pullContent.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list cannot scroll further up, so a pull in
                // the middle of the list just scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                getCommercailList();
            }
        });
        ILoadMoreFooterView footerView = new ILoadMoreFooterView(this);
        // Starts hidden; the container drives it through the UI handler registered just below.
        footerView.setVisibility(View.GONE);
        mLoadMoreListViewContainer.setLoadMoreView(footerView);
        mLoadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                //增加页码后重新请求，加载下一页
                pageIndex += 1;
                // If this page fails, onFail lowers pageIndex again so a later attempt asks for
                // the same page.
                getCommercailList();
            }
        });
    }
    @Override
    protected void addListense() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's TransferCompany comes from the adapter, and only its id is
                // passed to the detail screen.
                TransferDetailActivity.show(CommentTransferActivity.this,((TransferCompany) parent.getItemAtPosition(position)).getId());
            }
        });
    }

    private void getOrderDialog() {
        // Built once and reused, so the options array captured by the listener is fixed for the
        // activity's life.
        if (itemListDialog == null) {
            final String[] choose = new String[]{"默认", "离我最近", "好评优先", "人气优先", "价格最低"};
            itemListDialog = new ItemListDialog(this, choose);
            itemListDialog.setOnItemSelect(new ItemListDialog.OnItemSelect() {
                @Override
                public void onItemClick(int position) {
                    orderChoose.setText(choose[position]);
                    // For example, the fifth option (position 4) sends sort code 5; paging
                    // restarts at 1 because the order changed.
                    chooseOrder = position + 1;
                    pageIndex = 1;
                    getCommercailList();
                }
            });
        }
        itemListDialog.show();
    }
    private void getCityDialog(){
        if (cityNameDialog == null) {
            cityNameDialog = new CountySelectDialog(this);
            cityNameDialog.setOnContrySelect(new CountySelectDialog.OnContrySelect() {
                @Override
                public void onContrySelect(int position, AreaList.Area conty) {
                    // Position 0 is handled as the whole-city entry: the filter is cleared and the
                    // fixed label is shown; any other position uses the picked county's name and
                    // id.
                    if (position == 0) {
                        currentCounty = null;
                        currentCountyName = "全部";
                    } else {
                        currentCounty = conty;
                        currentCountyName = conty.territoryName;
                    }
                    areaChoose.setText(currentCountyName);
                    pageIndex = 1;

                    getCommercailList();
                }
            });
        }
        // Set on every open, not only on creation, so the dialog lists counties for the city
        // passed in the intent.
        cityNameDialog.setCurrentCityId(cuttentCity.territoryId);
        cityNameDialog.show();
    }
    /**
     * A null id here means the request carries no county filter.
     */
    private String getCurrentCountyId() {
        if (currentCounty == null) {
            return null;
        }
        return currentCounty.territoryId;
    }

    public void getCommercailList() {
        // The wait dialog is closed again in both onSuccess and onFail.
        showWaitDlg("数据加载中", true);
        HttpRequestTool.getInstance().getCommercailTransferList(pageIndex+"", pageSize+"", getCurrentCountyId(), chooseOrder+"", new HttpRequestTool.HttpRequestCallBack<TransferCompanyList>() {
            @Override
            public void onSuccess(BaseResponse<TransferCompanyList> response) {
                // This page's items; their count below also sets the load-more state.
                List<TransferCompany> dataList = response.getAttributes().list;
                // only the first page replaces the list; later pages are appended
                if (pageIndex == 1) {
                    transferCompanyList.clear();
                }
                // For later pages the items are added after those already shown, keeping earlier
                // pages visible.
                transferCompanyList.addAll(dataList);
                adapter.notifyDataSetChanged();
                // Ends the pull-to-refresh animation whether this load came from a pull, a dialog
                // or load-more.
                pullContent.refreshComplete();
                showWaitDlg("", false);
                // With pageSize 10: 0 items reports an empty result, 7 items means this was the
                // last page, and 10 items means another page may follow.
                if (dataList.size() == 0 ) {
                    mLoadMoreListViewContainer.loadMoreFinish(true, false);
                }else if (dataList.size() < pageSize){
                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                }else{
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToast(msg);
                showWaitDlg("", false);
                pullContent.refreshComplete();
                // a failed next page is asked for again on retry
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // Puts the load-more footer into its error state with the server message.
                mLoadMoreListViewContainer.loadMoreError(0, msg);
            }
        });
    }


    private String getServiceName(String Id) {
        for (BussTypeList.BussType bussType : DataCache.getIntence().bussTypeList.result) {
            if (Id.equals(bussType.id)){
                return bussType.serviceName;
            }
        }
        return null;
    }

    /**
     * Entry point for this screen; the city is passed as a serializable extra that initLayout
     * reads back under CURRENT_CITY.
     */
    public static void show(Context context, AreaList.Area currentCity) {
        Intent intent = new Intent(context, CommentTransferActivity.class);
        intent.putExtra(CURRENT_CITY, currentCity);
        context.startActivity(intent);
    }
}
