/*
 * Wraps an ORMLite DAO for Commercai rows, which the constructor fetches once from the shared
 * database helper. It offers delete by id, delete of every row and an existence check by id.
 */
package com.torlador.app.utils.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.torlador.app.module.bean.Commercai;

import java.sql.SQLException;

public class CommercaiDao extends BaseDao<Commercai> {

	Dao<Commercai, Integer> commerDao;

	public CommercaiDao(Context context) {
		super(context);
		try {
			commerDao = mDatabaseHelper.getDao(Commercai.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Dao getDao() throws android.database.SQLException {
		return commerDao;
	}

	public void delbyId(String Id) {
		try {
			getDao().deleteById(Id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delAll() throws SQLException {
		DeleteBuilder<Commercai, Integer> deleteBuilder = getDao().deleteBuilder();
		// The builder has no where clause, so this delete removes every row in the table.
		deleteBuilder.delete();
	}

	/**
	 * Returns true only when a row with this id is found. A missing row and an SQLException both
	 * give false, so callers cannot tell them apart.
	 */
	public boolean hasCollection(String id) {
		try {
			Object commercai = getDao().queryForId(id);
			if (commercai != null)
				return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
}
