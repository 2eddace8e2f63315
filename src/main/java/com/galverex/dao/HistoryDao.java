/*
 * Keeps a browsing history of bus stops in the historybus table; each row records a route, its
 * direction, end stop, running time and one stop. The class adds rows, lists them newest first,
 * checks whether an identical row already exists and deletes a row by id. The insert does no
 * duplicate check of its own; that is left to the separate existence query. Each method opens its
 * own DataBaseBUtil and database, runs its statements and closes both before returning,
 * overwriting the shared fields.
 */
package com.galverex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galverex.bean.HistoryBean;
import com.galverex.util.DataBaseBUtil;

import java.util.ArrayList;

/**
 * 浏览历史信息
 */
public class HistoryDao {

    private SQLiteDatabase database;// 数据库读取的变量
    public Cursor cursor;// 数据库游标
    public DataBaseBUtil mMyDBUtil;
    private int flg;
    private boolean flg2;
    private boolean flg3;

    /**
     * 标题：插入浏览历史
     * <p>
     * 描述：插入浏览历史
     * </p>
     * @return
     */
    public int addHistory(String line_name, String line_up_dowm, String line_last, String line_running_time,
            String stop_index, String stop_id, String stop_name) {
        mMyDBUtil = new DataBaseBUtil();
        cursor = null;
        flg = 0;
        // The insert below wraps every argument in String.valueOf, so a null parameter is stored
        // as the text "null" rather than SQL NULL.
        database = mMyDBUtil.openDataBase();

        // 插入浏览历史
        database
                .execSQL("insert into historybus (routing_name,up_down,end_stop,running_time"
                        + ",stop_index,stop_id,stop_name) values (?,?,?,?,?,?,?)",
                        new Object[] { String.valueOf(line_name), String.valueOf(line_up_dowm),
                                String.valueOf(line_last), String.valueOf(line_running_time),
                                String.valueOf(stop_index), String.valueOf(stop_id), String.valueOf(stop_name) });
        // 获取刚刚插入记录的key值
        cursor = database.rawQuery("select LAST_INSERT_ROWID() ", null);
        // SELECT LAST_INSERT_ROWID() always returns exactly one row, so moveToFirst succeeds and
        // flg becomes 1 whenever execSQL did not throw; a failed insert surfaces as an
        // SQLException, not as 0.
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
    * 标题：浏览历史
    * @return
    */
    public ArrayList<HistoryBean> selectHistory() {
        ArrayList<HistoryBean> historylist = new ArrayList<HistoryBean>();
        mMyDBUtil = new DataBaseBUtil();
        cursor = null;
        flg = 0;
        database = mMyDBUtil.openDataBase();
        cursor = database
                .rawQuery(
                        "SELECT id,routing_name,up_down,end_stop,running_time"
                                + ",stop_index,stop_id,stop_name FROM historybus ORDER BY id DESC ",
                        null);
        // Only id is copied into each bean, although the query selects seven more columns; the
        // list runs newest first and is empty, not null, for an empty table.
        while (cursor.moveToNext()) {
            HistoryBean history = new HistoryBean();
            history.setId(cursor.getString(cursor.getColumnIndex("id")));
            historylist.add(history);
        }
        mMyDBUtil.closeCursor(cursor);
        mMyDBUtil.closeDataBase(database);
        return historylist;
    }

    /**
     * 标题：浏览历史
     * <p>
     * 描述：判断该浏览历史是否存在
     * </p>
     * @return
     */
    public boolean selectHistory(String line_name, String line_up_dowm, String line_last, String line_running_time,
            String stop_index, String stop_id, String stop_name) {
        mMyDBUtil = new DataBaseBUtil();
        cursor = null;
        flg2 = false;
        database = mMyDBUtil.openDataBase();
        cursor = database
                .rawQuery(
                        "SELECT id FROM historybus where routing_name= ? and up_down =  ? and end_stop = ?"
                                + " and running_time = ? and stop_index = ? and stop_id = ? and stop_name = ?",
                        new String[] { String.valueOf(line_name), String.valueOf(line_up_dowm),
                                String.valueOf(line_last), String.valueOf(line_running_time),
                                String.valueOf(stop_index), String.valueOf(stop_id), String.valueOf(stop_name) });
        // Any number of matching rows counts, so duplicates in the table still give true.
        if (cursor.getCount() == 0) {
            flg2 = false;
        } else {
            flg2 = true;
        }
        mMyDBUtil.closeCursor(cursor);
        mMyDBUtil.closeDataBase(database);
        return flg2;
    }

    /**
    * 标题：删除浏览历史信息
    * <p>
    * 描述：删除浏览历史信息
    * </p>
    * @param parmId
    * @return
    */
    public boolean deleteHistory(String parmId) {
        mMyDBUtil = new DataBaseBUtil();
        cursor = null;
        flg3 = false;
        database = mMyDBUtil.openDataBase();

        // 删除该浏览历史
        database.execSQL("DELETE FROM historybus where id = ? ", new Object[] { String.valueOf(parmId) });
        // The query after the delete decides the result: true when no row with this id remains,
        // which is also the case when none existed to begin with.
        cursor = database.rawQuery("SELECT * FROM historybus where id = ?", new String[] { String.valueOf(parmId) });
        if(cursor.getCount() == 0){
            flg3 = true;
        }else{
            flg3 = false;
        }
        mMyDBUtil.closeCursor(cursor);
        mMyDBUtil.closeDataBase(database);
        return flg3;
    }
}
