/*
 * Adapts OkHttpClientManager results into the app's HttpRequestCallBack and handles the shared
 * failure cases before the caller sees them. A transport error shows a generic failure toast only
 * while the device reports a network connection, then calls onFail with an empty message. A
 * response whose isSuccess is false shows the server message, or the generic one, and reaches
 * onFail. When such a failure carries obj "1", it also broadcasts LOGIN_AND_OUT with the
 * CANCEL_LOGIN extra.
 */
package com.torlador.app.utils.http;

import android.content.Intent;
import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.torlador.app.R;
import com.torlador.app.application.MyApplication;
import com.torlador.app.utils.NetWorkType;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.view.activity.BaseActivity;

/**
 * <p/>
 * Response 结果封装，这里处理通用的异常
 */
public class AbsResultCallback<T> extends OkHttpClientManager.ResultCallback<BaseResponse<T>> {
    /**
     * This may be null, and both callback paths check it before use.
     */
    private HttpRequestTool.HttpRequestCallBack<T> callBack;

    public AbsResultCallback(HttpRequestTool.HttpRequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onError(Request request, Exception e) {
        callbackError(callBack, e);
    }

    @Override
    public void onResponse(BaseResponse<T> response) {
        callbackSuccess(callBack, response);
    }

    private void callbackError(HttpRequestTool.HttpRequestCallBack<T> callBack, Exception e) {
        // With no network connection, no toast is shown, but onFail still runs.
        if (NetWorkType.getNetWorkState(MyApplication.getInstance())){
            ViewUtil.showToast(R.string.request_fail);
        }
        if (callBack != null) {
            callBack.onFail("");
        }
    }

    private void callbackSuccess(HttpRequestTool.HttpRequestCallBack<T> callBack, BaseResponse<T> response) {
        // A null response is dropped quietly, and neither onSuccess nor onFail runs.
        if (callBack == null || response == null) {
            return;
        }
        // true  success
        // false fail
        if (handleResponse(response)) {
            callBack.onSuccess(response);
        } else {
            callBack.onFail(response.getMsg());
        }
    }

    private boolean handleResponse(BaseResponse response) {
        if (response.isSuccess()) {
            return true;
        } else {
            if (!TextUtils.isEmpty(response.getMsg())) {
                ViewUtil.showToast(response.getMsg());
                // The logout broadcast fires only when the failure message is non-empty. With an
                // empty message and obj "1", only the generic toast appears.
                if ("1".equals(response.getObj())){
                    Intent intent = new Intent(BaseActivity.LOGIN_AND_OUT);
                    intent.putExtra(BaseActivity.CANCEL_LOGIN,BaseActivity.CANCEL_LOGIN);
                    MyApplication.mContext.sendBroadcast(intent);
                }
            } else {
                ViewUtil.showToast(R.string.request_fail);
            }
            return false;
        }
    }
}
