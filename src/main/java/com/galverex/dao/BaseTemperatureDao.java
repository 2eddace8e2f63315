/*
 * Reads the base_temperature rows of one type, in ascending id order, into BaseTemperatureBean
 * objects, opening and closing the database within that one call.
 */
package com.galverex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galverex.bean.BaseTemperatureBean;
import com.galverex.util.DataBaseBUtil;

import java.util.ArrayList;

public class BaseTemperatureDao {
    private SQLiteDatabase database;// 数据库读取的变量
    public Cursor cursor;// 数据库游标
    public DataBaseBUtil mMyDBUtil;

    /**
    * 标题：选择基础温度
    * <p>
    * 描述：选择基础温度
    * </p>
    * @param type
    * @return
    */
    public ArrayList<BaseTemperatureBean> selectBaseTemperature(int type) {
        ArrayList<BaseTemperatureBean> baseTemperaturelist = new ArrayList<BaseTemperatureBean>();
        mMyDBUtil = new DataBaseBUtil();
        cursor = null;
        database = mMyDBUtil.openDataBase();
        // type is an int, so concatenating it can add only digits or a minus sign to the SQL; for
        // type 2 the clause reads where type = 2. No match gives an empty list.
        cursor = database.rawQuery("SELECT id,name,value,type FROM base_temperature where type = " + type
                + " ORDER BY id ASC  ", null);
        while (cursor.moveToNext()) {
            BaseTemperatureBean baseTemperature = new BaseTemperatureBean();
            baseTemperature.setId(cursor.getString(cursor.getColumnIndex("id")));
            baseTemperature.setName(cursor.getString(cursor.getColumnIndex("name")));
            // Only value is read as a number; id and type come back as strings.
            baseTemperature.setValue(cursor.getDouble(cursor.getColumnIndex("value")));
            baseTemperature.setType(cursor.getString(cursor.getColumnIndex("type")));
            baseTemperaturelist.add(baseTemperature);
        }
        mMyDBUtil.closeCursor(cursor);
        mMyDBUtil.closeDataBase(database);
        return baseTemperaturelist;
    }
}
