/*
 * Drives the app from its launcher under Robolectric and checks each home screen. The seller home
 * must show served data and make a single update offer. The buyer home must load goods pages,
 * report a failed reply and open a goods screen. The seller home's tool grid must open its screen.
 * Inherited helpers such as launch, waitFor, follow and next drive the screens, while the static
 * lists of BuyThreeApp and the userInfo preferences are shared with the app, so a test sets what
 * it relies on before launching.
 */
package com.galverex.zdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.galverex.adapter.GoodsList2Adapter;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.widget.ViewFlow;
import com.galverex.zhaodonghuo.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The start through the manifest's launcher, and each home screen's own job. */
public class StartTest extends AppTestBase {

	@Test
	public void launcherReachesSellerHomeWithServedDataAndOffersTheUpdateOnce() throws Exception {
		BuyThreeApp.isUpdate = true; // a new start of the app
		Activity home = launch();
		assertEquals(MainSellActivity.class, home.getClass());
		// The launch fills the static goods list and slide list, and the seller home's slider must
		// show exactly as many items as the slide list holds.
		assertTrue(BuyThreeApp.redGoodsList.size() > 0);
		assertEquals(BuyThreeApp.slideList.size(), ((ViewFlow) home.findViewById(R.id.viewflow)).getAdapter().getCount());

		// The update offer arrives asynchronously, so the test waits for a dialog before keeping
		// it as the offer.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		click(home, R.id.title_left_button); // 买家
		follow(home, MainActivity.class);
		replied();
		// The latest dialog is still the same object, so moving to the buyer home and handling its
		// reply raised no second offer.
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void buyerHomeOpenedBeforeGetMainAnsweredAsksForItsFirstPage() throws Exception {
		// Emptying the shared list puts the buyer home in the state before any first page has
		// arrived, so its adapter must reach ten rows through the home's own request.
		BuyThreeApp.redGoodsList = new ArrayList<GoodsInfoBean>();
		MainActivity home = start(MainActivity.class);
		waitFor(() -> ((GoodsList2Adapter) ((RecyclerView) home.findViewById(R.id.goods_list)).getAdapter()).mList.size() == 10);
	}

	@Test
	public void buyerHomeLoadsGoodsPagesAndOpensAGoods() throws Exception {
		// With spUserStyle stored as "0", the same launch lands on the buyer home instead of the
		// seller home.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit()
				.putString("spUserStyle", "0").commit();
		Activity home = launch();
		assertEquals(MainActivity.class, home.getClass());
		final RecyclerView list = (RecyclerView) home.findViewById(R.id.goods_list);
		idleFor(100);
		final int firstPage = BuyThreeApp.redGoodsList.size();
		// The first page holds exactly ten goods, and the later growth checks compare against this
		// size.
		assertEquals(10, firstPage);
		// a reply with result false shows its message and adds no rows
		((MainActivity) home).getHandler().obtainMessage(0, "{\"result\":\"false\",\"msg\":\"获取失败\"}").sendToTarget();
		idleFor(100);
		assertEquals("获取失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The adapter's rows are counted here, not the shared list, because a failed reply must
		// leave the shown rows as they were.
		assertEquals(firstPage, ((GoodsList2Adapter) list.getAdapter()).mList.size());

		// Scrolling far past the end reaches the bottom of the list, which asks for the next page,
		// and the wait passes once the shared list grows.
		list.scrollBy(0, 100000);
		idleFor(1000);
		waitFor(() -> BuyThreeApp.redGoodsList.size() > firstPage);
		comeBack(home); // keeps the pages loaded
		assertTrue(BuyThreeApp.redGoodsList.size() > firstPage);

		// Row 1 is brought into view so that its holder exists, and its goods id is read from the
		// typeid text before the click, so GoodsActivity must receive that id as the goodsid
		// extra.
		list.scrollToPosition(1);
		idleFor(100);
		RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
		String id = ((TextView) row.itemView.findViewById(R.id.typeid)).getText().toString();
		row.itemView.findViewById(R.id.typeview).performClick();
		Intent goods = next(home);
		assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals(id, goods.getStringExtra("goodsid"));
	}

	@Test
	public void sellerHomeToolCellOpensItsScreen() throws Exception {
		Activity home = launch();
		GridView tools = (GridView) home.findViewById(R.id.my_tool);
		idleFor(100);
		// The short idle lets the grid lay out its cells, since getChildAt returns null for a
		// child that does not exist yet, and cell 1 must open MyShopOrderActivity.
		tools.performItemClick(tools.getChildAt(1), 1, 1);
		assertEquals(MyShopOrderActivity.class.getName(), next(home).getComponent().getClassName());
	}
}
