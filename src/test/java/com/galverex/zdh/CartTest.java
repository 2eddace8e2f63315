/*
 * Drives the cart, order-placing, address and order-list screens end to end through Robolectric,
 * logging in as one of several seeded phone numbers and checking totals, counts, toasts, dialogs
 * and started intents. Each test moves one screen's clicks into server replies and asserts on what
 * the next screen shows, reading shared state such as BuyThreeApp.cartNum, cartInfoList and
 * selectedGoodsList between steps. The private helpers find views by id anywhere in a window,
 * locate an order's row in a header-wrapped list, and fetch the newest order straight from a
 * GetOrderList reply. Helpers that wait (total, orders, replied) must run before reading a
 * screen's numbers, because the replies arrive asynchronously.
 */
package com.galverex.zdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galverex.adapter.OrderAdapter;
import com.galverex.adapter.SellAdapter;
import com.galverex.bean.BuyGoodsBean;
import com.galverex.bean.CartListBean;
import com.galverex.bean.OrderInfoBean;
import com.galverex.services.HealthService;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Cart, placing orders, addresses, the buyer's and the seller's orders (a tall screen lays out every cart row). */
@Config(qualifiers = "h2000dp")
public class CartTest extends AppTestBase {

	@Test
	public void cartSelectsChangesDeletesAndChecksOut() throws Exception {
		as("13800000001"); // seed cart: 卤香猪蹄 15.80 ×10 selected, 冷冻带鱼 230 ×5 not
		CartActivity cart = start(CartActivity.class);
		// 15.80 × 10 = 158.0. Only the selected line counts, so the 230 × 5 line adds nothing yet.
		total(cart, "158.0");
		// cartNum counts units across all lines (10 + 5), not lines.
		assertEquals(15, BuyThreeApp.cartNum);
		all(cart, R.id.item_checked_goods).get(1).performClick();
		// Checking the second line adds 230 × 5 = 1150, so 158 + 1150 = 1308.0.
		total(cart, "1308.0");
		click(cart, R.id.role_button_all_select); // all selected: sends 0
		total(cart, "0.0");
		click(cart, R.id.role_button_Submit);
		assertEquals("至少选择一个商品进行结算", ShadowToast.getTextOfLatestToast());
		assertNull(next(cart));
		click(cart, R.id.role_button_all_select);
		total(cart, "1308.0");
		all(cart, R.id.role_button_less).get(1).performClick(); // at 5: refused, nothing sent
		assertEquals("5件起订", ShadowToast.getTextOfLatestToast());
		// The first line goes to 11 units: 11 × 15.80 = 173.8, plus 1150 gives 1323.8, and cartNum
		// rises by one to 16.
		all(cart, R.id.role_button_add).get(0).performClick();
		total(cart, "1323.8");
		assertEquals(16, BuyThreeApp.cartNum);
		all(cart, R.id.item_delete_goods).get(1).performClick();
		// Deleting the 230 × 5 line leaves 173.8 and drops cartNum by 5 to 11.
		total(cart, "173.8");
		assertEquals(11, BuyThreeApp.cartNum);
		click(cart, R.id.role_button_Submit);
		Intent order = next(cart);
		assertEquals(SubmitOrderActivity.class.getName(), cls(order));
		SubmitOrderActivity submit = start(SubmitOrderActivity.class, order); // the selected line from the stand-in
		total(submit, "173.8");
		assertEquals("11", text(submit, R.id.submit_order_num));
	}

