/*
 * Lists the user's companies and either returns the chosen one to the caller or opens it for
 * editing. show opens the list for browsing and showForSelect opens it for picking a company,
 * using the isSelect extra. onResume loads from the server only when no companies are held yet,
 * while a RESULT_OK from the add/edit screen always reloads. The loading layout covers the content
 * until each request returns. The loaded MyCompanyList is kept so that item clicks can map
 * positions to companies.
 */
package com.torlador.app.view.activity.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlador.app.R;
import com.torlador.app.adapter.MyCompanyListAdapter;
import com.torlador.app.module.bean.MyCompany;
import com.torlador.app.module.bean.MyCompanyList;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

public class MyCompanyListActivity extends BaseActivity implements MyCompanyListAdapter.OnCompanyEditClickListener {

    private ListView mListview;

    private TextView emptyCompany;

    private View layout_loading;

    private View layout_parent;

    private MyCompanyListAdapter adapter; // 数据的适配器
    /**
     * True when started through showForSelect; then an item click returns that company instead of
     * opening the editor.
     */
    private boolean isSelectCompany = false;

    private static final String KEY = "isSelect";
    public static String CHOOSE_COMPANY = "choose_company";

    private MyCompanyList companyList;
    /**
     * Shared by the add button in the top bar and by editing; onActivityResult reloads only for
     * this code.
     */
    private final int REQUEST_CODE=1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_company_list_activiy;
    }

    @Override
    protected int topBarId() {
        return R.id.company_list_top_bar;
    }

    @Override
    protected void initLayout() {
        isSelectCompany = getIntent().getBooleanExtra(KEY,false);

        setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCompanyActivity.showCompany(MyCompanyListActivity.this,null,REQUEST_CODE);
            }
        });

        // 获取资源
        layout_parent = findViewById(R.id.layout_parent);
        layout_loading = findViewById(R.id.layout_loading);
        mListview = findViewById(R.id.my_company_listview);
        emptyCompany = findViewById(R.id.empty_tv);
        adapter = new MyCompanyListAdapter(this);
        adapter.setOnCompanyEditClickListener(this);
        mListview.setAdapter(adapter);
        // The ListView shows the empty text while the adapter has no rows, and
        // performGetCompanyList also toggles it directly.
        mListview.setEmptyView(emptyCompany);
    }

    @Override
    protected void addListense() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index companyList.list, which matches the adapter rows because both
                // are set from the same response.
                MyCompany myCompany = companyList.list.get(position);
                if(isSelectCompany){
                    // The incoming Intent is reused as the result, so the caller gets back its own
                    // extras plus the chosen company under CHOOSE_COMPANY.
                    setResult(RESULT_OK,getIntent().putExtra(CHOOSE_COMPANY,myCompany));
                    finish();
                }else{
                    onEditClick(myCompany);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK&&requestCode==REQUEST_CODE){
            //刷新数据
            performGetCompanyList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMyCompanyList();
    }

    private void dataLoading(){
        layout_loading.setVisibility(View.VISIBLE);
        layout_parent.setVisibility(View.GONE);
    }

    private void dataLoadingEnd(){
        layout_loading.setVisibility(View.GONE);
        layout_parent.setVisibility(View.VISIBLE);
    }

    private void getMyCompanyList() {

        // A non-empty list already held skips the request, so coming back to this screen does not
        // refetch. An empty result never sets companyList, so the next resume asks again.
        if(companyList==null||companyList.list==null||companyList.list.size()==0){
            performGetCompanyList();
        }
    }

    public void performGetCompanyList(){
        dataLoading();
        // 链接服务器
        HttpRequestTool.getInstance().getMycompangList(SPUtils.isLoginiMei(this), SPUtils.getUserId(this), new HttpRequestTool.HttpRequestCallBack<MyCompanyList>() {
            @Override
            public void onSuccess(BaseResponse<MyCompanyList> response) {
                dataLoadingEnd();
                // A null payload leaves the adapter, the held list and the empty view unchanged.
                if (response.getAttributes() != null) {
                    if(response.getAttributes().list.size()>0){
                        adapter.setDatas(response.getAttributes().list);
                        companyList = response.getAttributes();
                        emptyCompany.setVisibility(View.GONE);
                    }else {
                        emptyCompany.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // The loading layout is hidden here too, so a failed request does not leave it
                // covering the screen.
                ViewUtil.showToastFailRetry("请求");
                dataLoadingEnd();
            }
        });
    }

    /**
     * Opens the list for picking a company: the caller receives RESULT_OK with the chosen company
     * under CHOOSE_COMPANY in onActivityResult for requestCode.
     */
    public static void showForSelect(Activity context, int requestCode) {
        Intent intent = new Intent(context, MyCompanyListActivity.class);
        intent.putExtra(KEY,true);
        context.startActivityForResult(intent,requestCode);
    }

    public static void show(Context context) {
        Intent intent = new Intent(context, MyCompanyListActivity.class);
        intent.putExtra(KEY,false);
        context.startActivity(intent);
    }

    @Override
    public void onEditClick(MyCompany company) {

        // Opens the edit screen under REQUEST_CODE, so a RESULT_OK coming back from it reloads the
        // list.
        AddCompanyActivity.showCompany(this,company,REQUEST_CODE);
    }
}
