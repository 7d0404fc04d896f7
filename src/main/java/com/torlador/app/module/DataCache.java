/*
 * Single shared store for data that several screens read: province and city lists, business types,
 * the selected city and the signed-in user's profile. It also offers a login check that either
 * returns a stored value or asks the user to log in.
 */
package com.torlador.app.module;

import android.content.Context;

import com.torlador.app.dialog.ShowMsgDialog;
import com.torlador.app.module.bean.AreaList;
import com.torlador.app.module.bean.BussTypeList;
import com.torlador.app.module.bean.UserInformation;
import com.torlador.app.utils.SPUtils;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.view.activity.login.LoginActivity;

import java.util.List;

public class DataCache {

	public List<AreaList.Area> provinceList;

	public List<AreaList.Area> cityList;

	public BussTypeList bussTypeList;

	public AreaList.Area currentCity;

	public UserInformation userInfo;

	private static DataCache dataCache;

	private DataCache() {
	}

	/**
	 * Double-checked locking: the outer null check skips the lock once the instance exists, and
	 * the inner check stops two threads that both saw null from each creating one.
	 */
	public static DataCache getIntence() {
		if (dataCache == null) {
			synchronized (DataCache.class) {
				if (dataCache == null) {
					dataCache = new DataCache();
				}
			}
		}
		return dataCache;
	}


	/**
	 * When SPUtils reports a login, returns SPUtils.isLoginiMei(context). Otherwise it shows a
	 * prompt whose confirm button opens LoginActivity and returns null, so callers must treat null
	 * as not logged in.
	 */
	public String isLogin(final Context context) {
		if (SPUtils.isLogin(context)) {
			return SPUtils.isLoginiMei(context);
		} else {
			ViewUtil.CreatePromptDialog(context, "未登录，是否现在登录?", new ShowMsgDialog.OnEnsureListener() {
				@Override
				public void onEnsure() {
					LoginActivity.show(context);
				}
			});
		}
		return null;
	}

}
