/*
 * Shows the comments for one company, optionally narrowed to one service, in a single list.
 * newActivity puts the two ids into the intent extras under COMPANY_ID and SERVICE_ID, and
 * initLayout reads them back under the same keys. initLayout then attaches the adapter and sends
 * one request, whose result fills the adapter. There is no paging or refresh, and a failed request
 * only shows a toast.
 */
package com.torlador.app.view.activity.main;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ListView;

import com.torlador.app.R;
import com.torlador.app.adapter.CommentListAdapter;
import com.torlador.app.module.bean.CommentListModel;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;

/**
 * description 商家所有评论
 */
public class CommentListActivity extends BaseActivity {

    /**
     * Key shared by newActivity and initLayout, so both sides must use this same constant for the
     * extra to be found.
     */
    public static String COMPANY_ID = "companyId";
    public static String SERVICE_ID = "serviceId";
    ListView listView;
    CommentListAdapter adapter;
    private String companyId;
    private String serviceId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected int topBarId() {
        return R.id.comment_list_top;
    }

    @Override
    protected void initLayout() {
        // getStringExtra returns null when the extra is absent, so both ids can be null if the
        // activity was started without newActivity.
        companyId = getIntent().getStringExtra(COMPANY_ID);
        serviceId = getIntent().getStringExtra(SERVICE_ID);
        listView = findViewById(R.id.comment_list);
        // The adapter must be attached before getcommentList runs, because the success callback
        // writes straight into it.
        adapter = new CommentListAdapter(this);
        listView.setAdapter(adapter);

        getcommentList();
    }

    public static void newActivity(Context context, String companyId, String serviceId) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra(COMPANY_ID, companyId);
        intent.putExtra(SERVICE_ID, serviceId);
        context.startActivity(intent);
    }

    @Override
    protected void addListense() {

    }

    private void getcommentList() {
        // A missing service id is sent as an empty string rather than null, while companyId is
        // passed through unchanged even when it is null.
        if (serviceId == null) {
            serviceId = "";
        }
        Log.e("11111", "serviceId : " + serviceId + " companyId  :" + companyId);
        HttpRequestTool.getInstance().getCommentList("", serviceId, companyId,
                new HttpRequestTool.HttpRequestCallBack<CommentListModel>() {
                    @Override
                    public void onSuccess(BaseResponse<CommentListModel> response) {
                        // The adapter is only filled when the response holds at least one comment,
                        // so an empty result leaves the list as it already was.
                        if (response != null && response.getAttributes() != null
                                && response.getAttributes().list.size() > 0) {
                            adapter.setDatas(response.getAttributes().list);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Failure only shows a toast and does not retry.
                        ViewUtil.showToastFailRetry("获取评论");
                    }
                });
    }
}
