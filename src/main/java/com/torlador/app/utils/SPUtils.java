/*
 * Keeps app settings and login data in one private SharedPreferences file, and builds shared
 * Universal Image Loader display options. The typed getters all open that same file, print any
 * exception and return the caller's default. setEntryPreference writes a value of any supported
 * type. The login checks only test whether certain keys are present. The image option objects are
 * built on first use and then reused. getChannelId creates a random id once and keeps returning
 * the stored one.
 */
package com.torlador.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torlador.app.R;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.torlador.app.module.DataCache;

import java.util.Set;
import java.util.UUID;

public class SPUtils {

    /**
     * Name of the file that every getter, setEntryPreference and remove open; getSharedPreferences
     * below is the only method that can open a different file.
     */
    public static final String PREFERENCE_NAME = "XUNJIE_client";
    public static final String CURRENT_CITY = "CurrentCity";
    public static final String CURRENT_CITY_NAME = "CurrentCityName";
    public static final String KEY_FRIST_START = "KEY_FRIST_START";// 记录第一次使用

    public static final String KEY_LOGINCODE = "KEY_LOGINCODE";

    public static final String KEY_PASSWORD = "KEY_PASSWORD";

    public static final String KEY_USERCODE = "KEY_USERCODE";

    public static final String KEY_USER_ID = "KEY_USER_ID";
    public static final String KEY_LONGIN_SIGNATION = "KEY_LONGIN_SIGNATION";
    public static final String KEY_VISITOR_SIGNATION = "KEY_VISITOR_SIGNATION";

    public static final String KEY_PUSH_USERID = "KEY_PUSH_USERID ";
    public static final String KEY_PUSH_CHANNELID = "KEY_PUSH_CHANNELID ";
    public static final String KEY_PUSH_LOGIN_CHANNELID = "KEY_PUSH_LOGIN_CHANNELID ";
    public static final String HttpImageServiceUrl = "KEY_HttpImageServiceUrl";
    private static final String KEY_CHANNELID = "KEY_CHANNELID";

    /**
     * Unlike the other methods, this opens whatever file name the caller passes, not
     * PREFERENCE_NAME.
     */
    public static SharedPreferences getSharedPreferences(Context context, String sharedName) {
        return context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
    }

    public static boolean getFristStart(Context context) {
        // Returns false when the flag has never been stored.
        return getBooleanPreference(context, KEY_FRIST_START, false);
    }

