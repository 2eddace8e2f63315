package com.galverex.dao;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galverex.util.DataBaseBUtil;
import com.galverex.util.DateFormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 取得月份正日期集合
 */
public class MensesDao {
    private SQLiteDatabase database;// 数据库读取的变量
    public Cursor cursor;// 数据库游标
    public DataBaseBUtil mMyDBUtil;

    /**
     * 
     * 标题：取得月份正日期MensesDao 
     * <p>
     * 描述：
     * </p>
     * @param parmDate 生理期开始时间
     * @param parmPas 生理期间隔天数
     * @param parmDays 经期长度
     * @param parmMaxNum 预测生理期数量
     * @return ArrayList
     */
    public static ArrayList<Date> getMensesDate(Date parmDate, int parmPas, int parmDays, int parmMaxNum) {
        // One date per cycle: parmDate, then one every parmPas days, parmMaxNum dates in all.
        // parmDays is not used here.
        ArrayList<Date> mensesList = new ArrayList<Date>();
        Calendar cal;
        cal = Calendar.getInstance();
        cal.setTime(parmDate);

        for (int i = 0; i < parmMaxNum; i++) {
            mensesList.add(cal.getTime());
            cal.add(Calendar.DATE, parmPas);// 增长记录天数
        }
        
        return mensesList;
    }
    
    /**
     * 
     * 标题：取得月份正日期MensesDao 
     * <p>
     * 描述：
     * </p>
     * @param parmDate 生理期开始时间
     * @param parmPas 生理期间隔天数
     * @param parmDays 经期长度
     * @param parmMaxNum 预测生理期数量
     * @return ArrayList
     */
    public static ArrayList<Date> getMensesDetailDate(Date parmDate, int parmPas, int parmDays, int parmMaxNum) {
        // Same stepping as getMensesDate, but adds each of the parmDays days of every cycle. The
        // list holds parmMaxNum * parmDays dates, so 3 cycles of 5 days give 15.
        ArrayList<Date> mensesList = new ArrayList<Date>();
        Calendar cal;
        cal = Calendar.getInstance();
        cal.setTime(parmDate);

        for (int i = 0; i < parmMaxNum; i++) {
            for (int j = 0; j < parmDays; j++) {
                mensesList.add(DateFormatUtil.addDate(cal.getTime(), j));
            }
            cal.add(Calendar.DATE, parmPas);// 增长记录天数
        }
        return mensesList;
    }
    
    /**
     * 标题：
     * <p>
     * 描述： 取得用户最近一次经期日期
     * </p>
     * @return Date
     */
    @SuppressLint("SimpleDateFormat")
    public Date getUserNearestMenses() {
        Date nearestMenses = null;
        // With single-letter M and d, parsing also accepts zero-padded month and day values.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        mMyDBUtil = new DataBaseBUtil();
        cursor = null;
        database = mMyDBUtil.openDataBase();
        cursor = database.rawQuery("SELECT menses_begin FROM user_info ORDER BY id DESC ", null);
        // The reading stops at the first row that parses, the newest one in descending-id order.
        // It is null when the table is empty or no row parses.
        while (nearestMenses == null && cursor.moveToNext()) {
            try {
                nearestMenses = sdf.parse(cursor.getString(cursor.getColumnIndex("menses_begin")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        mMyDBUtil.closeCursor(cursor);
        mMyDBUtil.closeDataBase(database);
        return nearestMenses;
    }
}
