/*
 * Screen that shows the app version and a new-version marker, opens the about and sign-up screens,
 * starts a version check, dials a support number and handles logout. initView inflates the layout,
 * binds the annotated fields and sets the logout entry's visibility from the saved login state.
 * Logging out goes through a confirmation dialog and then a server call. On success it clears
 * stored credentials and cached user info, broadcasts the change and notifies LoginStatuesManager,
 * whose listeners include this fragment, so checkLogin runs again.
 */
package com.torlador.app.view.fragment.more;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlador.app.R;
import com.torlador.app.control.login.LoginStatuesManager;
import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.manager.MsgNotifyManager;
import com.torlador.app.manager.UpdateManager;
import com.torlador.app.module.DataCache;
import com.torlador.app.utils.CompetenceUtils;
import com.torlador.app.utils.DeviceUtil;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.activity.more.AboutActivity;
import com.torlador.app.view.activity.more.SignUpXjActivity;
import com.torlador.app.view.fragment.BaseFragment;

public class MoreFragment extends BaseFragment {
    /**
     * Fields filled by ButterKnife.bind in initView and cleared by the binder's unbind.
     */
    @Bind(R.id.cancel_login)
    TextView cancelLogin;
    @Bind(R.id.about_we)
    TextView aboutWe;
    @Bind(R.id.add_we)
    TextView addWe;
    @Bind(R.id.version_code)
    TextView versionCode;
    @Bind(R.id.check_ver)
    View checkVerSion;
    @Bind(R.id.view_have_new_version)
    View view_have_new_version;
    @Bind(R.id.check_kf)
    LinearLayout checkKF;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_more);
        // Binding needs mContentView, so it must follow setContentView; every later line in this
        // method reads bound fields.
        ButterKnife.bind(this, mContentView);
        cancelLogin = getViewById(R.id.cancel_login);
        checkLogin();
        // A version name of 1.2.0 is shown as v1.2.0.
        versionCode.setText("v" + DeviceUtil.getAppVersionName(getContext()));
        // Registers the marker view with MsgNotifyManager under the key "MORE"; that manager
        // decides how the view is toggled.
        MsgNotifyManager.getInstance().regNotifyView("MORE", view_have_new_version);
    }

    @Override
    public void onLoginStatusChange() {
        // Called through LoginStatuesManager, where BaseFragment registers this fragment in
        // onCreateView, so the logout entry follows login changes made anywhere.
        checkLogin();
    }

    private void checkLogin() {
        // When logged in the logout entry is shown; otherwise GONE removes it from the layout so
        // that it takes no space.
        if (SPUtils.isLoginStatus()) {
            cancelLogin.setVisibility(View.VISIBLE);
        } else {
            cancelLogin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        //去除父事件
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        aboutWe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(MoreFragment.this.getActivity(), AboutActivity.class);
                startActivity(mIntent);
            }
        });
        addWe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(MoreFragment.this.getActivity(), SignUpXjActivity.class);
                startActivity(mIntent);
            }
        });
        checkVerSion.setOnClickListener(new View.OnClickListener() {
            @TargetApi(16)
            @Override
            public void onClick(View view) {
                // init receives the current activity on each click, and getAppVersion runs on the
                // object it returns.
                UpdateManager.getInstance().init(getActivity()).getAppVersion();
            }
        });
        checkKF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompetenceUtils.callPhone(getActivity(), "4000000000");
            }
        });
        cancelLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });

    }

    private void logout() {
        // Nothing is sent to the server until the user confirms; only the ensure action calls
        // cancelLogin.
        ShowMsgDialog dialog = new ShowMsgDialog(getActivity());
        dialog.setMsgDialogTitle("注销");
        dialog.setMsgText("确认退出登录?");
        dialog.setOnEnsureListener(new ShowMsgDialog.OnEnsureListener() {
            @Override
            public void onEnsure() {

                cancelLogin();

            }
        });
        dialog.show();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * 注销登录
     */
    public void cancelLogin() {

        // The wait dialog shown here is hidden in both callbacks, on success and on failure.
        showWaitDlg("正在注销", true);
        HttpRequestTool.getInstance().LoginOut(SPUtils.isLoginiMei(getActivity()), SPUtils.getUserId(getActivity()), new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                showWaitDlg("", false);
                // Local cleanup runs only after the server accepts the logout; on failure the
                // stored login code, the password and the cached user stay, and a retry toast is
                // shown.
                SPUtils.remove(getActivity(), SPUtils.KEY_LOGINCODE);
                SPUtils.remove(getActivity(), SPUtils.KEY_PASSWORD);
                DataCache.getIntence().userInfo = null;
                Intent thisIntnet = new Intent(BaseActivity.LOGIN_AND_OUT);
                // CANCEL_LOGIN serves as both the extra key and its value, so receivers of
                // LOGIN_AND_OUT can test for the key.
                thisIntnet.putExtra(CANCEL_LOGIN, CANCEL_LOGIN);
                getActivity().sendBroadcast(thisIntnet);
                // This also reaches this fragment's onLoginStatusChange, which reads
                // SPUtils.isLoginStatus again to set the logout entry's visibility.
                LoginStatuesManager.getInstance().notifyLoginStatusChange();
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("注销请求");
            }
        });
    }
}
