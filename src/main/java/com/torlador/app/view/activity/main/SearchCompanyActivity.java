/*
 * Searches companies by keyword within the province of the user's saved current city. Each result
 * row shows name, number, operator name, status and start date. On start it reads the saved city
 * name, shows a wait dialog and loads the city list. onCompleted closes the dialog and stores the
 * province code of the first matching city in province, which performSearch sends with the
 * keyword. If the search runs before the list loads, or no city matches, province is still null.
 */
package com.torlador.app.view.activity.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlador.app.R;
import com.torlador.app.adapter.ViewHolderUtil;
import com.torlador.app.adapter.XjBaseAdapter;
import com.torlador.app.module.SearchCompanyResult;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.city.City;
import com.torlador.app.utils.city.CityPickerUtils;
import com.torlador.app.utils.http.HttpRequestToolExt;
import com.torlador.app.view.activity.BaseActivity;

import java.util.List;

public class SearchCompanyActivity extends BaseActivity implements CityPickerUtils.OnCityLoadCompletedListener {

    @Bind(R.id.search_back)
    ImageView searchBack;
    @Bind(R.id.search_edit)
    EditText searchEdit;
    @Bind(R.id.search_btn)
    TextView searchBtn;
    @Bind(R.id.search_result_list)
    ListView searchResultList;

    /**
     * Lists the results of the most recent successful search.
     */
    private CompanyAdapter adapter;

    /**
     * Province code taken from the matched city in onCompleted; null until a match is found.
     */
    private String province;

    private String cityName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_company;
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        adapter=new CompanyAdapter(this);
        searchResultList.setAdapter(adapter);

        // Defaults to an empty string when no city name was saved.
        cityName = SPUtils.getStringPreference(this, "CurrentCityName", "");

        showWaitDlg("加载中", true);
        // The activity is its own listener, so onCompleted receives the list and closes this
        // dialog.
        CityPickerUtils.loadCity(this, this);
    }

    /**
     * Click handling is wired by the generated binder through onClick, so nothing is added here.
     */
    @Override
    protected void addListense() {

    }

    @OnClick({R.id.search_back, R.id.search_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search_btn:
                search();
                break;
        }
    }

    private void search() {
        if(!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            performSearch();
        }else{
            ViewUtil.showToast("搜索内容不能为空");
        }
    }

    private void performSearch() {
        String keyword = searchEdit.getText().toString().trim();
        showWaitDlg("正在搜索...",true);
        // Searches with the trimmed keyword and whatever province is set at this moment.
        HttpRequestToolExt.getInstance().searchCompany(keyword, province, new HttpRequestToolExt.HttpRequestExtCallBack<SearchCompanyResult>() {
            @Override
            public void onSuccess(int state, SearchCompanyResult searchCompanyResult, String msg) {
                showWaitDlg("",false);
                // State 0 means a response body arrived. Any other state shows the callback's
                // message, if it is not empty.
                if (state == 0) {
                    // The constant is compared first, so a null status falls to the else branch
                    // and shows the server's message.
                    if ("200".equals(searchCompanyResult.getStatus())) {//成功
                        adapter.setDatas(searchCompanyResult.getResult());
                    } else {
                        ViewUtil.showToast(searchCompanyResult.getMessage());
                    }
                } else {
                    if (!TextUtils.isEmpty(msg)) ViewUtil.showToast(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onCompleted(List<City> dataList) {
        showWaitDlg("", false);
        for (City city : dataList) {
            // Names match if they are equal or either one contains the other, e.g. a saved "深圳市"
            // matches the list entry "深圳". Only the first match is used; an empty name matches none.
            if (city.getName().equals(cityName)||(!TextUtils.isEmpty(cityName)&&city.getName().indexOf(cityName)!=-1)||(!TextUtils.isEmpty(cityName)&&cityName.indexOf(city.getName())!=-1)) {
                // getProChars gives the province code sent with searches.
                province = city.getProvince().getProChars();
                break;
            }
        }
    }

    /**
     * Fills each result row; XjBaseAdapter supplies the row layout and the holder lookups.
     */
    private class CompanyAdapter extends XjBaseAdapter<SearchCompanyResult.SearchCompanyInfo> {

        public CompanyAdapter(Context context) {
            super(context, R.layout.layout_item_search_company);
        }

        @Override
        protected void fillData(ViewHolderUtil holderUtil, int position, SearchCompanyResult.SearchCompanyInfo searchCompanyInfo) {
            TextView tv_name = holderUtil.getView(R.id.tv_name);
            TextView tv_no = holderUtil.getView(R.id.tv_no);
            TextView tv_law_user = holderUtil.getView(R.id.tv_law_user);
            TextView tv_status = holderUtil.getView(R.id.tv_status);
            TextView tv_date = holderUtil.getView(R.id.tv_date);

            tv_name.setText(searchCompanyInfo.getName());
            tv_no.setText(searchCompanyInfo.getNo());
            tv_law_user.setText(searchCompanyInfo.getOperName());
            tv_status.setText(searchCompanyInfo.getStatus());

            // Starts as the full value so it is still shown when trimming fails.
            String date = searchCompanyInfo.getStartDate();
            try {
                // Keeps the part before "T", e.g. "2010-05-12T00:00:00" becomes "2010-05-12".
                // Without a "T", indexOf returns -1 and substring throws, so the catch keeps the
                // full value.
                date = searchCompanyInfo.getStartDate().substring(0, searchCompanyInfo.getStartDate().indexOf("T"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_date.setText(date);
        }
    }

    /**
     * Starts the screen with no extras. The city comes from saved preferences instead.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, SearchCompanyActivity.class);
        context.startActivity(intent);
    }
}
