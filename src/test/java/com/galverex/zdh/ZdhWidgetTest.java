/*
 * Exercises two of the app's views in a bare Robolectric activity: a swipe-to-reveal SlideView row
 * inside ListViewCompat and the CityPicker's chained spinners. Touch and layout helpers come from
 * WidgetTest. A Spinner selection reaches its listener only after the main looper runs, so each
 * picker check is preceded by an idle.
 */
package com.galverex.zdh;

import static com.galverex.widget.WidgetTest.drag;
import static com.galverex.widget.WidgetTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.galverex.zhaodonghuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZdhWidgetTest {

    /**
     * A plain activity is built for each test instance and supplies the context and window for
     * both tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void swipeOpensSlideViewAndShrinkClosesIt() {
        // The adapter always returns this one row, so the list shows only this SlideView and the
        // drag lands on it.
        final SlideView row = new SlideView(activity, R.layout.activity_listview_delete_slide_view_merge);
        TextView text = new TextView(activity);
        text.setText("row");
        row.setContentView(text);
        final List<Integer> statuses = new ArrayList<Integer>();
        row.setOnSlideListener((view, status) -> statuses.add(status));
        ListViewCompat list = new ListViewCompat(activity, null);
        list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[]{"row"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row;
            }
        });
        layOut(list);
        // The drag goes leftward from x 400 to 200 along y 5. The listener must then have seen
        // exactly two statuses, 1 then 2, and the row must be scrolled by the full width of its
        // holder view.
        drag(list, 400, 5, 200, 5);
        assertEquals("[1, 2]", statuses.toString());
        assertEquals(row.findViewById(R.id.holder).getWidth(), row.getScrollX());
        // shrink() returns the row to scroll 0 without any touch.
        row.shrink();
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void cityPickerGivesTheChosenCity() {
        View view = LayoutInflater.from(activity).inflate(R.layout.citypicker_dialog, null);
        activity.setContentView(view);
        final CityPicker picker = (CityPicker) view.findViewById(R.id.citypicker);
        final String[] chosen = new String[1];
        // The listener stores the chosen city and its code joined by a space, so each assertion
        // checks both together.
        picker.setOnSelectingListener(selected -> chosen[0] = picker.getCity_string() + " " + picker.getCity_code_string());
        ((Spinner) picker.getChildAt(0)).setSelection(1);
        // Choosing index 1 in the first spinner must, once the looper has run, give the city and
        // code expected below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("南京市 320100", chosen[0]);
        ((Spinner) picker.getChildAt(1)).setSelection(1);
        // Choosing index 1 in the second spinner must then change the result to the next expected
        // city and code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("苏州市 320500", chosen[0]);
    }
}
