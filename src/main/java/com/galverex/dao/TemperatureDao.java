/*
 * Stores and reads temperature readings in the temperature_info table. Every method builds a new
 * DataBaseBUtil, opens the database and runs its statement, then closes the cursor and the
 * database before returning. Reads copy the id, user_id, value, test_begin, test_end and is_device
 * columns as strings into TemperatureBean objects. Two queries reduce each calendar day to its
 * latest reading by joining the table to a per-day max(test_begin) subquery.
 */
package com.galverex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galverex.bean.TemperatureBean;
import com.galverex.util.DataBaseBUtil;

import java.util.ArrayList;

public class TemperatureDao {

	/**
	 * Each method overwrites these fields at its start, so they only hold state from the most
	 * recent call.
	 */
	public DataBaseBUtil mMyDBUtil;// 数据库工具
	public Cursor cursor;
	private SQLiteDatabase database;
	private int flg;

	/**
	 * 添加Temperature
	 */
	public int addTemperatureInfo(TemperatureBean temperatureBean) {
		// 数据库工具
		mMyDBUtil = new DataBaseBUtil();

		cursor = null;
		// Temperature成功是1
		// Temperature失败是0
		flg = 0;

		// The insert binds value, test_begin, test_end and is_device as their String.valueOf text,
		// while id and user_id are passed as the bean returns them.
		database = mMyDBUtil.openDataBase();
		// 添加Temperature
		database.execSQL("insert into temperature_info (id,user_id,value,test_begin,test_end,is_device) values (?,?,?,?,?,?)",
				new Object[] {
						temperatureBean.getId(),
						temperatureBean.getUser_id(),
						String.valueOf(temperatureBean.getValue()),
						String.valueOf(temperatureBean.getTest_begin()),
						String.valueOf(temperatureBean.getTest_end()),
						String.valueOf(temperatureBean.getIs_device()) });

		// LAST_INSERT_ROWID() reports the rowid of the insert just made on this connection, so it
		// must run before the database is closed. flg becomes 1 when this query returns a row. A
		// failing insert makes execSQL throw rather than return 0.
		cursor = database.rawQuery("select LAST_INSERT_ROWID() ", null);
		if (cursor.moveToFirst()) {
			flg = 1;
		} else {
			flg = 0;
		}
		mMyDBUtil.closeCursor(cursor);
		mMyDBUtil.closeDataBase(database);

		return flg;
	}

	/**
	 * 获得基础信息
	 */
	public TemperatureBean getTemperatureInfo(String username) {
		TemperatureBean temperatureBean = new TemperatureBean();
		// 数据库工具
		mMyDBUtil = new DataBaseBUtil();

		cursor = null;
		flg = 0;
		database = mMyDBUtil.openDataBase();
		// 查询
		cursor = database.rawQuery("SELECT * FROM temperature_info ORDER BY id DESC ", null);

		// The first row is the newest reading.
		if (cursor.moveToNext()) {
			// Only the first row, the highest id, is read. On an empty table no setter is called.
			temperatureBean.setId(cursor.getString(cursor
					.getColumnIndex("id")));
			
			temperatureBean.setUser_id(cursor.getString(cursor
					.getColumnIndex("user_id")));
			temperatureBean.setValue(cursor.getString(cursor
					.getColumnIndex("value")));
			temperatureBean.setTest_begin(cursor.getString(cursor
					.getColumnIndex("test_begin")));
			temperatureBean.setTest_end(cursor.getString(cursor
					.getColumnIndex("test_end")));
			temperatureBean.setIs_device(cursor.getString(cursor
					.getColumnIndex("is_device")));
		}
		mMyDBUtil.closeCursor(cursor);
		mMyDBUtil.closeDataBase(database);

		return temperatureBean;
	}

	/**
	 * 更新Temperature
	 */
	public int updateTemperatureInfo(TemperatureBean temperatureBean) {
		// 数据库工具
		mMyDBUtil = new DataBaseBUtil();

		cursor = null;
		flg = 0;
		database = mMyDBUtil.openDataBase();
		ContentValues contentValues;
		// 内部实现了一个map;
		contentValues = new ContentValues();
		// 更新相关信息
		contentValues.put("value", temperatureBean.getValue());
		// Only value and test_begin are written; user_id, test_end and is_device keep their stored
		// values.
		contentValues.put("test_begin", temperatureBean.getTest_begin());

		// update returns the number of rows whose id matched, so 0 means no row has that id.
		flg = database.update("temperature_info", contentValues, "id=?",
				new String[] { String.valueOf(temperatureBean.getId()) });

		mMyDBUtil.closeCursor(cursor);
		mMyDBUtil.closeDataBase(database);
		return flg;
	}