	@Test
	public void secondCartScreenChangesTheStandInsCart() throws Exception {
		as("13800000003");
		addToCart("1"); // 冷冻猪蹄 180 ×5
		addToCart("2"); // 卤香猪蹄 15.80 ×10
		BuyThreeApp.cartInfoList = new ArrayList<CartListBean>();
		start(CartActivity.class);
		// Emptying the list first means the wait can only pass once the cart screen has loaded it
		// again. Both goods belong to one shop, so they arrive as a single group.
		waitFor(() -> BuyThreeApp.cartInfoList.size() == 1);
		// BuyActivity shows the goods in cartGoodsList, so it is filled from the one shop group
		// just loaded.
		BuyThreeApp.cartGoodsList = new ArrayList<BuyGoodsBean>(BuyThreeApp.cartInfoList.get(0).getGoodsList());
		BuyActivity buy = start(BuyActivity.class);
		// 180 × 5 + 15.80 × 10 = 900 + 158 = 1058.0.
		total(buy, "1058.0");
		all(buy, R.id.role_button_less).get(0).performClick();
		assertEquals("5", text(all(buy, R.id.buy_goods_num).get(0)));
		// The second line goes to 11 × 15.80 = 173.8: 900 + 173.8 = 1073.8.
		act(buy, all(buy, R.id.role_button_add).get(1), "1073.8");
		act(buy, all(buy, R.id.item_checked_goods).get(0), "173.8");
		act(buy, all(buy, R.id.item_checked_goods).get(1), "0.0");
		click(buy, R.id.role_button_Submit);
		assertEquals("至少选择一个商品进行结算", ShadowToast.getTextOfLatestToast());
		act(buy, all(buy, R.id.item_checked_goods).get(1), "173.8");
		// The deleted line is already unchecked, so the total does not move.
		act(buy, all(buy, R.id.item_delete_goods).get(0), "173.8");
		click(buy, R.id.relativeLayout1);
		assertEquals(AddressActivity.class.getName(), cls(next(buy)));
		click(buy, R.id.role_button_Submit);
		assertEquals(SubmitOrderActivity.class.getName(), cls(next(buy)));
		// Only the checked 卤香猪蹄 line is passed on to the order screen.
		assertEquals(1, BuyThreeApp.selectedGoodsList.size());
		total(start(CartActivity.class), "173.8"); // the stand-in kept every change
		assertEquals(11, BuyThreeApp.cartNum);
	}

	@Test
	public void oneGoodsOrderFromTheGoodsScreen() throws Exception {
		as("13800000002");
		SubmitOrderActivity submit = start(SubmitOrderActivity.class, addToCart("12")); // 冻南美白虾 98 ×5
		// 98 × 5 = 490.0.
		total(submit, "490.0");
		assertEquals("冻南美白虾", text(submit, R.id.goods_title));
		assertEquals("收货人:李四", text(submit, R.id.receiver));
		assertEquals("收货地址:广州市", text(submit, R.id.receive_add));
		click(submit, R.id.relativeLayout1);
		assertEquals(AddressActivity.class.getName(), cls(next(submit)));
		click(submit, R.id.submit_order_less);
		assertEquals("5件起订", ShadowToast.getTextOfLatestToast());
		click(submit, R.id.submit_order_add);
		// One more unit: 6 × 98 = 588.0.
		assertEquals("588.0", text(submit, R.id.all_price_text));
		click(submit, R.id.pay_panel);
		// Item 0 of the payment dialog sets both the label and the hidden payment id that the
		// order sends.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("货到付款", text(submit, R.id.pay_type_text));
		assertEquals("1", text(submit, R.id.pay_type));
		click(submit, R.id.role_button_submit);
		// Submitting is asynchronous, so the test waits for a screen to be queued before reading
		// it.
		waitFor(() -> started(submit) != null);
		assertEquals(MyOrderActivity.class.getName(), cls(next(submit)));
		assertEquals("下单成功，共1个订单", dialog());
		MyOrderActivity my = start(MyOrderActivity.class);
		orders(my);
		assertEquals("共6件商品 实付:￥588.00", text(all(my, R.id.order_total).get(0)));
		start(CartActivity.class);
		waitFor(() -> BuyThreeApp.cartNum == 0); // the line left the cart
	}

	@Test
	public void cartOrderPlacesOneOrderPerShop() throws Exception {
		as("13800000004");
		addToCart("3"); // 鲜冻猪肚 260 ×5, shop 2
		addToCart("14"); // 冷冻鹅肝 150 ×5, shop 3
		addToCart("1"); // 冷冻猪蹄 180 ×5, shop 2
		addToCart("2"); // 卤香猪蹄 15.80 ×10, shop 2
		assertEquals(25, BuyThreeApp.cartNum);
		CartActivity cart = start(CartActivity.class);
		// 260×5 + 150×5 + 180×5 + 15.80×10 = 1300 + 750 + 900 + 158 = 3108.0, over 5+5+5+10 = 25
		// units.
		total(cart, "3108.0");
		all(cart, R.id.bt_jz).get(0).performClick(); // 查看其它1个商品: each row shows its own goods
		idleFor(100);
		List<String> names = new ArrayList<String>();
		for (View name : all(cart, R.id.cart_goods_name)) names.add(text(name));
		// The rows come grouped by shop: the three shop-2 goods in the order they were added, then
		// the shop-3 goods.
		assertEquals(Arrays.asList("鲜冻猪肚", "冷冻猪蹄", "卤香猪蹄", "冷冻鹅肝"), names);
		// No intent is passed, so this screen takes its lines from the cart state left by the cart
		// screen.
		SubmitOrder1Activity submit = start(SubmitOrder1Activity.class);
		total(submit, "3108.0");
		assertEquals("共25件", text(submit, R.id.goods_num));
		assertEquals(View.VISIBLE, submit.findViewById(R.id.item_goods2).getVisibility());
		click(submit, R.id.relativeLayout1);
		assertEquals(AddressActivity.class.getName(), cls(next(submit)));
		click(submit, R.id.role_button_submit);
		waitFor(() -> started(submit) != null);
		assertEquals(MyOrderActivity.class.getName(), cls(next(submit)));
		// The goods span two shops, so one submit yields two orders and empties the cart.
		assertEquals("下单成功，共2个订单", dialog());
		assertEquals(0, BuyThreeApp.cartNum);
		ListView lv = orders(start(MyOrderActivity.class));
		assertEquals(4, adapter(lv).getCount());
	}

