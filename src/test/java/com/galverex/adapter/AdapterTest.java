/*
 * The tests check the list adapters through activities started with AppTestBase helpers. One test
 * builds rows from Gson data and checks that a recycled row is fully rebound to its new item.
 * Others switch accounts between lists and tap row buttons before the replies arrive. They then
 * check that rows disappear only after replies and that refused order changes keep the shown
 * status. The last test checks that choosing higher in the area picker hides the lists below it.
 */
package com.galverex.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.bean.BuyGoodsBean;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.bean.MessageItemBean;
import com.galverex.bean.OrderInfoBean;
import com.galverex.zdh.AppTestBase;
import com.galverex.zdh.BuyActivity;
import com.galverex.zdh.BuyThreeApp;
import com.galverex.zdh.GoodsListActivity;
import com.galverex.zdh.MyCarsActivity;
import com.galverex.zdh.MyOrderActivity;
import com.galverex.zdh.MyPurchaseActivity;
import com.galverex.zdh.MyShopActivity;
import com.galverex.zdh.MyShopOrderActivity;
import com.galverex.zdh.PurchaseListActivity;
import com.galverex.zdh.SubmitOrderActivity;
import com.galverex.zhaodonghuo.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

public class AdapterTest extends AppTestBase {

	@Test
	public void recycledRowsShowTheirOwnGoods() throws Exception {
		// The cart list is a static field, so both adapters below share it and button taps change
		// it directly.
		BuyThreeApp.cartGoodsList = new Gson().fromJson("[{id:1,title:'冷冻猪蹄',price:'180',spec:'10kg',num:5,isSelected:true},"
				+ "{id:2,title:'卤香猪蹄',price:'15.80',spec:'500g',num:3,isSelected:false}]",
				new TypeToken<ArrayList<BuyGoodsBean>>() {}.getType());
		BuyAdapter buy = new BuyAdapter(start(BuyActivity.class), BuyThreeApp.cartGoodsList);
		// Row 0 is passed as the convertView for row 1, so every field of the reused row must be
		// rebound.
		View row = buy.getView(1, buy.getView(0, null, null), null);
		assertEquals("卤香猪蹄", text(row, R.id.buy_goods_name));
		assertEquals("2", text(row, R.id.buy_goods_id));
		// The subtotal is price times number, so 15.80 × 3 gives 47.4.
		assertEquals("47.4", text(row, R.id.buy_subtotal_price));

		SubmitOrderAdapter submit = new SubmitOrderAdapter(start(SubmitOrderActivity.class), BuyThreeApp.cartGoodsList);
		row = submit.getView(1, submit.getView(0, null, null), null);
		assertEquals("卤香猪蹄", text(row, R.id.buy_goods_name));
		// The add button in row 1 raises only the second item, from 3 to 4, and the first stays at
		// 5.
		row.findViewById(R.id.role_button_add).performClick();
		assertEquals(5, BuyThreeApp.cartGoodsList.get(0).getNum());
		assertEquals(4, BuyThreeApp.cartGoodsList.get(1).getNum());

		ArrayList<GoodsInfoBean> goods = new Gson().fromJson("[{id:1,title:'猪蹄',isTruename:'1',isCompany:'0',truename:'张三',time:'2024-05-01 08:00:00'},"
				+ "{id:2,title:'鸡爪',isTruename:'0',isCompany:'0',time:'2024-05-01 08:00:00'}]", new TypeToken<ArrayList<GoodsInfoBean>>() {}.getType());
		Pro_type_adapter types = new Pro_type_adapter(RuntimeEnvironment.getApplication(), goods);
		row = types.getView(1, types.getView(0, null, null), null);
		// The second goods has isTruename '0', so its true-name view is gone, even though the
		// reused row came from a goods with a name.
		assertEquals(View.GONE, row.findViewById(R.id.true_name).getVisibility());
	}

	@Test
	@Config(qualifiers = "h800dp") // room for two rows below the shop's header
	public void twoDeletesBeforeAReplyTakeTheirOwnRows() throws Exception {
		// Three accounts are used in turn, one for each list, and each list loses its first two
		// rows through taps made before either reply.
		login("13800000004", "123456");
		deleteFirstTwo(list(MyCarsActivity.class), R.id.holder);
		login("13800000001", "123456");
		deleteFirstTwo(list(MyPurchaseActivity.class), R.id.holder);
		login("13800000002", "123456");
		MyShopActivity shop = list(MyShopActivity.class);
		String first = deleteFirstTwo(shop, R.id.holder_delete);
		DeleteAdapter goods = (DeleteAdapter) ((ListView) shop.findViewById(R.id.list)).getAdapter();
		// After the deletes, a click at position 0 must start an intent carrying the old third
		// row's id. This shows the click reads the adapter's updated list.
		goods.onItemClick(null, null, 0, 0);
		assertEquals(first, String.valueOf(next(shop).getIntExtra("goodsid", 0)));
	}

