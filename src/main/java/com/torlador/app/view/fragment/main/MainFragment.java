/*
 * Runs a home screen that lists merchants for a chosen city: a banner and a column header sit
 * above a paged ListView with pull-to-refresh and load-more. startLoadData resets paging and
 * reloads the banner images and the business grid. It also calls getCurrentCity, which reuses or
 * fetches the city list, picks the current area and requests page 1 of merchants. pageIndex,
 * currentCity, currentCounty and chooseOrder are shared by the refresh, load-more, county-dialog
 * and sort-spinner paths, and each path feeds them into getCommercailList, which replaces or
 * extends Companylist. The login state decides whether a login button or a message entry is shown.
 */
package com.torlador.app.view.fragment.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.torlador.app.R;
import com.torlador.app.adapter.MainListAdapter;
import com.torlador.app.adapter.NetworkImageHolderView;
import com.torlador.app.dialog.CountySelectDialog;
import com.torlador.app.manager.BussLoader;
import com.torlador.app.manager.IMManager;
import com.torlador.app.manager.LocationManager;
import com.torlador.app.manager.MsgNotifyManager;
import com.torlador.app.module.DataCache;
import com.torlador.app.module.bean.AreaList;
import com.torlador.app.module.bean.BannerList;
import com.torlador.app.module.bean.BussTypeList;
import com.torlador.app.module.bean.Commercai;
import com.torlador.app.module.bean.CommercailList;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.chuangeCity.CityListActivity;
import com.torlador.app.view.activity.companytransfer.CommentTransferActivity;
import com.torlador.app.view.activity.login.LoginActivity;
import com.torlador.app.view.activity.main.CommercialListActivity;
import com.torlador.app.view.activity.main.CompanyDetailActivity;
import com.torlador.app.view.activity.main.MainActivity;
import com.torlador.app.view.activity.main.SearchActivity;
import com.torlador.app.view.activity.main.SearchCompanyActivity;
import com.torlador.app.view.fragment.BaseFragment;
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
 * Acts as the listener for list clicks, banner page changes, banner item clicks and view clicks;
 * only the view-click handler and the page-selected callback have bodies.
 */
public class MainFragment extends BaseFragment implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, OnItemClickListener, View.OnClickListener {

    /**
     * Intent extra keys under which the current city area and the service type are passed to the
     * search and merchant-list screens.
     */
    public static String CURRENT_CITY = "CURRENT_CITY";
    public static String CURRENT_SEVICE_TYPE = "CURRENT_SEVICE_TYPE";

