package pw.h57.popupbuttonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pw.h57.popupbuttonlibrary.adapter.PopupStringAdapter;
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
        assertFalse(adapter.lv.isShown());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.lv.isShown());
        assertEquals(3, adapter.lv.getChildCount());

        adapter.lv.performItemClick(adapter.lv.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", button.getValueId());
        assertFalse(adapter.lv.isShown());
    }
}
