/*
 * Opens one SQLite database through ORMLite and, when the database is first created, builds three
 * tables: favourite merchants, push messages and user info. Callers get the helper from a static
 * accessor tied to the application context, and the DAO classes share that instance.
 */
package com.torlador.app.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torlador.app.module.bean.Commercai;
import com.torlador.app.module.bean.UserInfo;
import com.torlador.app.push.Msg;

import java.sql.SQLException;

/**
 * 本地数据库：收藏商家、推送消息、用户信息
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "torlador.db";
    private static DatabaseHelper mInstance;
    private Context mContext;

    private DatabaseHelper(Context context) {
        // Schema version 1; onUpgrade is empty, so raising this number would leave existing tables
        // unchanged.
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    /**
     * 每个 Application 共用一个
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        Context app = context.getApplicationContext();
        // A new helper is built only when none exists or the application context differs. Keying
        // it to the application context means no activity is held by the static field.
        if (mInstance == null || mInstance.mContext != app)
            mInstance = new DatabaseHelper(app);
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Commercai.class);
            TableUtils.createTable(connectionSource, Msg.class);
            TableUtils.createTable(connectionSource, UserInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