    @Bind(R.id.fragment_main_listview)
    ListView mListView;
    @Bind(R.id.current_city_btn)
    LinearLayout currentCityBtn;
    @Bind(R.id.current_city_tv)
    TextView currentCityTv;
    @Bind(R.id.to_search_btn)
    LinearLayout searchBtn;
    @Bind(R.id.to_login)
    TextView toLoginBtn;
    @Bind(R.id.to_msg)
    View to_msg;
    @Bind(R.id.view_have_new_msg)
    View view_have_new_msg;
    @Bind(R.id.parent_pull_content)
    PtrClassicFrameLayout pullContent;
    @Bind(R.id.lmvc_load_more)
    LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * Passed to the banner in initConvenientBanner; getBannerUrlList clears and refills this same
     * list object, then calls notifyDataSetChanged on the banner.
     */
    private List<String> networkImages = new ArrayList<>();
    ConvenientBanner convenientBanner;
    TextView areaChoose;
    Spinner orderChoose;
    private BussLoader bussLoader;
    /**
     * Sort code sent as the order parameter; selectOrder sets it to spinner position plus one, so
     * the first entry gives 1, which is also the starting value.
     */
    private int chooseOrder = 1;
    MainListAdapter adapter;
    /**
     * Holds merchants across all loaded pages; list item clicks index into it at position minus 2,
     * so it must stay in step with the adapter.
     */
    List<Commercai> Companylist = new ArrayList<>();
    /**
     * Area that getCurrentCity picks from the city list; it is null until then, and the load-more,
     * county and sort requests read its territoryId.
     */
    AreaList.Area currentCity;
    String currentCityName;
    String currentCountyName;
    private CountySelectDialog cityNameDialog;
    /**
     * Selected county, or null for all counties; getCurrentCountyId turns null into a null county
     * parameter.
     */
    private AreaList.Area currentCounty;
    private boolean canRfresh = false;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void initView(Bundle savedInstanceState) {
        // Binding must come before initPullContent and setupCityName, because they use
        // pullContent, mLoadMoreListViewContainer and currentCityTv.
        setContentView(R.layout.fragment_main);
        ButterKnife.bind(this, mContentView);
        initPullContent();
        // Read with an empty default, so when no city name is saved the isEmpty check below skips
        // the first load; getCurrentCity later reads the same key with a fixed default name.
        currentCityName = SPUtils.getStringPreference(getContext(), "CurrentCityName", "");
        setupCityName();
        adapter = new MainListAdapter(getActivity());
        mListView.setOnItemClickListener(this);
        initConvenientBanner();
        // initConvenientBanner has already added the banner header, so list positions 0 and 1 are
        // the banner and this column, and merchants start at position 2.
        mListView.addHeaderView(getColumn());
        mListView.setAdapter(adapter);
        checkLogin();
        if (!TextUtils.isEmpty(currentCityName)) {
            startLoadData();
        }

        MsgNotifyManager.getInstance().regNotifyView("MSG_IM", view_have_new_msg);
    }

    /**
     * Most characters of the city name that currentCityTv shows; setupCityName cuts a
     * three-character name down to its first two.
     */
    private final int cityNameLen = 2;

