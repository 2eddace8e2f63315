/*
 * Exercises the car-source screens against the test server. It covers the discover tab's header
 * and search, a route's reviewed trips with paging and a call to the driver, and an owner's car
 * list with deleting and publishing. It also covers adding a car, the required fields of a trip
 * and its date wheels. Owner tests log in through AppTestBase.login. Screens are reached by
 * following started Intents or by starting them directly with the extras they read, "toAdd" and
 * "carsId". The h1200dp qualifier gives a tall screen, so lists lay out more rows as children for
 * getChildAt.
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
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galverex.widget.time.WheelView;
import com.galverex.zhaodonghuo.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;

/** Car sources: the 发现 tab's search, the trips of a route, my cars, adding a car, publishing a trip. */
@Config(qualifiers = "h1200dp")
public class CarTest extends AppTestBase {

	@Test
	public void discoverTabHeaderAndSearchOpenCarSources() throws Exception {
		Activity home = launch();
		// The tab opens CarSearchActivity. Its header buttons start NewsListActivity, which also
		// closes the search, and CarSearchActivity.
		click(home, R.id.menu_item_statistics);
		CarSearchActivity search = start(CarSearchActivity.class, next(home));
		click(search, R.id.titleTvP); // 资讯
		assertEquals(NewsListActivity.class, activityClass(next(search)));
		assertTrue(search.isFinishing());
		search = start(CarSearchActivity.class);
		click(search, R.id.titleTvD); // 物流
		assertEquals(CarSearchActivity.class, activityClass(next(search)));

		// Searching without a destination shows a refusal and starts nothing.
		click(search, R.id.btn_search);
		assertEquals("目的地不能为空！", message());
		assertNull(next(search));
		// Province and city are spinner indexes in the CityPicker.
		pickCity(search, 2, 0); // 山东省 济南市
		assertEquals("济南市", text(search, R.id.cars_to_add));
		click(search, R.id.btn_search);
		Intent sources = next(search);
		assertEquals(CarSourceActivity.class, activityClass(sources));
		// The chosen destination reaches the list as the "toAdd" extra.
		assertEquals("济南市", sources.getStringExtra("toAdd"));
	}

	@Test
	public void carSourcesListReviewedTripsOfTheRouteLoadMoreAndCallTheDriver() throws Exception {
		CarSourceActivity list = sources("广州市"); // 豫B11111's trip there is not reviewed
		// The adapter counts two entries beyond the trips, so minus 2 leaves the trips, and the
		// first trip is child 1.
		assertEquals(1, rows(list).getAdapter().getCount() - 2);
		View row = rows(list).getChildAt(1);
		assertEquals("司    机:赵六", text(row, R.id.name));
		assertEquals("剩余10吨", text(row, R.id.times));
		assertEquals("郑州市", text(row, R.id.start_place));
		assertEquals("广州市", text(row, R.id.end_place));
		assertEquals("车 牌 号:豫A12345", text(row, R.id.car_num));
		assertEquals("30", text(row, R.id.car_weight));
		assertEquals("停 车 点:郑州市金水区物流园", text(row, R.id.location));
		assertEquals("发车时间:2024-06-01 08:00", text(row, R.id.time));
		assertEquals("发布时间:2024-05-25 09:00:00", text(row, R.id.release_time));

		// Eleven trips give a first page of 10. Selecting near the end brings the footer into
		// view, and clicking it loads the 11th trip; idleFor covers posted delays.
		ListView lv = rows(sources("南京市")); // 11 trips: a page of 10, then the oldest
		assertEquals(10, lv.getAdapter().getCount() - 2);
		lv.setSelection(lv.getCount() - 2);
		idleFor(100);
		assertTrue(lv.getChildAt(lv.getChildCount() - 1).performClick()); // 查看更多
		idleFor(2000);
		waitFor(() -> lv.getAdapter().getCount() - 2 == 11);

		// The call button shows the number first, and the positive button then starts ACTION_CALL
		// with a tel: URI.
		assertTrue(rows(list).getChildAt(1).findViewById(R.id.call).performClick());
		assertEquals("联系客服：13800000004", message());
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent dial = next(list);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13800000004", dial.getData().toString());

		// A route with no trips shows layout_none.
		assertEquals(View.VISIBLE, sources("深圳市").findViewById(R.id.layout_none).getVisibility());
	}

	@Test
	public void myCarsShowReviewStateDeleteASlidOpenRowAndOpenPublishForARow() throws Exception {
		owner();
		ListView rows = (ListView) myCars().findViewById(R.id.list);
		// Row titles read "【plate】 driver". row returns null when no laid-out child matches.
		View unreviewed = row(rows, "【豫B11111】 周八");
		assertEquals("吨位：15 电话：13800000006", text(unreviewed, R.id.msg));
		assertEquals("未审核", text(unreviewed, R.id.time));
		assertEquals("已审核", text(row(rows, "【豫A12345】 赵六"), R.id.time));

		slideOpenAndDelete(rows, unreviewed);

		MyCarsActivity again = myCars();
		// Reopening the list proves the deletion reached the server and was not only a view
		// change.
		assertNull(row((ListView) again.findViewById(R.id.list), "【豫B11111】 周八"));
		// Tapping a row opens the publish screen with that car's id as "carsId".
		assertEquals("102", publishFor(again, "【豫A67890】 孙七").getIntent().getStringExtra("carsId"));
	}

