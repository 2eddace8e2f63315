/*
 * Checks XListView's gates: a pull down from the top calls onRefresh and a footer click calls
 * onLoadMore. Each fires only once until stopRefresh or stopLoadMore reopens it. Sizing and
 * touches come from WidgetTest's layOut and drag.
 */
package com.galverex.xlistviewfresh;

import static com.galverex.widget.WidgetTest.drag;
import static com.galverex.widget.WidgetTest.layOut;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    @Test
    public void pullDownRefreshesAndFooterLoadsMoreOnceUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<String>();
        XListView list = new XListView(activity, null);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                calls.add("refresh");
            }

            public void onLoadMore() {
                calls.add("more");
            }
        });
        layOut(list);
        drag(list, 240, 10, 240, 400);
        // This second identical pull arrives while the list is still refreshing, so it adds
        // nothing. The second footer click likewise adds nothing while loading.
        drag(list, 240, 10, 240, 400);
        list.getChildAt(list.getChildCount() - 1).performClick();
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("[refresh, more]", calls.toString());
        // Stopping both reopens the gates, so one more pull and one more click add a second pair.
        list.stopRefresh();
        list.stopLoadMore();
        drag(list, 240, 10, 240, 400);
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("[refresh, more, refresh, more]", calls.toString());
    }
}
