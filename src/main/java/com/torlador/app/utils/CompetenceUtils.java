/*
 * Places a phone call when the CALL_PHONE runtime permission is held, and asks for the permission
 * otherwise.
 */
package com.torlador.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

/**
 * ======================================
 * 描述：Android 6.0
 * <p/>
 */
public class CompetenceUtils {

    /**
     * 打电话权限
     */
    public static void callPhone(Activity mActivity, String phone) {
        int permissionCheck = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // ACTION_CALL dials the number at once instead of opening the dialer.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            mActivity.startActivity(intent);
        } else if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {//没有权限
            // Request code 1 comes back in the Activity's onRequestPermissionsResult. This method
            // does not place the call after a grant, so the caller has to invoke it again.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
    }

}
