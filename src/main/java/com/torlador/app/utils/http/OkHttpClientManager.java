/*
 * Sends HTTP requests asynchronously through one shared OkHttp client and parses each body with
 * Gson into the type its callback declares. postAsyn2 and getAsyn build the request and pass it to
 * deliverResult. Every outcome is posted to a main-looper Handler, so onResponse and onError run
 * on the UI thread, and parse failures arrive through onError just like network failures.
 */
package com.torlador.app.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * okhttp 封装：异步请求，结果用 Gson 解析后回调到主线程
 */
public class OkHttpClientManager {
    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    private Handler mDelivery = new Handler(Looper.getMainLooper());
    private Gson mGson = new Gson();

    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null)
            mInstance = new OkHttpClientManager();
        return mInstance;
    }

    /**
     * 表单 POST 到 HttpConfig.getServiceUrl() + action
     */
    public static <T> void postAsyn2(Map<String, String> params, String action, ResultCallback<T> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        getInstance().deliverResult(new Request.Builder().url(HttpConfig.getServiceUrl() + action).post(builder.build()).build(), callback);
    }

    /**
     * GET 完整的 url
     */
    public static <T> void getAsyn(String url, ResultCallback<T> callback) {
        getInstance().deliverResult(new Request.Builder().url(url).build(), callback);
    }

    private void deliverResult(Request request, final ResultCallback callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailedCallback(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // callback.mType holds the full generic type captured from the callback
                    // subclass, so Gson builds, for example, BaseResponse<T> with its type
                    // argument rather than a bare map.
                    Object o = mGson.fromJson(response.body().string(), callback.mType);
                    // Gson returns null for an empty body; throwing here routes that case to
                    // onError instead of calling onResponse with null.
                    if (o == null)
                        throw new JsonParseException("empty body");
                    sendSuccessCallback(o, callback);
                } catch (Exception e) {
                    sendFailedCallback(response.request(), e, callback);
                }
            }
        });
    }

    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback callback) {
        // Posting to the main looper moves onError off OkHttp's worker thread onto the UI thread.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    private void sendSuccessCallback(final Object object, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
            }
        });
    }

    /**
     * Must be subclassed with a concrete type argument, usually as an anonymous class, because the
     * constructor reads that argument by reflection.
     */
    public static abstract class ResultCallback<T> {
        // 子类声明的泛型类型，Gson 按它解析
        Type mType;

        public ResultCallback() {
            // getGenericSuperclass is a ParameterizedType only for a direct subclass that names T.
            // A raw subclass makes this cast throw ClassCastException, and a type variable in
            // place of T leaves Gson with no concrete type.
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
