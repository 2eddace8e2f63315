/*
 * Exercises the goods side of the app: the category grid, the paged and filtered goods list,
 * keyword search, category tabs, goods details with calling, shop and add-to-cart, and the shop
 * and shop statistics screens. Tests reach list contents through the adapters' own lists (mList,
 * list) rather than through the rows drawn, so they can count goods that are not on screen.
 * Gestures are sent as raw MotionEvents, and list footers are clicked to ask for further pages.
 * Loading happens asynchronously, so assertions wait on the shown contents before acting, and the
 * dialog and next-intent helpers read whatever was shown or started most recently.
 */
package com.galverex.zdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galverex.adapter.GoodsList2Adapter;
import com.galverex.adapter.Pro_type_adapter;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.widget.ViewFlow;
import com.galverex.zhaodonghuo.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/** Goods: categories, the goods list and its filters, search, the category tabs, goods details, shops and shop statistics. */
public class GoodsTest extends AppTestBase {

	private static String dialog() {
		// Assumes a dialog has already been shown; with none, this throws instead of returning
		// null.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static List<Integer> ids(List<GoodsInfoBean> list) {
		return list.stream().map(GoodsInfoBean::getId).collect(Collectors.toList());
	}

	private static List<GoodsInfoBean> shown(GoodsListActivity l) {
		// Reads the RecyclerView adapter's own list, which holds every loaded page, not only the
		// rows on screen.
		return ((GoodsList2Adapter) ((RecyclerView) l.findViewById(R.id.goods_list)).getAdapter()).mList;
	}

	/** The goods of a list view filled by Pro_type_adapter, or an empty list before it has one. */
	private static List<GoodsInfoBean> shown(ListView lv) {
		if (lv.getAdapter() == null) return new ArrayList<GoodsInfoBean>();
		// Search lists wrap the adapter for their header and footer. Lists without them are used
		// as is.
		Object a = lv.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
		return ((Pro_type_adapter) a).list;
	}

	/** Taps the first goods row and returns the goods id GoodsActivity is opened with. */
	private static String openRow(Activity a, ListView lv) {
		idleFor(100);
		// The first data row sits after the header views. Its typeview carries the click that
		// opens the goods.
		lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.typeview).performClick();
		Intent i = next(a);
		assertEquals(GoodsActivity.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("goodsid");
	}

	/** Opens the filter button's popup and returns its view. */
	private static View popup(Activity a, int button) {
		click(a, button);
		// The filter popup is not in the activity's window, so it is fetched as the application's
		// latest popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void choose(View popup, int list, int pos) {
		((ListView) popup.findViewById(list)).performItemClick(null, pos, pos);
	}

