/*
 * Screen for shipping one order, opened through show with the order number as an extra. Three
 * check boxes act as one exclusive choice of logistics type, numbered "1" to "3". Type "1" needs a
 * tracking number from the text field. sendOrder validates the choice, posts the order number,
 * type and tracking text through HttpRequestToolExt.sendOrder, and then notifies
 * CompanyTranferUpdateManager that the order changed.
 */
package com.torlador.app.view.activity.companytransfer.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.module.bean.CheckRefund;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.utils.http.HttpRequestToolExt;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.activity.companytransfer.manager.CompanyTranferUpdateManager;

/**
 * desc:发货
 */
public class SendOrderActivity extends BaseActivity {
    @Bind(R.id.choose1)
    CheckBox checkBox1;
    @Bind(R.id.choose2)
    CheckBox checkBox2;
    @Bind(R.id.choose3)
    CheckBox checkBox3;
    @Bind(R.id.edit)
    EditText editText;
    @Bind(R.id.commit)
    TextView commitBtn;
    String orderNo;

    /**
     * Intent extra key written by show and read in initLayout.
     */
    public static String ORDER_NO = "orderNo";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_order;
    }

    @Override
    protected int topBarId() {
        return R.id.send_order_top_bar;
    }

    /**
     * Views are bound first so that later code can rely on them; orderNo is null if the extra is
     * missing.
     */
    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        orderNo = getIntent().getStringExtra(ORDER_NO);
    }

    @Override
    protected void addListense() {
        // Checking one box unchecks the other two, so they behave like radio buttons. The
        // setChecked(false) calls fire those boxes' listeners with isChecked false, which do
        // nothing, so the updates stop there. For example, checking box 2 while box 1 is checked
        // clears box 1 and leaves only box 2 checked.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    checkBox2.setChecked(false);
                    checkBox3.setChecked(false);
                }
            }
        });
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    checkBox1.setChecked(false);
                    checkBox3.setChecked(false);
                }
            }
        });
        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(false);
                }
            }
        });


        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOrder();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Builds the logistics type and tracking text from the selection. logisticsInfo stays ""
     * unless box 1 is checked, so types "2" and "3" are sent with empty tracking text.
     */
    private void sendOrder() {
        String logisticsInfo = "";
        String logisticsType = "";
        // For box 1 the trimmed tracking number must be non-empty; otherwise a toast is shown and
        // the method returns before any request.
        if (checkBox1.isChecked()) {
            logisticsInfo = editText.getText().toString().trim();
            if (TextUtils.isEmpty(logisticsInfo)) {
                ViewUtil.showToast("物流单号不能为空");
                return;
            } else {
                logisticsType = "1";
            }
        }
        // The later checks overwrite logisticsType, but the listeners normally leave at most one
        // box checked, so only one of these assignments applies.
        if (checkBox2.isChecked()) {
            logisticsType = "2";
        }
        if (checkBox3.isChecked()) {
            logisticsType = "3";
        }
        // An empty type means no box is checked, so the user is asked to pick a shipping method.
        if (TextUtils.isEmpty(logisticsType)) {
            ViewUtil.showToast("请选择物流方式");
        } else {
            // The CheckRefund response body is not read; only success or failure matters here.
            HttpRequestToolExt.getInstance().sendOrder(SPUtils.isLoginiMei(this), orderNo, logisticsType, logisticsInfo, new HttpRequestTool.HttpRequestCallBack<CheckRefund>() {
                @Override
                public void onSuccess(BaseResponse<CheckRefund> response) {
                    ViewUtil.showToast("发货成功，请等待客户确认收到，客户确认以后你将收到所有服务款");
                    // finish runs before updateOrder, but the notification still goes out because
                    // updateOrder only calls the manager singleton.
                    finish();
                    updateOrder();
                }

                // The order change is announced on failure as well, so listeners still get an
                // update, while the screen stays open for another try.
                @Override
                public void onFail(String msg) {
                    ViewUtil.showToast("发货失败");
                    updateOrder();
                }
            });
        }

    }

    private void updateOrder() {
        CompanyTranferUpdateManager.getInstance().notifyOrderStatusChange(false, orderNo);
    }

    /**
     * Convenience launcher that puts orderNo under ORDER_NO before starting the activity from the
     * given context.
     */
    public static void show(Context context, String orderNo) {
        Intent intent = new Intent(context, SendOrderActivity.class);
        intent.putExtra(ORDER_NO, orderNo);
        context.startActivity(intent);
    }
}