    private void initPullContent() {
        pullContent.setLoadingMinTime(200);
        pullContent.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the ListView rather than the frame's content, so a pull-down refresh
                // starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A pull reloads everything through startLoadData; the merchant and city-list
                // callbacks call refreshComplete to end the refresh.
                startLoadData();
            }
        });
        pullContent.setLastUpdateTimeRelateObject(this);

        ILoadMoreFooterView footerView = new ILoadMoreFooterView(getContext());
        footerView.setVisibility(View.GONE);
        mLoadMoreListViewContainer.setLoadMoreView(footerView);
        mLoadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Increments before requesting, so the page after the last one loaded is fetched;
                // getCommercailList's failure path undoes the increment. This reads
                // currentCity.territoryId, so a city must already be resolved.
                pageIndex++;
                getCommercailList(pageIndex, pageSize, null, currentCity.territoryId, getCurrentCountyId(), String.valueOf(chooseOrder), "");
            }
        });
    }

    /**
     * autoRefresh triggers the handler's onRefreshBegin and so startLoadData, the same as a manual
     * pull.
     */
    public void performRefresh() {
        canRfresh = true;
        pullContent.autoRefresh(true, 1000);
    }

    /**
     * 1-based number of the last requested merchant page; it goes back to 1 whenever the data
     * reloads or the city, county or sort changes.
     */
    private int pageIndex = 1;
    /**
     * Rows per page; a page shorter than this tells the load-more container there is no more data.
     */
    private final int pageSize = 10;

    public void startLoadData() {
        Log.d("MainFragment", "startLoadData");
        // setupCityName first clears the list and shows the stored name; getCurrentCity then
        // resolves the area and requests page 1, while the banner and business grid reload on
        // their own.
        setupCityName();
        getCurrentCity();
        // Resetting the counter gives every reload the full three banner attempts.
        bannerRetry = 0;
        pageIndex = 1;
        getBannerUrlList();
        if (bussLoader != null) {
            bussLoader.loadBuss();
        }
    }

    @Override
    public void onLoginStatusChange() {
        checkLogin();
    }

    /**
     * Shows either the message entry or the login button, never both; the logged-out branch also
     * resets the login button's text and background.
     */
    private void checkLogin() {
        if (SPUtils.isLoginStatus()) {
            to_msg.setVisibility(View.VISIBLE);
            toLoginBtn.setVisibility(View.GONE);
        } else {
            toLoginBtn.setText(R.string.login);
            toLoginBtn.setBackgroundResource(R.color.blue);
            to_msg.setVisibility(View.GONE);
            toLoginBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the shown merchants and resets paging whenever the city display changes; adapter is
     * still null on the first call from initView, which runs before the adapter is created.
     */
    private void setupCityName() {
        pageIndex = 1;
        Companylist.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Example: a name of length 3 is greater than 2, so substring(0, 2) keeps its first two
        // characters; names of one or two characters are shown whole.
        currentCityTv.setText(currentCityName.length() > cityNameLen ? currentCityName.substring(0, cityNameLen) : currentCityName);
    }

    @Override
    protected void setListener() {
        // One Intent is reused for every item click, and each click overwrites its COMPANY_ID
        // extra before starting the activity.
        final Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);
        toLoginBtn.setOnClickListener(this);
        to_msg.setOnClickListener(this);
        currentCityBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The detail screen opens only once business types are available, from the cache
                // or a fetch; if the fetch fails or returns none, nothing opens.
                performBuss(new OnHaveBussCallback() {
                    @Override
                    public void doBuss() {
                        // 前两项为轮播图和栏目头
                        if (position >= 2) {
                            // Passes the whole Commercai item under the COMPANY_ID key; position 2
                            // maps to Companylist index 0.
                            intent.putExtra(CompanyDetailActivity.COMPANY_ID, Companylist.get(position - 2));
                            getActivity().startActivity(intent);
                        }
                    }
                });
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra(CURRENT_CITY, currentCity);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initConvenientBanner() {
        convenientBanner = new ConvenientBanner<String>(getActivity());
        // The banner is 160 dp tall, converted to pixels, and uses ListView layout params because
        // it is added as a list header.
        convenientBanner.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(getActivity(), 160)));
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(this);
        mListView.addHeaderView(convenientBanner);
    }

    /**
     * Counts banner load failures in a row; a success or startLoadData resets it to 0.
     */
    private int bannerRetry = 0;

    private void getBannerUrlList() {
        HttpRequestTool.getInstance().getBannelUrlList("1", new HttpRequestTool.HttpRequestCallBack<BannerList>() {
            @Override
            public void onSuccess(BaseResponse<BannerList> response) {
                bannerRetry = 0;
                // When leafet is null, the old images are kept and only the banner refresh runs.
                if (response.getAttributes().leafet != null) {
                    networkImages.clear();
                    for (BannerList.Banner banner : response.getAttributes().leafet) {
                        networkImages.add(banner.thumbnail);
                    }
                }
                convenientBanner.notifyDataSetChanged();
                convenientBanner.requestFocus();
            }

            @Override
            public void onFail(String msg) {
                // Trace: the first and second failures leave 1 and 2, both below 3, so the request
                // is retried; the third leaves 3 and stops, so each load makes at most three
                // requests.
                bannerRetry++;
                if (bannerRetry < 3) {
                    getBannerUrlList();
                }
            }
        });
    }

    /**
     * Requests one merchant page with the given filters, sending page and rows as strings. On
     * success with items, page 1 replaces Companylist and later pages append to it.
     */
    public void getCommercailList(final int page, final int rows, String province, String city, String county, String order, String serviceTypeId) {
        showWaitDlg("数据加载中", false);
        HttpRequestTool.getInstance().getCommercailList(page + "", rows + "", province, city, county, serviceTypeId, order, new HttpRequestTool.HttpRequestCallBack<CommercailList>() {
            @Override
            public void onSuccess(BaseResponse<CommercailList> response) {
                showWaitDlg("", false);
                List<Commercai> companylist = response.getAttributes().list;
                // Asks the host activity to check location when none is known yet; this runs
                // before the list is updated.
                replaceCompanyDistance();
                pullContent.refreshComplete();
                // An empty or null page reports an empty result with no more data; an empty page 1
                // empties the list. A toast appears when a county is selected, or on page 1 for a
                // whole city.
                if (companylist != null && companylist.size() != 0) {
                    if (page == 1) {
                        Companylist.clear();
                    }
                    Companylist.addAll(companylist);
                    // The adapter is handed the same Companylist object each time, so its rows
                    // match the click indexes.
                    adapter.setDatas(Companylist);
                    adapter.notifyDataSetChanged();
                    // Example: 7 rows when 10 were asked for ends load-more; a full 10 leaves more
                    // pages available.
                    if (companylist.size() < rows) {
                        mLoadMoreListViewContainer.loadMoreFinish(false, false);
                    } else {
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                } else {
                    if (page == 1) {
                        Companylist.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // Marks the result as empty with no more pages, so the footer stops asking for
                    // more.
                    mLoadMoreListViewContainer.loadMoreFinish(true, false);
                    if (currentCounty != null) {
                        ViewUtil.showToast("当前区域暂时没有商户");
                    } else if (page == 1) {
                        ViewUtil.showToast("当前城市正在业务拓展中");
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                pullContent.refreshComplete();
                // A failed load-more page is asked for again on the next try.
                if (page > 1) {
                    // Example: if load-more for page 3 fails, pageIndex goes back to 2, so the
                    // next scroll asks for page 3 again; a failed page 1 leaves pageIndex alone.
                    pageIndex--;
                }
                mLoadMoreListViewContainer.loadMoreError(0, msg);
            }
        });

    }

    /**
     * 尚无定位时检查是否需要定位
     */
    private void replaceCompanyDistance() {
        // Casts the host to MainActivity, so this fragment only works inside that activity.
        BDLocation location = LocationManager.getInstance().getCurrLocation();
        if (location == null) {
            ((MainActivity) getActivity()).checkNeedLocation();
        }
    }

    /**
     * Only redraws the current rows; no data is fetched.
     */
    public void notifyDistance() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the column header. The area label opens the county dialog, the sort icon opens the
     * spinner, a spinner choice reloads with the new order, and BussLoader fills the business grid
     * and routes its clicks by type.
     */
    private View getColumn() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.column_layout, null);
        GridView gridView_buss = view.findViewById(R.id.gridView_buss);
        areaChoose = view.findViewById(R.id.choose_area);
        orderChoose = view.findViewById(R.id.choose_order);
        view.findViewById(R.id.choose_area_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCityDialog();
            }
        });
        view.findViewById(R.id.choose_sort_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderChoose.performClick();
            }
        });
        orderChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This can also fire for the spinner's first selection; selectOrder does nothing
                // until currentCity is set.
                selectOrder(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        orderChoose.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_sort_public, R.id.text1, getResources().getStringArray(R.array.order_sort_arr)));
        bussLoader = new BussLoader(getContext(), gridView_buss);
        bussLoader.setOnServerClickCallback(new BussLoader.OnServerClickCallback() {
            @Override
            public void onServerClick(int type, String id) {
                // Type 0 opens the merchant list for the given service id, 1 opens company search
                // and 2 opens company transfer; any other type does nothing.
                switch (type) {
                    case 0:
                        toCommercial(id);
                        break;
                    case 1:
                        searchCompaney();
                        break;
                    case 2:
                        tranferCompany();
                        break;
                }
            }
        });
        // Fills the grid once when the header is built; startLoadData reloads it on later
        // refreshes.
        bussLoader.loadBuss();
        return view;
    }

    @Override

    public void onResume() {
        super.onResume();
        // The banner turns every 3000 ms while the fragment is resumed, and onPause stops it.
        convenientBanner.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Toast.makeText(getActivity(), "监听到翻到第" + position + "了", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onClick(View view) {
        // Request code 1 marks the result coming back from the city list screen.
        switch (view.getId()) {
            case R.id.current_city_btn:
                Intent intent = new Intent();
                intent.setClass(getActivity(), CityListActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.to_login:
                LoginActivity.show(getActivity());
                break;
            case R.id.to_msg:
                IMManager.getInstance().toConversation((MainActivity) getActivity());
                break;
        }
    }

    private void tranferCompany() {
        // Goes on only when DataCache.isLogin returns non-null; otherwise the click does nothing
        // here.
        if (DataCache.getIntence().isLogin(getActivity()) != null) {
            CommentTransferActivity.show(getActivity(), currentCity);
        }
    }

    private void searchCompaney() {
        if (DataCache.getIntence().isLogin(getActivity()) != null) {
            SearchCompanyActivity.show(getContext());
        }
    }

    public interface OnHaveBussCallback {
        void doBuss();
    }

    /**
     * Runs the callback at once if the cached business-type list has at least one entry. Otherwise
     * it fetches the types and stores the response in DataCache even when empty, then runs the
     * callback only if the stored list is non-empty. A failed fetch shows a retry toast and skips
     * the callback, and a null callback is allowed.
     */
    public void performBuss(final OnHaveBussCallback callback) {
        if (DataCache.getIntence().bussTypeList != null && DataCache.getIntence().bussTypeList.result != null && DataCache.getIntence().bussTypeList.result.size() != 0) {
            if (callback != null) {
                callback.doBuss();
            }
        } else {
            HttpRequestTool.getInstance().getBussType("0", "", new HttpRequestTool.HttpRequestCallBack<BussTypeList>() {
                @Override
                public void onSuccess(BaseResponse<BussTypeList> response) {
                    DataCache.getIntence().bussTypeList = response.getAttributes();
                    if (DataCache.getIntence().bussTypeList != null && DataCache.getIntence().bussTypeList.result != null && DataCache.getIntence().bussTypeList.result.size() > 0) {
                        if (callback != null) {
                            callback.doBuss();
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    ViewUtil.showToastFailRetry("业务获取");
                }
            });
        }
    }

    /**
     * Sends the current city together with the clicked service type id.
     */
    private void toCommercial(String serviceType) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CommercialListActivity.class);
        intent.putExtra(CURRENT_CITY, currentCity);
        intent.putExtra(CURRENT_SEVICE_TYPE, serviceType);
        startActivity(intent);
    }

    /**
     * Dropping the dialog reference makes getCityDialog build a new one for the next city; the
     * county choice also goes back to all.
     */
    private void resetCityNameDialog() {
        cityNameDialog = null;
        if (cityNameDialog != null) {
            cityNameDialog.reset();
        }
        currentCounty = null;
        areaChoose.setText("全部");
    }

    /**
     * Builds the dialog once per reset and reuses it after that. On a pick, position 0 means all
     * counties and any other position picks that county; either way page 1 reloads with the
     * current sort.
     */
    private void getCityDialog() {

        if (cityNameDialog == null) {
            cityNameDialog = new CountySelectDialog(getActivity());
            cityNameDialog.setOnContrySelect(new CountySelectDialog.OnContrySelect() {
                @Override
                public void onContrySelect(int pos, AreaList.Area conty) {
                    if (pos == 0) {
                        currentCounty = null;
                        currentCountyName = "全部";
                    } else {
                        currentCounty = conty;
                        currentCountyName = conty.territoryName;
                    }
                    areaChoose.setText(currentCountyName);
                    pageIndex = 1;
                    getCommercailList(pageIndex, pageSize, null, currentCity.territoryId, getCurrentCountyId(), String.valueOf(chooseOrder), null);
                }
            });
        }
        // Nothing to pick from until a city has been resolved.
        if (currentCity == null)
            return;
        // Each show passes the current city id, so the dialog offers that city's counties.
        cityNameDialog.setCurrentCityId(currentCity.territoryId);
        cityNameDialog.show();
    }

    private String getCurrentCountyId() {
        return (currentCounty == null) ? null : currentCounty.territoryId;
    }

    private void selectOrder(int position) {
        if (currentCity != null) {
            // Example: spinner position 2 gives chooseOrder 3, sent as "3".
            chooseOrder = 1 + position;
            pageIndex = 1;
            getCommercailList(pageIndex, pageSize, "", currentCity.territoryId, getCurrentCountyId(), String.valueOf(chooseOrder), null);
        }
    }

    /**
     * First clears the county choice and the dialog, then reads the saved city name with a fixed
     * default and resolves its area from the cached or freshly fetched city list.
     */
    public void getCurrentCity() {
        resetCityNameDialog();
        currentCityName = SPUtils.getStringPreference(getContext(), "CurrentCityName", "北京");
        Log.d("MainFragment", "currentCityName : " + currentCityName);

        // The city list is fetched only when it is not cached; the response is stored in DataCache
        // for later calls.
        if (DataCache.getIntence().cityList == null || DataCache.getIntence().cityList.size() <= 0) {
            showWaitDlg("数据加载中", true);
            //如果数据为空,就请求数据
            HttpRequestTool.getInstance().getCityList("3", new HttpRequestTool.HttpRequestCallBack<AreaList>() {
                @Override
                public void onSuccess(BaseResponse<AreaList> response) {
                    showWaitDlg("", false);
                    DataCache.getIntence().cityList = response.getAttributes().list;
                    // Each match overwrites currentCity, so the last area whose name contains the
                    // saved name wins.
                    for (AreaList.Area area : DataCache.getIntence().cityList) {
                        if (area.territoryName.indexOf(currentCityName) != -1) {
                            currentCity = area;
                        }
                    }
                    // When nothing matched, falls back to the area whose name contains a fixed
                    // city name.
                    if (currentCity == null) {
                        for (AreaList.Area area : DataCache.getIntence().cityList) {
                            if (area.territoryName.indexOf("福州") != -1) {
                                currentCity = area;
                            }
                        }
                    }
                    Log.d("MainFragment", "currentCity:" + currentCity);
                    // setupCityName resets pageIndex to 1, so the request below loads page 1.
                    setupCityName();
                    getCommercailList(pageIndex, pageSize, "", currentCity.territoryId, getCurrentCountyId(), String.valueOf(chooseOrder), "");
                }

                @Override
                public void onFail(String msg) {
                    // Ends any pull refresh that started this load, even though no merchants were
                    // requested.
                    pullContent.refreshComplete();
                    showWaitDlg("", false);
                    ViewUtil.showToastFailRetry("城市列表获取");
                    Log.i("MainFragment", "请求城市列表失败--msg = " + msg);
                }
            });
        } else {
            // Uses the same matching as the fetch path, but against the cached list.
            for (AreaList.Area area : DataCache.getIntence().cityList) {
                if (area.territoryName.indexOf(currentCityName) != -1) {
                    currentCity = area;
                }
                Log.i("mainfragment", "territoryName=" + area.territoryName);
            }
            Log.i("mainfragment", "territoryName currentCity=" + currentCity);
            if (currentCity == null) {
                for (AreaList.Area area : DataCache.getIntence().cityList) {
                    if (area.territoryName.indexOf("福州") != -1) {
                        currentCity = area;
                    }
                }
            }
            setupCityName();
            // pageIndex is 1 here because setupCityName has just reset it.
            getCommercailList(pageIndex, pageSize, null, currentCity.territoryId, getCurrentCountyId(), String.valueOf(chooseOrder), "");
        }
    }

}
