/*
 * Shows a paged list of transfer companies loaded through HttpRequestTool, filtered by an optional
 * county and a sort order. The fields pageIndex, chooseOrder, currentCounty and
 * transferCompanyList hold the query state shared by every load. Pull-to-refresh, a county pick
 * and an order pick each clear the list, reset to page 1 and reload, while load-more advances the
 * page and appends. getCommercailList is the single loader, and its callbacks update the adapter,
 * end the refresh and set the load-more footer state. Tapping a row opens a detail screen with the
 * row's id, and the top-right button opens the add screen.
 */
package com.torlador.app.view.activity.comment;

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
import com.torlador.app.view.activity.companytransfer.AddTransferActivity;
import com.torlador.app.view.fragment.main.MainFragment;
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

/**
 * 公司转让
 */
public class CommentTransferActivity extends BaseActivity {

    @Bind(R.id.lmvc_load_more)
    LoadMoreListViewContainer mLoadMoreListViewContainer;
    @Bind(R.id.parent_pull_content)
    PtrClassicFrameLayout pullContent;

    /**
     * One-based page number sent to the server: reset to 1 on refresh or a filter change, raised
     * by load-more, and lowered again when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Also the threshold onSuccess uses to decide whether another page may exist.
     */
    private int pageSize = 10;
    TransferListAdapter adapter;
    TextView areaChoose, orderChoose;
    ListView mListView;

    private CountySelectDialog cityNameDialog;
    AreaList.Area currentCounty;//当前区县
    AreaList.Area cuttentCity;//城市
    String currentCountyName;//当前的名字
    /**
     * onSuccess appends each page here and then notifies the adapter that was given this list in
     * initLayout.
     */
    List<TransferCompany> transferCompanyList = new ArrayList<TransferCompany>();//商业数据源
    private ItemListDialog itemListDialog;//选择菜单
    /**
     * Sent as a string; the default of 1 matches the first option in the order dialog.
     */
    private int chooseOrder = 1;//排序: 对话框位置加1


