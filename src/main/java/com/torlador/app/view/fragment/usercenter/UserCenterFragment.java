/*
 * Shows the user's profile header (nickname, phone and avatar) and a menu whose entries open other
 * screens. checkLogin either fills the header, from DataCache when it holds data or else from the
 * server, or shows a logged-out placeholder. Pull-down refresh and the update broadcast sent by
 * sendUpdateBroadcast both fetch fresh data and skip the cache. A fetched profile is written to
 * DataCache.userInfo and then rendered by fillData. Fields are bound in initView, so setListener
 * and the receiver depend on that binding; the receiver registered in setListener is removed in
 * onDestroy.
 */
package com.torlador.app.view.fragment.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlador.app.R;
import com.torlador.app.manager.ShareManager;
import com.torlador.app.module.DataCache;
import com.torlador.app.module.bean.UserInformation;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.XjStringUtils;
import com.torlador.app.utils.http.BaseResponse;
import com.torlador.app.utils.http.HttpRequestTool;
import com.torlador.app.view.activity.companytransfer.order.MyTransferOderActivity;
import com.torlador.app.view.activity.login.LoginActivity;
import com.torlador.app.view.activity.usercenter.ColletionActivity;
import com.torlador.app.view.activity.usercenter.MyCompanyListActivity;
import com.torlador.app.view.activity.usercenter.UserAddressListActivity;
import com.torlador.app.view.activity.usercenter.UserCashActivity;
import com.torlador.app.view.activity.usercenter.UserInfoActivity;
import com.torlador.app.view.fragment.BaseFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 用户中心界面.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The same value builds the filter in setListener and the intent in sendUpdateBroadcast, so
     * both always match.
     */
    private static final String ACTION_UPDATEUSERINFO = "action_update_userInfo";
    @Bind(R.id.layout_avatar_name)
    View layout_avatar_name;
    @Bind(R.id.im_user_avatar)//头像 + 昵称 + 电话号码.
    ImageView userAcatar;
    @Bind(R.id.tv_user_name)
    TextView userName;
    @Bind(R.id.tv_user_phone)
    TextView userPhone;
    @Bind(R.id.tv_my_company)//我的订单.
    TextView myCompany;
    @Bind(R.id.tv_collection)//我的关注 .
    TextView myCollection;
    @Bind(R.id.tv_connect)//收货地址.
    TextView myConnect;
    @Bind(R.id.tv_share)//邀请好友 分享好友.
    TextView share;
    @Bind(R.id.tv_my_cash)//提现.
    TextView cash;
    @Bind(R.id.parent_user_fresh)
    PtrClassicFrameLayout pullLayout;// 下拉刷新布局

    @Bind(R.id.tv_my_transfer)//我的转运
    TextView mTv_my_transfer;

    private String headImage;
     /**
      * Reloads from the server, skipping the cache, but only while logged in; otherwise the
      * broadcast is ignored.
      */
     private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SPUtils.isLoginStatus()) {
                getInfo(false);
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_user_center);
        // Must come before checkLogin and initPullrefresh, since both use the bound fields.
        ButterKnife.bind(this, mContentView);
        // 拦截点击,不向下层传递
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        checkLogin();
        initPullrefresh();

    }

    private void initPullrefresh() {
        pullLayout.setLoadingMinTime(200);
        pullLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed whenever the user is logged in, whatever the scroll position
                // of the content.
                return SPUtils.isLogin(getActivity());
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getInfo(false);//刷新不用缓存
            }
        });
    }


    @Override
    public void onLoginStatusChange() {
        checkLogin();
    }

    /*检查登陆状态,登陆的时候显示用户信息,未登陆的时候显示"未登录"*/
    private void checkLogin() {
        if (SPUtils.isLoginStatus()) {
            // Uses the cache when it is filled, so switching back to this screen normally needs no
            // request.
            getInfo(true);
        } else {
            // The logged-out state leaves the name empty and puts the "未登录" text in the phone
            // view.
            userName.setText("");
            userPhone.setText("未登录");
            userAcatar.setImageResource(R.mipmap.icon_def_avatar);
        }
    }

    // 获取用户信息 userInformation
    private void getInfo(boolean useCache) {
        // For example, the first display after login with an empty cache makes a request, while a
        // later display reads the cache; a call with useCache false always makes a request.
        if (DataCache.getIntence().userInfo != null && useCache) {//有缓存且允许使用缓存时直接填充.
            fillData(DataCache.getIntence().userInfo);//界面填充化.
        } else {
            showWaitDlg("拼命加载中...", true);
            HttpRequestTool.getInstance().getUserInfo(SPUtils.isLoginiMei(getActivity()), SPUtils.getUserId(getActivity()),
                    new HttpRequestTool.HttpRequestCallBack<UserInformation>() {
                        @Override
                        public void onSuccess(BaseResponse<UserInformation> response) {
                            showWaitDlg("", false);
                            // The cache is overwritten before rendering, so other readers of
                            // DataCache see the same profile shown here.
                            DataCache.getIntence().userInfo = response.getAttributes();
                            fillData(DataCache.getIntence().userInfo);
                        }

                        @Override
                        public void onFail(String msg) {
                            // The success path ends the refresh header inside fillData; this path
                            // ends it directly.
                            pullLayout.refreshComplete();
                            showWaitDlg("", false);
                            ViewUtil.showToastFailRetry("个人信息获取");
                        }
                    });
        }
    }

    private void fillData(UserInformation userInformation) {
        // Ending the refresh here covers both the cached and the network path.
        pullLayout.refreshComplete();
        userName.setText(userInformation.nickname);
        userPhone.setText(userInformation.phone);
        headImage = userInformation.headImage;
        // The avatar address passes through XjStringUtils.getLogoUri and is drawn with the
        // circular default-avatar display options.
        ImageLoader.getInstance().displayImage(XjStringUtils.getLogoUri(userInformation.headImage), userAcatar, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());
    }



    @Override
    protected void setListener() {
        // All seven entries share onClick, which routes them by view id.
        layout_avatar_name.setOnClickListener(this);
        myCollection.setOnClickListener(this);
        myCompany.setOnClickListener(this);
        myConnect.setOnClickListener(this);
        share.setOnClickListener(this);
        cash.setOnClickListener(this);
        mTv_my_transfer.setOnClickListener(this);

        IntentFilter filter = new IntentFilter(ACTION_UPDATEUSERINFO);
        // Registered on the host Activity; onDestroy unregisters it from the same Activity.
        getActivity().registerReceiver(receiver, filter);
    }

     @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setListener; the Activity must still be attached at this
        // point for the call to reach it.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Static so that other screens can ask this fragment to reload the profile without holding a
     * reference to it.
     */
    public static void sendUpdateBroadcast(Context context) {
        Intent intent = new Intent(ACTION_UPDATEUSERINFO);
        context.sendBroadcast(intent);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }
    /*是否去登陆*/
    private void checkNeedLogin() {
        // Logged out leads to LoginActivity; logged in leads to UserInfoActivity.
        if (!SPUtils.isLogin(getActivity())) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
        } else {
            Intent intent_user = new Intent(getActivity(), UserInfoActivity.class);
            startActivity(intent_user);
        }
    }



    /*===========================================点击事件===========================================================*/
    @Override
    public void onClick(View v) {
        // Every click is ignored while DataCache reports no login; the avatar entry is then
        // checked again through SPUtils in checkNeedLogin.
        if (DataCache.getIntence().isLogin(getActivity()) != null) {// 看是否已经登陆了.
            switch (v.getId()) {
                case R.id.layout_avatar_name://点击了 个人信息.
                    checkNeedLogin();
                    break;
                case R.id.tv_my_cash://提现.
                        Intent cash = new Intent(getActivity(), UserCashActivity.class);
                        startActivity(cash);
                    break;
                case R.id.tv_my_company://我的订单.
                    // Opened through the target screen's own static show helper rather than
                    // through a direct intent.
                    MyCompanyListActivity.show(getActivity());
                    break;
                case R.id.tv_my_transfer: //我的转运
                        Intent intent = new Intent(getActivity(), MyTransferOderActivity.class);
                        startActivity(intent);
                    break;

                case R.id.tv_collection://我的关注.
                        startActivity(new Intent(getActivity(), ColletionActivity.class));
                    break;
                case R.id.tv_connect://收货地址.
                        UserAddressListActivity.show(getActivity());
                    break;
                case R.id.tv_share://分享.
                    showShare();
                    break;
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    //分享
    private void showShare() {
        // Shares a link to WeChat using the app name as the title and the invite string built from
        // it; only a failure gives feedback, as a toast of its message.
        ShareManager.getInstance().shareLinkToWechat(getActivity(), getString(R.string.app_name),
                getString(R.string.share_invite, getString(R.string.app_name)), "", new ShareManager.OnShareResultCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(String msg) {
                        ViewUtil.showToast(msg);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
