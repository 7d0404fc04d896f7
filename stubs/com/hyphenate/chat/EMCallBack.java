// Stand-in for Hyphenate's EMCallBack.
package com.hyphenate.chat;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);
}
