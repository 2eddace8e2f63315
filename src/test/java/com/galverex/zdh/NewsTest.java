package com.galverex.zdh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galverex.adapter.NewsListAdapter;
import com.galverex.widget.ViewFlow;
import com.galverex.zhaodonghuo.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The news page with its three tabs, a news list's paging and refresh, and the news details. */
@Config(shadows = NewsTest.NoSdkSandbox.class)
public class NewsTest extends AppTestBase {

	/**
	 * Robolectric's ActivityThread has no system context, so LocalActivityManager (the ActivityGroup's
	 * pages) fails in its SDK-sandbox check; no app activity is a sandbox activity.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** The list of a tab ("1" to "3") of the news page, once its first page is shown. */
	private static ListView list(NewsListActivity news, String tab) throws Exception {
		final ListView list = (ListView) news.getLocalActivityManager().getActivity(tab).findViewById(R.id.news_list);
		waitFor(() -> list.getAdapter() != null);
		idleFor(100);
		return list;
	}

	private static String title(ListView list, int row) {
		return ((NewsListAdapter) list.getAdapter()).mBBSList.get(row).getTitle();
	}

	/** Lets the pager's smooth scroll end and draws a frame, which reports the scroll to its listener. */
	private static void settle(ViewPager pager) {
		idleFor(500);
		pager.computeScroll();
	}

	private static int green(Activity a) {
		return a.getResources().getColor(R.color.app_green);
	}

	/**
	 * A finger drag on the view from y0 to y1, then the 1 s the refresh view waits before it loads;
	 * what is given runs right after the load is sent, before its reply.
	 */
	private static void drag(View v, float y0, float y1, Runnable... meanwhile) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (y0 + y1) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y1, 0));
		for (Runnable r : meanwhile) v.postDelayed(r, 1000);
		idleFor(1000);
	}

	private static void pullUp(ListView list, int rows) throws Exception {
		list.setSelection(list.getCount() - 1);
		idleFor(100);
		drag((View) list.getParent(), 400, 10);
		waitFor(() -> list.getAdapter().getCount() == rows);
		idleFor(100);
	}

	private static void pullDown(ListView list, int rows) throws Exception {
		list.setSelection(0);
		idleFor(100);
		drag((View) list.getParent(), 10, 400, () -> list.scrollListBy(100)); // the list is scrolled while it reloads
		waitFor(() -> list.getAdapter().getCount() == rows);
		idleFor(100);
	}

	@Test
	public void newsPageShowsAdsAndSwitchesTabs() throws Exception {
		Activity home = launch();
		GridView grid = (GridView) home.findViewById(R.id.my_gridView);
		idleFor(100);
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		final NewsListActivity news = start(NewsListActivity.class, next(home));
		final ViewFlow ads = (ViewFlow) news.findViewById(R.id.viewflow);
		waitFor(() -> ads.getAdapter() != null);
		assertEquals(2, ads.getAdapter().getCount());
		// each tab lists its own category: 3 (12 news, a page of 10), 4 and 5 (2 each)
		assertEquals(10, list(news, "1").getCount());
		assertEquals("本周猪副产品行情", title(list(news, "2"), 1));
		assertEquals("冷链追溯管理办法", title(list(news, "3"), 0));

		ViewPager pager = (ViewPager) news.findViewById(R.id.vPager);
		click(news, R.id.list_businessnews);
		settle(pager);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(green(news), ((TextView) news.findViewById(R.id.list_businessnews)).getCurrentTextColor());
		pager.beginFakeDrag();
		pager.fakeDragBy(200);
		pager.endFakeDrag();
		settle(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(green(news), ((TextView) news.findViewById(R.id.list_mynews)).getCurrentTextColor());

		int[] tabs = {R.id.menu_item_home, R.id.menu_item_calendar, R.id.menu_item_statistics, R.id.menu_item_interest, R.id.menu_item_my, R.id.titleTvP};
		Class<?>[] screens = {MainActivity.class, GoodsCategoryActivity.class, NewsListActivity.class, CartActivity.class, MyActivity.class, CarSearchActivity.class};
		for (int i = 0; i < tabs.length; i++) {
			click(news, tabs[i]);
			assertEquals(screens[i].getName(), next(news).getComponent().getClassName());
		}
	}

	@Test
	public void newsListOpensDetailsLoadsNextPageAndRefreshes() throws Exception {
		NewsListActivity news = start(NewsListActivity.class);
		ListView list = list(news, "1");
		View row = list.getChildAt(0);
		assertEquals("冷链园区招商", ((TextView) row.findViewById(R.id.tv_bbs_title)).getText());
		list.performItemClick(row, 0, 0);
		Intent detail = next(news);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("12", detail.getStringExtra("bbs_id"));

		pullUp(list, 12);
		assertEquals("冷链物流新标准发布", title(list, 11));
		pullDown(list, 10);
		assertEquals("冷链园区招商", title(list, 0));
		// after a refresh, pulling up loads page 2 again
		pullUp(list, 12);
		assertEquals("冷链物流新标准发布", title(list, 11));
	}

	@Test
	public void failedLoadClosesTheLoadingOfANewsList() throws Exception {
		offline(() -> failed(start(NewsList1Activity.class)));
	}

	@Test
	public void newsDetailsShowContentAndCountViews() throws Exception {
		NewsListActivity news = start(NewsListActivity.class);
		ListView list = list(news, "2");
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = next(news);
		final NewsDetailActivity first = start(NewsDetailActivity.class, intent);
		final TextView click = (TextView) first.findViewById(R.id.tv_click);
		waitFor(() -> click.getText().length() > 0);
		assertEquals("牛羊肉价格走势", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("2024-05-14 08:00:00", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
		assertEquals(text(news, R.id.list_mynews), text(first, R.id.tv_category_title)); // the tab's name
		assertEquals("牛肚价格保持平稳。", ((TextView) first.findViewById(R.id.tv_description)).getText().toString().trim());
		final NewsDetailActivity again = start(NewsDetailActivity.class, intent);
		final TextView click2 = (TextView) again.findViewById(R.id.tv_click);
		waitFor(() -> click2.getText().length() > 0);
		assertEquals(Integer.parseInt(click.getText().toString()) + 1, Integer.parseInt(click2.getText().toString()));
	}
}
