/*
 * Runs one form POST and reports its outcome through an OnRequestCallback. request() clears the
 * instance's parameter map, lets the subclass fill it in onPrepareBody, turns it into a string map
 * in makeRequestMap and posts it to the action path with OkHttpClientManager.postAsyn2. A response
 * goes through the subclass's onParseResponse and then onSuccess. An error saves a fail status and
 * enters doFail, which may call request() again. The parameter map, retry count and last fail info
 * all live on the instance, so one instance serves one request at a time.
 */
package com.torlador.app.net;

import com.squareup.okhttp.Request;
import com.torlador.app.net.callback.OnRequestCallback;
import com.torlador.app.utils.JsonUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.OkHttpClientManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 所有http action的基类
 * 
 * 
 * @param <T>
 */
public abstract class BaseAction<T> {

    private String action;
    private Map<String, Object> map = new HashMap<String, Object>();
    protected OnRequestCallback<T> callback;
    /**
     * Counts re-sends made by doFail. Failures at retry 0, 1 and 2 each re-send, and the fourth
     * failure reports through onFail, so one instance posts at most four times.
     */
    private int retry = 0;
    private FailInfo failInfo;
    private boolean mapToJson = false;

    protected BaseAction(String action) {
        super();
        this.action = action;
    }

    public void setOnRequestCallback(OnRequestCallback<T> callback) {
        this.callback = callback;
    }

    protected void setMapToJson(boolean mapToJson) {
        this.mapToJson = mapToJson;
    }

    public void request() {
        map.clear();
        onPrepareBody(map);
        performRequest();
    }

    private void doFail() {

        if (retry < 3) {
            if (!checkNetwork()) {
                callFail();
            } else {
                // request() clears the map and calls onPrepareBody again, so the re-sent body is
                // rebuilt rather than reused.
                request();
                retry++;
            }
        } else {
            callFail();
        }
    }

    private void callFail() {
        if (null != callback) {
            FailInfo info = getFailInfo();
            callback.onFail(info.status, info.msg);
        }
    }

    private boolean checkNetwork() {
        return true;
    }

    /**
     * Falls back to status -1 with "unkown" when no failure has been saved.
     */
    private FailInfo getFailInfo() {
        if (null == failInfo) {
            failInfo = defaultFailInfo();
        }
        return failInfo;
    }

    private FailInfo defaultFailInfo() {
        return new FailInfo(-1, "unkown");
    }

    private void saveFailInfo(int status, String msg) {
        this.failInfo = new FailInfo(status, msg);
    }

    /**
     * mapToJson = false
     * 请求所需要的参数，可以载这一步对参数进行验证
     * 
     * mapToJson = true
     * 请求所需要的参数,将会根据这个map来生成json
     * 
     * @param map kv结构的参数
     */
    protected abstract void onPrepareBody(Map<String, Object> map);

    private Map<String, String> makeRequestMap() {
        Map<String, String> requestMap;

        // With mapToJson the whole map becomes a single "json" form field. Otherwise each value is
        // sent as its toString() under its own key.
        if (mapToJson) {
            requestMap = new HashMap<String, String>();
            requestMap.put("json", JsonUtil.MapToJson(map));
        } else {
            requestMap = new HashMap<String, String>();
            Set<String> keys = map.keySet();
            Iterator<String> ite = keys.iterator();
            while (ite.hasNext()) {
                String key = ite.next();
                requestMap.put(key, map.get(key).toString());
            }
        }
        return requestMap;
    }

    private void performRequest() {

        OkHttpClientManager.postAsyn2(this.makeRequestMap(), action,
                new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Every transport error is saved as status -1, "unkown", and callFail
                        // later hands these to onFail.
                        saveFailInfo(-1, "unkown");
                        doFail();
                    }

                    @Override
                    public void onResponse(BaseResponse<String> response) {
                        T parse = onParseResponse(response);
                        callbackSuccess(parse);
                    }
                });
    }

    private void callbackSuccess(T data) {
        if (null != callback) {
            callback.onSuccess(data);
        }
    }

    protected abstract T onParseResponse(BaseResponse<String> response);

    private static class FailInfo {
        FailInfo(int status, String msg) {
            this.status = status;
            this.msg = msg;
        }

        int status;
        String msg;
    }

}
