/*
 * Generic base for ORMLite data access. A subclass supplies the Dao, and this class adds
 * insert-one and load-all on top of it, using the shared database helper.
 */
package com.torlador.app.utils.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.torlador.app.utils.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * Dao 基类
 */
public abstract class BaseDao<T> {

    protected DatabaseHelper mDatabaseHelper;

    public BaseDao(Context context) {
        mDatabaseHelper = DatabaseHelper.getHelper(context);
    }

    public abstract Dao getDao();

    /**
     * 新增一条，id 已存在时抛出 SQLException
     */
    public void save(T t) throws SQLException {
        getDao().create(t);
    }

    public List<T> select() throws SQLException {
        return getDao().queryForAll();
    }
}
