/*
 * Fills five wheels found in the given view and reads them back as text. initDateTimePicker must
 * run before getTime because it assigns the wheel fields, and screenheight scales the text only if
 * it is set before that call. Wheel positions are zero-based, so the year is an offset from
 * START_YEAR and month and day are one below their shown numbers.
 */
package com.galverex.widget.time;

import android.view.View;

import com.galverex.zhaodonghuo.R;

import java.util.Calendar;

/**
 * 日期时间选择: 绑定 timepicker 布局里的年、月、日、时、分五个滚轮,
 * getTime() 返回 "yyyy-MM-dd HH:mm" 格式的文字
 */
public class WheelMain {

    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    private View view;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;
    public int screenheight;

    /**
     * @param view 由 R.layout.timepicker 生成的视图
     * @param type 0: 日期加时间(应用只用这一种)
     */
    public WheelMain(View view, int type) {
        this.view = view;
    }

    /**
     * @param month 从 0 开始的月份, 与 Calendar.MONTH 相同
     */
    public void initDateTimePicker(int year, int month, int day, int h, int m) {
        // The year index is the offset from START_YEAR, e.g. 2015 becomes 25.
        wv_year = initWheel(R.id.year, new NumericWheelAdapter(START_YEAR, END_YEAR), "年", year - START_YEAR);
        wv_month = initWheel(R.id.month, new NumericWheelAdapter(1, 12, "%02d"), "月", month);
        // The year and month wheels already exist here, so the day range fits the initial month.
        wv_day = initWheel(R.id.day, new NumericWheelAdapter(1, getDaysOfMonth(), "%02d"), "日", day - 1);
        wv_hours = initWheel(R.id.hour, new NumericWheelAdapter(0, 23, "%02d"), "时", h);
        wv_mins = initWheel(R.id.min, new NumericWheelAdapter(0, 59, "%02d"), "分", m);

        // 年或月改变时, 日的范围跟着改变(例如 2 月只有 28 或 29 天)
        OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int maxDay = getDaysOfMonth();
                wv_day.setAdapter(new NumericWheelAdapter(1, maxDay, "%02d"));
                // Keeps the day but clamps it to the new month, e.g. day 31 (index 30) becomes
                // index 27 when February 2015 is chosen.
                wv_day.setCurrentItem(Math.min(wv_day.getCurrentItem(), maxDay - 1));
            }
        };
        // Added only after every wheel is set, so the initial setCurrentItem calls do not trigger
        // the day rebuild.
        wv_year.addChangingListener(dayUpdater);
        wv_month.addChangingListener(dayUpdater);
    }

    private WheelView initWheel(int id, WheelAdapter adapter, String label, int current) {
        WheelView wheel = (WheelView) view.findViewById(id);
        wheel.setAdapter(adapter);
        wheel.setCyclic(true);
        wheel.setLabel(label);
        wheel.setCurrentItem(current);
        if (screenheight > 0) {
            // Divides first: a height of 1920 gives 19 * 3 = 57 pixels.
            wheel.setTextSize(screenheight / 100 * 3);
        }
        return wheel;
    }

    private int getDaysOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Uses day 1 of the selected year and zero-based month; the actual maximum accounts for
        // leap years.
        calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 选中的时间, 例如 "2015-04-16 09:05"
     */
    public String getTime() {
        return String.format("%d-%02d-%02d %02d:%02d", START_YEAR + wv_year.getCurrentItem(),
                wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1,
                wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
    }
}
