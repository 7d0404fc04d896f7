/*
 * Shows a splash screen that first asks for location and storage permissions and then, whatever
 * the user answers, waits three seconds before moving on. When SPUtils.getFristStart returns false
 * it opens GuideActivity and closes itself. Otherwise it starts a login with the saved account and
 * password if both exist, then goes straight to MainActivity without waiting for the login result.
 * The pending Timer is cancelled in onDestroy.
 */
package com.torlador.app.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.torlador.app.R;
import com.torlador.app.control.login.LoginCallView;
import com.torlador.app.control.login.LoginControl;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.http.BaseResponse;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity implements LoginCallView {

	/**
	 * 获取存储GPS与文件的权限
	 */
	private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_welcome;
	}

	@Override
	protected int topBarId() {
		return 0;
	}

	@Override
	protected void initLayout() {
		// Runs from BaseActivity.onCreate, so the permission flow starts as soon as the layout is
		// set.
		requestPess();
	}

	private Timer timer;

	private void postTimeTast(TimerTask timerTask) {
		// Each call makes a new Timer and keeps only the latest one in the field. The task fires
		// once after 3000 ms on the timer's own thread, which is why the tasks switch to the UI
		// thread.
		timer = new Timer();
		timer.schedule(timerTask, 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开欢迎页后不再跳转
		if (timer != null)
			timer.cancel();
	}

	private void toMain() {
		postTimeTast(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoginControl control = new LoginControl(
								WelcomeActivity.this, WelcomeActivity.this);
						boolean hasAccount = SPUtils
								.hasAccount(WelcomeActivity.this);
						boolean hasPwd = SPUtils
								.hasPassWord(WelcomeActivity.this);
						if (hasAccount && hasPwd) {
							String account = SPUtils
									.getUserCode(WelcomeActivity.this);
							String pwd = SPUtils
									.getPassWord(WelcomeActivity.this);
							// toMainPage below runs right after the login is started, not after
							// loginCall reports back.
							control.login(account, pwd, false);
						}
						toMainPage(WelcomeActivity.this);
					}
				});
			}
		});
	}

	@Override
	protected void addListense() {

	}

	@Override
	public void loginCall(boolean isSuccess, Object data) {
		if (isSuccess) {
			BaseResponse result = (BaseResponse) data;
		}
	}

	/**
	 * 要求相关权限
	 */
	private void requestPess() {
		// Only coarse location is checked, but all three permissions are requested together when
		// it is missing.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// 应用还没有得到授权
			// 发起获取权限得请求
			ActivityCompat
					.requestPermissions(
							this,
							new String[] {
									Manifest.permission.ACCESS_FINE_LOCATION,
									Manifest.permission.ACCESS_COARSE_LOCATION,
									Manifest.permission.WRITE_EXTERNAL_STORAGE },
							WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
		} else {
			// 已经得到了相关权限
			permissGranted();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		doNext(requestCode, grantResults);
	}

	/**
	 * 
	 * @param requestCode
	 *            请求码
	 * @param grantResults
	 *            请求结果
	 */
	private void doNext(int requestCode, int[] grantResults) {
		if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
			// Only the first result, fine location, is inspected, and both branches continue to
			// permissGranted, so a denial still moves on.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 得到授权
				permissGranted();
			} else {
				// 没有得到授权
				permissGranted();
			}
		}
	}

	/**
	 * 权限请求处理完之后的操作
	 */
	private void permissGranted() {
		if (!SPUtils.getFristStart(this)) {
			postTimeTast(new TimerTask() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							GuideActivity.show(WelcomeActivity.this);
							finish();
						}
					});
				}
			});
		} else {
			toMain();
		}
	}

}
