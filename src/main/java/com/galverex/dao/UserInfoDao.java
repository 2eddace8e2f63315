/*
 * Operations on user_info, each starting by creating a DataBaseBUtil and resetting the shared
 * cursor and flg fields. getUserInfo, updateUserInfo and updateMenses also open the database and
 * close it again before returning.
 */
package com.galverex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galverex.bean.UserInfoBean;
import com.galverex.util.DataBaseBUtil;

public class UserInfoDao {

	/**
	 * Each method overwrites these fields, so they only reflect the most recent call.
	 */
	public DataBaseBUtil mMyDBUtil;// 数据库工具
	public Cursor cursor;
	private SQLiteDatabase database;
	private int flg;

	/**
	 * 添加用户
	 */
	public int addUserInfo(UserInfoBean userInfoBean) {
		// 数据库工具
		mMyDBUtil = new DataBaseBUtil();

		cursor = null;
		flg = 0;

		return flg;
	}

	/**
	 * 获得基础信息
	 */
	public UserInfoBean getUserInfo(String username) {
		UserInfoBean userInfoBean = new UserInfoBean();
		// 数据库工具
		mMyDBUtil = new DataBaseBUtil();

		cursor = null;
		flg = 0;
		database = mMyDBUtil.openDataBase();
		// 查询
		cursor = database.rawQuery("SELECT* FROM user_info ORDER BY id DESC ", null);

		while (cursor.moveToNext()) {}
		mMyDBUtil.closeCursor(cursor);
		mMyDBUtil.closeDataBase(database);

		return userInfoBean;
	}

	/**
	 * 更新用户信息_旧
	 */
	public int updateUserInfoOld(UserInfoBean userInfoBean) {
		// 数据库工具
		mMyDBUtil = new DataBaseBUtil();

		cursor = null;
		flg = 0;
		mMyDBUtil.closeCursor(cursor);
		mMyDBUtil.closeDataBase(database);
		return flg;
	}
	
	/**
	 * 更新用户信息
	 */
	public int updateUserInfo(UserInfoBean userInfoBean) {
		// 数据库工具
		mMyDBUtil = new DataBaseBUtil();

		cursor = null;
		flg = 0;
		database = mMyDBUtil.openDataBase();

		mMyDBUtil.closeCursor(cursor);
		mMyDBUtil.closeDataBase(database);
		return flg;
	}

	/**
	 * 更新经期信息_旧
	 */
	public void updateUserMensesOld(UserInfoBean userInfoBean) {
		// 数据库工具
		mMyDBUtil = new DataBaseBUtil();

		cursor = null;
		flg = 0;
		mMyDBUtil.closeCursor(cursor);
		mMyDBUtil.closeDataBase(database);
	}
	
	/**
	 * 更新经期信息
	 */
	public int updateMenses(UserInfoBean userInfoBean) {
		// 数据库工具
		mMyDBUtil = new DataBaseBUtil();

		cursor = null;
		flg = 0;
		database = mMyDBUtil.openDataBase();

		mMyDBUtil.closeCursor(cursor);
		mMyDBUtil.closeDataBase(database);
		return flg;
	}
}