	@Test
	public void addressListLoadsMoreAndOpensADetail() throws Exception {
		AddressActivity a = start(AddressActivity.class);
		idleFor(100);
		ListView lv = (ListView) a.findViewById(R.id.list_view_bbs);
		// Six addresses on the first page. The last child clicked next is the load-more footer.
		assertEquals(6, adapter(lv).getCount());
		lv.getChildAt(lv.getChildCount() - 1).performClick();
		assertEquals("数据已全部加载", text(lv.getChildAt(lv.getChildCount() - 1)));
		// Position 0 is the first address row; its id goes out as the bbs_id extra.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent detail = next(a);
		assertEquals("1", detail.getStringExtra("bbs_id"));
		assertEquals("地址详情", text(start(AddressDetailActivity.class, detail), R.id.titleTv));
	}

	@Test
	public void buyerCancelsAndCompletesOrders() throws Exception {
		as("13800000001");
		MyOrderActivity my = start(MyOrderActivity.class);
		ListView lv = orders(my);
		// 202405100004 is an order whose row offers the reply button.
		assertEquals(View.VISIBLE, btn(lv, "202405100004", R.id.btn_order_reply).getVisibility());
		btn(lv, "202405200001", R.id.btn_order_cancel).performClick();
		waitFor(() -> "订单已取消".equals(dialog()));
		idleFor(100);
		// Once cancelled, the row is redrawn without its cancel button.
		assertEquals(View.GONE, btn(lv, "202405200001", R.id.btn_order_cancel).getVisibility());
		btn(lv, "202405180002", R.id.btn_order_complete).performClick();
		waitFor(() -> "订单已完成".equals(dialog()));
		ListView lines = (ListView) btn(lv, "202405200001", R.id.parent_lv);
		lines.performItemClick(lines.getChildAt(0), 0, 0);
		assertEquals("1", next(my).getStringExtra("goodsid"));
		btn(lv, "202405200001", R.id.order_shop_name).performClick();
		// Tapping the shop name opens that order's shop by its int id.
		assertEquals(2, next(my).getIntExtra("shopId", 0));
		lv.getChildAt(lv.getChildCount() - 1).performClick(); // load more: page 2 is empty
		idleFor(2000);
		replied();
		// The empty second page leaves the four orders already shown.
		assertEquals(4, adapter(lv).getCount());
		// A fresh screen reloads from the server, so the statuses show the changes were saved, not
		// just redrawn.
		lv = orders(start(MyOrderActivity.class));
		assertEquals("已取消", text(btn(lv, "202405200001", R.id.order_status_text)));
		assertEquals("已完成", text(btn(lv, "202405180002", R.id.order_status_text)));
	}