	@Test
	public void addedCarShowsInMyCarsAndEmptyFieldsAreRefusedInOrder() throws Exception {
		owner();
		MyCarsActivity mine = myCars();
		click(mine, R.id.title_right_button); // 添加
		MyCarAddActivity add = start(MyCarAddActivity.class, next(mine));
		int[] fields = {R.id.cars_code, R.id.cars_load, R.id.cars_driver, R.id.cars_tel};
		String[] refusals = {"车牌号不能为空！", "吨位不能为空！", "司机姓名不能为空！", "司机电话不能为空！"};
		String[] values = {"豫A99999", "18", "钱十", "13800000009"};
		// Each press refuses the first empty field in order and focuses it, and filling that field
		// moves the refusal on to the next. Nothing is started until all four fields are filled.
		for (int i = 0; i < fields.length; i++) {
			click(add, R.id.btn_add);
			assertEquals(refusals[i], message());
			assertTrue(add.findViewById(fields[i]).hasFocus());
			type(add, fields[i], values[i]);
		}
		assertNull(next(add));
		click(add, R.id.btn_add);
		waitFor(() -> add.isFinishing());
		assertEquals("添加成功", message());
		// Success closes the add screen and opens MyCarsActivity. The new car is then the first
		// row, already reviewed.
		assertEquals(MyCarsActivity.class, activityClass(next(add)));

		View car = ((ListView) myCars().findViewById(R.id.list)).getChildAt(0);
		assertEquals("【豫A99999】 钱十", text(car, R.id.title));
		assertEquals("吨位：18 电话：13800000009", text(car, R.id.msg));
		assertEquals("已审核", text(car, R.id.time));
	}

	@Test
	public void publishedTripShowsInTheCarSourcesOfItsRoute() throws Exception {
		owner();
		MyCarSourceAddActivity publish = publishFor(myCars(), "【豫A22222】 吴九");
		pickCity(publish, 1, 1); // 江苏省 苏州市
		assertEquals("苏州市", text(publish, R.id.cars_to_add));
		type(publish, R.id.cars_last_load, "12");
		type(publish, R.id.cars_address, "郑州市二七区货场");
		// Year items count from 1990, hence 2030 - 1990. Month item 6 and day item 14 are 0-based,
		// giving 07-15; hour and minute are 9 and 5.
		press(wheels(timeDialog(publish), 2030 - 1990, 6, 14, 9, 5), DialogInterface.BUTTON_POSITIVE);
		assertEquals("2030-07-15 09:05", text(publish, R.id.cars_end_time));
		click(publish, R.id.btn_add);
		waitFor(() -> publish.isFinishing());
		assertEquals("发布成功", message());
		assertEquals(MyCarsActivity.class, activityClass(next(publish)));

		CarSourceActivity list = sources("苏州市");
		assertEquals(1, rows(list).getAdapter().getCount() - 2);
		View row = rows(list).getChildAt(1);
		assertEquals("司    机:吴九", text(row, R.id.name));
		assertEquals("剩余12吨", text(row, R.id.times));
		assertEquals("停 车 点:郑州市二七区货场", text(row, R.id.location));
		assertEquals("发车时间:2030-07-15 09:05", text(row, R.id.time));
	}