	@Test
	public void refusedOrderChangesLeaveTheShownStatus() throws Exception {
		login("13800000004", "123456");
		// Both sides stay open, so a change made by one side leaves the other still showing the
		// old status.
		ListView buyer = orders(start(MyOrderActivity.class)); // stays open
		login("13800000002", "123456");
		ListView seller = orders(start(MyShopOrderActivity.class));
		// The statuses are read before any action, so the refused actions can be checked against
		// them.
		String bought = text(row(buyer, "202405210005"), R.id.order_status_text);
		String sold = text(row(seller, "202405220006"), R.id.order_status_text);
		// The seller confirms 0005 before the buyer cancels it, and the buyer cancels 0006 before
		// the seller confirms it, so one action on each order is refused.
		act(seller, "202405210005", R.id.btn_order_confirm);
		act(buyer, "202405210005", R.id.btn_order_cancel); // refused: confirmed meanwhile
		act(buyer, "202405220006", R.id.btn_order_cancel); // accepted: the list redraws
		act(seller, "202405220006", R.id.btn_order_confirm); // refused: cancelled meanwhile
		act(seller, "202405210005", R.id.btn_order_express); // accepted: the list redraws
		// Even after the accepted actions redraw both lists, the refused orders must still show
		// their first status.
		assertEquals(bought, text(row(buyer, "202405210005"), R.id.order_status_text));
		assertEquals(sold, text(row(seller, "202405220006"), R.id.order_status_text));
		assertEquals("已发货", text(row(seller, "202405210005"), R.id.order_status_text));
	}

	@Test
	public void areaPickedAboveHidesTheListsBelow() throws Exception {
		launch();
		hidesLowerLists(start(PurchaseListActivity.class));
		hidesLowerLists(start(GoodsListActivity.class, new Intent().putExtra("categoryId", "61").putExtra("categoryTitle", "水产系列")));
	}

	/** 广东省 → 广州市's districts, then the whole province; then its cities, then 全部. */
	private static void hidesLowerLists(Activity a) {
		View area = popup(a);
		((ListView) area.findViewById(R.id.parent_lv)).performItemClick(null, 1, 1);
		((ListView) area.findViewById(R.id.child_lv)).performItemClick(null, 1, 1);
		((ListView) area.findViewById(R.id.child_lv)).performItemClick(null, 0, 0);
		// Position 0 is 全部. Choosing it in the district list must hide the third-level list.
		assertEquals(View.GONE, popup(a).findViewById(R.id.child_lv_1).getVisibility());
		((ListView) area.findViewById(R.id.parent_lv)).performItemClick(null, 1, 1);
		((ListView) area.findViewById(R.id.parent_lv)).performItemClick(null, 0, 0);
		// Choosing 全部 in the province list must hide the second-level list.
		assertEquals(View.GONE, popup(a).findViewById(R.id.child_lv).getVisibility());
	}

	private static View popup(Activity a) {
		click(a, R.id.filter_area);
		// Robolectric's application shadow keeps the latest popup window, and its content view is
		// the area picker.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static <T extends Activity> T list(Class<T> cls) throws Exception {
		T a = start(cls);
		// The test waits until an adapter is set and then idles 100 ms, so the rows are laid out
		// before getChildAt is used.
		waitFor(() -> ((ListView) a.findViewById(R.id.list)).getAdapter() != null);
		idleFor(100);
		return a;
	}

	/** Taps delete on the first two rows before any reply; returns the id of the row now first. */
	private static String deleteFirstTwo(Activity a, int button) throws Exception {
		ListView lv = (ListView) a.findViewById(R.id.list);
		int count = lv.getAdapter().getCount();
		// The third row's id is read first so it can be checked as the new first row.
		String third = id(lv, 2);
		lv.getChildAt(0).findViewById(button).performClick();
		lv.getChildAt(1).findViewById(button).performClick();
		assertEquals(count, lv.getAdapter().getCount()); // each row stays until its reply
		replied();
		// Each reply removes its own row, which leaves two fewer rows with the old third row at
		// position 0.
		assertEquals(count - 2, lv.getAdapter().getCount());
		assertEquals(third, id(lv, 0));
		return third;
	}

	private static String id(ListView lv, int position) {
		// Item ids are compared as strings, matching the return value.
		return String.valueOf(((MessageItemBean) lv.getAdapter().getItem(position)).getId());
	}

	private static ListView orders(Activity a) throws Exception {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter() != null);
		idleFor(100);
		return lv;
	}

	/** Taps the button in the order's row and waits for the reply. */
	private static void act(ListView lv, String orderNo, int button) throws Exception {
		row(lv, orderNo).findViewById(button).performClick();
		replied();
	}

	/** The row of the order, scrolled into view. */
	private static View row(ListView lv, String orderNo) {
		// These lists have a header view, so their adapter is a HeaderViewListAdapter and list
		// index i is ListView position i + 1.
		Adapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// Buyer lists use OrderAdapter and seller lists use SellAdapter, and both expose their
		// order list directly.
		List<OrderInfoBean> list = a instanceof OrderAdapter ? ((OrderAdapter) a).list : ((SellAdapter) a).list;
		int i = 0;
		while (!list.get(i).getOrderNo().equals(orderNo)) i++;
		lv.setSelection(i + 1);
		idleFor(100);
		// The first visible position is subtracted to get a child index. For example, order index
		// 3 is position 4, which is child 2 when position 2 is first.
		return lv.getChildAt(i + 1 - lv.getFirstVisiblePosition());
	}
}
