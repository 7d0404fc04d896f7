/*
 * Collects a written review and a rating for an order passed in through the intent, then posts
 * them to the server. initLayout binds the views and reads the order. The commit button checks the
 * input, shows a waiting dialog and calls comment. Both callbacks of comment clear the busy flag
 * and the dialog, and on success a broadcast goes out before the screen closes.
 */
package com.torlador.app.view.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.module.DataCache;
import com.torlador.app.module.bean.OrderBean;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.widget.CustomRatingbar;

public class CommentActivity extends BaseActivity {


    @Bind(R.id.comment_edit)
    EditText editText;

    @Bind(R.id.comment_commit)
    TextView commit;

    @Bind(R.id.customRatingBar)
    CustomRatingbar customRatingBar;

    /**
     * Read from the intent extra OrderDetailActivity.ORDER and null when that extra is missing;
     * every submit checks it again.
     */
    OrderBean orderBean;

    private String sore = null;
    /**
     * Set before the request and cleared in both callbacks, so taps made while a request is in
     * flight do nothing.
     */
    private boolean isSubmitting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected int topBarId() {
        return R.id.comment_top_bar;
    }

    @Override
    protected void initLayout() {
        // Binding has to run first, because editText, commit and customRatingBar stay null until
        // it does.
        ButterKnife.bind(this);
        orderBean = (OrderBean) getIntent().getSerializableExtra(OrderDetailActivity.ORDER);
        if(orderBean==null){
            ViewUtil.showToast("订单获取失败,暂时无法评价,给你带来不便,请谅解。");
        }
    }

    @Override
    protected void addListense() {
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSubmitting) {
                    if (orderBean == null) {
                        ViewUtil.showToast("订单获取失败,暂时无法评价,给你带来不便,请谅解。");
                        return;
                    }
                    // The text is trimmed before the checks, so input made only of whitespace
                    // counts as empty. The 400 limit applies to the trimmed length: 400 characters
                    // pass and 401 are rejected.
                    String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ViewUtil.showToast("评价内容为空,麻烦您填写");
                        return;
                    }
                    if (content.length() > 400) {
                        ViewUtil.showToast("请不要超过400字");
                        return;
                    }
                    if (!isSubmitting) {
                        isSubmitting = true;
                        showWaitDlg("提交中", true);
                        // The login value, the rating and the order's service, merchant, client
                        // and order numbers go to the server together with the text. The rating is
                        // sent as its String.valueOf text.
                        comment(DataCache.getIntence().isLogin(CommentActivity.this),
                                orderBean.merchantServiceId,
                                String.valueOf(customRatingBar.getRating()),
                                orderBean.merchantId, orderBean.clientId, content, orderBean.orderNo);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the generated binder after the base teardown.
        ButterKnife.unbind(this);
    }

    private void comment(String isLogin, String merchantServiceId, String score, String merchantId, String clientId, String content, String orderNo) {
        HttpRequestTool.getInstance().addComment(isLogin,
                merchantServiceId, score, merchantId, clientId, content, orderNo, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                isSubmitting = false;
                showWaitDlg("", false);
                ViewUtil.showToast("提交成功");
                // The broadcast goes out before finish so that receivers of PUSH_FILTER hear of
                // the change; its status extra is an empty string.
                updateOrder();
                finish();
            }

            @Override
            public void onFail(String msg) {
                isSubmitting = false;
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("提交评论");
            }
        });
    }

    private void updateOrder(){
        Intent intent = new Intent(PUSH_FILTER);
        intent.putExtra(PUSH_ORDER_STATUS, "");
        sendBroadcast(intent);
    }

}
