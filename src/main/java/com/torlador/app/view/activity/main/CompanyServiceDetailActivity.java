/*
 * Shows one company's service detail. initLayout reads the company id and service type id from the
 * launching intent and requests the detail over HTTP. The reply fills a selectable menu list, a
 * satisfaction score, a comment count, a total price and a rich-text description. The selected
 * menu, held in currentPosition and menu, is shared by three actions: a row click changes it and
 * refreshes price and description; the comment count opens comments for it; the commit button
 * passes it to FillOrderActivity after a login check. detail and menu stay null until a successful
 * reply.
 */
package com.torlador.app.view.activity.main;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.adapter.CompanyServiceDetailAdapter;
import com.torlador.app.module.DataCache;
import com.torlador.app.module.bean.CompangServiceDetail;
import com.torlador.app.utils.NumberUtils;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.activity.order.FillOrderActivity;
import com.zzhoujay.richtext.RichText;

public class CompanyServiceDetailActivity extends BaseActivity {
    /**
     * Intent extra keys: ID and SERVICE_TYPE_ID are read from the launching intent, and
     * COMPANY_NAME, SERVICE_TYPE_ID and SERVICE_BEAN are reused for the FillOrderActivity intent.
     */
    public static String ID = "id";
    public static String COMPANY_NAME = "name";
    public static String SERVICE_TYPE_ID = "serviceTypeId";
    public static String SERVICE_BEAN = "service_bean";

    @Bind(R.id.service_detail_list)
    ListView mListView;
    CompanyServiceDetailAdapter detailAdapter;
    @Bind(R.id.socre)
    TextView scoreView;
    @Bind(R.id.comment_num)
    TextView commentQty;
    @Bind(R.id.flowsheet_img)
    TextView flowsheetView;
    @Bind(R.id.all_price)
    TextView allprice;
    @Bind(R.id.commit_order_btn)
    TextView commitBtn;
    /**
     * Set from the response in getServiceDetail; clickCheckBox and setData read its menuList by
     * currentPosition.
     */
    CompangServiceDetail detail;
    String companyId;
    String serviceId;
    private Handler mHandler;
    // 当前选择的菜单项
    private int currentPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_service_detail;
    }

    @Override
    protected int topBarId() {
        return R.id.company_service_detail_top_bar;
    }

    @Override
    protected void initLayout() {
        // Must run first: the view fields used below are null until bound.
        ButterKnife.bind(this);
        mHandler = new Handler();
        // The launching intent must carry an extras bundle with both keys; the two ids are kept
        // for the request, the comment list and the order screen.
        companyId = getIntent().getExtras().getString(ID);
        serviceId = getIntent().getExtras().getString(SERVICE_TYPE_ID);
        detailAdapter = new CompanyServiceDetailAdapter(this);
        // The adapter is attached before the request so that setDatas in the callback fills a list
        // already on screen.
        mListView.setAdapter(detailAdapter);
        getServiceDetail(companyId, serviceId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields; the HTTP callback checks isFinishOrDestory so that a
        // late reply does not touch them.
        ButterKnife.unbind(this);
    }

    @Override
    protected void addListense() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickCheckBox(position);
            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result from isLogin is taken as not logged in, and the click then stops
                // here without opening the order screen.
                if (DataCache.getIntence().isLogin(CompanyServiceDetailActivity.this) == null)
                    return;
                Intent intent = new Intent(CompanyServiceDetailActivity.this, FillOrderActivity.class);
                // The company name is forwarded straight from this screen's own intent; initLayout
                // does not keep it.
                intent.putExtra(COMPANY_NAME, getIntent().getStringExtra(COMPANY_NAME));
                intent.putExtra(SERVICE_TYPE_ID, serviceId);
                // Passes the menu currently selected: the clicked row, or the first menu after
                // loading.
                intent.putExtra(SERVICE_BEAN, menu);
                startActivity(intent);
            }
        });
        commentQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户评论 (no menu until a detail with menus has loaded)
                if (menu == null)
                    return;
                CommentListActivity.newActivity(
                        CompanyServiceDetailActivity.this,
                        companyId,
                        menu.id);
            }
        });
    }

    CompangServiceDetail.Menu menu;

    /**
     * Marks the row in the adapter and redraws the list, then makes that row's menu current and
     * refreshes price and description. position comes from the list, so it indexes the same
     * menuList the adapter was given.
     */
    public void clickCheckBox(int position) {
        currentPosition = position;
        detailAdapter.setClickCheckBox(position);
        detailAdapter.notifyDataSetChanged();
        menu = detail.menuList.get(currentPosition);
        fillPrice(menu);
        loadDetail();
    }

    private void fillPrice(CompangServiceDetail.Menu menu) {
        // Type-B orders show one monthly total; the parentheses make priceFront + priceAfter
        // evaluate on their own before being appended to the label.
        if (menu.isTypeBOrder()) {
            allprice.setText(getResources().getString(R.string.total) + (menu.priceFront + menu.priceAfter) + "/月");
        } else {
            // Other orders show the front price inside the frist_pirce_and_secend_price string,
            // followed by priceAfter marked as paid later.
            allprice.setText(getResources().getString(R.string.total) + getResources().getString(R.string.frist_pirce_and_secend_price, String.valueOf(menu.priceFront)) + menu.priceAfter + "(后付)");
        }

    }

    private void getServiceDetail(String id, String type) {
        // The wait dialog opened here is closed with false in both the success and the failure
        // callback.
        showWaitDlg("加载中", true);
        HttpRequestTool.getInstance().getCompanyServiceDetail(id, type, new HttpRequestTool.HttpRequestCallBack<CompangServiceDetail>() {
            @Override
            public void onSuccess(BaseResponse<CompangServiceDetail> response) {
                showWaitDlg("", false);
                // The screen may have closed and its views been unbound while this was loading.
                if (isFinishOrDestory())
                    return;
                detail = response.getAttributes();
                // The adapter gets the menus before setData selects one, so the list and the
                // selection come from the same menuList.
                detailAdapter.setDatas(detail.menuList);
                setData(detail);
            }

            @Override
            public void onFail(String msg) {
                // On failure only the dialog closes; detail and menu keep their previous values.
                showWaitDlg("", false);
            }
        });
    }

    private void setData(CompangServiceDetail detail) {
        if (detail != null) {
            // Only the first merchantInfo entry feeds the score and comment count; the score is
            // parsed to a float and formatted by NumberUtils before going into the satisfaction
            // string.
            if (detail.merchantInfo.get(0) != null) {
                scoreView.setText(getResources().getString(R.string.satisfaction,
                        NumberUtils.formatKeepOneNumber(NumberUtils.getFloat(detail.merchantInfo.get(0).score))));
                commentQty.setText(getResources().getString(R.string.evaluate_people,
                        detail.merchantInfo.get(0).commentQty));
            }
        }
        // Reselects the menu at currentPosition (0 on first load) so price and description show
        // without a click. A null or empty menuList leaves menu null, and the comment-count click
        // then does nothing.
        if (detail.menuList != null && detail.menuList.size() > 0) {
            menu = detail.menuList.get(currentPosition);
            fillPrice(menu);
            loadDetail();
        }
    }

    /**
     * Renders the current menu's descriptions as rich text into flowsheetView in the background,
     * using the same default drawable as placeholder and on error; menu must be set first.
     */
    private void loadDetail() {
        RichText.from(menu.descriptions)
                .type(0)
                .autoFix(true)
                .async(true)
                .placeHolder(R.drawable.ease_default_image)
                .error(R.drawable.ease_default_image)
                .into(flowsheetView);
    }
}
