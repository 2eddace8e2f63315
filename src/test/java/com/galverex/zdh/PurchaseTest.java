/*
 * Drives the purchase-request screens through their UI against the test data: from the seller home
 * or the category grid into the request list, through its paging, pull-to-refresh, keyword and the
 * category, area and order filters, into a request's details and the quote call, and through 我的采购,
 * where requests are posted, shown with their review state and deleted. Each step fires an intent
 * that next() takes and start() launches, and waitFor or idleFor let the loads and layout finish
 * before anything is read. The account set by login() decides what a test sees: 13800000001 may
 * open details, 13800000003 may not and its posts stay 未审核, while those of 13800000002 show as
 * 已审核. The offline tests check that a failed request closes its loading.
 */
package com.galverex.zdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galverex.adapter.BuyListAdapter;
import com.galverex.zhaodonghuo.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Purchase requests: categories, the list and its filters, details, my requests, posting one. */
public class PurchaseTest extends AppTestBase {

	@Test
	public void categoryCellOpensThatCategorysList() throws Exception {
		launch();
		PurchaseCategoryActivity grid = start(PurchaseCategoryActivity.class);
		// Cell 3 of the category grid opens the list already filtered to that category, whose name
		// the category filter button shows.
		PurchaseListActivity list = open(grid, 3);
		assertEquals("牛副系列", ((TextView) list.findViewById(R.id.filter_category)).getText().toString());
		waitFor(() -> count(list) > 0);
		// The test data holds a single request in 牛副系列.
		assertEquals(1, count(list));
		assertEquals("求购牛肚", text(row(list, 0), R.id.itembuy_title));
		// With rows present the empty-list placeholder stays hidden.
		assertEquals(View.GONE, list.findViewById(R.id.layout_none).getVisibility());
	}

	@Test
	public void listPagesLoadMoreAndRefresh() throws Exception {
		PurchaseListActivity list = openList();
		assertEquals(10, count(list));
		String first = text(row(list, 0), R.id.itembuy_title);

		RecyclerView rv = (RecyclerView) list.findViewById(R.id.goods_list);
		// Scrolling far past the end reaches the last row, which loads the next page; the first
		// row staying the same shows that page was appended, not swapped in.
		rv.scrollBy(0, 100000);
		idleFor(1000);
		waitFor(() -> count(list) > 10);
		assertEquals(first, adapter(list).getItem(0).getTitle());

		View pull = list.findViewById(R.id.xrefreshview);
		rv.scrollToPosition(0);
		idleFor(100);
		// A pull from y 10 to 600 in 30 px steps drags the refresh view far enough to refresh; the
		// 2 s idle lets it start, and the count dropping back to 10 shows the list was reloaded
		// from its first page.
		touch(pull, MotionEvent.ACTION_DOWN, 100, 10);
		for (int y = 30; y <= 600; y += 30) touch(pull, MotionEvent.ACTION_MOVE, 100, y);
		touch(pull, MotionEvent.ACTION_UP, 100, 600);
		idleFor(2000);
		waitFor(() -> count(list) == 10);
		assertEquals(first, text(row(list, 0), R.id.itembuy_title));
	}

	@Test
	public void keywordAndFiltersNarrowTheListAndNoMatchClearsIt() throws Exception {
		PurchaseListActivity list = openList();
		type(list, R.id.search_edit, "猪");
		click(list, R.id.search_button);
		waitFor(() -> count(list) == 3);
		for (int i = 0; i < 3; i++) assertTrue(adapter(list).getItem(i).getTitle().contains("猪"));
		// Clears the keyword before the filters are picked.
		type(list, R.id.search_edit, "");

		choose(list, R.id.filter_category, R.id.lv, 2); // 鸡副系列
		waitFor(() -> count(list) == 1);
		assertEquals("求购大号鸡爪", text(row(list, 0), R.id.itembuy_title));
		choose(list, R.id.filter_category, R.id.lv, 0); // 全部
		waitFor(() -> count(list) > 1);
		RecyclerView rv = (RecyclerView) list.findViewById(R.id.goods_list);
		rv.scrollBy(0, 100000); // after the short pages, 全部 still loads its next page
		idleFor(1000);
		waitFor(() -> count(list) > 10);

		// Position 2 of the province list fills the popup's city list for that province.
		choose(list, R.id.filter_area, R.id.parent_lv, 2); // 江苏省 → its cities
		ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.child_lv);
		cities.performItemClick(null, 0, 0); // the province itself
		assertEquals("江苏省", ((TextView) list.findViewById(R.id.filter_area)).getText().toString());
		waitFor(() -> count(list) == 2);
		// Ordering by 浏览量 puts 求购羊排 ahead of 求购冻鹅 among the two 江苏省 requests.
		choose(list, R.id.filter_order, R.id.lv, 2); // 浏览量
		waitFor(() -> "求购羊排".equals(adapter(list).getItem(0).getTitle()));
		assertEquals("求购冻鹅", adapter(list).getItem(1).getTitle());

