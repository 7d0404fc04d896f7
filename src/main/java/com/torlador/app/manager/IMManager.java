/*
 * Connects the chat SDK to the app. It supplies avatars and nicknames for chat screens, from
 * MerchatInfoManager or else from the server. It logs the chat account in or out to follow the
 * app's login state, clears the "MSG_IM" red dot when a conversation is checked, and opens chat
 * screens. init must run before checkImStatus, because the login state and credentials are read
 * through SPUtils with the stored context.
 */
package com.torlador.app.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.easeui.manager.IMAvatarLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.module.DataCache;
import com.torlador.app.module.bean.UserInfo;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.XjStringUtils;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.main.MainActivity;

/**
 * 环信：登录/退出、头像昵称回调、打开聊天和会话界面
 */
public class IMManager {
    private static final String TAG = "IMManager";
    private static IMManager instance;
    /**
     * Set by init; checkImStatus and loginIm pass it to SPUtils, so it must not be null when they
     * run.
     */
    private Context mContext;

    public static IMManager getInstance() {
        if (instance == null) {
            instance = new IMManager();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void loadAvatarLoaderListener() {
        // Replaces any earlier callback on IMAvatarLoader with one that sends lookups to
        // loadUserInfo, or to the cached own user info for the own avatar.
        IMAvatarLoader.getInstance().setOnLoadAvatarCallback(new IMAvatarLoader.OnLoadAvatarCallback() {
            @Override
            public void onLoadUserAvatar(ImageView imageView, String userName) {
                loadUserInfo(userName, null, imageView);
            }

            @Override
            public void onLoadMyUserAvatar(ImageView imageView) {
                // Nothing is drawn when no own user info is cached yet.
                if (DataCache.getIntence().userInfo != null) {
                    showAvatar(imageView, DataCache.getIntence().userInfo.headImage);
                }
            }

            @Override
            public void onLoadUserNickName(TextView textView, String userName) {
                loadUserInfo(userName, textView, null);
            }

            @Override
            public boolean isSystemChat(String userName) {
                return false;
            }

            @Override
            public String getUserNickName(String userName) {
                UserInfo userInfo = MerchatInfoManager.getInstance().getUserInfo(userName);
                // Reads only the local cache and database, never the server; unknown accounts get
                // a fixed placeholder name.
                return userInfo == null ? "商户" : userInfo.niCkName;
            }
        });
    }

    /**
     * 本地没有时向服务器取商户头像昵称
     */
    private void loadUserInfo(final String userName, final TextView textView, final ImageView imageView) {
        // In the calls above, exactly one of textView and imageView is non-null, so a lookup fills
        // either the nickname or the avatar.
        UserInfo userInfo = MerchatInfoManager.getInstance().getUserInfo(userName);
        if (userInfo != null) {
            showUserInfo(userInfo, textView, imageView);
            return;
        }
        HttpRequestTool.getInstance().getUserAvatar(userName, new HttpRequestTool.HttpRequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse<UserInfo> response) {
                // Stores the answer under userName in memory and in the database, so later lookups
                // for the same account skip the request.
                MerchatInfoManager.getInstance().putAvatarImageInfo(userName, response.getAttributes(), true);
                showUserInfo(response.getAttributes(), textView, imageView);
            }

            @Override
            public void onFail(String message) {
                // On failure the nickname falls back to the account name itself; the avatar is
                // left unchanged.
                if (textView != null) {
                    textView.setText(userName);
                }
            }
        });
    }

    private void showUserInfo(UserInfo userInfo, TextView textView, ImageView imageView) {
        if (textView != null) {
            textView.setText(userInfo.niCkName);
        }
        if (imageView != null) {
            showAvatar(imageView, userInfo.headImage);
        }
    }

    private void showAvatar(ImageView imageView, String headImage) {
        // headImage goes through XjStringUtils.getLogoUri before loading and is shown with the
        // circular avatar options.
        ImageLoader.getInstance().displayImage(XjStringUtils.getLogoUri(headImage), imageView,
                SPUtils.getDefaultAvatarCirCleDisplayImageOptions());
    }

    /**
     * 替身环信不收消息，会话被查看后清掉首页红点
     */
    public void readyListenMsg() {
        // Each call replaces the check callback; checking any conversation hides every view
        // registered for "MSG_IM".
        IMAvatarLoader.getInstance().setOnCheckMsgCallback(new IMAvatarLoader.OnCheckMsgCallback() {
            @Override
            public void onCheckMsg() {
                MsgNotifyManager.getInstance().setNotify("MSG_IM", false);
            }
        });
    }

    /**
     * 登录状态变化时：已登录则登录环信，否则退出环信
     */
    public void checkImStatus() {
        if (SPUtils.isLogin(mContext)) {
            // Login is skipped when the SDK already holds a session, so repeated checks do not log
            // in twice.
            if (!EMClient.getInstance().isLoggedInBefore()) {
                loginIm();
            }
        } else {
            logoutIm();
        }
    }

    // 先让服务器同步环信密码，再用账号和密码登录环信
    private void loginIm() {
        // The chat login starts only after this server call succeeds; if the call fails, the only
        // effect is the log line.
        HttpRequestTool.getInstance().updateIMPwd(SPUtils.isLoginiMei(mContext), SPUtils.getUserId(mContext), new HttpRequestTool.HttpRequestCallBack<Boolean>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> response) {
                // The chat account is the user code and the password is the stored password, both
                // read when the server replies.
                EMClient.getInstance().login(SPUtils.getUserCode(mContext), SPUtils.getPassWord(mContext), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "im login success");
                    }

                    @Override
                    public void onError(int code, String error) {
                        Log.e(TAG, "im login fail: " + error);
                    }
                });
            }

            @Override
            public void onFail(String message) {
                Log.e(TAG, "synPasswordIm fail: " + message);
            }
        });
    }

    public void logoutIm() {
        EMClient.getInstance().logout(true);
    }

    public void startChat(Activity activity, String userId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_USER_ID, userId);
        activity.startActivity(intent);
    }

    public void toConversation(MainActivity activity) {
        // Opens ChatActivity without a user id extra, unlike startChat.
        activity.startActivity(new Intent(activity, ChatActivity.class));
    }
}
