/*
 * Sends a plain-text share intent addressed only to the WeChat package and reports the result to
 * the callback.
 */
package com.torlador.app.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 分享链接到微信，交给手机上的微信完成
 */
public class ShareManager {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static ShareManager instance;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * 回调都在调用线程（主线程）
     */
    public void shareLinkToWechat(Context context, String title, String text, String url, OnShareResultCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WECHAT_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The link is appended after a space, or left out when url is null or empty.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? text : text + " " + url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no activity in that package can take the intent, onError is called and nothing
        // starts.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            callback.onError("未安装微信");
            return;
        }
        context.startActivity(intent);
        // Success means the share screen was opened, not that anything was sent; onCancel is never
        // called here.
        callback.onSuccess();
    }

    public interface OnShareResultCallback {
        void onSuccess();

        void onError(String msg);

        void onCancel();
    }
}