	@Test
	public void tripFieldsAreRequiredInOrderAndWheelsStartNowKeepTheDayInItsMonth() throws Exception {
		// Started directly with a car id, since the field checks need no login.
		MyCarSourceAddActivity publish = start(MyCarSourceAddActivity.class, new Intent().putExtra("carsId", "101"));
		String[] refusals = {"目的地不能为空！", "剩余吨位不能为空！", "停车点不能为空！", "出发时间不能为空！"};
		for (int i = 0; i < refusals.length; i++) {
			click(publish, R.id.btn_add);
			assertEquals(refusals[i], message());
			// cars_to_add is normally filled by the city picker, so its text is set directly here.
			if (i == 0) ((TextView) publish.findViewById(R.id.cars_to_add)).setText("广州市");
			if (i == 1) type(publish, R.id.cars_last_load, "5");
			if (i == 2) type(publish, R.id.cars_address, "金水区");
		}

		// Confirming without turning any wheel picks the current time, checked to within two
		// minutes.
		press(timeDialog(publish), DialogInterface.BUTTON_POSITIVE);
		long chosen = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text(publish, R.id.cars_end_time)).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - chosen) < 120000);

		// The wheels start at 2024-02-29 23:59. Moving the year to 2023 keeps the day within
		// February, which has 28 days that year.
		AlertDialog time = wheels(timeDialog(publish), 2024 - 1990, 1, 28, 23, 59); // 2024-02-29 23:59
		((WheelView) time.findViewById(R.id.year)).setCurrentItem(2023 - 1990);
		press(time, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2023-02-28 23:59", text(publish, R.id.cars_end_time));
		// Cancelling leaves the field as it was.
		press(timeDialog(publish), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("2023-02-28 23:59", text(publish, R.id.cars_end_time));
	}

	@Test
	public void failedRequestsCloseTheLoadingOfTripsPublishingAndAddingACar() throws Exception {
		// offline points the service URL at port 1 for the whole block. Each screen's request must
		// then show the network error and clear loadingProgressDialog.
		offline(() -> {
			failed(start(CarSourceActivity.class, new Intent().putExtra("toAdd", "广州市")));

			MyCarSourceAddActivity publish = start(MyCarSourceAddActivity.class, new Intent().putExtra("carsId", "101"));
			((TextView) publish.findViewById(R.id.cars_to_add)).setText("广州市");
			type(publish, R.id.cars_last_load, "5");
			type(publish, R.id.cars_address, "金水区");
			((TextView) publish.findViewById(R.id.cars_end_time)).setText("2030-07-15 09:05");
			click(publish, R.id.btn_add);
			failed(publish);

			MyCarAddActivity add = start(MyCarAddActivity.class);
			int[] fields = {R.id.cars_code, R.id.cars_load, R.id.cars_driver, R.id.cars_tel};
			// Any non-empty value passes the field checks, so the request is actually sent.
			for (int field : fields) type(add, field, "1");
			click(add, R.id.btn_add);
			failed(add);
		});
	}

	/** Logs in the car owner; drops the screens the login started. */
	private static void owner() throws Exception {
		login("13800000004", "123456");
	}

	/** 我的 → 我的货车, once its list is shown. */
	private static MyCarsActivity myCars() throws Exception {
		MyActivity my = start(MyActivity.class);
		click(my, R.id.my_car);
		MyCarsActivity mine = start(MyCarsActivity.class, next(my));
		// The adapter is set only once the reply is handled. The idle that follows lays out the
		// rows.
		waitFor(() -> ((ListView) mine.findViewById(R.id.list)).getAdapter() != null);
		idleFor(100);
		return mine;
	}

	/** Taps the car's row in my cars and opens the screen it starts. */
	private static MyCarSourceAddActivity publishFor(MyCarsActivity mine, String title) {
		ListView rows = (ListView) mine.findViewById(R.id.list);
		View car = row(rows, title);
		// performItemClick goes through the list's item listener as a tap would. Using the child
		// index as the position holds only while the list is unscrolled.
		rows.performItemClick(car, rows.indexOfChild(car), 0);
		Intent intent = next(mine);
		assertEquals(MyCarSourceAddActivity.class.getName(), intent.getComponent().getClassName());
		return start(MyCarSourceAddActivity.class, intent);
	}

	/** The car sources as CarSearchActivity opens them, once the reply is handled. */
	private static CarSourceActivity sources(String toAdd) throws Exception {
		CarSourceActivity list = start(CarSourceActivity.class, new Intent().putExtra("toAdd", toAdd));
		replied();
		return list;
	}

	/** Opens the city dialog of cars_to_add, picks the province and its city, and confirms. */
	private static void pickCity(Activity a, int province, int city) {
		click(a, R.id.cars_to_add);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CityPicker picker = (CityPicker) dialog.findViewById(R.id.citypicker);
		// Each idle lets a spinner's selection listener run. The city spinner depends on the
		// province, so the order is province, idle, then city.
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) picker.getChildAt(0)).setSelection(province);
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) picker.getChildAt(1)).setSelection(city);
		shadowOf(Looper.getMainLooper()).idle();
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	private static AlertDialog timeDialog(MyCarSourceAddActivity publish) {
		click(publish, R.id.cars_end_time);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Turns the year, month, day, hour and minute wheels to these items. */
	private static AlertDialog wheels(AlertDialog time, int... items) {
		int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min};
		// Items are wheel indexes, not the values the wheels show.
		for (int i = 0; i < ids.length; i++) ((WheelView) time.findViewById(ids[i])).setCurrentItem(items[i]);
		return time;
	}

	/** Presses the dialog's button; its listener runs from the main looper. */
	private static void press(AlertDialog dialog, int which) {
		// The click's listener is run from the main looper, so the idle that follows lets it
		// complete.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView rows(CarSourceActivity list) {
		return (ListView) list.findViewById(R.id.search_xlist);
	}

	private static View row(ListView rows, String title) {
		// Only children currently laid out are searched.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (title.equals(text(rows.getChildAt(i), R.id.title))) return rows.getChildAt(i);
		}
		return null;
	}

	private static String message() {
		// Reads the message of the most recent dialog, whichever screen opened it.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}


}
