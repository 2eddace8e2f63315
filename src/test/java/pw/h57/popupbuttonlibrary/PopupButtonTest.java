/*
 * Checks PopupButton with two adapters: a flat PopupStringAdapter list, and a two-level
 * PopupListAdapter of parents and children. Each test builds ValueBeans and attaches the adapter
 * to the button with setPopupView. It then clicks the button and idles the main looper so the
 * popup appears. Finally it clicks rows and checks the button's value id and text.
 */
package pw.h57.popupbuttonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pw.h57.popupbuttonlibrary.adapter.PopupListAdapter;
import pw.h57.popupbuttonlibrary.adapter.PopupStringAdapter;
import pw.h57.popupbuttonlibrary.bean.PopBean;
import pw.h57.popupbuttonlibrary.bean.ValueBean;

@RunWith(RobolectricTestRunner.class)
public class PopupButtonTest {

    @Test
    public void clickShowsListAndChosenRowGivesItsId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PopupButton button = new PopupButton(activity, null);
        activity.setContentView(button);
        List<ValueBean> list = new ArrayList<ValueBean>();
        for (String title : new String[] { "全部", "最新上架", "价格" }) {
            ValueBean bean = new ValueBean();
            // Each id is the list size before the add, so the three titles get the ids "0", "1"
            // and "2".
            bean.setId(String.valueOf(list.size()));
            bean.setTitle(title);
            list.add(bean);
        }
        final PopupStringAdapter adapter = new PopupStringAdapter(activity, list);
        adapter.setPopupView(button);
        // As GoodsListActivity and PurchaseListActivity handle a row click.
        adapter.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                button.setValueId(adapter.mList.get(position).getId() + "");
                button.hidePopup();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Before any click, the list belongs to a popup that is not showing.
        assertFalse(adapter.lv.isShown());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.lv.isShown());
        // Once the popup is shown, all three rows are laid out as children of the list.
        assertEquals(3, adapter.lv.getChildCount());

        // Clicking row 2 must pass id "2" through the listener above and close the popup.
        adapter.lv.performItemClick(adapter.lv.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", button.getValueId());
        assertFalse(adapter.lv.isShown());
    }

    @Test
    public void parentWithoutChildrenOffersItsWholeInTheChildList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupButton button = new PopupButton(activity, null);
        activity.setContentView(button);
        PopBean pop = new PopBean();
        // There are two parents: "1" has one child, and "2" has none.
        pop.setpList(Arrays.asList(value("1", "猪副系列"), value("2", "其它")));
        List<List<ValueBean>> children = new ArrayList<List<ValueBean>>();
        children.add(new ArrayList<ValueBean>(Arrays.asList(value("11", "猪蹄"))));
        // The second parent gets an empty list rather than null, so the adapter sees a parent with
        // no children.
        children.add(new ArrayList<ValueBean>());
        pop.setcList(children);
        PopupListAdapter adapter = new PopupListAdapter(activity, pop);
        adapter.setPopupView(button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((ListView) ((View) adapter.cLv.getParent()).findViewById(R.id.parent_lv)).performItemClick(null, 1, 1);
        // The parent list is found next to cLv under their shared parent view. After parent 1 is
        // clicked, row 0 of the child list must select that parent itself, so the button takes its
        // title and id.
        adapter.cLv.performItemClick(null, 0, 0);
        assertEquals("其它", button.getText().toString());
        assertEquals("2", button.getValueId());
    }

    /**
     * Builds a ValueBean with the given id and title.
     */
    private static ValueBean value(String id, String title) {
        ValueBean bean = new ValueBean();
        bean.setId(id);
        bean.setTitle(title);
        return bean;
    }
}
