/*
 * Process-wide hook through which the chat UI asks the host app to fill avatars and nicknames,
 * parse message text, and classify chats and message bodies. Three independent callbacks are
 * stored on one lazily created instance. Each public method forwards to its callback when one is
 * set and otherwise falls back to a fixed default. Nothing is queued, so calls made before the
 * host registers a callback get the default and are not replayed later.
 */
package com.hyphenate.easeui.manager;

import android.widget.ImageView;
import android.widget.TextView;

public class IMAvatarLoader {
    private static IMAvatarLoader mInstance;
    private OnLoadAvatarCallback mListener;

    private OnCheckMsgCallback mCheckMsgListener;

    private IMAvatarLoader() {
    }

    /**
     * The instance is created on the first call and reused by every later call, so callbacks set
     * through it stay for the life of the process.
     */
    public static IMAvatarLoader getInstance() {
        if (mInstance == null) {
            mInstance = new IMAvatarLoader();
        }
        return mInstance;
    }


    public void loadUserAvatar(ImageView imageView, String userName) {
        if (mListener != null) {
            mListener.onLoadUserAvatar(imageView, userName);
        }
    }

    public void loadMyUserAvatar(ImageView imageView) {
        if (mListener != null) {
            mListener.onLoadMyUserAvatar(imageView);
        }
    }

    public void loadUserNickName(TextView textView, String userName) {
        if (mListener != null) {
            mListener.onLoadUserNickName(textView, userName);
        }
    }

    public boolean isSystemChat(String userName) {
        if (mListener != null) {
            return mListener.isSystemChat(userName);
        }

        return false;
    }

    /**
     * Without a callback, every user gets the same fixed fallback name instead of null.
     */
    public String getUserNickName(String userName) {
        if (mListener != null) {
            return mListener.getUserNickName(userName);
        }
        return "商户";
    }

    /**
     * Replaces any earlier callback. Passing null sends all five forwarding methods back to their
     * defaults.
     */
    public void setOnLoadAvatarCallback(OnLoadAvatarCallback listener) {
        this.mListener = listener;
    }

    public void setOnCheckMsgCallback(OnCheckMsgCallback callback){
        this.mCheckMsgListener = callback;
    }

    public void checkMsg(){
        if(mCheckMsgListener != null){
            mCheckMsgListener.onCheckMsg();
        }
    }

    public interface OnCheckMsgCallback{
        void onCheckMsg();
    }

    public interface OnLoadAvatarCallback {

        void onLoadUserAvatar(ImageView imageView, String userName);

        void onLoadMyUserAvatar(ImageView imageView);

        void onLoadUserNickName(TextView textView, String userName);

        boolean isSystemChat(String userName);

        String getUserNickName(String userName);
    }

    private OnMessageParse onMessageParse;

    public void setOnMessageParse(OnMessageParse onMessageParse) {
        this.onMessageParse = onMessageParse;
    }

    public interface OnMessageParse {
        void onParse(TextView tvMessage, String message);

        String getParseMsg(String msg);

        boolean isPushMessage(String messageBody);
    }

    public void parseMessage(TextView tvMessage, String message) {
        if (onMessageParse != null) {
            onMessageParse.onParse(tvMessage, message);
        }
    }

    /**
     * With no parser set, the input comes back unchanged, so callers can always display the
     * result.
     */
    public String getParseMessage(String message) {
        if (onMessageParse != null) {
            return onMessageParse.getParseMsg(message);
        }
        return message;
    }

    public boolean isPushMess(String messageBody){
        if (onMessageParse != null) {
            return onMessageParse.isPushMessage(messageBody);
        }
        return false;
    }
}
