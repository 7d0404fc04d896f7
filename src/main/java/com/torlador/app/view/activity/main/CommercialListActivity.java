/*
 * Shows a paged, filterable list of companies for one city and service type. initLayout reads the
 * city and the service type from the intent, then wires the adapter, the two filter buttons,
 * pull-to-refresh and load-more, and requests the first page. Every request goes through
 * getCommercailList, which appends the page to Companylist and then feeds the whole list back to
 * the adapter. reloadData resets the page and the list before a new filter is applied, while
 * load-more raises pageIndex and the failure path lowers it again. Companylist, pageIndex,
 * chooseOrder and currentCounty are shared state that every request path reads.
 */
package com.torlador.app.view.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.adapter.MainListAdapter;
import com.torlador.app.dialog.CountySelectDialog;
import com.torlador.app.dialog.ItemListDialog;
import com.torlador.app.module.DataCache;
import com.torlador.app.module.bean.AreaList;
import com.torlador.app.module.bean.BussTypeList;
import com.torlador.app.module.bean.Commercai;
import com.torlador.app.module.bean.CommercailList;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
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
 * description 商家列表 有筛选功能 分页
 */
public class CommercialListActivity extends BaseActivity {

    /**
     * Looked up with findViewById in initLayout, not bound by ButterKnife like the two fields
     * below.
     */
    ListView mListView;
    @Bind(R.id.parent_pull_content)
    PtrClassicFrameLayout pullContent;
    @Bind(R.id.lmvc_load_more)
    LoadMoreListViewContainer mLoadMoreListViewContainer;
    MainListAdapter adapter;
    TextView areaChoose, orderChoose;
    private ItemListDialog itemListDialog;
    /**
     * Order code sent to the server as a string; dialog positions 0 to 4 map to 1 to 5, and it
     * starts at 1, the first option.
     */
    private int chooseOrder = 1;
    private CountySelectDialog cityNameDialog;
    String serviceType = null;
    AreaList.Area currentCounty;
    AreaList.Area cuttentCity;