    @Override
    protected void initLayout() {
        // Must run before initPullContent, which uses both bound fields.
        ButterKnife.bind(this, this);
        setCustomTopTitle("公司转让");
        // The city read from the intent supplies the city id the county dialog is set to on each
        // show.
        cuttentCity = (AreaList.Area) getIntent().getSerializableExtra(MainFragment.CURRENT_CITY);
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
                startActivity(new Intent(CommentTransferActivity.this, AddTransferActivity.class));
            }
        });
        // The first load uses page 1, no county filter and the default order.
        getCommercailList();
    }

    //初始化刷新控件
    private void initPullContent() {

        pullContent.setLoadingMinTime(200);
        pullContent.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when mListView can no longer scroll up, so pulling
                // mid-list scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The list is cleared before reloading so page 1 replaces the old rows instead of
                // being appended after them.
                transferCompanyList.clear();
                pageIndex = 1;
                getCommercailList();
            }
        });
        final ILoadMoreFooterView footerView = new ILoadMoreFooterView(this);
        footerView.setVisibility(View.GONE);
        mLoadMoreListViewContainer.setLoadMoreView(footerView);
        mLoadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is raised before the request; onFail lowers it again if the request
                // fails.
                pageIndex++;
                getCommercailList();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commercial_list;
    }

    @Override
    protected int topBarId() {
        return R.id.commercial_top_bar;
    }

    @Override
    protected void addListense() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CommentTransferActivity.this, TransferDetailActivity.class);
                // The id is read from the tapped item through the adapter view and passed under
                // COMPANYTRANSFEID.
                intent.putExtra(COMPANYTRANSFEID, ((TransferCompany) parent.getItemAtPosition(position)).getId());
                startActivity(intent);
            }
        });
    }

    public static final String COMPANYTRANSFEID = "companyTransfeId";

    //排序Dialog
    private void getOrderDialog() {
        // The dialog is built once, so its options and listener stay fixed for later shows.
        if (itemListDialog == null) {
            final String[] choose = {"默认", "离我最近", "好评优先", "人气优先", "价格最低"};
            itemListDialog = new ItemListDialog(CommentTransferActivity.this, choose);
            itemListDialog.setOnItemSelect(new ItemListDialog.OnItemSelect() {
                @Override
                public void onItemClick(int position) {
                    orderChoose.setText(choose[position]);
                    // Sort codes are one-based: the option at index 1 sends order 2.
                    chooseOrder = position + 1;
                    transferCompanyList.clear();
                    pageIndex = 1;
                    getCommercailList();
                }
            });
        }
        itemListDialog.show();
    }

    //选择城市Dialog
    private void getCityDialog() {
        // The dialog and its listener are created once, but the city id is set again before every
        // show.
        if (cityNameDialog == null) {
            cityNameDialog = new CountySelectDialog(CommentTransferActivity.this);
            cityNameDialog.setOnContrySelect(new CountySelectDialog.OnContrySelect() {
                @Override
                public void onContrySelect(int position, AreaList.Area conty) {
                    // Position 0 is the all-areas entry; clearing currentCounty makes
                    // getCurrentCountyId return null, so no county filter is sent.
                    if (position == 0) {
                        currentCounty = null;
                        currentCountyName = "全部";
                    } else {
                        currentCounty = conty;
                        currentCountyName = conty.territoryName;
                    }
                    areaChoose.setText(currentCountyName);
                    transferCompanyList.clear();
                    pageIndex = 1;
                    getCommercailList();
                }
            });
        }
        cityNameDialog.setCurrentCityId(cuttentCity.territoryId);
        cityNameDialog.show();
    }

    private String getCurrentCountyId() {
        // Null means no county filter for the request.
        return currentCounty == null ? null : currentCounty.territoryId;
    }

    //商业列表
    public void getCommercailList() {
        // The wait dialog is hidden again in both onSuccess and onFail.
        showWaitDlg("数据加载中", true);
        // All numeric values go out as strings; page 2 with size 10 and order 1 sends "2", "10"
        // and "1".
        HttpRequestTool.getInstance().getCommercailTransferList(pageIndex + "", pageSize + "", getCurrentCountyId(), chooseOrder + "", new HttpRequestTool.HttpRequestCallBack<TransferCompanyList>() {
            @Override
            public void onSuccess(BaseResponse<TransferCompanyList> response) {
                List<TransferCompany> dataList = response.getAttributes().list;
                // Pages are appended; for page 1 the caller has already cleared the list.
                transferCompanyList.addAll(dataList);
                adapter.notifyDataSetChanged();
                pullContent.refreshComplete();
                showWaitDlg("", false);
                // Empty page: load-more ends with an empty result and no more pages. Short page,
                // e.g. 7 of 10: load-more ends with no more pages. Full page of 10: more pages are
                // flagged, so scrolling to the end can trigger the next page.
                if (dataList.size() == 0) {
                    mLoadMoreListViewContainer.loadMoreFinish(true, false);
                } else if (dataList.size() < pageSize) {
                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                } else {
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToast(msg);
                showWaitDlg("", false);
                pullContent.refreshComplete();
                // A failed next page is asked for again on retry.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // The footer is switched to its error state with code 0 and the server message.
                mLoadMoreListViewContainer.loadMoreError(0, msg);
            }
        });
    }

    //服务名称
    private String getServiceName(String Id) {
        String serviceName = null;
        // Linear search of the cached business types. It returns the first matching name, or null
        // when no id matches. Id must be non-null because equals is called on it.
        for (BussTypeList.BussType bussType : DataCache.getIntence().bussTypeList.result) {
            if (Id.equals(bussType.id)) {
                serviceName = bussType.serviceName;
                break;
            }
        }
        return serviceName;
    }
}
