/*
 * Base class for the app's fragments that builds the content view once, through a fixed sequence
 * of subclass hooks, and keeps that view across view recreation. onCreateView runs initView, the
 * optional top bar setup, initLayout, setListener and processLogic only while no content view
 * exists. Later calls detach the cached view from its old parent and return it. Each onCreateView
 * also registers a connectivity receiver, a push receiver and a login-status listener, which
 * onDestroyView removes. Subclasses react through overridable hooks (onUserVisible,
 * netConnectChuange, receiverOrderPush, onLoginStatusChange) and use shared helpers for the top
 * bar, the wait dialog and activity launches.
 */
package com.torlador.app.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlador.app.R;
import com.torlador.app.application.MyApplication;
import com.torlador.app.control.login.LoginStatuesManager;
import com.torlador.app.dialog.LoadingDialog;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.widget.CustomTopBar;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements LoginCallbackNotify {
    /**
     * String constants shared with subclasses; MoreFragment uses CANCEL_LOGIN as both the extra
     * key and the value of its logout broadcast.
     */
    public static String LOGIN = "Login";
    public static String CANCEL_LOGIN = "cancel_login";
    public static String PUSH_CANCEL_LOGIN = "push_cancel_login";
    public static String ORDER_CHANGE = "order_change";
    /**
     * Root view built by initView through setContentView; it outlives onDestroyView, which is what
     * lets onCreateView return the same view instead of rebuilding it.
     */
    protected View mContentView;
    protected MyApplication mApp;
    protected String TAG;
    /**
     * Created on the first showWaitDlg call that shows while an activity is attached, then reused
     * for every later show and hide.
     */
    protected LoadingDialog mDlgWait;
    LayoutInflater localInflater;
    /**
     * Recreated and registered on the activity in each onCreateView, and unregistered in
     * onDestroyView.
     */
    protected BroadcastReceiver connectReceiver;
    protected BroadcastReceiver pushReceiver;
    /**
     * Non-null only when topBarId() returns a non-zero id that is found in mContentView; the
     * setCustom* and setOn*Listener helpers call it directly, so they need that.
     */
    protected CustomTopBar mCustomTopBar;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // Runtime subclass name, such as "MoreFragment", used as the log tag by the push receiver.
        TAG = getClass().getSimpleName();
        mApp = MyApplication.getInstance();
    }

    /**
     * Must call setContentView so that mContentView is set before initTopBar and the later hooks
     * run; onCreateView returns that view.
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    /**
     * 当界面可见的时候回调这个方法,处理一些逻辑,例如刷新界面
     */
    protected abstract void onUserVisible();


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every change to visible, independently of view creation, so implementations
        // should not assume mContentView is built; becoming hidden calls nothing.
        if (isVisibleToUser) {
            onUserVisible();
        }
    }


    private void initTopBar() {
        // A zero id, the default from topBarId, skips the top bar entirely; otherwise the left
        // side gets the back icon with title 0 and closes the hosting activity when tapped, until
        // a subclass replaces that listener through setOnLeftListener.
        if (topBarId() != 0) {
            mCustomTopBar = getViewById(topBarId());
            if (mCustomTopBar != null) {
                mCustomTopBar.setleftView(R.mipmap.back, 0);
                mCustomTopBar.setleftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
        }
    }
/**
 * Override with the id of a CustomTopBar in the layout to enable initTopBar.
 */
protected int topBarId(){
    return 0;
}
    protected void setCustomTopTitle(int content) {
        mCustomTopBar.setCenterView(content);
    }

    protected void setCustomTopTitle(String content) {
        mCustomTopBar.setCenterView(content);
    }

    protected void setCustomTopTitle(String content, int size, int color) {
        mCustomTopBar.setCenterView(content, size, color);
    }

    /**
     * 顶部左侧title的点击事件
     *
     * @param listener
     */
    protected void setOnLeftListener(View.OnClickListener listener) {
        mCustomTopBar.setleftListener(listener);
    }

    /**
     * 顶部右侧title的点击事件
     *
     * @param listener
     */
    protected void setOnRightListener(View.OnClickListener listener) {

        mCustomTopBar.setRightListense(listener);
    }

    protected void setCustomTopLeftTitle(int res, int title) {
        mCustomTopBar.setleftView(res, title);
    }

    protected void setCustomTopLeftTitle(int res, int title, int size, int color) {
        mCustomTopBar.setleftView(res, title, size, color);
    }

    protected void setCustomTopRightTitle(int drawable, int title) {
        mCustomTopBar.setRightView(drawable, title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built only the first time; the hooks run in this order because initTopBar
        // and the later ones look up views in the mContentView that initView sets.
        if (mContentView == null) {
            initView(savedInstanceState);
            initTopBar();
            initLayout();
            setListener();
            processLogic(savedInstanceState);
        } else {
            // A cached view can still be attached to the container from the previous view
            // lifecycle; detaching it first avoids adding a child that already has a parent.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) parent.removeView(mContentView);
        }
        // 网络变化监听
        netConnectBroad();
        //广播监听
        receiverPush();
        //登录监听
        LoginStatuesManager.getInstance().addListener(this);
        return mContentView;
    }

    protected void setContentView(int id) {

        // Inflates with no parent, so the root is not attached here; onCreateView returns it for
        // the framework to add.
        mContentView = LayoutInflater.from(getActivity()).inflate(id, null);
    }

    protected void setContentView(int id, int idDrawCache) {

        // Same as above, but inflates through a ContextThemeWrapper so that the style resource
        // idDrawCache themes the inflated views.
        mContentView = LayoutInflater.from(new ContextThemeWrapper(getActivity(), idDrawCache)).inflate(id, null);
    }

    protected void initLayout() {

    }

    protected <T extends View> T getViewById(int id) {

        // The type is unchecked, so a wrong type fails with ClassCastException at the caller's
        // assignment. This returns null if the id is absent and needs mContentView to be set.
        return mContentView.findViewById(id);
    }

    // 显示等待对话框
    public void showWaitDlg(String strMsg, boolean bShow) {
        final Activity act = getActivity();
        // Showing needs an attached activity; when bShow is true but there is no activity, the
        // else branch runs and hides any existing dialog instead.
        if (bShow && act != null) {
            if (mDlgWait == null)
                mDlgWait = new LoadingDialog(act);

            mDlgWait.loadStatusShow(strMsg);
        } else {
            if (mDlgWait != null) {
                mDlgWait.loadStatusHide();
            }
        }
    }

    // 显示等待对话框
    public void showWaitDlg(int resMsg, boolean bShow) {
        String strMsg = null;
        // The resource is resolved only when showing; hiding passes null, which the hide path
        // never reads.
        if (bShow)
            strMsg = getString(resMsg);

        showWaitDlg(strMsg, bShow);
    }

    // 显示等待对话框
    public void showWaitDlgDefault(boolean bShow) {
        showWaitDlg(R.string.msg_waiting, bShow);
    }

    private void netConnectBroad() {
        IntentFilter filter = new IntentFilter();
        filter
                .addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Every connectivity broadcast is forwarded to netConnectChuange, which does nothing
        // unless a subclass overrides it.
        connectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                netConnectChuange(context, intent);
            }
        };
        getActivity().registerReceiver(connectReceiver, filter);
    }

    protected void netConnectChuange(Context context, Intent intent) {

    }


    private void receiverPush() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BaseActivity.PUSH_FILTER);
        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String customContent = intent.getStringExtra(BaseActivity.PUSH_ORDER_STATUS);
                Log.e(TAG, "onReceive: " + customContent);
                // A missing or empty extra still notifies subclasses, with status 0 and a null
                // order number.
                if (TextUtils.isEmpty(customContent)) {
                    receiverOrderPush(0, null);
                } else {
                    try {
                        JSONObject customJson = new JSONObject(customContent);
                        // isNull is true for an absent or JSON-null "content" key, and then no
                        // callback happens. For
                        // {"content":"x","merchalistStatus":2,"orderNo":"A1"} the subclass gets
                        // receiverOrderPush(2, "A1").
                        if (customJson.isNull("content")) return;
                        int status = customJson.getInt("merchalistStatus");
                        String orderNo = customJson.getString("orderNo");
                        receiverOrderPush(status, orderNo);
                    } catch (JSONException e) {
                        System.out.print("推送解析异常");
                        e.printStackTrace();
                    }
                }

            }
        };
        getActivity().registerReceiver(pushReceiver, filter);
    }

    /**
     * 接收推送消息
     *
     * @param status  状态
     * @param orderno 订单号
     */
    protected void receiverOrderPush(int status, String orderno) {

    }

    /**
     * This removes the listener and the receivers that onCreateView adds, so they stay paired per
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消注册登录监听
        LoginStatuesManager.getInstance().removeListener(this);
        // The receiver fields hold the instances registered by the latest onCreateView, so each
        // unregister matches the registration made for the current view.
        if (connectReceiver != null)
            getActivity().unregisterReceiver(connectReceiver);
        if (pushReceiver != null)
            getActivity().unregisterReceiver(pushReceiver);
    }

    /**
     * 跳转到指定的activity
     */
    protected void toActivity(Class<?> activty) {
        // Plain explicit intent with no extras or flags, started from this fragment.
        Intent intent = new Intent(getActivity(), activty);
        startActivity(intent);
    }

    /**
     * No-op default for LoginStatuesManager notifications; subclasses override it.
     */
    @Override
    public void onLoginStatusChange() {

    }
}