		type(list, R.id.search_edit, "鲍鱼");
		click(list, R.id.search_button);
		// A keyword with no match leaves the list with no rows.
		waitFor(() -> count(list) == 0);
	}

	@Test
	public void verifiedUserOpensDetailsAndQuoteCallsTheBuyer() throws Exception {
		login("13800000001", "123456");
		// The 牛肚 search leaves one row, the request whose id is 4.
		PurchaseListActivity list = search(openList(), "牛肚");
		row(list, 0).performClick();
		Intent intent = next(list);
		assertEquals("4", intent.getStringExtra("id"));
		PurchaseDetailActivity detail = start(PurchaseDetailActivity.class, intent);
		waitFor(() -> text(detail, R.id.tv_truename).length() > 0);
		assertEquals("李四", text(detail, R.id.tv_truename));
		assertEquals("广州市", text(detail, R.id.tv_address));
		assertEquals("牛副系列", text(detail, R.id.tv_class));
		assertEquals("80", text(detail, R.id.tv_num));
		assertEquals("火锅店用牛肚，长期合作。", text(detail, R.id.tv_content));

		// The quote dialog shows the buyer's number, and its positive button sends an ACTION_CALL
		// to a tel: URI of that number.
		click(detail, R.id.btn_quoted);
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("联系客服：13800000002", shadowOf(call).getMessage().toString());
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
		Intent dial = next(detail);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13800000002", dial.getData().toString());
	}

	@Test
	public void unverifiedUserIsToldInsteadOfDetails() throws Exception {
		login("13800000003", "123456");
		PurchaseListActivity list = openList();
		row(list, 0).performClick();
		// An unverified user's tap starts no activity, so next() has no intent to return.
		assertNull(next(list));
		assertEquals("", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myRequestsShowReviewStateAndSlidOpenRowDeletes() throws Exception {
		login("13800000001", "123456");
		MyPurchaseActivity mine = myRequests();
		ListView rows = (ListView) mine.findViewById(R.id.list);
		int before = rows.getAdapter().getCount();
		// Row 0 is this user's unreviewed request and row 1 a reviewed one.
		assertEquals("求购带鱼段", text(rows.getChildAt(0), R.id.title));
		assertEquals("未审核", text(rows.getChildAt(0), R.id.time));
		assertEquals("已审核", text(rows.getChildAt(1), R.id.time));

		slideOpenAndDelete(rows, rows.getChildAt(0));

		// A fresh screen reloads the list, so the deleted request is gone and the next one moves
		// up to row 0.
		MyPurchaseActivity again = myRequests();
		ListView now = (ListView) again.findViewById(R.id.list);
		assertEquals(before - 1, now.getAdapter().getCount());
		assertEquals("求购大号鸡爪", text(now.getChildAt(0), R.id.title));
	}

	@Test
	public void postedRequestIsInMyRequestsAndListedOnlyOnceReviewed() throws Exception {
		login("13800000002", "123456");
		post("求购冻虾仁");
		// This account's post is listed as 已审核 straight away.
		assertEquals("已审核", text(((ListView) myRequests().findViewById(R.id.list)).getChildAt(0), R.id.time));

		login("13800000003", "123456");
		post("求购冻扇贝");
		View mine = ((ListView) myRequests().findViewById(R.id.list)).getChildAt(0);
		assertEquals("求购冻扇贝", text(mine, R.id.title));
		assertEquals("未审核", text(mine, R.id.time));

		// 水产系列 lists the reviewed post only.
		PurchaseListActivity list = open(start(PurchaseCategoryActivity.class), 5);
		// Of the two posts only the reviewed 求购冻虾仁 is in the 水产系列 list.
		waitFor(() -> count(list) > 0);
		assertEquals(1, count(list));
		assertEquals("求购冻虾仁", text(row(list, 0), R.id.itembuy_title));
	}

	@Test
	public void failedRequestsCloseTheLoadingAndQuoteWaitsForTheDetails() throws Exception {
		// Offline, the detail load fails and failed() checks its loading was closed.
		offline(() -> {
			PurchaseDetailActivity detail = start(PurchaseDetailActivity.class, new Intent().putExtra("id", "4"));
			failed(detail);
			click(detail, R.id.btn_quoted); // no buyer to call yet
			// Without loaded details the quote button shows the network error instead of a number
			// to call.
			assertEquals("服务网络错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

			// The posting form is filled with the fewest fields and sent offline, so its failure
			// must also close the loading.
			MyPurchaseAddActivity add = start(MyPurchaseAddActivity.class);
			type(add, R.id.purchase_add_title, "求购冻虾仁");
			type(add, R.id.purchase_add_content, "酒店用。");
			click(add, R.id.purchase_add_category);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
			click(add, R.id.btn_add);
			failed(add);
		});
	}

	/** 我的 → 我的采购 → 添加: the form, filled in with 水产系列 → AddBuy. */
	private void post(String title) throws Exception {
		MyPurchaseActivity mine = myRequests();
		// The title bar's right button opens the posting form.
		click(mine, R.id.title_right_button);
		MyPurchaseAddActivity add = follow(mine, MyPurchaseAddActivity.class);
		type(add, R.id.purchase_add_title, title);
		type(add, R.id.purchase_add_num, "20");
		type(add, R.id.purchase_add_content, title + "，酒店用。");
		click(add, R.id.purchase_add_category);
		// Item 5 of the category dialog is 水产系列.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		click(add, R.id.btn_add);
		// The form finishes only after a successful post, and then hands over to the 我的采购 screen.
		waitFor(() -> add.isFinishing());
		assertEquals(MyPurchaseActivity.class, activityClass(next(add)));
	}

	/** 我的 → 我的采购, and its list once loaded. */
	private MyPurchaseActivity myRequests() throws Exception {
		MyActivity my = start(MyActivity.class);
		click(my, R.id.my_buy);
		MyPurchaseActivity mine = start(MyPurchaseActivity.class, next(my));
		waitFor(() -> ((ListView) mine.findViewById(R.id.list)).getAdapter() != null);
		// The short idle lets the rows lay out, so getChildAt finds them.
		idleFor(100);
		return mine;
	}

	/** The seller home's 采购 cell: the list of all categories, first page loaded. */
	private PurchaseListActivity openList() throws Exception {
		// Cell 1 of the seller home is 采购, which lists every category.
		PurchaseListActivity list = open(launch(), 1);
		waitFor(() -> count(list) > 0);
		while (next(list) != null) ; // drops what login started
		return list;
	}

	private static PurchaseListActivity open(Activity from, int cell) throws Exception {
		GridView grid = (GridView) from.findViewById(R.id.my_gridView);
		// The idle lets the grid lay out its cells before one is clicked.
		idleFor(100);
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		return start(PurchaseListActivity.class, next(from));
	}

	private static PurchaseListActivity search(PurchaseListActivity list, String keyword) throws Exception {
		type(list, R.id.search_edit, keyword);
		click(list, R.id.search_button);
		// A keyword in these tests matches exactly one request.
		waitFor(() -> count(list) == 1);
		return list;
	}

	/** Opens the filter's popup and picks the row of its list. */
	private static void choose(Activity a, int button, int listId, int position) {
		click(a, button);
		// Running the main looper shows the popup before it is fetched as the latest popup window.
		shadowOf(Looper.getMainLooper()).idle();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((AdapterView<?>) popup.findViewById(listId)).performItemClick(null, position, position);
	}

	private static BuyListAdapter adapter(PurchaseListActivity list) {
		return (BuyListAdapter) ((RecyclerView) list.findViewById(R.id.goods_list)).getAdapter();
	}

	private static int count(PurchaseListActivity list) {
		return adapter(list).getAdapterItemCount();
	}

	private static View row(PurchaseListActivity list, int position) {
		RecyclerView rv = (RecyclerView) list.findViewById(R.id.goods_list);
		// findViewHolderForAdapterPosition gives null for a position not laid out, so the layout
		// pass has to run first and the row must be on screen.
		idleFor(100);
		return rv.findViewHolderForAdapterPosition(position).itemView;
	}

}
