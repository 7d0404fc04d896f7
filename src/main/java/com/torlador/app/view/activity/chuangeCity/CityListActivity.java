/*
 * Lets the user choose a city and saves it under "CurrentCityName" only after the server shows it
 * has service there. initLayout requests the server's city list into DataCache, starts loading the
 * local City list through CityPickerUtils and registers for location updates. onCompleted turns
 * the loaded cities into CityModel rows, and loadData then builds the header (located city, search
 * box, hot cities) and the letter-grouped list. List rows, hot cities, suggestions, the located
 * city and the top-right button all call sureCity, which matches the name against the cached
 * server cities; checkCityHaveServer then asks for one commercial record, and only a non-empty
 * answer reaches pickCity. Location callbacks update selectCity, locCity and the header button.
 */
package com.torlador.app.view.activity.chuangeCity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.torlador.app.R;
import com.torlador.app.manager.LocationManager;
import com.torlador.app.module.CityModel;
import com.torlador.app.module.DataCache;
import com.torlador.app.module.bean.AreaList;
import com.torlador.app.module.bean.Commercai;
import com.torlador.app.module.bean.CommercailList;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.city.City;
import com.torlador.app.utils.city.CityPickerUtils;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.widget.MyLetterListView;
import com.torlador.app.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListActivity extends BaseActivity implements CityPickerUtils.OnCityLoadCompletedListener, LocationManager.OnLocationListener {
    /**
     * Full local city list from onCompleted; searchCity filters from this copy, so a search works
     * even after mCityNames has been narrowed.
     */
    private List<City> cityList;

    /**
     * Stores the province list in DataCache.provinceList with an empty parent argument; failures
     * leave the cache untouched.
     */
    private void getProvinceList(){
        HttpRequestTool.getInstance().getAreaList("", new HttpRequestTool.HttpRequestCallBack<AreaList>() {
            @Override
            public void onSuccess(BaseResponse<AreaList> result) {
                AreaList areaList = result.getAttributes();
                DataCache.getIntence().provinceList = areaList.list;
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Fills DataCache.cityList, the list that isHasCity and sureCity search. The request is
     * asynchronous, so a pick made before it returns is rejected with the "in development" toast.
     */
    private void getCityList(){
        HttpRequestTool.getInstance().getCityList("3", new HttpRequestTool.HttpRequestCallBack<AreaList>() {
            @Override
            public void onSuccess(BaseResponse<AreaList> result) {
                AreaList areaList = result.getAttributes();
                // On failure the cache keeps its old value. If it stays null, isHasCity accepts
                // no name.
                DataCache.getIntence().cityList = areaList.list;
            }

            @Override
            public void onFail(String msg) {

            }

        });
    }

    /**
     * A name counts as present if any cached territoryName contains it, e.g. "南京" matches "南京市".
     * Empty or null names never count, and no name counts while the cache is not loaded yet.
     */
    private boolean isHasCity(String city) {
        boolean flag = false;
        if (!TextUtils.isEmpty(city)){
            if (DataCache.getIntence().cityList != null) {
                List<AreaList.Area> areaList = DataCache.getIntence().cityList;
                for (AreaList.Area area : areaList){
                    // Substring match, so "南京" finds "南京市"; sureCity repeats the same test to pick
                    // the first matching Area.
                    if (area.territoryName.indexOf(city) != -1){
                        flag = true;
                        break;
                    }
                }
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    private ListView mCityLit;
    private MyLetterListView letterListView;
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * One slot per row, filled only at the first row of each initial; every other slot stays null.
     */
    private String[] sections;
    /**
     * Shared list: onCompleted appends to it, searchCity clears and refills it in place, and each
     * ListAdapter holds this same reference.
     */
    private ArrayList<CityModel> mCityNames = new ArrayList<>();
    private TextView cityBtn;
    private ImageView resetCityBtn;
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * Candidate name that pickCity saves. loadData fills it from preferences, a successful
     * location overrides it and each sureCity call replaces it.
     */
    private String selectCity = null;
    /**
     * Set only by a location with a non-empty city and never cleared by a later failed location,
     * so it keeps the last good result.
     */
    private String locCity = null;

    /******************
     * 动态权限申请相关
     ********************/
    // 动态申请权限的request码
    private final int SDK_PERMISSION_REQUEST = 127;
    // 申请的权限名称
    private String permissionInfo;

    private BDLocation location;

    /**
     * Page 1 with size 1: a single commercial record is enough to tell whether a city has service.
     */
    private final String pageIndex = "1";
    private final String pageSize = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    protected int topBarId() {
        return R.id.city_choose_top;
    }

    @Override
    protected void initLayout() {
        // Started first so the server city list has time to arrive before the user taps a city.
        getCityList();
        mCityLit = findViewById(R.id.city_list);
        letterListView = findViewById(R.id.cityLetterListView);
        letterListView
                .setOnTouchingLetterChangedListener(new LetterListViewListener());
        alphaIndexer = new HashMap<>();

        setCustomTopRightTitle(0, R.string.commit);
        setCustomTopTitle(R.string.choose_city);
        // The top-right button confirms the located city, or asks the user to pick one when no
        // location has succeeded.
        setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (locCity != null){
                    sureCity(locCity);
                } else {
                    ViewUtil.showToast(R.string.location_failure_choose_city);
                }
            }
        });

        // loadData calls showWaitDlg again with false once the list is ready.
        showWaitDlg("数据加载中",true);
        // Results arrive in onCompleted, which posts loadData to the UI thread.
        CityPickerUtils.loadCity(this, this);
        // Balanced by removeOnLocationListener in onDestroy.
        LocationManager.getInstance().addOnLocationListener(this);
    }

    /**
     * Runs once, after onCompleted has filled mCityNames, because getHeadView builds the
     * suggestion list from it. The header is added before setAdapter, since ListView on older
     * Android versions rejects headers added after the adapter.
     */
    private void loadData(){
        showWaitDlg("", false);
        View headView = getHeadView();
        // Not selectable, but it still counts in positions, which is why the letter jump adds
        // getHeaderViewsCount.
        mCityLit.addHeaderView(headView, null, false);
        selectCity = SPUtils.getStringPreference(this, "CurrentCityName", "");
        setAdapter(mCityNames);

        // Covers a location that arrived before the header existed: fillData skipped the then-null
        // cityBtn, so the button text is set here.
        if (location != null) {
            if (!TextUtils.isEmpty(location.getCity())) {
                cityBtn.setText(location.getCity()) ;
                selectCity = location.getCity();
            }
            else {
                cityBtn.setText(R.string.location_failure);
                ViewUtil.showToast(R.string.location_failure);
                selectCity = null;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    // 添加城市列表点击事件
    @Override
    protected void addListense() {
        mCityLit.setOnItemClickListener(new CityListOnItemClick());
    }

    /**
     * Grid positions index this array directly, so the display order is the array order.
     */
    private String[] hotCitys = new String[] {
                                             "北京","上海","天津","广州","深圳","成都","重庆",
                                             "杭州","苏州","南京","武汉","西安","长沙","济南",
                                             "太原","厦门","郑州","长春","哈尔滨","沈阳","福州",
                                             "昆明","合肥","石家庄","银川","兰州","南昌","海口"
    };

    // 添加列表头部
    private View getHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.city_headview, null);
        NoScrollGridView gridView = view.findViewById(R.id.gridView_hotCity);

        gridView.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_item_hotcity, R.id.text1, hotCitys));

        cityBtn = view.findViewById(R.id.city_btn);
        resetCityBtn = view.findViewById(R.id.reset_btn);
        autoCompleteTextView = view.findViewById(R.id.city_autotextview);
        // Snapshot of the names at header creation; later searches do not change the suggestions.
        List<String> cityNames = new ArrayList<>();
        for (CityModel m : mCityNames) {
            cityNames.add(m.getCityName());
        }
        autoCompleteTextView.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_dropdown_item_1line, cityNames));
        // Suggestions appear after the first typed character.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("cityActivity", "autoCompleteTextView.getText().toString().trim()=" + autoCompleteTextView.getText().toString().trim());
                sureCity(autoCompleteTextView.getText().toString().trim());
            }
        });
        autoCompleteTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                if (keyCode == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Filters the list with the typed text. Empty text matches every city, because
                    // indexOf("") returns 0, so it restores the full list.
                    searchCity(autoCompleteTextView.getText().toString().trim());
                    setAdapter(mCityNames);
                    ret = true;
                }
                return ret;
            }
        });
        resetCityBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 重新定位
                Log.e("CityActivity", "strat 定位");
                // The new result arrives through onLocation and fillData.
                LocationManager.getInstance().startLocation();
            }
        });

        view.findViewById(R.id.layout_location_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // locCity stays null until a location with a city name succeeds.
                if (TextUtils.isEmpty(locCity)){
                    ViewUtil.showToast("请先定位城市");

                } else {
                    sureCity(locCity);
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                sureCity(hotCitys[position]);
            }
        });
        return view;
    }

    private void searchCity(String city){
        // Clearing in place also empties the list held by the current adapter before the new
        // adapter is set.
        mCityNames.clear();
        if (cityList != null) {
            for (City c : cityList) {
                if (c.getName().indexOf(city) != -1) {
                    CityModel cityModel = new CityModel();
                    cityModel.setCityName(c.getName());
                    // Unlike onCompleted, the sort key is not upper-cased here, so rows in search
                    // results show the key in its original case.
                    cityModel.setNameSort(c.getFirstLetters());
                    mCityNames.add(cityModel);
                }
            }
        }
        setAdapter(mCityNames);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location restarts on every start, for example when the user returns to the screen; the
        // button shows "定位中" only once the header exists.
        LocationManager.getInstance().startLocation();
        if(cityBtn != null)
            cityBtn.setText("定位中");
    }

    @Override
    public void onCompleted(List<City> dataList) {
        cityList = dataList;
        if (dataList != null) {
            for (City c : dataList) {
                CityModel cityModel = new CityModel();
                cityModel.setCityName(c.getName());
                // Upper-cased so the letters in alphaIndexer and the row headers agree in case.
                cityModel.setNameSort(c.getFirstLetters().toUpperCase());
                mCityNames.add(cityModel);
            }

        }

        // loadData touches views, so it runs on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    @Override
    public void onLocation(BDLocation location) {
        Log.d("CityListActivity", "location :" + location);
        this.location = location;
        fillData();
    }

    /**
     * A null location or an empty city clears selectCity but keeps locCity. cityBtn is updated
     * only when the header already exists, and loadData covers the other case.
     */
    private void fillData(){
        if (location != null) {
            if (!TextUtils.isEmpty(location.getCity())) {
                selectCity = location.getCity();
                locCity = location.getCity();
            }
            else {
                ViewUtil.showToast(R.string.location_failure);
                selectCity = null;
            }
        }
        else {
            ViewUtil.showToast(R.string.location_failure);
            selectCity = null;
        }

        if (cityBtn != null) {
            if (location != null) {
                if (!TextUtils.isEmpty(location.getCity())) {
                    cityBtn.setText(location.getCity()) ;
                }
                else {
                    cityBtn.setText(R.string.location_failure);
                }
            }
            else {
                cityBtn.setText(R.string.location_failure);
            }
        }

    }

    // 返回目前城市
    private void sureCity(String selectCity){
        // Saved before the checks, so pickCity stores the name the user chose, not territoryName:
        // picking "南京" saves "南京" even when the server record is "南京市".
        this.selectCity = selectCity;

        // isHasCity confirms that a match exists; the loop below takes the first matching Area to
        // get its territoryId.
        if(isHasCity(this.selectCity)) {
            AreaList.Area tmpArea = null;
            for (AreaList.Area area : DataCache.getIntence().cityList) {
                if (area.territoryName.indexOf(this.selectCity) != -1) {
                    tmpArea = area;
                    break;
                }
            }
            if (tmpArea != null) {
                checkCityHaveServer(tmpArea.territoryId);
            }
            else {
                ViewUtil.showToast("请选择其他城市,该城市正在开发中...");
            }
        }
        else {
            ViewUtil.showToast("请选择其他城市,该城市正在开发中...");
        }
    }

    public void checkCityHaveServer(String cityId){
        // Asks for the first commercial record in this cityId; an empty page means the city has no
        // service yet.
        HttpRequestTool.getInstance().getCommercailList(pageIndex, pageSize, "", cityId, null, null,
                "1", new HttpRequestTool.HttpRequestCallBack<CommercailList>() {
                    @Override
                    public void onSuccess(BaseResponse<CommercailList> result) {
                        // A non-empty list is the only path to pickCity.
                        List<Commercai> list = result.getAttributes().list;
                        if(list == null || list.size() == 0){
                            ViewUtil.showToast("请选择其他城市,该城市正在开发中...");
                        }
                        else {
                            pickCity();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // 异常
                        ViewUtil.showToast("获取城市信息失败，请稍后重试.");
                    }
                });
    }

    private void pickCity(){
        // Same key that loadData reads back as the starting selectCity.
        SPUtils.setEntryPreference(this, "CurrentCityName", selectCity);
        // RESULT_OK tells the caller that a new city was saved before the screen closes.
        setResult(RESULT_OK);
        finish();
    }

    // 给ListView设置adpter
    private void setAdapter(List<CityModel> list) {
        if (list != null) {
            adapter = new ListAdapter(this, list);
            mCityLit.setAdapter(adapter);
        }
    }

    private BaseAdapter adapter;

    /**
     * ListView的数据适配器
     */
    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CityModel> list;

        /**
         * Rebuilds the outer alphaIndexer and sections for this list on each construction. Example
         * keys "A","A","B" give alphaIndexer {A:0, B:2} and sections [A, null, B]. The first row
         * is compared with " ", so it always starts a group.
         */
        public ListAdapter(Context context, List<CityModel> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
            alphaIndexer = new HashMap<>();
            sections = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                String currentStr = list.get(i).getNameSort();
                String previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort()
                        : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = list.get(i).getNameSort().toUpperCase();
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int id) {
            // Uses the position as the id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when nothing is recycled; a recycled row reuses the ViewHolder stored
            // in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_list, null);
                holder = new ViewHolder();
                holder.alpha = convertView
                        .findViewById(R.id.contactitem_catalog);
                holder.name = convertView
                        .findViewById(R.id.contactitem_nick);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getCityName());
            String currentStr = list.get(position).getNameSort();
            String previewStr = (position - 1) >= 0 ? list.get(position - 1)
                    .getNameSort() : " ";
            // Shows the letter only on the first row of each group, the same rule the constructor
            // uses for alphaIndexer.
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }

    }

    // ListView的点击事件
    class CityListOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Reads through mCityLit.getAdapter(), which wraps the header, so the raw click
            // position, header included, maps to the right CityModel.
            CityModel city = (CityModel) mCityLit.getAdapter().getItem(position);
            sureCity(city.getCityName());
        }

    }

    private class LetterListViewListener implements
            MyLetterListView.OnTouchingLetterChangedListener {

        @SuppressLint("NewApi")
        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no city in the current list are ignored.
            if (alphaIndexer.get(s) != null) {
                // Adds the header offset: "B" at index 2 with one header scrolls to ListView
                // position 3.
                int position = alphaIndexer.get(s) + mCityLit.getHeaderViewsCount();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // From API 11, scrolls over 300 ms until the row's top is aligned with the
                    // list top.
                    mCityLit.smoothScrollToPositionFromTop(position, 0, 300);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    int firstItem = mCityLit.getFirstVisiblePosition();
                    int lastItem = mCityLit.getLastVisiblePosition();

                    if (position < firstItem) {
                        mCityLit.smoothScrollToPosition(position);
                    } else {
                        // On API 8–10, the target is moved down by the visible count minus 2 so
                        // the wanted row ends near the top. Example: position 40 with rows 0–9
                        // visible scrolls to 47.
                        mCityLit.smoothScrollToPosition(position + lastItem - firstItem - 2);
                    }
                } else {
                    // Below API 8, jumps without animation.
                    mCityLit.setSelectionFromTop(position, 0);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location callbacks reaching an activity that is already destroyed.
        LocationManager.getInstance().removeOnLocationListener(this);
    }

    /**
     * 动态权限申请
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        // On API 23+, collects the missing location permissions, plus storage and phone-state
        // permissions through addPermission, and requests them together with
        // SDK_PERMISSION_REQUEST.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 定位精确位置
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            /*
             * 读写权限和电话状态权限非必要权限(建议授予)只会申请一次，用户选择禁止只会弹一次
             */
            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            // 读取电话状态权限
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * 权限申请
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Adds the permission when it is not granted and no rationale is due. It returns true when
        // the permission is already granted or a rationale is due, and the caller then appends a
        // note to permissionInfo.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are passed only to super; nothing here reacts to grants or denials.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
