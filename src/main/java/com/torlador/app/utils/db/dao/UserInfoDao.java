/*
 * Gives access to UserInfo rows through an ORMLite DAO that the constructor takes from the shared
 * database helper.
 */
package com.torlador.app.utils.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.torlador.app.module.bean.UserInfo;

import java.sql.SQLException;
import java.util.List;

public class UserInfoDao extends BaseDao<UserInfo> {

	Dao<UserInfo, Integer> userInfoDao;

	public UserInfoDao(Context context) {
		super(context);
		try {
			userInfoDao = mDatabaseHelper.getDao(UserInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Dao getDao() throws android.database.SQLException {
		return userInfoDao;
	}

	@Override
	public List<UserInfo> select() throws SQLException {
		// The query builder has no conditions and no ordering, so every UserInfo row is returned
		// in no set order.
		return getDao().queryBuilder().query();
	}

}
