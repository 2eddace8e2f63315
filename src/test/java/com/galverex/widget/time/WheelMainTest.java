/*
 * Checks that WheelMain reports its wheels as "yyyy-MM-dd HH:mm" and keeps the day inside the
 * month. Starting at 31 January 2016, moving the month wheel to February gives the 29th, because
 * 2016 is a leap year.
 */
package com.galverex.widget.time;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.galverex.zhaodonghuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelMainTest {

    @Test
    public void getTimeGivesTheSetTimeWithTheDayKeptInTheMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.timepicker, null);
        WheelMain wheelMain = new WheelMain(view, 0);
        // The month is passed 0-based: 0 is January, as the expected "2016-01-31" shows.
        wheelMain.initDateTimePicker(2016, 0, 31, 9, 5);
        assertEquals("2016-01-31 09:05", wheelMain.getTime());
        ((WheelView) view.findViewById(R.id.month)).setCurrentItem(1);
        assertEquals("2016-02-29 09:05", wheelMain.getTime());
    }
}
