/*
 * Holds string helpers: date formatting through EvideoTimeUtil, random UUIDs, regex checks for
 * phone numbers and passwords, and a fallback image URL.
 */
package com.torlador.app.utils;

import android.text.TextUtils;

import java.util.UUID;

/**
 * 字符串工具
 */
public class XjStringUtils {

    public static String GetStringFromLong(long millis, String pattern) {
        return EvideoTimeUtil.TimestampToSimpleDate(millis, pattern);
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isPhoneNumber(String phone) {
        // matches requires the whole string to fit the pattern, so 13812345678 passes but the same
        // number with a leading +86 fails; a null phone throws.
        return phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码：6-16位字母或数字
     */
    public static boolean isPassword(String password) {
        return password.matches("[A-Za-z0-9]{6,16}");
    }

    /**
     * 图片地址为空时给一个空的 http 地址，由图片加载的失败图显示
     */
    public static String getLogoUri(String url) {
        return TextUtils.isEmpty(url) ? "http://" : url;
    }
}