    /**
     * getString throws ClassCastException when the key holds a value of another type; that is
     * caught here too, so the caller gets the default back.
     */
    public static String getStringPreference(Context context, String key, String value) {
        String getValue = value;
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_NAME, Context.MODE_PRIVATE);
            getValue = preferences.getString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getValue;
    }

    public static int getIntPreference(Context context, String key, int defValue) {
        int value = defValue;
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_NAME, Context.MODE_PRIVATE);
            value = preferences.getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static long getLongPreference(Context context, String key, long defValue) {
        long value = defValue;
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_NAME, Context.MODE_PRIVATE);
            value = preferences.getLong(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
        boolean b = defValue;
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_NAME, Context.MODE_PRIVATE);
            b = preferences.getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }


    /**
     * Picks the typed put call by the value's runtime class. A value of any other type, or null,
     * stages nothing, but commit still runs. The Set branch assumes String elements, because the
     * cast is unchecked.
     */
    public static boolean setEntryPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, String.valueOf(value));
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else if (value instanceof Set<?>) {
            editor.putStringSet(key, (Set<String>) value);
        }
        // commit writes to disk synchronously and returns whether the write succeeded, so callers
        // can check the result.
        return editor.commit();
    }

    /**
     * 判断用户是否是登陆状态
     */
    public static boolean isLoginStatus() {
        // Checks only the in-memory cache, so it can disagree with isLogin, which reads the
        // persisted login code.
        return (DataCache.getIntence().userInfo != null);
    }

    public static boolean isLogin(Context context) {
        // Only the key's presence counts, so even a stored empty string reads as logged in.
        return (getStringPreference(context, KEY_LOGINCODE, null) != null);
    }

    /**
     * Returns the stored login code itself, or null when none is saved.
     */
    public static String isLoginiMei(Context context) {
        return getStringPreference(context, KEY_LOGINCODE, null);
    }

    public static String getUserId(Context context) {
        return getStringPreference(context, KEY_USER_ID, null);
    }

    public static String getUserCode(Context context) {
        return getStringPreference(context, KEY_USERCODE, null);
    }

    public static boolean hasAccount(Context context) {
        return (getStringPreference(context, KEY_USERCODE, null) != null);
    }

    public static boolean hasPassWord(Context context) {
        return (getStringPreference(context, KEY_PASSWORD, null) != null);
    }

    public static String getPassWord(Context context) {
        // The default is "" rather than null, so use hasPassWord to tell an absent password from
        // an empty one.
        return getStringPreference(context, KEY_PASSWORD, "");
    }

    public static boolean remove(Context context, String key) {

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        // Removing a key that does not exist still commits, and the result reports success.
        return editor.remove(key).commit();
    }

    public static Set<String> getHashSet(Context context, String Key) {
        Set<String> HashSet = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_NAME, Context.MODE_PRIVATE);
            // Returns null when the key is absent; the SharedPreferences API says the returned set
            // must not be modified.
            HashSet = preferences.getStringSet(Key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HashSet;
    }


    private static DisplayImageOptions options = null;

    public static DisplayImageOptions getDefaultDisplayImageOptions() {
        // Built on the first call; every later call returns the same instance, with memory and
        // disk caching and the loading and failure placeholders.
        if (options == null)
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    //设置下载的图片是否缓存在SD卡中
                    .cacheOnDisk(true)
                    .showImageOnFail(R.mipmap.ic_loading_fail)
                    .showImageOnLoading(R.mipmap.ic_loading)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
        return options;
    }

    private static DisplayImageOptions circleOoptions = null;

    public static DisplayImageOptions getDefaultCirCleDisplayImageOptions() {
        // Same setup, but it draws the image as a circle and uses the person icon for both
        // placeholders.
        if (circleOoptions == null)
            circleOoptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    //设置下载的图片是否缓存在SD卡中
                    .cacheOnDisk(true)
                    .showImageOnFail(R.mipmap.icon_people)
                    .showImageOnLoading(R.mipmap.icon_people)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
        return circleOoptions;
    }

    private static DisplayImageOptions avatarCircleOoptions = null;

    public static DisplayImageOptions getDefaultAvatarCirCleDisplayImageOptions() {
        // Circle display like the previous method, with the default avatar icon as both
        // placeholders.
        if (avatarCircleOoptions == null)
            avatarCircleOoptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    //设置下载的图片是否缓存在SD卡中
                    .cacheOnDisk(true)
                    .showImageOnFail(R.mipmap.icon_def_avatar)
                    .showImageOnLoading(R.mipmap.icon_def_avatar)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
        return avatarCircleOoptions;
    }

    public static String getUUID(Context context) {
        // Reads the stored push login channel value, or "" when absent.
        return getStringPreference(context, KEY_PUSH_LOGIN_CHANNELID, "");
    }

    /**
     * 获取一个唯一id
     */
    public static String getChannelId(Context context) {
        // A new UUID is made on every call but stored only when no id exists yet. The first call
        // saves it and returns it; later calls discard theirs and return the first one.
        String channelId = UUID.randomUUID().toString();
        if (emptyChannelId(context)) {
            SPUtils.setEntryPreference(context, KEY_CHANNELID, channelId);
        }
        // Re-reads the stored value, so the persisted id is returned even when this call generated
        // a different one.
        return SPUtils.getStringPreference(context, KEY_CHANNELID, "");
    }

    /**
     * 返回id是否为空
     */
    public static boolean emptyChannelId(Context context) {
        // Both a missing key and a stored "" count as empty.
        return TextUtils.isEmpty(SPUtils.getStringPreference(context, KEY_CHANNELID, ""));
    }


}
