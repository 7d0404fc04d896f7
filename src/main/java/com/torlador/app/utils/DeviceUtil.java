/*
 * Provides two static lookups: the app version name, delegated to PhoneInformationUtil, and the
 * screen width in pixels read from the display metrics.
 */
package com.torlador.app.utils;

import android.content.Context;

/**
 * 设备信息
 */
public class DeviceUtil {

    public static String getAppVersionName(Context context) {
        return PhoneInformationUtil.getVersionName(context);
    }

    /**
     * 屏幕宽度 px
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
