/*
 * Persists alarms in the alarm_info table and maps its rows to AlarmInfoBean objects, with insert,
 * list, lookup by id, update and delete. Every method follows the same order: create a new
 * DataBaseBUtil, open the database, run one statement, close the cursor and the database, then
 * return. The database, cursor, helper and flg fields are scratch holders that each call
 * overwrites, so after a call they describe only that call.
 */
package com.galverex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galverex.bean.AlarmInfoBean;
import com.galverex.util.DataBaseBUtil;

import java.util.ArrayList;

/**
 * 闹钟信息
 */
public class AlarmInfoDao {
    private SQLiteDatabase database;// 数据库读取的变量
    public Cursor cursor;// 数据库游标
    public DataBaseBUtil mMyDBUtil;
    private int flg;

    /**
    * 标题：插入闹钟信息
    * <p>
    * 描述：插入闹钟信息
    * </p>
    * @param alarmInfoBean
    * @return
    */
    public long addAlarmInfo(AlarmInfoBean alarmInfoBean) {
        // A new helper per call; nothing from an earlier call is reused.
        mMyDBUtil = new DataBaseBUtil();
        cursor = null;
        database = mMyDBUtil.openDataBase();
        ContentValues cv = new ContentValues();
        cv.put("alarm_title", alarmInfoBean.getAlarm_title());
        cv.put("alarm_date", alarmInfoBean.getAlarm_date());
        cv.put("alarm_time", alarmInfoBean.getAlarm_time());
        cv.put("alarm_title_text", alarmInfoBean.getAlarm_title_text());
        cv.put("status", alarmInfoBean.getStatus());
        // Android's insert returns the new row id, or -1 on failure; the bean's id is not put into
        // the values.
        long flag = database.insert("alarm_info", "", cv);
        // cursor is still null at this point because the insert uses no cursor.
        mMyDBUtil.closeCursor(cursor);
        mMyDBUtil.closeDataBase(database);
        return flag;
    }

    /**
    * 标题：闹钟集合
    * @return
    */
    public ArrayList<AlarmInfoBean> getAlarmInfoList() {
        ArrayList<AlarmInfoBean> alarmInfoList = new ArrayList<AlarmInfoBean>();
        mMyDBUtil = new DataBaseBUtil();
        cursor = null;
        flg = 0;
        database = mMyDBUtil.openDataBase();
        // Ascending id gives insertion order whenever ids grow with each insert; an empty table
        // yields an empty list, never null.
        cursor = database.rawQuery("SELECT * FROM alarm_info ORDER BY id ASC ", null);
        while (cursor.moveToNext()) {
            AlarmInfoBean alarmInfo = new AlarmInfoBean();
            // Columns are looked up by name on each row, so the mapping does not depend on the
            // column order of SELECT *.
            alarmInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
            alarmInfo.setAlarm_title(cursor.getString(cursor.getColumnIndex("alarm_title")));
            alarmInfo.setAlarm_date(cursor.getString(cursor.getColumnIndex("alarm_date")));
            alarmInfo.setAlarm_time(cursor.getString(cursor.getColumnIndex("alarm_time")));
            alarmInfo.setAlarm_title_text(cursor.getString(cursor.getColumnIndex("alarm_title_text")));
            alarmInfo.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            alarmInfoList.add(alarmInfo);
        }
        mMyDBUtil.closeCursor(cursor);
        mMyDBUtil.closeDataBase(database);
        return alarmInfoList;
    }

    /**
    * 标题：根据ID取得闹钟信息
    * @param parmId
    * @return
    */
    public AlarmInfoBean getAlarmInfoById(String parmId) {
        // Starts from a blank bean: when no row matches, this bean is returned with its fields
        // unset rather than null.
        AlarmInfoBean alarmInfo = new AlarmInfoBean();
        mMyDBUtil = new DataBaseBUtil();
        cursor = null;
        flg = 0;
        database = mMyDBUtil.openDataBase();
        cursor = database.rawQuery("SELECT * FROM alarm_info where id = ?", new String[] { String.valueOf(parmId) });
        // A while loop rather than a single read: if several rows shared the id, the last one
        // would overwrite the earlier values.
        while (cursor.moveToNext()) {
            alarmInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
            alarmInfo.setAlarm_title(cursor.getString(cursor.getColumnIndex("alarm_title")));
            alarmInfo.setAlarm_date(cursor.getString(cursor.getColumnIndex("alarm_date")));
            alarmInfo.setAlarm_time(cursor.getString(cursor.getColumnIndex("alarm_time")));
            alarmInfo.setAlarm_title_text(cursor.getString(cursor.getColumnIndex("alarm_title_text")));
            alarmInfo.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        }
        mMyDBUtil.closeCursor(cursor);
        mMyDBUtil.closeDataBase(database);
        return alarmInfo;
    }

    /**
    * 标题：更新闹钟信息
    * <p>
    * 描述：更新闹钟信息
    * </p>
    * @param alarmInfoBean
    * @return
    */
    public int updateAlarmInfo(AlarmInfoBean alarmInfoBean) {
        mMyDBUtil = new DataBaseBUtil();
        cursor = null;
        flg = 0;
        database = mMyDBUtil.openDataBase();
        ContentValues cv = new ContentValues();
        cv.put("alarm_title", alarmInfoBean.getAlarm_title());
        cv.put("alarm_time", alarmInfoBean.getAlarm_time());
        cv.put("alarm_date", alarmInfoBean.getAlarm_date());
        cv.put("alarm_title_text", alarmInfoBean.getAlarm_title_text());
        cv.put("status", alarmInfoBean.getStatus());
        // Matches on the bean's id and writes all five columns; returns the number of rows
        // changed, which is 0 when no row has that id.
        flg = database.update("alarm_info", cv, "id=?", new String[] { String.valueOf(alarmInfoBean.getId()) });
        mMyDBUtil.closeCursor(cursor);
        mMyDBUtil.closeDataBase(database);
        return flg;
    }

    /**
     * 标题：删除闹钟信息
     * <p>
     * 描述：删除闹钟信息
     * </p>
     * @param alarmId
     * @return
     */
    public int deleteAlarmInfo(String alarmId) {
        mMyDBUtil = new DataBaseBUtil();
        cursor = null;
        flg = 0;
        database = mMyDBUtil.openDataBase();
        // Returns how many rows were removed, so 0 means no alarm had this id.
        flg = database.delete("alarm_info", "id=?", new String[] { alarmId });
        mMyDBUtil.closeCursor(cursor);
        mMyDBUtil.closeDataBase(database);
        return flg;
    }
}
