/*
 * Holds merchant user info in two in-memory maps, one keyed by merchant id and one by chat
 * account, optionally backed by the UserInfoDao table. getUserInfo checks the account map, then
 * the id map, then the database.
 */
package com.torlador.app.manager;

import com.torlador.app.application.MyApplication;
import com.torlador.app.module.bean.UserInfo;
import com.torlador.app.utils.db.dao.UserInfoDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 商户头像、昵称，供聊天界面按商户id或环信账号(imPhone)查找
 */
public class MerchatInfoManager {
    private static MerchatInfoManager instance;
    // 商户id -> 商户信息
    private Map<String, UserInfo> avatarImageInfo = new HashMap<>();
    // 环信账号 -> 商户信息
    private Map<String, UserInfo> avatarMap = new HashMap<>();

    public static MerchatInfoManager getInstance() {
        if (instance == null) {
            instance = new MerchatInfoManager();
        }
        return instance;
    }

    public boolean hasAvatarImageInfo(String merchantId) {
        // Checks memory only, so an entry saved to the database in an earlier run is not counted.
        return avatarImageInfo.containsKey(merchantId);
    }

    /**
     * save 为 true 时同时存入数据库，下次启动仍可查到
     */
    public void putAvatarImageInfo(String merchantId, UserInfo userInfo, boolean save) {
        avatarImageInfo.put(merchantId, userInfo);
        if (save) {
            try {
                // The map entry is kept even if the database write throws; the error is only
                // printed.
                new UserInfoDao(MyApplication.mContext).getDao().createOrUpdate(userInfo);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void putAvatarMap(String imPhone, UserInfo userInfo) {
        avatarMap.put(imPhone, userInfo);
    }

    /**
     * 先查内存，再按商户id查数据库；都没有时为 null
     */
    public UserInfo getUserInfo(String userName) {
        UserInfo userInfo = avatarMap.get(userName);
        if (userInfo == null) {
            userInfo = avatarImageInfo.get(userName);
        }
        if (userInfo == null) {
            try {
                // A database hit is returned but not put back into either map, so the next call
                // queries again; a query error is printed and the method returns null.
                userInfo = (UserInfo) new UserInfoDao(MyApplication.mContext).getDao().queryForId(userName);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }
}
