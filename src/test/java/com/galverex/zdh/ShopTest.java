/*
 * Exercises the seller's shop and the goods-publishing form through their UI, on a screen 800 dp
 * high. openMyShop logs in a seller, taps the first tool cell on the home and waits for the shop's
 * goods list; swipeLeft slides a row open to reach its delete and refresh buttons. addPhoto plays
 * the gallery and crop apps by feeding their results back to the form, with the crop writing a red
 * JPEG to the path the form asked for, so red() can tell that picture from a placeholder wherever
 * it shows up later: in the shop list, the goods details and the category's goods list. Other
 * tests check the form's input checks, a cancelled or empty crop, and an unreachable server.
 */
package com.galverex.zdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galverex.widget.ViewFlow;
import com.galverex.zhaodonghuo.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The seller's shop: my goods (slide, delete, refresh, open, tabs) and publishing goods with a photo. */
@Config(qualifiers = "h800dp")
public class ShopTest extends AppTestBase {

	/** Logs in, starts the app and opens 我的冻货 on the seller's home, as the seller does. */
	private static MyShopActivity openMyShop(String phone) throws Exception {
		login(phone, "123456");
		Activity home = launch();
		// Cell 0 of the my_tool grid is 我的冻货.
		GridView tools = (GridView) home.findViewById(R.id.my_tool);
		idleFor(100);
		tools.performItemClick(tools.getChildAt(0), 0, 0);
		final MyShopActivity shop = start(MyShopActivity.class, next(home));
		// The wait covers the goods load; the idle after it lays the rows out for getChildAt.
		waitFor(() -> ((ListView) shop.findViewById(R.id.list)).getAdapter() != null);
		idleFor(100);
		return shop;
	}

	private static View row(MyShopActivity shop, int i) {
		// getChildAt counts visible rows, so i matches the adapter position only while the list is
		// at its top.
		return ((ListView) shop.findViewById(R.id.list)).getChildAt(i);
	}