    String currentCountyName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commercial_list;
    }

    @Override
    protected int topBarId() {
        return R.id.commercial_top_bar;
    }

    /**
     * Holds every row loaded so far, in the order the adapter shows them; item clicks index into
     * it by position, so it must stay in step with the adapter.
     */
    List<Commercai> Companylist = new ArrayList<>();

    /**
     * 1-based page number of the last page requested.
     */
    private int pageIndex = 1;
    /**
     * Also the threshold for deciding whether another page may exist.
     */
    private final int pageSize = 20;

    @Override
    protected void initLayout() {
        // Must run before initPullContent, which uses the two fields that ButterKnife binds.
        ButterKnife.bind(this, this);
        // The city extra is required, because every request path reads cuttentCity.territoryId.
        cuttentCity = (AreaList.Area) getIntent().getSerializableExtra(MainFragment.CURRENT_CITY);
        serviceType = getIntent().getStringExtra(MainFragment.CURRENT_SEVICE_TYPE);
        // getServiceName returns null when the id matches no cached service type, and the title is
        // then set with null.
        setCustomTopTitle(getServiceName(serviceType));
        mListView = findViewById(R.id.commercial_list);
        areaChoose = findViewById(R.id.choose_area);
        orderChoose = findViewById(R.id.choose_order);
        adapter = new MainListAdapter(this);
        adapter.setShowMoney(true);
        mListView.setAdapter(adapter);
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
        initPullContent();

        // The first page is requested with no county filter and the default order.
        getCommercailList(pageIndex, pageSize, null, cuttentCity.territoryId,
                null, String.valueOf(chooseOrder), serviceType);
    }

    private void initPullContent() {
        pullContent.setLoadingMinTime(200);
        pullContent.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when mListView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh keeps the current county and order filters.
                reloadData(getCurrentCountyId());
            }
        });
        ILoadMoreFooterView footerView = new ILoadMoreFooterView(this);
        footerView.setVisibility(View.GONE);
        mLoadMoreListViewContainer.setLoadMoreView(footerView);
        mLoadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number is raised before the request; onFail lowers it again. For
                // example, after page 2 it becomes 3, and a failure returns it to 2, so the next
                // load-more asks for page 3 again.
                pageIndex++;

                getCommercailList(pageIndex, pageSize, null,
                        cuttentCity.territoryId, getCurrentCountyId(),
                        String.valueOf(chooseOrder), serviceType);
            }
        });
    }

    private void reloadData(String county) {
        // The page, the list and the adapter are all reset before the request, so rows from the
        // old filter never mix with the new ones.
        pageIndex = 1;
        Companylist.clear();
        adapter.clear(true);
        getCommercailList(pageIndex, pageSize, null, cuttentCity.territoryId,
                county, String.valueOf(chooseOrder), serviceType);
    }

    @Override
    protected void addListense() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CommercialListActivity.this, CompanyDetailActivity.class);
                // The extra holds the whole Commercai at that position, not an id string.
                intent.putExtra(CompanyDetailActivity.COMPANY_ID, Companylist.get(position));
                startActivity(intent);
            }
        });
    }

    private void getOrderDialog() {
        // The dialog is built once and reused, and its listener keeps the choose array for the
        // labels.
        if (itemListDialog == null) {
            String[] choose = {"默认", "离我最近", "好评优先", "人气优先", "价格最低"};
            itemListDialog = new ItemListDialog(this, choose);
            itemListDialog.setOnItemSelect(new ItemListDialog.OnItemSelect() {
                @Override
                public void onItemClick(int position) {
                    // For example, the last option (position 4) sends order "5".
                    chooseOrder = position + 1;
                    orderChoose.setText(choose[position]);
                    String countyId = null;
                    if (currentCounty != null) {
                        countyId = currentCounty.territoryId;
                    }
                    reloadData(countyId);
                }
            });
        }
        itemListDialog.show();
    }

    private void getCityDialog() {
        // Built once, but the city id is handed to it again on every show.
        if (cityNameDialog == null) {
            cityNameDialog = new CountySelectDialog(this);
            cityNameDialog.setOnContrySelect(new CountySelectDialog.OnContrySelect() {
                @Override
                public void onContrySelect(int position, AreaList.Area conty) {
                    // Position 0 is the "all" entry: it clears the county filter whatever conty is
                    // passed.
                    if (position == 0) {
                        currentCounty = null;
                        currentCountyName = "全部";
                    } else {
                        currentCounty = conty;
                        currentCountyName = conty.territoryName;
                    }
                    areaChoose.setText(currentCountyName);
                    reloadData(getCurrentCountyId());
                }
            });
        }
        cityNameDialog.setCurrentCityId(cuttentCity.territoryId);
        cityNameDialog.show();
    }

    /**
     * null means no county filter is sent.
     */
    private String getCurrentCountyId() {
        return currentCounty == null ? null : currentCounty.territoryId;
    }

    /**
     * 分页加载商家列表，结果追加到已加载的列表之后
     *
     * @param page
     * @param rows
     * @param province
     * @param city
     * @param county
     * @param order
     * @param serviceTypeId
     */
    public void getCommercailList(int page, final int rows, String province, String city,
                                  String county, String order, String serviceTypeId) {
        // Page and rows are sent as decimal strings; note that serviceTypeId comes before order in
        // this call.
        HttpRequestTool.getInstance().getCommercailList("" + page, "" + rows, province, city,
                county, serviceTypeId, order,
                new HttpRequestTool.HttpRequestCallBack<CommercailList>() {
                    @Override
                    public void onSuccess(BaseResponse<CommercailList> response) {
                        // Holds only the rows of this page.
                        List<Commercai> companylist = response.getAttributes().list;
                        // Stops the refresh header for a load-more as well as for a
                        // pull-to-refresh.
                        pullContent.refreshComplete();
                        Companylist.addAll(companylist);
                        // The adapter is emptied and given the whole accumulated list, so it
                        // always matches Companylist.
                        adapter.clear(false);
                        adapter.addMoreDatas(Companylist);

                        // A short page marks the end of the data. For example, with rows 20, a
                        // page of 13 turns load-more off, while a page of exactly 20 keeps it on;
                        // the next request then comes back short and turns it off.
                        if (companylist.size() < rows) {
                            mLoadMoreListViewContainer.loadMoreFinish(false, false);
                        } else {
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        pullContent.refreshComplete();
                        // Only load-more pages roll back. A failed first page or reload leaves
                        // pageIndex at 1 and keeps whatever is already shown.
                        if (page > 1) {
                            pageIndex--;
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        }
                    }
                });
    }

    private String getServiceName(String id) {
        // Returns the name of the first cached type whose id matches.
        for (BussTypeList.BussType bussType : DataCache.getIntence().bussTypeList.result) {
            if (id.equals(bussType.id)) {
                return bussType.serviceName;
            }
        }
        return null;
    }
}