	/**
	 * 根据日期 查询温度
	 */
	public ArrayList<TemperatureBean> selectTemperatureInfo(String parmDate) {
		ArrayList<TemperatureBean> temperaturelist=new ArrayList<TemperatureBean>();
		// 数据库工具
		mMyDBUtil = new DataBaseBUtil();

		cursor = null;
		flg = 0;
		// 数据库Connection
		database = mMyDBUtil.openDataBase();

		// test_begin is compared as text, so >= follows time order only when parmDate uses the
		// stored zero-padded layout such as YYYY-MM-DD HH:MM:SS. A bare YYYY-MM-DD sorts before
		// every time on that day, so that whole day is included. Each row gets its own new bean,
		// with the newest id first.
		cursor = database.rawQuery("SELECT * FROM temperature_info where  test_begin >= ? ORDER BY id DESC "
				, new String[] { String.valueOf(parmDate) });
		while(cursor.moveToNext()){
			TemperatureBean temperatureBean = new TemperatureBean();
			temperatureBean.setId(cursor.getString(cursor
					.getColumnIndex("id")));
			
			temperatureBean.setUser_id(cursor.getString(cursor
					.getColumnIndex("user_id")));
			temperatureBean.setValue(cursor.getString(cursor
					.getColumnIndex("value")));
			temperatureBean.setTest_begin(cursor.getString(cursor
					.getColumnIndex("test_begin")));
			temperatureBean.setTest_end(cursor.getString(cursor
					.getColumnIndex("test_end")));
			temperatureBean.setIs_device(cursor.getString(cursor
					.getColumnIndex("is_device")));
			
			temperaturelist.add(temperatureBean);
		}
		mMyDBUtil.closeCursor(cursor);
		mMyDBUtil.closeDataBase(database);
		return temperaturelist;
	}
	
	/**
	 * 获得指定日期的最后一个温度
	 */
	public TemperatureBean selectTemperatureInfoDayLast(String parmDayLast) {
		TemperatureBean temperatureBean = new TemperatureBean();
		// 数据库工具
		mMyDBUtil = new DataBaseBUtil();

		cursor = null;
		flg = 0;
		// 数据库Connection
		database = mMyDBUtil.openDataBase();

		// For the one day equal to parmDayLast, which must be in date()'s YYYY-MM-DD form, the
		// subquery keeps the largest test_begin. The join then returns every row holding exactly
		// that timestamp. For readings at 08:00 and 21:30 that day, only the 21:30 row comes back.
		cursor = database.rawQuery("select a.* from temperature_info a,(select date(test_begin) test_begin,max(test_begin) max_datetime from temperature_info where date(test_begin) = ?"
				+ " group by date(test_begin)) b where a.test_begin=b.max_datetime and date(a.test_begin)=b.test_begin  ORDER BY id ASC "
				, new String[] { String.valueOf(parmDayLast) });
		while(cursor.moveToNext()){
			
			// All rows write into one bean, so if several readings tie on the latest timestamp,
			// the highest id wins under ORDER BY id ASC. With no reading that day, the bean stays
			// unset.
			temperatureBean.setId(cursor.getString(cursor
					.getColumnIndex("id")));
			
			temperatureBean.setUser_id(cursor.getString(cursor
					.getColumnIndex("user_id")));
			temperatureBean.setValue(cursor.getString(cursor
					.getColumnIndex("value")));
			temperatureBean.setTest_begin(cursor.getString(cursor
					.getColumnIndex("test_begin")));
			temperatureBean.setTest_end(cursor.getString(cursor
					.getColumnIndex("test_end")));
			temperatureBean.setIs_device(cursor.getString(cursor
					.getColumnIndex("is_device")));
		}
		mMyDBUtil.closeCursor(cursor);
		mMyDBUtil.closeDataBase(database);
		return temperatureBean;
	}
	
	
	/**
	 * 根据日期范围 分别查询每天的最后一个温度
	 */
	public ArrayList<TemperatureBean> selectTemperatureInfo( String parmBeginDate,String parmEndDate) {
		ArrayList<TemperatureBean> temperaturelist=new ArrayList<TemperatureBean>();
		// 数据库工具
		mMyDBUtil = new DataBaseBUtil();

		cursor = null;
		flg = 0;
		// 数据库Connection
		database = mMyDBUtil.openDataBase();

		// Uses the same per-day join, but BETWEEN includes both the begin day and the end day. The
		// result has one row per day with readings, or more where readings tie on the latest time,
		// in ascending id order.
		cursor = database.rawQuery("select a.* from temperature_info a,(select date(test_begin) test_begin,max(test_begin) max_datetime from temperature_info where date(test_begin) between ? and ?"
				+ " group by date(test_begin)) b where a.test_begin=b.max_datetime and date(a.test_begin)=b.test_begin  ORDER BY id ASC "
				, new String[] { String.valueOf(parmBeginDate), String.valueOf(parmEndDate) });
		while(cursor.moveToNext()){
			TemperatureBean temperatureBean = new TemperatureBean();
			temperatureBean.setId(cursor.getString(cursor
					.getColumnIndex("id")));
			
			temperatureBean.setUser_id(cursor.getString(cursor
					.getColumnIndex("user_id")));
			temperatureBean.setValue(cursor.getString(cursor
					.getColumnIndex("value")));
			temperatureBean.setTest_begin(cursor.getString(cursor
					.getColumnIndex("test_begin")));
			temperatureBean.setTest_end(cursor.getString(cursor
					.getColumnIndex("test_end")));
			temperatureBean.setIs_device(cursor.getString(cursor
					.getColumnIndex("is_device")));
			
			temperaturelist.add(temperatureBean);
		}
		mMyDBUtil.closeCursor(cursor);
		mMyDBUtil.closeDataBase(database);
		return temperaturelist;
	}
}