	private static void swipeLeft(View list, View row) {
		// The touches run along the row's vertical centre so they land on that row.
		float y = row.getTop() + row.getHeight() / 2f;
		// The finger moves 20 px, then 240 px left, and lifts where it stopped, leaving the row
		// slid open.
		float[] xs = {300, 280, 40, 40};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) {
			// The events are 100 ms apart, from a down time of 0, and each is recycled once
			// dispatched.
			MotionEvent e = MotionEvent.obtain(0, i * 100, actions[i], xs[i], y, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void myShopShowsSlidesDeletesAndOpensGoods() throws Exception {
		MyShopActivity shop = openMyShop("13800000002");
		ListView list = (ListView) shop.findViewById(R.id.list);
		assertEquals("羊城冻品批发部", ((TextView) shop.findViewById(R.id.shop_name)).getText().toString());
		// The shop counts more than 10 goods while the list shows its first page of 10.
		final int count = Integer.parseInt(((TextView) shop.findViewById(R.id.goods_count)).getText().toString());
		assertTrue(count > 10);
		assertEquals(10, list.getAdapter().getCount());
		final ImageView banner = (ImageView) shop.findViewById(R.id.shop_banner); // the served 128x64 banner
		// The banner counts as loaded once its bitmap is the served one, 128 px wide.
		waitFor(() -> banner.getDrawable() instanceof BitmapDrawable && banner.getDrawable().getIntrinsicWidth() == 128);

		View first = row(shop, 0);
		String id = text(first, R.id.tv_id);
		swipeLeft(list, first);
		// A positive scrollX shows the row slid open, revealing its buttons.
		assertTrue(first.getScrollX() > 0);
		first.findViewById(R.id.holder_delete).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		idleFor(100);
		assertEquals(9, list.getAdapter().getCount());
		// After the delete, a different item is at row 0.
		assertFalse(id.equals(text(row(shop, 0), R.id.tv_id)));

		list.performItemClick(row(shop, 0), 0, 0);
		Intent goods = next(shop);
		assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
		// The details intent carries the id shown in the row as goodsid.
		assertEquals(text(row(shop, 0), R.id.tv_id), goods.getStringExtra("goodsid"));

		click(shop, R.id.shop_order);
		assertEquals(MyShopOrderActivity.class.getName(), next(shop).getComponent().getClassName());
		click(shop, R.id.shop_goods);
		final MyShopActivity again = start(MyShopActivity.class, next(shop));
		// count is final so the lambda can read it; the reopened shop counts one item fewer after
		// the delete.
		waitFor(() -> String.valueOf(count - 1).equals(((TextView) again.findViewById(R.id.goods_count)).getText().toString()));
	}

	@Test
	public void refreshIsForAVerifiedSellerOnly() throws Exception {
		MyShopActivity shop = openMyShop("13800000002");
		String second = text(row(shop, 1), R.id.tv_id);
		// Refreshing row 1 moves that item to the top, as the reopened shop shows.
		row(shop, 1).findViewById(R.id.holder_update).performClick();
		waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
		click(shop, R.id.shop_goods);
		final MyShopActivity again = start(MyShopActivity.class, next(shop));
		waitFor(() -> ((ListView) again.findViewById(R.id.list)).getAdapter() != null);
		idleFor(100);
		assertEquals(second, text(row(again, 0), R.id.tv_id));

		// The reset keeps the earlier 刷新成功 toast from answering the next assertion.
		ShadowToast.reset();
		MyShopActivity other = openMyShop("13800000003");
		row(other, 0).findViewById(R.id.holder_update).performClick();
		// The seller 13800000003 is unverified, so refresh only shows this toast.
		assertEquals("请联系客服进行认证！", ShadowToast.getTextOfLatestToast());
	}

	/** Taps the add cell, picks 相册 and plays the gallery, then the crop app, which writes a red cut where asked. */
	private static void addPhoto(MyShopGoodsAddActivity add) throws Exception {
		GridView grid = (GridView) add.findViewById(R.id.allPic);
		idleFor(100);
		int last = grid.getCount() - 1;
		// The add cell is the grid's last cell, after any photos.
		grid.performItemClick(grid.getChildAt(last), last, last);
		// Item 1 of the source dialog is 相册, which sends ACTION_PICK.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = next(add);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The picked image leads the form to start the crop app, with EXTRA_OUTPUT as the file it
		// will read.
		Intent crop = next(add);
		Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		// A 300x300 red JPEG is written to that path, standing in for the crop app's cut.
		FileOutputStream file = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
		file.close();
		// The result intent is empty; the form reads the picture from the file.
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	/** Whether the view shows the red picture the crop app made (not the placeholder). */
	private static boolean red(View v) {
		Drawable d = ((ImageView) v).getDrawable();
		// A placeholder that is no BitmapDrawable counts as not red.
		if (!(d instanceof BitmapDrawable)) return false;
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		int px = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// Loose thresholds allow for the JPEG shifting the colour a little; pure red reads about
		// 254, 0, 0.
		return Color.red(px) > 200 && Color.green(px) < 60 && Color.blue(px) < 60;
	}

	private static MyShopGoodsAddActivity openAddGoods(String phone) throws Exception {
		MyShopActivity shop = openMyShop(phone);
		click(shop, R.id.shop_goods_add);
		return start(MyShopGoodsAddActivity.class, next(shop));
	}

	@Test
	public void publishedGoodsWithItsPhotoShowsInShopListAndDetails() throws Exception {
		final MyShopGoodsAddActivity add = openAddGoods("13800000002");
		type(add, R.id.release_goods_title, "冷冻鸭掌");
		type(add, R.id.release_goods_brand, "新牌");
		type(add, R.id.release_goods_spec, "5kg/箱");
		type(add, R.id.release_goods_price, "88.5");
		type(add, R.id.release_goods_moq, "3");
		type(add, R.id.release_goods_content, "鲜冻鸭掌");
		click(add, R.id.release_goods_category);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The category dialog has two levels: item 0, then its item 1, sets the category id 69.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("69", ((TextView) add.findViewById(R.id.release_goods_category_id)).getText().toString());
		click(add, R.id.release_city);
		AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
		CityPicker picker = (CityPicker) cities.findViewById(R.id.citypicker);
		idleFor(100);
		((Spinner) picker.getChildAt(1)).setSelection(1);
		idleFor(100);
		cities.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(100);
		assertEquals("深圳市", ((TextView) add.findViewById(R.id.release_city)).getText().toString());
		addPhoto(add);
		idleFor(100);
		// Two cells: the new photo and the add cell.
		assertEquals(2, ((GridView) add.findViewById(R.id.allPic)).getCount());

		click(add, R.id.btn_add);
		// The form finishes after a successful post and hands over to the shop.
		waitFor(() -> add.isFinishing());
		final MyShopActivity shop = start(MyShopActivity.class, next(add));
		waitFor(() -> ((ListView) shop.findViewById(R.id.list)).getAdapter() != null);
		idleFor(100);
		final View row = row(shop, 0);
		// The shop row shows the brand in brackets before the title.
		assertEquals("【新牌】冷冻鸭掌", text(row, R.id.title));
		waitFor(() -> red(row.findViewById(R.id.icon)));

		((ListView) shop.findViewById(R.id.list)).performItemClick(row, 0, 0);
		final GoodsActivity goods = start(GoodsActivity.class, next(shop));
		waitFor(() -> "冷冻鸭掌".equals(((TextView) goods.findViewById(R.id.spxx_goods_name)).getText().toString()));
		final ViewFlow flow = (ViewFlow) goods.findViewById(R.id.viewflow);
		// The one uploaded photo is the details' only slide.
		assertEquals(1, flow.getAdapter().getCount());
		waitFor(() -> red(flow.getSelectedView().findViewById(R.id.img_view)));

		// The new goods fall under 猪副系列, id 56, where they sit at position 3.
		Intent category = new Intent().putExtra("categoryId", "56").putExtra("categoryTitle", "猪副系列");
		final GoodsListActivity goodsList = start(GoodsListActivity.class, category);
		final RecyclerView found = (RecyclerView) goodsList.findViewById(R.id.goods_list);
		waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() >= 4);
		// Scrolling to the row makes its holder exist before it is read.
		found.scrollToPosition(3);
		idleFor(100);
		final View item = found.findViewHolderForAdapterPosition(3).itemView;
		// The category list joins brand and name without brackets.
		assertEquals("新牌冷冻鸭掌", text(item, R.id.typetitle));
		waitFor(() -> red(item.findViewById(R.id.typeicon)));
	}

	@Test
	public void addGoodsRefusesEmptyTitleAndNonNumericPriceOrQuantity() throws Exception {
		final MyShopGoodsAddActivity add = openAddGoods("13800000002");
		addPhoto(add);
		click(add, R.id.btn_add);
		// Even with a photo, an empty title stops the post with this dialog.
		assertEquals("商品名称不能为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		type(add, R.id.release_goods_title, "冷冻鸭掌");
		click(add, R.id.release_goods_category);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The latest dialog is kept so the final check can show no progress dialog opened after
		// it.
		Dialog lastDialog = ShadowDialog.getLatestDialog();
		type(add, R.id.release_goods_spec, "5kg");
		type(add, R.id.release_goods_content, "鲜冻");
		type(add, R.id.release_goods_moq, "3");
		// 12元 is not a number, so the price is refused.
		type(add, R.id.release_goods_price, "12元");
		click(add, R.id.btn_add);
		assertEquals("商品价格必须是数字！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.release_goods_price, "12");
		// With the price fixed, 3箱 makes the quantity check fail next.
		type(add, R.id.release_goods_moq, "3箱");
		click(add, R.id.btn_add);
		assertEquals("商品起订量必须是数字！", ShadowToast.getTextOfLatestToast());
		assertSame(lastDialog, ShadowDialog.getLatestDialog()); // no progress dialog: nothing sent
	}

	@Test
	public void addGoodsGetsPastACancelledOrUnreadableCropAndAnUnreachableServer() throws Exception {
		final MyShopGoodsAddActivity add = openAddGoods("13800000002");
		GridView grid = (GridView) add.findViewById(R.id.allPic);
		idleFor(100);
		// With no photo yet the add cell is cell 0.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		shadowOf(add).receiveResult(next(add), Activity.RESULT_OK, picked);
		// The pick leads to the crop, whose result here is cancelled.
		shadowOf(add).receiveResult(next(add), Activity.RESULT_CANCELED, null);
		// the crop was cancelled: the gallery opens again, and its pick goes to the crop app
		Intent again = next(add);
		assertEquals(Intent.ACTION_PICK, again.getAction());
		shadowOf(add).receiveResult(again, Activity.RESULT_OK, picked);
		Intent crop = next(add);
		// Deleting the output file makes the crop return without a picture.
		new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent()); // it wrote no picture
		idleFor(100);
		// Neither attempt adds a photo: only the add cell is left.
		assertEquals(1, grid.getCount());

		addPhoto(add);
		type(add, R.id.release_goods_title, "冷冻鸭掌");
		click(add, R.id.release_goods_category);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		type(add, R.id.release_goods_spec, "5kg");
		type(add, R.id.release_goods_price, "12");
		type(add, R.id.release_goods_moq, "3");
		type(add, R.id.release_goods_content, "鲜冻");
		// Offline, the post fails and failed() checks its progress spinner closed.
		offline(() -> {
			click(add, R.id.btn_add);
			failed(add); // the 正在发布中 spinner is gone with the error
		});
	}
}
