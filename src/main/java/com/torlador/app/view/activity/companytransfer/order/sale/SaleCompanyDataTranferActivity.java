/*
 * Shows the materials handed over for one order, plus a combined description log, both loaded in
 * one request keyed by the order number from the intent. getDataInfo refills the infos and logs
 * lists from the response. fillData then rebuilds both containers: one inflated row per material
 * in parent_top and one text row per log entry in parent_bottom. Each material row shows its
 * image, which opens full screen on tap, and a button whose label and state come from the
 * material's status string. Only status "0" rows can be returned through returnInfo. When opened
 * with adding enabled, a top-right action opens the add screen for a result, and a RESULT_OK
 * return reloads the data.
 */
package com.torlador.app.view.activity.companytransfer.order.sale;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.R;
import com.torlador.app.module.bean.DataTranferInfo;
import com.torlador.app.module.bean.subbean.DataTranferInfoList;
import com.torlador.app.module.bean.subbean.DescInfo;
import com.torlador.app.module.bean.subbean.TansInfo;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.activity.order.OpenImageActivity;

import java.util.ArrayList;
import java.util.List;

public class SaleCompanyDataTranferActivity extends BaseActivity {

    @Bind(R.id.parent_top)
    LinearLayout parent_top;
    @Bind(R.id.parent_bottom)
    LinearLayout parent_bottom;
    @Bind(R.id.parent_hava_data)
    View parent_hava_data;
    @Bind(R.id.parent_empty)
    View parent_empty;

    /**
     * Status codes are strings compared with equals against info.status. Any other value leaves
     * the row's button disabled with its layout text.
     */
    private final String STATUS_BACKING = "1";
    private final String STATUS_UN_BACK = "0";
    private final String STATUS_BACKED = "2";
    /**
     * Both lists are cleared and refilled on each non-empty successful load.
     */
    List<TansInfo> infos = new ArrayList<>();
    List<DescInfo> logs = new ArrayList<>();

    private static String KEY = "orderNo";
    private static String KEY_ENABLE_ADD = "isEnableAdd";
    String orderNo;
    boolean isEnableAdd;
    /**
     * The request code for the add screen. onActivityResult reloads only when it matches.
     */
    int requestCode = 123;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_tranfer;
    }

    @Override
    protected int topBarId() {
        return R.id.data_tranfer_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        orderNo = getIntent().getStringExtra(KEY);
        // Adding stays off when the extra is absent.
        isEnableAdd = getIntent().getBooleanExtra(KEY_ENABLE_ADD, false);
        if (TextUtils.isEmpty(orderNo)) {
            ViewUtil.showToast("订单号不能为空");
            finish();
        }
        if (isEnableAdd) {
            setCustomTopRightTitle(0, R.string.title_add);
            setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataTranferAddActivity.show(SaleCompanyDataTranferActivity.this, orderNo, requestCode);
                }
            });
        }
        // Data loads once here, and again only after a successful add.
        getDataInfo();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // this.requestCode is the field; the bare name is the parameter.
        if (this.requestCode == requestCode) {
            if (resultCode == RESULT_OK) {
                getDataInfo();
            }
        }

    }

    private void showData(boolean have) {
        // Exactly one of the data panel and the empty panel is visible at a time.
        if (have) {
            parent_hava_data.setVisibility(View.VISIBLE);
            parent_empty.setVisibility(View.GONE);
        } else {
            parent_hava_data.setVisibility(View.GONE);
            parent_empty.setVisibility(View.VISIBLE);
        }
    }

    private void getDataInfo() {
        showWaitDlg("交接资料获取中", true);
        HttpRequestTool.getInstance().getTranferInfo(SPUtils.isLoginiMei(this), orderNo, new HttpRequestTool.HttpRequestCallBack<DataTranferInfoList>() {
            @Override
            public void onSuccess(BaseResponse<DataTranferInfoList> response) {
                showWaitDlg("", false);
                List<DataTranferInfo> data = response.getAttributes().list;
                // A null or empty list shows the empty panel. Rows from an earlier load stay in
                // the containers, hidden with the data panel.
                if (data != null && data.size() > 0) {
                    showData(true);
                    infos.clear();
                    logs.clear();
                    // Each entry adds one material and all of its log entries, with logs merged in
                    // entry order. Two entries with 2 and 3 descriptions give 2 material rows and
                    // 5 log rows.
                    for (DataTranferInfo info : data) {
                        infos.add(info.tansInfo);
                        logs.addAll(info.descInfo);
                    }
                    fillData();
                } else {
                    showData(false);
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure, the previous content and panel state stay as they are.
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("资料交接获取");
            }
        });
    }

    private void fillData() {
        // Clearing first keeps a reload from duplicating rows.
        parent_top.removeAllViews();
        parent_bottom.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            newInfo(infos.get(i));
        }
        for (int i = 0; i < logs.size(); i++) {
            newLog(logs.get(i));
        }
    }

    private void newInfo(final TansInfo info) {
        // Inflated without a parent; addView supplies full-width layout params.
        final View v = LayoutInflater.from(this).inflate(R.layout.layout_data_tranfer_item, null);
        ImageView iv_info_img = v.findViewById(R.id.iv_info_img);
        TextView iv_info_name = v.findViewById(R.id.iv_info_name);
        final TextView btn_back_data = v.findViewById(R.id.btn_back_data);

        ImageLoader.getInstance().displayImage(info.infoUrl, iv_info_img, SPUtils.getDefaultDisplayImageOptions());
        iv_info_name.setText(info.infoName);
        // The button starts disabled, and only the status "0" branch enables it.
        btn_back_data.setEnabled(false);
        btn_back_data.setClickable(false);
        if (STATUS_UN_BACK.equals(info.status)) {
            btn_back_data.setText("归还");
            btn_back_data.setEnabled(true);
            btn_back_data.setClickable(true);
            btn_back_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's own button is passed in, so success can update this row without a
                    // reload.
                    returnInfo(info, btn_back_data);
                }
            });
        } else if (STATUS_BACKING.equals(info.status)) {
            btn_back_data.setText("归还中");
        } else if (STATUS_BACKED.equals(info.status)) {
            btn_back_data.setText("资料已归还");
        }
        iv_info_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaleCompanyDataTranferActivity.this, OpenImageActivity.class);
                intent.putExtra("url", info.infoUrl);
                startActivity(intent);
            }
        });

        parent_top.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void returnInfo(TansInfo info, final TextView btn_back_data) {
        showWaitDlg("正在加载", true);
        HttpRequestTool.getInstance().returnInfo(SPUtils.isLoginiMei(this), info.id, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                showWaitDlg("", false);
                // On success, only this button changes to the same state as status "1". infos is
                // not changed, so the next reload shows the server's status.
                btn_back_data.setEnabled(false);
                btn_back_data.setClickable(false);
                btn_back_data.setText("归还中");
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                // On failure, the button stays enabled, so the user can try again.
                ViewUtil.showToastFailRetry("资料归还");
            }
        });

    }

    private void newLog(DescInfo log) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_data_tranfer_log, null);
        TextView iv_log = v.findViewById(R.id.iv_log);
        iv_log.setText(log.desc);
        // Log rows are appended in the order of logs.
        parent_bottom.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void addListense() {

    }

    /**
     * Started with startActivity, so the caller gets no result back.
     */
    public static void show(Context context,String orderNo, boolean isEnableAdd) {
        Intent intent = new Intent(context, SaleCompanyDataTranferActivity.class);
        intent.putExtra(KEY, orderNo);
        intent.putExtra(KEY_ENABLE_ADD, isEnableAdd);
        context.startActivity(intent);
    }
}
