/*
 * The tests cover the SQLite DAOs. Before each test, DB_PATH is pointed into a folder created just
 * for that test. The tests then add, read, update and delete rows, checking returned values, ids
 * and order. The menses tests also check the static date-stepping helpers and a lookup over
 * raw-inserted rows.
 */
package com.galverex.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.galverex.bean.AlarmInfoBean;
import com.galverex.bean.TemperatureBean;
import com.galverex.util.DataBaseBUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void freshDatabase() {
        // TemporaryFolder gives every test a new root, so this path never holds an earlier test's
        // file.
        DataBaseBUtil.DB_PATH = tmp.getRoot() + "/db/test.db";
    }

    @Test
    public void alarmRoundTrip() {
        AlarmInfoDao dao = new AlarmInfoDao();
        AlarmInfoBean alarm = new AlarmInfoBean();
        alarm.setAlarm_title("吃药");
        alarm.setStatus("1");
        // The returned values 1 and 2 match the ids used below, even though the same bean is added
        // twice.
        assertEquals(1, dao.addAlarmInfo(alarm));
        assertEquals(2, dao.addAlarmInfo(alarm));
        alarm = dao.getAlarmInfoById("2");
        assertEquals("吃药", alarm.getAlarm_title());
        alarm.setAlarm_title("复诊");
        // The update and the delete each return 1 here, one row each.
        assertEquals(1, dao.updateAlarmInfo(alarm));
        assertEquals("复诊", dao.getAlarmInfoById("2").getAlarm_title());
        assertEquals(1, dao.deleteAlarmInfo("1"));
        List<AlarmInfoBean> list = dao.getAlarmInfoList();
        assertEquals(1, list.size());
        // Deleting id 1 leaves only the second row.
        assertEquals(2, list.get(0).getId());
    }

    @Test
    public void historyRoundTrip() {
        HistoryDao dao = new HistoryDao();
        assertEquals(1, dao.addHistory("1路", "上行", "东站", "6:00", "3", "17", "西门"));
        // With the same seven values, selectHistory reports whether a matching row exists. Without
        // arguments, it lists every row.
        assertTrue(dao.selectHistory("1路", "上行", "东站", "6:00", "3", "17", "西门"));
        assertEquals(1, dao.selectHistory().size());
        assertTrue(dao.deleteHistory("1"));
        assertFalse(dao.selectHistory("1路", "上行", "东站", "6:00", "3", "17", "西门"));
    }

    @Test
    public void temperatureRoundTrip() {
        TemperatureDao dao = new TemperatureDao();
        TemperatureBean t = new TemperatureBean();
        t.setUser_id("u1");
        t.setValue("36.5");
        t.setTest_begin("2024-05-01 08:00:00");
        assertEquals(1, dao.addTemperatureInfo(t));
        t.setValue("36.8");
        t.setTest_begin("2024-05-01 20:00:00");
        dao.addTemperatureInfo(t);
        t = dao.getTemperatureInfo("u1"); // the newest reading
        // The bean is reused for the second insert, so the newest reading comes back with id 2.
        assertEquals("2", t.getId());
        t.setValue("37.0");
        assertEquals(1, dao.updateTemperatureInfo(t));
        // The day's readings come later reading first: the updated 37.0 of 20:00, then the 36.5 of
        // 08:00.
        ArrayList<TemperatureBean> list = dao.selectTemperatureInfo("2024-05-01");
        assertEquals("37.0", list.get(0).getValue());
        assertEquals("36.5", list.get(1).getValue());
        // The day's last reading is the one with id 2.
        assertEquals("2", dao.selectTemperatureInfoDayLast("2024-05-01").getId());
    }

    @Test
    public void signInfoReadsItsRow() {
        DataBaseBUtil util = new DataBaseBUtil();
        SQLiteDatabase db = util.openDataBase();
        db.execSQL("insert into sign_info (sign_name) values ('体温')");
        // The row is written with raw SQL, and the connection is closed before the DAO reads from
        // the same database path.
        util.closeDataBase(db);
        // The bean has no getters; a column the schema lacks makes the read throw.
        new SignInfoDao().getSignInfoById(1);
    }

    @Test
    public void mensesDatesStepByCycle() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date begin = f.parse("2024-01-30");
        // The result is three dates 28 days apart. Since 2024 has a 29-day February, 02-27 plus 28
        // days gives 03-26.
        assertEquals(Arrays.asList("2024-01-30", "2024-02-27", "2024-03-26"),
                format(f, MensesDao.getMensesDate(begin, 28, 5, 3)));
        // The result has three consecutive days for each of two cycles: 01-30 to 02-01, then 02-27
        // to 02-29, leap day included.
        assertEquals(Arrays.asList("2024-01-30", "2024-01-31", "2024-02-01", "2024-02-27", "2024-02-28", "2024-02-29"),
                format(f, MensesDao.getMensesDetailDate(begin, 28, 3, 2)));
        DataBaseBUtil util = new DataBaseBUtil();
        SQLiteDatabase db = util.openDataBase();
        // The stored dates lack zero padding, for example '2024-1-30', and the later row,
        // 2024-02-27, is the one returned.
        db.execSQL("insert into user_info (menses_begin) values ('2024-1-30'), ('2024-2-27')");
        util.closeDataBase(db);
        assertEquals("2024-02-27", f.format(new MensesDao().getUserNearestMenses()));
    }

    private static List<String> format(SimpleDateFormat f, List<Date> dates) {
        List<String> out = new ArrayList<String>();
        for (Date d : dates) {
            out.add(f.format(d));
        }
        return out;
    }
}