	@Test
	public void sellerConfirmsCancelsShipsCallsAndFindsACar() throws Exception {
		as("13800000004");
		// This buyer's list is loaded before switching user, so it keeps the order's old, still
		// cancellable state.
		ListView buyer = orders(start(MyOrderActivity.class)); // stays open
		as("13800000002");
		MyShopOrderActivity shop = start(MyShopOrderActivity.class);
		ListView lv = orders(shop);
		btn(lv, "202405210005", R.id.btn_order_confirm).performClick();
		waitFor(() -> "订单已确认".equals(dialog()));
		btn(lv, "202405220006", R.id.btn_order_cancel).performClick();
		waitFor(() -> "订单已取消".equals(dialog()));
		btn(lv, "202405190003", R.id.btn_order_express).performClick();
		waitFor(() -> "订单已发货".equals(dialog()));
		idleFor(100);
		assertEquals(View.GONE, btn(lv, "202405190003", R.id.btn_order_express).getVisibility());
		btn(lv, "202405210005", R.id.btn_order_car).performClick();
		Intent car = next(shop);
		assertEquals(CarSourceActivity.class.getName(), cls(car));
		// The car search is opened with the order's delivery city as its destination.
		assertEquals("郑州市", car.getStringExtra("toAdd"));
		btn(lv, "202405210005", R.id.order_contact).performClick();
		// The positive button of the contact dialog dials the buyer's phone.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(100);
		assertEquals("tel:13800000004", next(shop).getDataString());
		lv = orders(start(MyShopOrderActivity.class));
		assertEquals("已确认", text(btn(lv, "202405210005", R.id.order_status_text)));
		assertEquals("已取消", text(btn(lv, "202405220006", R.id.order_status_text)));
		assertEquals("已发货", text(btn(lv, "202405190003", R.id.order_status_text)));
		// The buyer's stale row still offers cancel, but the server refuses because the seller has
		// already confirmed this order.
		btn(buyer, "202405210005", R.id.btn_order_cancel).performClick(); // confirmed meanwhile
		waitFor(() -> "当前订单不能进行此操作".equals(dialog()));
	}

	/** Adds a goods to the cart through its screen, which opens the order screen for it. */
	private static Intent addToCart(String goodsId) throws Exception {
		GoodsActivity g = start(GoodsActivity.class, new Intent().putExtra("goodsid", goodsId));
		// An empty name means the goods details have not arrived yet, and adding would act on an
		// unloaded screen.
		waitFor(() -> text(g, R.id.spxx_goods_name).length() > 0);
		click(g, R.id.car_button_submit);
		// started only peeks, so next below still returns the queued intent.
		waitFor(() -> started(g) != null);
		return next(g);
	}

	private static String cls(Intent i) {
		// Reads the target class of an explicit intent. An intent without a component would throw
		// here.
		return i.getComponent().getClassName();
	}

	private static Intent started(Activity a) {
		// Peeks without removing, so a later next still finds the same intent.
		return shadowOf(a).peekNextStartedActivity();
	}

	private static void total(final Activity a, final String total) throws Exception {
		// Polls until the price text matches exactly, then lets queued UI work run for 100 ms
		// before the caller reads other views.
		waitFor(() -> total.equals(text(a, R.id.all_price_text)));
		idleFor(100);
	}

	/** Clicks a row's button, waits for the stand-in's reply, and checks the total. */
	private static void act(BuyActivity buy, View button, String total) throws Exception {
		button.performClick();
		// Unlike total, this asserts as soon as the reply has been handled, so the total must
		// already be final by then.
		replied();
		assertEquals(total, text(buy, R.id.all_price_text));
		idleFor(100);
	}

	private static ListView orders(Activity a) throws Exception {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// The adapter is set only when the order list reply arrives.
		waitFor(() -> lv.getAdapter() != null);
		idleFor(100);
		return lv;
	}

