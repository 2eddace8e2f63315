/*
 * Loads one sign_info row into a SignInfoBean: it opens the database through DataBaseBUtil,
 * selects by the numeric id, copies each column onto the bean as a string, then closes the cursor
 * and the database before returning.
 */
package com.galverex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galverex.bean.SignInfoBean;
import com.galverex.util.DataBaseBUtil;

public class SignInfoDao {

	public DataBaseBUtil mMyDBUtil;
	public Cursor cursor;
	private SQLiteDatabase database;

	/**
	 * 获得基础信息
	 */
	public SignInfoBean getSignInfoById(int parmId) {
		SignInfoBean signInfoBean = new SignInfoBean();
		// 数据库工具
		mMyDBUtil = new DataBaseBUtil();

		cursor = null;

		database = mMyDBUtil.openDataBase();
		cursor = database.rawQuery("SELECT * FROM sign_info where id = "
				+ parmId, null);

		// If several rows share the id, each pass overwrites the same bean, so the last row wins.
		// If no row matches, the bean comes back as newly constructed.
		while (cursor.moveToNext()) {

			signInfoBean.setId(cursor.getString(cursor
					.getColumnIndex("id")));
			signInfoBean.setSign_name(cursor.getString(cursor
					.getColumnIndex("sign_name")));
			signInfoBean.setSign_date(cursor.getString(cursor
					.getColumnIndex("sign_date")));
			signInfoBean.setSign_image(cursor.getString(cursor
					.getColumnIndex("sign_image")));
			signInfoBean.setProperty_1(cursor.getString(cursor
					.getColumnIndex("property_1")));
			signInfoBean.setProperty_2(cursor.getString(cursor
					.getColumnIndex("property_2")));
			signInfoBean.setDescription_1(cursor.getString(cursor
					.getColumnIndex("description_1")));
			signInfoBean.setDescription_2(cursor.getString(cursor
					.getColumnIndex("description_2")));
		}
		mMyDBUtil.closeCursor(cursor);
		mMyDBUtil.closeDataBase(database);

		return signInfoBean;
	}

}
