/*
 * Searches listings by keyword within the city passed in the launching intent, lists the results
 * and opens a detail screen when a row is tapped. initLayout reads the city and binds the views.
 * addListense then uses those bound fields, so it needs initLayout to have run first. Both the
 * search button and the keyboard's search action go through search(), which checks the text and
 * calls getCommercailList. Its callback stores the result list for row clicks and hands the same
 * list to the adapter.
 */
package com.torlador.app.view.activity.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.adapter.MainListAdapter;
import com.torlador.app.module.bean.AreaList;
import com.torlador.app.module.bean.Commercai;
import com.torlador.app.module.bean.CommercailList;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.fragment.main.MainFragment;

import java.util.List;

public class SearchActivity extends BaseActivity {
    //控件部分
    @Bind(R.id.search_back)
    ImageView backBtn;
    @Bind(R.id.search_edit)
    EditText editText;
    @Bind(R.id.search_result_list)
    ListView mListView;
    @Bind(R.id.search_btn)
    View searchBtn;

    //其他
    AreaList.Area cuttentCity;
    MainListAdapter adapter;

    List<Commercai> commercailist;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected void initLayout() {
        cuttentCity=(AreaList.Area)getIntent().getSerializableExtra(MainFragment.CURRENT_CITY);
        // Binding must come before mListView is used on the next lines, or the field is still
        // null.
        ButterKnife.bind(this);
        adapter=new MainListAdapter(this);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void addListense() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(SearchActivity.this, CompanyDetailActivity.class);
                // position indexes commercailist, which is the same list given to the adapter, so
                // the tapped row and the passed item match.
                intent.putExtra(CompanyDetailActivity.COMPANY_ID,commercailist.get(position));
                startActivity(intent);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returns true for every action, so the editor treats all actions as handled,
                // including those that did not start a search.
                return true;
            }
        });
    }

    private void search() {
        if(!TextUtils.isEmpty(editText.getText().toString().trim())) {
            showWaitDlg("正在搜索...",true);
            // Requests page "1" of "20" rows in the current city, with empty province and county,
            // order "1", no service type and the trimmed keyword. The order and service type are
            // passed in the order searchCommercailList expects.
            getCommercailList("1","20","",cuttentCity.territoryId,"","1",null,editText.getText().toString().trim());
        }else{
            // Empty or whitespace-only input shows this toast and sends no request.
            ViewUtil.showToast("搜索内容不能为空");
        }
    }

    public void getCommercailList(String page, String rows, String province, String city, String county, String order, String seviceTypeId, String findName) {
        HttpRequestTool.getInstance().searchCommercailList(page,rows,province,city,county,seviceTypeId,order,findName,new HttpRequestTool.HttpRequestCallBack<CommercailList>(){
            @Override
            public void onSuccess(BaseResponse<CommercailList> response) {
                // Kept so item clicks can map a row position back to its item.
                commercailist=response.getAttributes().list;
                adapter.setDatas(response.getAttributes().list);
                showWaitDlg("",false);
            }

            @Override
            public void onFail(String msg) {
                // On failure only the dialog closes. The previously shown results and
                // commercailist stay as they were.
                showWaitDlg("",false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the superclass teardown.
        ButterKnife.unbind(this);
    }
}
