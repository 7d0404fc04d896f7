/*
 * Collects device and app details: a device id, the Wi-Fi MAC address, the package name, the
 * version name and the line-1 phone number. Each method stands alone and calls no other, except
 * getPhoneIMEI, which falls back to getMac. Most methods swallow failures and return a fallback
 * value instead of throwing.
 */
package com.torlador.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class PhoneInformationUtil {

    private static final String TAG = "PhoneInformationUtil";

    /**
     * 手机IMEI号，取不到时使用MAC地址
     */
    public static String getPhoneIMEI(Context mContext) {
        // If the lookup throws (for example a SecurityException when the permission is missing),
        // the exception is swallowed and imei stays null, so the MAC fallback below runs.
        String imei = null;
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = mTelephonyMgr.getDeviceId();
        } catch (Exception e) {
        }
        // isEmpty covers both null and "", so either result switches to the MAC address, and that
        // can itself be null.
        if (TextUtils.isEmpty(imei)) {
            imei = PhoneInformationUtil.getMac();
        }
        return imei;
    }

    public static String getMac() {
        String macSerial = null;
        String str = "";
        Process pp = null;
        try {
            // Runs a shell command and reads the first line of its output as the MAC address.
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // The loop keeps only the first non-null line and exits at once, so output on later
            // lines is ignored.
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            if (macSerial != null) {
                // Strips the separators, for example "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff";
                // if there was no output the result stays null.
                macSerial = macSerial.replace(":", "");
            }
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The child process is destroyed on every path, including when an IOException was
            // thrown and null is returned.
            if (pp != null)
                pp.destroy();
        }
        return macSerial;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context mContext) {
        return mContext.getPackageName();
    }

    /**
     * 客户端版本号
     */
    public static String getVersionName(Context mContext) {
        // "1" is returned only when the package lookup throws; if it succeeds, the stored
        // versionName is returned as is, null included.
        String VersionName = "1";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), 0);
            VersionName = packInfo.versionName;
        } catch (Exception e) {
        }
        return VersionName;
    }

    public static String getNativePhoneNumber(Context mContext) {
        // Starts as "" so a failed lookup returns an empty string rather than null.
        String phonNum = "";
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            phonNum = mTelephonyMgr.getLine1Number();
            Log.d(TAG, "phone number == " + phonNum);
        } catch (Exception e) {
        }
        return phonNum;
    }
}
