/*
 * Drives three custom widgets under Robolectric with synthetic touches and main-looper idling. It
 * checks ViewFlow's wrap-round selection and timed advance, PullToRefreshView's header and footer
 * callbacks, and RefreshPullLoadListView's load-more gate. layOut and drag are public and static
 * so that other test classes can reuse them. The calls list records each listener call in order,
 * so a single toString comparison checks both the count and the sequence.
 */
package com.galverex.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galverex.zhaodonghuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * Each test instance gets a fresh activity, which serves as the widgets' context and window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<String>();

    /** Gives the view a 480 x 800 size, as a screen would. */
    public static <V extends View> V layOut(V view) {
        // EXACTLY specs force the size whatever the layout params say. Without measure and layout
        // the view would have zero size, so touches and child lookups would find nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    /** A finger pressed at (x0, y0), moved a little, then to (x1, y1) and lifted there, a second between events. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        // The first move covers a tenth of the way, so the view sees a small step before the large
        // one. The last point is repeated because UP is sent where the finger stopped.
        float[][] points = {{x0, y0}, {x0 + (x1 - x0) / 10, y0 + (y1 - y0) / 10}, {x1, y1}, {x1, y1}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Every event shares down time 0. Event time is i * 1000, giving 0, 1000, 2000 and
            // 3000 ms.
            MotionEvent event = MotionEvent.obtain(0, i * 1000, actions[i], points[i][0], points[i][1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private String shown(ViewFlow flow) {
        return ((TextView) flow.getSelectedView()).getText().toString();
    }

    @Test
    public void viewFlowWrapsRoundAndAutoAdvances() {
        ViewFlow flow = new ViewFlow(activity, null);
        flow.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        // With three items, position 3001 maps to index 3001 mod 3 = 1, which is "b", as the
        // assertion expects.
        flow.setSelection(3 * 1000 + 1);
        assertEquals("b", shown(flow));
        // With a 1000 ms span, each 1000 ms of looper time gives one advance: b to c, then c wraps
        // round to a.
        flow.setTimeSpan(1000);
        flow.startAutoFlowTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("c", shown(flow));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("a", shown(flow));
    }

    @Test
    public void pullToRefreshViewCallsHeaderThenFooterAfterComplete() {
        PullToRefreshView pull = layOut((PullToRefreshView) LayoutInflater.from(activity).inflate(R.layout.scenic_list, null));
        pull.setOnHeaderRefreshListener(v -> calls.add("header"));
        pull.setOnFooterRefreshListener(v -> calls.add("footer"));
        // The first drag pulls down and fires the header listener. The upward drag that follows is
        // ignored while that refresh is under way, so only "header" is recorded.
        drag(pull, 100, 100, 100, 300);
        drag(pull, 100, 300, 100, 100);
        assertEquals("[header]", calls.toString());
        pull.onHeaderRefreshComplete();
        // After onHeaderRefreshComplete, the same upward drag now fires the footer listener.
        drag(pull, 100, 300, 100, 100);
        assertEquals("[header, footer]", calls.toString());
    }

    @Test
    public void refreshPullLoadListViewLoadsMoreOnceUntilComplete() {
        // Fifteen rows are enough to overflow the window, so the list can be scrolled to its end.
        String[] rows = new String[15];
        Arrays.fill(rows, "row");
        RefreshPullLoadListView list = new RefreshPullLoadListView(activity, null);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        list.setOnLoadListener(() -> calls.add("more"));
        // Attaching the list to the activity's window gets it laid out. The idle call then runs
        // that layout pass, so getHeight is known.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // Two upward drags from near the bottom reach the end twice, yet the listener is expected
        // to fire only once.
        for (int i = 0; i < 2; i++) {
            drag(list, 100, list.getHeight() - 10, 100, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[more]", calls.toString());
        // The last child is the footer. A click on it adds nothing while a load is under way, and
        // after onLoadMoreComplete the same click loads again.
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("[more]", calls.toString());
        list.onLoadMoreComplete();
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("[more, more]", calls.toString());
    }
}
