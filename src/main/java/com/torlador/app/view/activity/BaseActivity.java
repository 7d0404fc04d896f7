/*
 * Provides the shared setup and teardown for the app's screens. onCreate configures the window and
 * inflates the subclass layout. It then calls the subclass hooks initBundle, initLayout and
 * addListense around the top-bar setup, registers three broadcast receivers and records the
 * activity with AppActivityManager. The receivers turn login/logout broadcasts, connectivity
 * changes and push messages into overridable hooks. onDestroy pops the activity and unregisters
 * whichever receivers were created. The class also wraps a lazily created loading dialog and the
 * CustomTopBar setters, and tracks whether the screen is finishing.
 */
package com.torlador.app.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.torlador.app.R;
import com.torlador.app.application.AppActivityManager;
import com.torlador.app.dialog.LoadingDialog;
import com.torlador.app.module.DataCache;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.view.activity.main.MainActivity;
import com.torlador.app.widget.CustomTopBar;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity {

	public static String LOGIN_AND_OUT = "com.torlador.app.login";
	public static String PUSH_FILTER = "com.xj.app.push";
	public static String LOGIN = "Login";
	public static String CANCEL_LOGIN = "cancel_login";
	public static String PUSH_CANCEL_LOGIN = "push_cancel_login";
    public static String PUSH_ORDER_STATUS = "push_order_status";

	/**
	 * Returning 0 skips setContentView, leaving the subclass to supply its own content.
	 */
	protected abstract int getLayoutId();

	protected abstract void initLayout();

	protected abstract void addListense();

	/**
	 * Returning 0 means the screen has no CustomTopBar, so mCustomTopBar stays null and the
	 * setCustomTop* and setOn*Listener helpers must not be called.
	 */
	protected abstract int topBarId();

	protected CustomTopBar mCustomTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Window features must be requested before setContentView, which is why this step comes
		// before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		// Runs before initTopBar and initLayout, so values read from the intent or saved state are
		// ready when the views are set up.
		initBundle(getIntent(), savedInstanceState);
		initTopBar();
		initLayout();
		addListense();
		// Receivers are registered on every create and released in onDestroy, so each open screen
		// holds its own receivers and reacts to these broadcasts separately.
		resigterLoginSuccess();
		netConnectBroad();
		receiverPush();

		AppActivityManager.getManager().pushActivity(this);
	}

	public void toActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	protected void finishAndToActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		finish();
	}

	protected void finishAndToActivity(Intent intent) {
		startActivity(intent);
		finish();
	}

	public void initBundle(Intent intent, Bundle savedInstanceSate) {
	}

	protected void refreshData() {
	}

	protected void onBackOnChick() {
	}

	/**
	 * Wires the default back arrow: a tap calls onBackOnChick first, then finishes the screen.
	 * setOnLeftListener replaces this behaviour.
	 */
	private void initTopBar() {
		if (topBarId() != 0) {
			mCustomTopBar = findViewById(topBarId());
			if (null != mCustomTopBar) {
				mCustomTopBar.setleftView(R.mipmap.back, 0);
				mCustomTopBar.setleftListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackOnChick();
						finish();
					}
				});
			}
		}

	}

	protected void setCustomTopTitle(int resId) {
		mCustomTopBar.setCenterView(resId);
	}

	protected void setCustomTopTitle(String title) {
		mCustomTopBar.setCenterView(title);
	}

	protected void setCustomTopTitle(String title, int titleSize, int titleColor) {
		mCustomTopBar.setCenterView(title, titleSize, titleColor);
	}

	protected void setOnLeftListener(OnClickListener listener) {
		mCustomTopBar.setleftListener(listener);
	}

	protected void setOnRightListener(OnClickListener listener) {
		mCustomTopBar.setRightListense(listener);
	}

	protected void setCustomTopLeftTitle(int leftImageResId, int leftTextResId) {
		mCustomTopBar.setleftView(leftImageResId, leftTextResId);
	}

	protected void setCustomTopLeftTitle(int leftImageResId, int leftTextResId,
			int textSize, int textResource) {
		mCustomTopBar.setleftView(leftImageResId, leftTextResId, textSize,
				textResource);
	}

	protected void setCustomTopRightTitle(int rightImageResId, int rightTextResId) {
		mCustomTopBar.setRightView(rightImageResId, rightTextResId);
	}

	@Override
	protected void onResume() {
		// Called on every resume, including the first one right after onCreate, and always before
		// super.onResume.
		refreshData();
		super.onResume();
	}

	/**
	 * Set to true by finish() and by onDestroy and never reset; subclasses read it through
	 * isFinishOrDestory().
	 */
	private boolean isFinishOrDestory = false;

	public CustomTopBar getCustomTopBar() {
		return mCustomTopBar;
	}

	@Override
	public void finish() {
		isFinishOrDestory = true;
		super.finish();
	}

	public void showWaitDlg(int resMsg, boolean bShow) {
		// The string is resolved only when showing; a hide call passes null and never touches
		// resMsg.
		String str = null;
		if (bShow)
			str = getString(resMsg);
		showWaitDlg(str, bShow);
	}

	public void showWaitDlg(String strMsg, boolean bShow) {
		// Shows only while the activity is not finishing, and the dialog is created once and then
		// reused. Every other call, including a show request made during finishing, hides an
		// existing dialog and does nothing if none was made.
		if (bShow && !isFinishing()) {
			if (mDlgWait == null) {
				mDlgWait = new LoadingDialog(this);
			}
			mDlgWait.loadStatusShow(strMsg);
		} else {
			if (mDlgWait != null) {
				mDlgWait.loadStatusHide();
			}
		}
	}

	protected LoadingDialog mDlgWait;

	protected <T extends View> T getViewById(int resId) {
		return findViewById(resId);
	}

	private BroadcastReceiver pushReceiver;

	private void receiverPush() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(PUSH_FILTER);
		pushReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// An empty or absent extra still reaches receiverOrderPush, as status 0 with a
				// null order number.
				String content = intent.getStringExtra(PUSH_ORDER_STATUS);

                if (TextUtils.isEmpty(content)) {
                    receiverOrderPush(0, null);
                } else {
                    try {
                        JSONObject customJson = new JSONObject(content);
                        // The hook runs only when the JSON holds a non-null content key. For
                        // example, {"content":"x","merchalistStatus":2,"orderNo":"A1"} calls
                        // receiverOrderPush(2, "A1"), while unparsable text or a missing field
                        // ends in the catch without calling it.
                        if (!customJson.isNull("content")) {
                            int status = customJson.getInt("merchalistStatus");
                            String orderNo = customJson.getString("orderNo");
                            receiverOrderPush(status, orderNo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
			}
		};

		registerReceiver(pushReceiver, filter);
	}

    protected void receiverOrderPush(int status, String orderNo) {

    }

	protected BroadcastReceiver receiver;

	private void resigterLoginSuccess() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(LOGIN_AND_OUT);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("BaseActivity", "loginCall onReceive");
				String loginResult = intent
						.getStringExtra(BaseActivity.CANCEL_LOGIN);
				String loginResultPush = intent
						.getStringExtra(BaseActivity.PUSH_CANCEL_LOGIN);
				// A logout is recognised when either extra equals its own key name. In that case
				// the saved login code and the cached user are dropped before the cancelLogin hook
				// runs. Any other broadcast on this action is treated as a login and sends the
				// screen to MainActivity.
				if (BaseActivity.CANCEL_LOGIN.equals(loginResult)
						|| BaseActivity.PUSH_CANCEL_LOGIN.equals(loginResultPush)) {
					Log.d("BaseActivity", "loginCall cancelLogin");
					SPUtils.remove(context, "KEY_LOGINCODE");
					DataCache.getIntence().userInfo = null;
					cancelLogin(context, intent);
				} else {
					Log.d("BaseActivity", "loginCall toMainPage");
					toMainPage(context);
				}
			}
		};

		registerReceiver(receiver, filter);
	}

	protected void toMainPage(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		// 已打开的首页复用, 其上的页面关闭
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		// Each screen that calls this closes itself after launching the home page.
		finish();
	}

	private BroadcastReceiver connectReceiver;

	private void netConnectBroad() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		connectReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Forwards connectivity changes unchanged to netConnectChuange, which does nothing
				// unless overridden.
				netConnectChuange(context, intent);
			}
		};
		registerReceiver(connectReceiver, filter);
	}

	protected void netConnectChuange(Context context, Intent intent) {
	}

	protected void cancelLogin(Context context, Intent intent) {
	}

	@Override
	protected void onDestroy() {
		AppActivityManager.getManager().popActivity(this);

		isFinishOrDestory = true;
		super.onDestroy();
		// Unregistering each non-null receiver undoes the registrations made in onCreate.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		if (connectReceiver != null) {
			unregisterReceiver(connectReceiver);
		}

		if (pushReceiver != null) {
			unregisterReceiver(pushReceiver);
		}
	}

	protected boolean isFinishOrDestory() {
		return isFinishOrDestory;
	}

}
