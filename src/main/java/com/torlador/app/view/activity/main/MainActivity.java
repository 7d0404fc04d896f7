/*
 * Hosts four bottom tabs (home, order, user center, more) and switches fragments by focus. A click
 * on a tab's parent view focuses its TextView; onFocusChange then creates that tab's fragment on
 * first use, shows it and hides the others listed in allFragment. Other code can switch tabs
 * through sendPageChange, whose broadcast becomes a posted performClick on the matching parent
 * view. onCreate starts location before super.onCreate; the first fix stores the city and makes
 * the home fragment load. getInstance exposes the live activity until onDestroy, which also
 * unregisters listeners, stops location and unbinds views.
 */
package com.torlador.app.view.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.torlador.app.R;
import com.torlador.app.application.AppActivityManager;
import com.torlador.app.broadcast.IMChatDemoStartService;
import com.torlador.app.control.login.LoginStatuesManager;
import com.torlador.app.manager.IMManager;
import com.torlador.app.manager.LocationManager;
import com.torlador.app.manager.MsgNotifyManager;
import com.torlador.app.manager.UpdateManager;
import com.torlador.app.utils.FragmentUtils;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.view.activity.BaseActivity;
import com.torlador.app.view.fragment.BaseFragment;
import com.torlador.app.view.fragment.LoginCallbackNotify;
import com.torlador.app.view.fragment.main.MainFragment;
import com.torlador.app.view.fragment.more.MoreFragment;
import com.torlador.app.view.fragment.order.OrderFragment;
import com.torlador.app.view.fragment.usercenter.UserCenterFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, LocationManager.OnLocationListener , LoginCallbackNotify{
	/**
	 * Action and extra key for the tab-switch broadcast; the PAGEINDEX values pick the parent view
	 * clicked in pageChange.
	 */
	private static final String ACTION_PAGE_CHANGE = "ACTION_PAGE_CHANGE";
	private static final String KEY_PAGEINDEX = "KEY_PAGEINDEX";
	public static final int PAGEINDEX_HOME = 0;
	public static final int PAGEINDEX_OREDER = 1;
	public static final int PAGEINDEX_USER = 2;
	public static final int PAGEINDEX_MORE = 3;

	/**
	 * Assigned in onCreate and cleared in onDestroy, so getInstance returns null outside that
	 * span.
	 */
	private static MainActivity mInstance;
	@Bind(R.id.main_home)
	TextView homeBtn; // 首页按钮
	@Bind(R.id.main_order)
	TextView orderBtn; // 订单
	@Bind(R.id.main_people)
	TextView peopleBtn; // 个人中心
	@Bind(R.id.main_more)
	TextView moreBtn; // 更多
	/**
	 * Time of a first home tap that is waiting for a second; reset to 0 after a double tap.
	 */
	private long lastClickHomeTime;
	/**
	 * Every fragment added to the container, in the order added; showFragment shows one and hides
	 * the rest.
	 */
	List<BaseFragment> allFragment = new ArrayList<>();
	MainFragment mainFragment;
	OrderFragment orderFragment;
	UserCenterFragment userCenterFragment;
	MoreFragment moreFragment;
	/**
	 * True while the home tab holds focus; only then does a home tap count toward a double-tap
	 * refresh.
	 */
	private boolean isInHome = true;
	/**
	 * Time of the last back press that showed the quit tip.
	 */
	private long lastClickTime = 0;
	private Handler mHandler;
	/**
	 * Set only when no city is stored at startup, and cleared by the first location fix.
	 */
	private boolean isFirstLocation = false;

	public static MainActivity getInstance() {
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		checkNeedLocation();
		mInstance = this;
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		// The chat service starts only when a stored login is found.
		if(SPUtils.isLogin(this)){
			Intent serviceIntent = new Intent(this, IMChatDemoStartService.class);
			startService(serviceIntent);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected int topBarId() {
		return 0;
	}

	@Override
	protected void initLayout() {
		ButterKnife.bind(this, this);
		// homeBtn takes focus here, and the home fragment is added directly with tag index 1 and
		// listed in allFragment. addMainFragment later finds it non-null and only shows it.
		setViewBg(homeBtn);
		mainFragment = new MainFragment();
		FragmentUtils.addFragment(getSupportFragmentManager(), mainFragment, R.id.main_fragment_contain, getTag(mainFragment.toString(), 1), false, null);
		allFragment.add(mainFragment);
		LoginStatuesManager.getInstance().addListener(this);
		// Registered here and unregistered in onDestroy.
		registerPageChangeBroadcast();
	}

	@Override
	protected void addListense() {
		// Clicks go to the parent containers; the focus listeners on the TextViews do the actual
		// switching.
		findViewById(R.id.parent_main_home).setOnClickListener(this);
		findViewById(R.id.parent_main_order).setOnClickListener(this);
		findViewById(R.id.parent_main_people).setOnClickListener(this);
		findViewById(R.id.parent_main_more).setOnClickListener(this);

		homeBtn.setOnFocusChangeListener(this);
		orderBtn.setOnFocusChangeListener(this);
		peopleBtn.setOnFocusChangeListener(this);
		moreBtn.setOnFocusChangeListener(this);

		// Badge views are registered under the keys MSG_IM, ORDER and MORE; logOut clears them
		// all.
		MsgNotifyManager.getInstance().regNotifyView("MSG_IM", findViewById(R.id.view_have_new_msg_home));
		MsgNotifyManager.getInstance().regNotifyView("ORDER", findViewById(R.id.view_have_new_msg_order));
		MsgNotifyManager.getInstance().regNotifyView("MORE", findViewById(R.id.view_have_new_msg_more));

		UpdateManager.getInstance().init(this).getAppVersion();
		IMManager.getInstance().readyListenMsg();
	}

	/**
	 * Makes the tab label focusable in touch mode and requests focus. The focus gain is what
	 * onFocusChange turns into a fragment switch, so tapping a tab that already has focus switches
	 * nothing.
	 */
	public void setViewBg(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mInstance = null;
		ButterKnife.unbind(this);
		// The location listener added in checkNeedLocation is removed and location is stopped.
		LocationManager.getInstance().removeOnLocationListener(this);
		LocationManager.getInstance().stopLocation();
		unregisterPageChangeBroadcast();
	}

	/**
	 * Joins the fragment's toString and the tab index with ':', for example index 2 gives
	 * '<toString>:2'.
	 */
	private String getTag(String fragmentName, int index) {
		return fragmentName + ":" + index;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.parent_main_home:
				setViewBg(homeBtn);
				// A home tap while home is already shown counts toward a double-tap refresh.
				if(isInHome){
					checkNeedRefresh();
				}
				break;
			case R.id.parent_main_order:
				setViewBg(orderBtn);
				break;
			case R.id.parent_main_people:
				setViewBg(peopleBtn);
				break;
			case R.id.parent_main_more:
				setViewBg(moreBtn);
				break;
		}
	}

	/**
	 * commitAllowingStateLoss lets a switch go through even after the state has been saved, at the
	 * risk of the change being lost on restore.
	 */
	private void showFragment(BaseFragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (BaseFragment fra : allFragment) {
			if (fra == fragment) {
				transaction.show(fra);
			} else {
				transaction.hide(fra);
			}
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Two home taps less than 1000 ms apart refresh the home fragment. With taps at 5000 and 5600,
	 * 600 < 1000 triggers the refresh. The reset to 0 makes a third tap start a new pair.
	 */
	private void checkNeedRefresh() {
		long time = System.currentTimeMillis();
		if(time - lastClickHomeTime < 1000){
			mainFragment.performRefresh();
			lastClickHomeTime = 0;
		}else{
			lastClickHomeTime = time;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only focus gains act. isInHome is cleared first and set back only for the home tab.
		if (hasFocus) {
			isInHome = false;
			switch (v.getId()) {
				case R.id.main_home:
					addMainFragment();
					isInHome = true;
					break;
				case R.id.main_order:
					addOrderFragment();
					break;
				case R.id.main_people:
					addUserCenterFragment();
					break;
				case R.id.main_more:
					addMoreFragment();
					break;
			}
		}
	}

	private void addMainFragment() {
		if (mainFragment == null) {
			mainFragment = new MainFragment();
			FragmentUtils.addFragment(getSupportFragmentManager(), mainFragment, R.id.main_fragment_contain, getTag(mainFragment.toString(), 1), false, null);
			allFragment.add(mainFragment);
		}
		showFragment(mainFragment);
	}

	/**
	 * Each tab fragment is created and added once, under its own tag index from 1 to 4, then
	 * shown.
	 */
	private void addOrderFragment() {
		if (orderFragment == null) {
			orderFragment = new OrderFragment();
			FragmentUtils.addFragment(getSupportFragmentManager(), orderFragment, R.id.main_fragment_contain, getTag(orderFragment.toString(), 2), false, null);
			allFragment.add(orderFragment);
		}
		showFragment(orderFragment);
	}

	private void addUserCenterFragment() {
		if (userCenterFragment == null) {
			userCenterFragment = new UserCenterFragment();
			FragmentUtils.addFragment(getSupportFragmentManager(), userCenterFragment, R.id.main_fragment_contain, getTag(userCenterFragment.toString(), 3), false, null);
			allFragment.add(userCenterFragment);
		}
		showFragment(userCenterFragment);
	}

	private void addMoreFragment() {
		if (moreFragment == null) {
			moreFragment = new MoreFragment();
			FragmentUtils.addFragment(getSupportFragmentManager(), moreFragment, R.id.main_fragment_contain, getTag(moreFragment.toString(), 4), false, null);
			allFragment.add(moreFragment);
		}
		showFragment(moreFragment);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK result makes the home fragment read the current city again.
		if (resultCode == Activity.RESULT_OK) {
			mainFragment.getCurrentCity();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press more than 2000 ms after the last tip shows the tip and is consumed; a
		// second press within 2000 ms goes to super. With presses at 10000 and 11500, the first
		// shows the tip and the second passes on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long time = System.currentTimeMillis();
			if (time - lastClickTime > 2000) {
				Toast.makeText(this, R.string.tips_quit, Toast.LENGTH_SHORT)
						.show();
				lastClickTime = time;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLocation(BDLocation location) {
		// Closes the wait dialog that checkNeedLocation opened for the first location.
		showWaitDlg("正在定位", false);
		if (location != null) {
			if (isFirstLocation) {
				// Only the first fix stores the city, so a city chosen later in CityListActivity
				// stays; later launches skip the first-location path.
				SPUtils.setEntryPreference(this, "CurrentCityName", location.getCity());
				isFirstLocation = false;
				if (mainFragment != null) {
					mainFragment.startLoadData();
				}
			} else {
				// Later fixes only make the home fragment update its distances.
				if (mainFragment != null) {
					mainFragment.notifyDistance();
				}
			}
		}
	}

	/**
	 * With no stored city, marks the first location, listens, shows a wait dialog and starts
	 * location. With a stored city, it listens and starts location silently only if
	 * LocationManager has no current location, so those fixes just refresh distances.
	 */
	public void checkNeedLocation() {
		String currentCityName = SPUtils.getStringPreference(this, "CurrentCityName", "");
		if (TextUtils.isEmpty(currentCityName)) {
			isFirstLocation = true;
			LocationManager.getInstance().addOnLocationListener(this);
			showWaitDlg("正在定位", true);
			LocationManager.getInstance().startLocation();
		} else {
			if (LocationManager.getInstance().getCurrLocation() == null) {
				LocationManager.getInstance().addOnLocationListener(this);
				LocationManager.getInstance().startLocation();
			}
		}
	}

	/**
	 * Called after login; this activity is the main page, so it only broadcasts the login change.
	 */
	@Override
	protected void toMainPage(Context context) {
		// 已在首页: 登录后不再重开自己, 只刷新登录状态
		LoginStatuesManager.getInstance().notifyLoginStatusChange();
	}

	@Override
	protected void cancelLogin(Context context, Intent intent) {
		logOut();
	}

	/**
	 * Logs out of IM and has AppActivityManager return to the main screen.
	 */
	public static void clearBack(){
		IMManager.getInstance().logoutIm();
		AppActivityManager.getManager().logoutToMain();

	}

	/**
	 * Clears all badges and tells each tab fragment created so far about the login change before
	 * clearBack.
	 */
	public void logOut() {
		MsgNotifyManager.getInstance().clearAllNotify();
		if (mainFragment != null) {
			mainFragment.onLoginStatusChange();
		}
		if (orderFragment != null) {
			orderFragment.onLoginStatusChange();
		}
		if (userCenterFragment != null) {
			userCenterFragment.onLoginStatusChange();
		}
		if (moreFragment != null) {
			moreFragment.onLoginStatusChange();
		}
		clearBack();
	}

	@Override
	public void onLoginStatusChange() {
		IMManager.getInstance().checkImStatus();
	}

	private void pageChange(final int index){
		// Posted to the handler, so the click runs after onReceive returns; an unknown index falls
		// back to the home tab.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				View view;
				switch (index){
					case PAGEINDEX_HOME:
						view = findViewById(R.id.parent_main_home);
						break;
					case PAGEINDEX_OREDER:
						view = findViewById(R.id.parent_main_order);
						break;
					case PAGEINDEX_USER:
						view = findViewById(R.id.parent_main_people);
						break;
					case PAGEINDEX_MORE:
						view = findViewById(R.id.parent_main_more);
						break;
					default:
						view = findViewById(R.id.parent_main_home);
				}
				if (view != null) {
					view.performClick();
				}
			}
		});
	}

	private BroadcastReceiver pageChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int index = intent.getIntExtra(KEY_PAGEINDEX, PAGEINDEX_HOME);
			pageChange(index);
		}
	};

	private void registerPageChangeBroadcast() {
		IntentFilter filter = new IntentFilter(ACTION_PAGE_CHANGE);
		registerReceiver(pageChangeReceiver, filter);
	}

	private void unregisterPageChangeBroadcast() {
		if(pageChangeReceiver != null){
			unregisterReceiver(pageChangeReceiver);
		}
	}

	/**
	 * Has effect only while a MainActivity has its receiver registered; for example,
	 * PAGEINDEX_USER leads to a click on parent_main_people.
	 */
	public static void sendPageChange(Context context, int pageIndex) {
		Intent intent = new Intent(ACTION_PAGE_CHANGE);
		intent.putExtra(KEY_PAGEINDEX, pageIndex);
		context.sendBroadcast(intent);
	}

}
