package com.torlador.app.net.callback;

/**
 * <p/>
 * 网络请求回调接口
 */
public interface OnRequestCallback<T> {

    /**
     * 成功回调
     *
     * @param result 结果实体
     */
    void onSuccess(T result);

    /**
     * 失败回调
     *
     * @param errorCode 上层错误码
     * @param errorInfo 上层错误信息
     */
    void onFail(int errorCode, String errorInfo);
}
