/*
 * Gives access to push Msg rows through a DAO taken from the shared helper at construction. select
 * lists the messages newest first, and DelAll removes only the messages that belong to the user id
 * saved in SPUtils.
 */
package com.torlador.app.utils.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.torlador.app.application.MyApplication;
import com.torlador.app.push.Msg;
import com.torlador.app.utils.SPUtils;

import java.sql.SQLException;
import java.util.List;

public class MsgDao extends BaseDao<Msg> {

	Dao<Msg, Integer> msgDao;

	public MsgDao(Context context) {
		super(context);
		try {
			msgDao = mDatabaseHelper.getDao(Msg.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Dao getDao() throws android.database.SQLException {
		return msgDao;
	}

	@Override
	public List<Msg> select() throws SQLException {
		// Passing false sorts the time column in descending order, so the largest time comes
		// first.
		return getDao().queryBuilder().orderBy("time", false).query();
	}

	public void DelAll() throws SQLException {
		List<Msg> msglist = getDao().queryForAll();
		for (Msg msg : msglist) {
			// Only messages whose userId matches the saved user are deleted, and msg.userId must
			// be non-null. A failed delete is logged and the loop carries on.
			if (msg.userId.equals(SPUtils.getUserId(MyApplication.mContext))) {
				try {
					getDao().delete(msg);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