	/** A finger on the view at these heights in turn: down, moves, up. */
	private static void drag(View v, int... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			// The first height is a press, the last a lift and any between are moves; with two
			// heights there is no move.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Every event shares one time and x = 100, so only the height changes. For example 10,
			// 200, 900, 900 presses near the top, pulls down to 900 and lets go there.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, ys[i], 0));
		}
	}

	/** Taps the list's 查看更多 footer and lets the list ask for the next page. */
	private static void more(ListView lv) {
		// Asks the adapter for the footer view at the last position and clicks it, which works
		// even when the footer is scrolled off screen.
		lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick();
		idleFor(2000);
	}

	private static Intent category(String id, String title) {
		return new Intent().putExtra("categoryId", id).putExtra("categoryTitle", title);
	}

	@Test
	public void categoryTabOpensTheListOfTheChosenCategory() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("spUserStyle", "0").commit();
		Activity home = launch();
		click(home, R.id.menu_item_calendar);
		GoodsCategoryActivity cat = follow(home, GoodsCategoryActivity.class);
		GridView grid = (GridView) cat.findViewById(R.id.my_gridView);
		idleFor(100);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		GoodsListActivity list = follow(cat, GoodsListActivity.class);
		assertEquals("猪副系列", text(list, R.id.filter_category));
		waitFor(() -> shown(list).size() == 3);
		// The category's three goods in the order the list shows them.
		assertEquals(Arrays.asList(3, 2, 1), ids(shown(list)));
	}

	@Test
	public void goodsListPagesByTenRefreshesAndOpensAGoods() throws Exception {
		launch();
		GoodsListActivity list = start(GoodsListActivity.class, category("61", "水产系列"));
		RecyclerView rv = (RecyclerView) list.findViewById(R.id.goods_list);
		waitFor(() -> shown(list).size() == 10);
		// a narrow search's short page, then all again: the next page still loads
		type(list, R.id.search_edit, "带鱼");
		click(list, R.id.search_button);
		// A narrow search returns a short first page of 5.
		waitFor(() -> shown(list).size() == 5);
		type(list, R.id.search_edit, "");
		click(list, R.id.search_button);
		waitFor(() -> shown(list).size() == 10);
		idleFor(100);
		rv.scrollBy(0, 100000);
		idleFor(1000);
		// Page size is 10, so scrolling to the end fetches page 2, which here holds one more goods
		// (id 26).
		waitFor(() -> shown(list).size() == 11);
		assertEquals(26, shown(list).get(10).getId());
		// the short page was the last: at the end again, still 11, none twice
		rv.scrollBy(0, 100000);
		idleFor(1000);
		replied();
		// Page 2 was short, so the list has ended: another scroll must add nothing and load no
		// goods twice.
		assertEquals(11, new HashSet<Integer>(ids(shown(list))).size());

		// pull down at the top and let go: page 1 again
		rv.scrollToPosition(0);
		idleFor(100);
		// Pressing near the top and pulling down 890 px past the top row triggers a refresh, which
		// reloads page 1 and drops page 2.
		drag(list.findViewById(R.id.xrefreshview), 10, 200, 900, 900);
		idleFor(2000);
		waitFor(() -> shown(list).size() == 10);

		rv.scrollToPosition(2);
		idleFor(100);
		RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(2);
		row.itemView.findViewById(R.id.typeview).performClick();
		// The third goods row opens goods 34.
		assertEquals("34", next(list).getStringExtra("goodsid"));
	}

	@Test
	public void goodsListFiltersByCategoryAreaOrderAndKeyword() throws Exception {
		launch();
		GoodsListActivity list = start(GoodsListActivity.class, category("61", "水产系列"));
		waitFor(() -> shown(list).size() == 10);

		View cat = popup(list, R.id.filter_category);
		choose(cat, R.id.parent_lv, 5);
		choose(cat, R.id.child_lv, 1);
		assertEquals("冻虾", text(list, R.id.filter_category));
		// The category popup picks a parent and then a child; the child choice names the filter
		// and reloads the list.
		waitFor(() -> shown(list).size() == 6);

		View area = popup(list, R.id.filter_area);
		choose(area, R.id.parent_lv, 3);
		choose(area, R.id.child_lv, 2);
		// The area popup needs three levels before it applies.
		choose(area, R.id.child_lv_1, 0);
		assertEquals("青岛市", text(list, R.id.filter_area));
		waitFor(() -> shown(list).size() == 5);

		choose(popup(list, R.id.filter_order), R.id.lv, 2);
		assertEquals("浏览量", text(list, R.id.filter_order));
		// Ordered by view count, the remaining five goods come in this order.
		waitFor(() -> ids(shown(list)).equals(Arrays.asList(12, 27, 28, 26, 30)));

		type(list, R.id.search_edit, "甜");
		click(list, R.id.search_button);
		waitFor(() -> ids(shown(list)).equals(Arrays.asList(27)));
		type(list, R.id.search_edit, "鲍鱼");
		click(list, R.id.search_button);
		// A keyword with no match empties the list instead of keeping the last results.
		waitFor(() -> shown(list).isEmpty());
	}

	@Test
	public void searchPagesItsMatchesAndANewSearchReplacesThem() throws Exception {
		GoodsSearchActivity search = start(GoodsSearchActivity.class);
		ListView lv = (ListView) search.findViewById(R.id.search_xlist);
		// The empty placeholder shows before any search and hides once results arrive.
		assertEquals(View.VISIBLE, search.findViewById(R.id.layout_none).getVisibility());
		type(search, R.id.search_edit, "冻");
		click(search, R.id.search_button);
		waitFor(() -> shown(lv).size() == 10);
		assertEquals(View.GONE, search.findViewById(R.id.layout_none).getVisibility());
		assertEquals(String.valueOf(shown(lv).get(0).getId()), openRow(search, lv));
		more(lv);
		// The second page adds the remaining 3 matches: 10 + 3 = 13.
		waitFor(() -> shown(lv).size() == 13);
		click(search, R.id.search_button); // a new search starts again from page 1
		waitFor(() -> shown(lv).size() == 10);
		more(lv);
		waitFor(() -> shown(lv).size() == 13);
		type(search, R.id.search_edit, "鲍鱼");
		click(search, R.id.search_button);
		waitFor(() -> shown(lv).isEmpty());

		GoodsGridActivity grid = start(GoodsGridActivity.class);
		GridView gv = (GridView) grid.findViewById(R.id.goods_list);
		waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 10);
		// Scrolling to the last of the 10 cells lets the upward drag load the next page, 10 more.
		gv.setSelection(9);
		idleFor(100);
		drag(grid.findViewById(R.id.main_pull_refresh_view), 600, 400, 100, 100);
		idleFor(1000);
		waitFor(() -> gv.getAdapter().getCount() == 20);
		type(grid, R.id.search_edit, "带鱼");
		click(grid, R.id.search_button);
		waitFor(() -> gv.getAdapter().getCount() == 5);
	}

	@Test
	public void categoryTabsListEachCategorysGoods() throws Exception {
		GoodsCategoryActivity cat = start(GoodsCategoryActivity.class);
		// Loading a category's tabs starts the tab screen itself, so the test waits for that
		// intent.
		cat.initData("61");
		waitFor(() -> shadowOf(cat).peekNextStartedActivity() != null);
		GoodsList0Activity tabs = follow(cat, GoodsList0Activity.class);
		LinearLayout tools = (LinearLayout) tabs.findViewById(R.id.tools);
		assertEquals("带鱼", ((TextView) tools.getChildAt(1).findViewById(R.id.text)).getText().toString());
		idleFor(100);
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.goods_pager);
		// Each tab is a pager page holding a Pro_type_adapter list. The first tab shows 6 goods.
		waitFor(() -> pager.getChildCount() > 0 && shown((ListView) pager.getChildAt(0).findViewById(R.id.pro_type_list)).size() == 6);
		tools.getChildAt(1).performClick();
		idleFor(1000);
		// Tapping a tab moves the pager to it, and its list loads 5 goods.
		assertEquals(1, pager.getCurrentItem());
		waitFor(() -> pager.getChildCount() > 1 && shown((ListView) pager.getChildAt(1).findViewById(R.id.pro_type_list)).size() == 5);
		click(tabs, R.id.title_right_button);
		assertEquals(GoodsSearchActivity.class.getName(), next(tabs).getComponent().getClassName());

		// the timer of a loading dialog stopped before does not close the one shown after it
		tabs.startProgressDialog("正在加载中...", 1);
		tabs.stopProgressDialog();
		tabs.startProgressDialog("正在加载中...", 6);
		// Sleeps 1.5 s of real time and then runs the looper 1.5 s more, so the first dialog's
		// timer has had time to fire.
		Thread.sleep(1500);
		idleFor(1500);
		// The first timer left the second dialog showing. After 5 s more its own timer has closed
		// it and cleared the field.
		assertTrue(tabs.loadingProgressDialog.isShowing());
		idleFor(5000);
		assertNull(tabs.loadingProgressDialog);
	}

	@Test
	public void goodsDetailsCallTheSellerOpenTheShopAndBuy() throws Exception {
		login("13800000001", "123456");
		GoodsActivity goods = start(GoodsActivity.class, new Intent().putExtra("goodsid", "12"));
		waitFor(() -> "冻南美白虾".equals(text(goods, R.id.spxx_goods_name)));
		assertEquals("￥98.00", text(goods, R.id.spxx_goods_price));
		// The description is trimmed because the view may pad it.
		assertEquals("40-50只/斤。", text(goods, R.id.spxx_goods_content).trim());
		assertEquals(2, ((ViewFlow) goods.findViewById(R.id.viewflow)).getAdapter().getCount());
		click(goods, R.id.contact_tel_text);
		assertEquals("联系客服：13800000003", dialog());

		click(goods, R.id.shop_home_text);
		ShopActivity shop = follow(goods, ShopActivity.class);
		waitFor(() -> "青岛小王水产".equals(text(shop, R.id.shop_name)));

		// Zeroed first, so the 5 afterwards is exactly the minimum quantity the add puts in.
		BuyThreeApp.cartNum = 0;
		click(goods, R.id.car_button_submit);
		waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
		assertEquals("加入购物车成功", dialog());
		assertEquals(5, BuyThreeApp.cartNum);
		Intent order = next(goods);
		assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order screen's extra is spelt goodsId, unlike the goodsid used to open the goods.
		assertEquals("12", order.getStringExtra("goodsId"));
	}

	@Test
	public void unreachableGoodsLeavesNothingToCallOpenOrBuy() throws Exception {
		login("13800000001", "123456");
		offline(() -> {
			GoodsActivity goods = start(GoodsActivity.class, new Intent().putExtra("goodsid", "12"));
			ShopActivity shop = start(ShopActivity.class, new Intent().putExtra("shopId", 2));
			failed(goods);
			failed(shop);
			click(goods, R.id.contact_tel_text);
			click(goods, R.id.shop_home_text);
			click(goods, R.id.car_button_submit);
			// The last dialog is still the network error, so none of the three clicks opened a
			// number, a shop or an order.
			assertEquals("服务网络错误", dialog()); // no number offered
			assertNull(next(goods));
		});
	}

	@Test
	public void buyingRefusesOwnGoodsAndALoggedOutUser() throws Exception {
		GoodsActivity out = start(GoodsActivity.class, new Intent().putExtra("goodsid", "1"));
		waitFor(() -> "冷冻猪蹄".equals(text(out, R.id.spxx_goods_name)));
		// This goods shows the company badge.
		assertEquals(View.VISIBLE, out.findViewById(R.id.is_company).getVisibility());
		click(out, R.id.car_button_submit);
		// A logged-out buyer gets a dialog and is sent to the login screen.
		assertEquals("请登录后购买！", dialog());
		assertEquals(LoginActivity.class.getName(), next(out).getComponent().getClassName());

		login("13800000002", "123456");
		GoodsActivity own = start(GoodsActivity.class, new Intent().putExtra("goodsid", "1"));
		waitFor(() -> "冷冻猪蹄".equals(text(own, R.id.spxx_goods_name)));
		click(own, R.id.car_button_submit);
		// 13800000002 owns goods 1, so buying it is refused and no screen starts.
		assertEquals("自己商品不能购买！", dialog());
		replied();
		assertNull(next(own));
	}

	@Test
	public void shopShowsItsGoodsSearchesAndCountsAContact() throws Exception {
		ShopActivity shop = start(ShopActivity.class, new Intent().putExtra("shopId", 2));
		ListView lv = (ListView) shop.findViewById(R.id.search_xlist);
		waitFor(() -> shown(lv).size() == 10);
		assertEquals("羊城冻品批发部", text(shop, R.id.shop_name));
		// The count shows all 17 goods; the list's first page holds 10 of them.
		assertEquals("17", text(shop, R.id.goods_count));
		more(lv);
		waitFor(() -> shown(lv).size() == 17);
		int contacts = Integer.parseInt(text(shop, R.id.contact_count));

		type(shop, R.id.search_edit, "猪蹄");
		click(shop, R.id.search_button);
		waitFor(() -> shown(lv).size() == 2);
		// Only two goods match; the first row opens goods 2.
		assertEquals("2", openRow(shop, lv));

		click(shop, R.id.contact_tel);
		assertEquals("联系客服：13800000002", dialog());
		replied();
		ShopActivity again = start(ShopActivity.class, new Intent().putExtra("shopId", 2));
		// Calling the shop increments its stored contact count, which a freshly opened shop screen
		// shows.
		waitFor(() -> String.valueOf(contacts + 1).equals(text(again, R.id.contact_count)));
	}

	@Test
	public void shopCountShowsTheSellersViewsAndContacts() throws Exception {
		login("13800000002", "123456");
		Activity home = launch();
		GridView tools = (GridView) home.findViewById(R.id.my_tool);
		idleFor(100);
		// The fourth tool on the home screen opens the shop statistics.
		tools.performItemClick(tools.getChildAt(3), 3, 3);
		ShopCountActivity count = follow(home, ShopCountActivity.class);
		waitFor(() -> !text(count, R.id.tv_view_num).isEmpty());
		int views = Integer.parseInt(text(count, R.id.tv_view_num));
		int contacts = Integer.parseInt(text(count, R.id.tv_contact_num));

		GoodsActivity goods = start(GoodsActivity.class, new Intent().putExtra("goodsid", "4"));
		waitFor(() -> "冷冻鸡爪".equals(text(goods, R.id.spxx_goods_name)));
		// Opening the seller's goods counts a view, and tapping its phone counts a contact, so
		// both figures rise by one.
		click(goods, R.id.contact_tel_text);
		replied();
		ShopCountActivity again = start(ShopCountActivity.class);
		waitFor(() -> String.valueOf(views + 1).equals(text(again, R.id.tv_view_num)));
		assertEquals(String.valueOf(contacts + 1), text(again, R.id.tv_contact_num));
	}
}