	private static android.widget.Adapter adapter(ListView lv) {
		// The order lists carry header and footer views, so the real adapter sits inside a
		// HeaderViewListAdapter.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** A view in the row of an order, scrolled into view. */
	private static View btn(ListView lv, String orderNo, int id) {
		android.widget.Adapter a = adapter(lv);
		// The buyer's lists use OrderAdapter and the shop's lists use SellAdapter; both expose the
		// same list of orders.
		List<OrderInfoBean> list = a instanceof OrderAdapter ? ((OrderAdapter) a).list : ((SellAdapter) a).list;
		int i = 0;
		while (!list.get(i).getOrderNo().equals(orderNo)) i++;
		// Position i + 1 skips the one header view in front of the rows.
		lv.setSelection(i + 1);
		idleFor(100);
		// getChildAt counts only on-screen children, so the list position is shifted by the first
		// visible position.
		return lv.getChildAt(i + 1 - lv.getFirstVisiblePosition()).findViewById(id);
	}

	/** Logs in, leaving no started screen behind. */
	private static void as(String phone) throws Exception {
		// Every seeded account shares this password.
		login(phone, "123456");
	}

	private static List<View> all(Activity a, int id) {
		List<View> found = new ArrayList<View>();
		// Starts at the decor view, so it also finds views in headers, footers and expanded rows.
		collect(a.getWindow().getDecorView(), id, found);
		return found;
	}

	private static void collect(View v, int id, List<View> found) {
		// A depth-first, parent-first walk, so matches come back in layout order and get(0) and
		// get(1) follow the screen's row order.
		if (v.getId() == id) found.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
		}
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog has been shown. A dialog with no message gives the string
		// "null".
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	@Test
	public void cartAndOrderScreensWithoutAReply() throws Exception {
		as("13800000001");
		BuyThreeApp.cartInfoList = new ArrayList<CartListBean>();
		CartActivity cart = start(CartActivity.class);
		waitFor(() -> !BuyThreeApp.cartInfoList.isEmpty());
		offline(() -> {
			// A new HealthService is swapped in so the refresh goes out while the network is off.
			cart.services = new HealthService();
			cart.onRefresh();
			idleFor(2000);
			replied();
			assertFalse(BuyThreeApp.cartInfoList.isEmpty()); // the cart the server last sent stays
			CartActivity off = start(CartActivity.class);
			replied();
			click(off, R.id.role_button_Submit);
			assertEquals("至少选择一个商品进行结算", ShadowToast.getTextOfLatestToast());
			off.onRefresh();
			idleFor(2000);
			replied();
			// Goods id "0" brings no goods back, which the add click below must tolerate.
			SubmitOrderActivity submit = start(SubmitOrderActivity.class, new Intent().putExtra("goodsId", "0"));
			replied();
			click(submit, R.id.submit_order_add); // no goods came: nothing to count
		});
	}

	@Test
	public void emptyQuantityIsAskedForAndTheOrderKeepsPaymentAndRemark() throws Exception {
		as("13800000008");
		SubmitOrderActivity submit = start(SubmitOrderActivity.class, addToCart("27")); // 北极甜虾 88 ×5
		total(submit, "440.0");
		// Clears the quantity field, then fires focus loss by hand as leaving the field would.
		type(submit, R.id.submit_order_num, "");
		View num = submit.findViewById(R.id.submit_order_num);
		num.getOnFocusChangeListener().onFocusChange(num, false);
		click(submit, R.id.submit_order_add);
		click(submit, R.id.role_button_submit);
		// Submitting with no quantity is refused with a toast and starts no screen.
		assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
		type(submit, R.id.submit_order_num, "6");
		payAndRemark(submit, "请送到门口");
		waitFor(() -> started(submit) != null);
		JSONObject order = newestOrder("5");
		// The order sent to the server keeps the typed quantity, the payment id from item 0 and
		// the remark.
		assertEquals(6, order.getInt("goodsNum"));
		assertEquals("1", order.optString("paymentId"));
		assertEquals("请送到门口", order.optString("remark"));
	}

	@Test
	public void orderOfGoodsOutsideTheCartSucceedsWithPaymentAndRemark() throws Exception {
		as("13800000008");
		// Given a goods id directly, this screen orders that goods alone without going through the
		// cart.
		SubmitOrder1Activity submit = start(SubmitOrder1Activity.class, new Intent().putExtra("goodsId", "28")); // 黑虎虾, not in the cart
		replied();
		payAndRemark(submit, "下午送货");
		waitFor(() -> started(submit) != null);
		assertEquals("下单成功，共1个订单", dialog());
		// Read back from the order list, so the payment and remark must have been stored, not only
		// shown.
		JSONObject order = newestOrder("5");
		assertEquals("1", order.optString("paymentId"));
		assertEquals("下午送货", order.optString("remark"));
	}

	/** Picks 货到付款, types the remark and submits. */
	private static void payAndRemark(Activity submit, String remark) {
		click(submit, R.id.pay_panel);
		// Item 0 is 货到付款, whose payment id is "1".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		type(submit, R.id.remark, remark);
		click(submit, R.id.role_button_submit);
	}

	/** The buyer's newest order as the stand-in keeps it, from a GetOrderList reply. */
	private static JSONObject newestOrder(String userId) throws Exception {
		// A one-element array lets the handler hand the reply back to the waiting test.
		final String[] reply = new String[1];
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// The param value is itself a JSON string: page 1, type 0 for this user id.
		params.put("param", "{\"userId\":\"" + userId + "\",\"page\":1,\"type\":0}");
		new HealthService().AppTheard(new Handler() {
			@Override
			public void handleMessage(Message m) {
				// The handler receives the raw reply text in obj.
				reply[0] = (String) m.obj;
			}
		}, params, "GetOrderList");
		waitFor(() -> reply[0] != null);
		// The first entry of orderList is taken as the newest order, so the list must come back
		// newest first.
		return new JSONObject(reply[0]).getJSONArray("orderList").getJSONObject(0);
	}
}
