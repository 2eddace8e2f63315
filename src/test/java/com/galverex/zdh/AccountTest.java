/*
 * Walks the account screens end to end against the server that AppTestBase starts. It covers
 * logging in, registering with an SMS code, resetting a password, the "my" page menus by user
 * grade, logout, articles, the bank list, the card page and a direct feedback call. Screens are
 * driven by clicking views and following the Intents they start. Messages are read from the latest
 * AlertDialog. Tests rely on accounts the server already holds, and they share the "userInfo"
 * preferences, which each login overwrites.
 */
package com.galverex.zdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galverex.services.HealthService;
import com.galverex.zhaodonghuo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;

/** Log in, register, reset the password, the "my" page, articles, bank details, the card page and feedback. */
public class AccountTest extends AppTestBase {

	/**
	 * This is the preferences file that the login writes the user into. Mode 0 is
	 * Context.MODE_PRIVATE.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
	}

	/** Clicks the view and waits for the next dialog; returns its message. */
	private static String dialogAfterClick(Activity a, int id) throws Exception {
		// Remembering the current dialog means the wait ends only when a new one appears.
		// Otherwise a dialog left over from an earlier step would be read at once.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(a, id);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Logs in through LoginActivity and returns the reply's message; drops the Intents started so far. */
	private static String logIn(String phone, String password) throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.username, phone);
		type(login, R.id.password, password);
		String msg = dialogAfterClick(login, R.id.login);
		while (next(login) != null) ;
		return msg;
	}

	@Test
	public void logInFromTheMyPageShowsTheUser() throws Exception {
		Activity home = launch();
		click(home, R.id.menu_item_my);
		MyActivity my = follow(home, MyActivity.class);
		assertEquals("点击登录", text(my, R.id.user_name));
		click(my, R.id.my_login_group);
		final LoginActivity login = follow(my, LoginActivity.class);

		// With both fields empty, the phone check comes first.
		assertEquals("手机号不能为空！", dialogAfterClick(login, R.id.login));
		type(login, R.id.username, "13800000001");
		type(login, R.id.password, "654321");
		assertEquals("手机号或密码错误", dialogAfterClick(login, R.id.login));
		// A wrong password leaves the login screen open.
		assertFalse(login.isFinishing());

		type(login, R.id.password, "123456");
		// The count is reset so that the 15 asserted below must come from this login and not from
		// an earlier test.
		BuyThreeApp.cartNum = 0;
		assertEquals("登录成功", dialogAfterClick(login, R.id.login));
		assertTrue(login.isFinishing());
		assertEquals("1", prefs().getString("userId", null));
		// The password itself is not kept in the preferences.
		assertFalse(prefs().contains("password"));
		assertEquals(15, BuyThreeApp.cartNum);
		// A successful login opens MyActivity, which shows the user's name and the cart count from
		// the reply.
		MyActivity opened = follow(login, MyActivity.class);
		assertEquals("张三", text(opened, R.id.user_name));
		assertEquals("15", text(opened, R.id.menu_item_car_num));

		// the screens left under the login see the user when they come back
		comeBack(my);
		assertEquals("张三", text(my, R.id.user_name));
		comeBack(home);
		// Once logged in, the cart tab opens CartActivity.
		click(home, R.id.menu_item_interest);
		assertEquals(CartActivity.class, activityClass(next(home)));
		// A fresh launch also shows the stored cart count.
		assertEquals("15", text(launch(), R.id.menu_item_car_num));
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// Clicking auto_save_password opens RegeditActivity here, as follow checks.
		click(login, R.id.auto_save_password);
		RegeditActivity reg = follow(login, RegeditActivity.class);
		type(reg, R.id.reg_user_name, "13900000009");
		assertEquals("验证码已发送", dialogAfterClick(reg, R.id.btn_reg_code));
		// lastCode reads the code the server issued for this phone, so no real SMS is needed.
		// Appending "1" makes the code wrong.
		String code = server.lastCode("13900000009");
		type(reg, R.id.reg_code, code + "1");
		assertEquals("验证码错误", dialogAfterClick(reg, R.id.btn_reg_next));
		assertFalse(reg.isFinishing());
		type(reg, R.id.reg_code, code);
		assertEquals("验证成功", dialogAfterClick(reg, R.id.btn_reg_next));
		Regedit1Activity reg1 = follow(reg, Regedit1Activity.class);

		type(reg1, R.id.reg_nick_name, "钱七");
		type(reg1, R.id.reg_shop_name, "钱记冻品");
		type(reg1, R.id.reg_password, "abc123");
		type(reg1, R.id.reg_password1, "abc123");
		click(reg1, R.id.reg_trade);
		// Idling lets the choice dialog appear before its first item is clicked.
		idleFor(100);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Choosing a trade reveals the tag row.
		assertEquals(View.VISIBLE, reg1.findViewById(R.id.rl_tag).getVisibility());
		click(reg1, R.id.reg_tag);
		idleFor(100);
		// Items 3 and 0 are picked, and the field lists them in item order rather than click
		// order.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("猪副系列,牛副系列", text(reg1, R.id.reg_tag));
		click(reg1, R.id.reg_city);
		idleFor(100);
		// Confirms the city dialog with its default selection.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
		assertEquals("广州市", text(reg1, R.id.reg_city));
		assertEquals("注册成功", dialogAfterClick(reg1, R.id.btn_reg));
		assertTrue(reg1.isFinishing());

		assertEquals("登录成功", logIn("13900000009", "abc123"));
		// Logging in as the new user stores the grade, nickname and city given at registration.
		assertEquals(2, prefs().getInt("grade", 0));
		assertEquals("钱七", prefs().getString("nickname", null));
		assertEquals("广州市", prefs().getString("address", null));
	}

	@Test
	public void resetThePasswordWithTheSmsCode() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.find_password);
		PasswordActivity pw = follow(login, PasswordActivity.class);
		type(pw, R.id.reg_user_name, "13800000003");
		assertEquals("验证码已发送", dialogAfterClick(pw, R.id.btn_reg_code));
		type(pw, R.id.password, "newpass");
		type(pw, R.id.reg_code, server.lastCode("13800000003") + "1");
		assertEquals("验证码错误", dialogAfterClick(pw, R.id.password_modify));
		// A wrong code starts no screen.
		assertNull(next(pw));
		type(pw, R.id.reg_code, server.lastCode("13800000003"));
		assertEquals("密码修改成功", dialogAfterClick(pw, R.id.password_modify));
		// Success returns to LoginActivity and starts nothing else.
		follow(pw, LoginActivity.class);
		assertNull(next(pw));

		// The old password is refused once the new one is set.
		assertEquals("手机号或密码错误", logIn("13800000003", "123456"));
		assertEquals("登录成功", logIn("13800000003", "newpass"));
		assertEquals("3", prefs().getString("userId", null));
	}

	@Test
	public void myPageMenusFollowTheGradeAndLogoutClearsTheUser() throws Exception {
		MyActivity my = start(MyActivity.class);
		// With no user, the logout row is hidden, and the order row asks for a login and then
		// opens LoginActivity.
		assertEquals(View.GONE, my.findViewById(R.id.exiting).getVisibility());
		assertEquals("请先登录！", dialogAfterClick(my, R.id.bar_order_panel));
		assertEquals(LoginActivity.class.getName(), next(my).getComponent().getClassName());

		while (next(my) != null) ;
		logIn("13800000004", "123456");
		my = start(MyActivity.class);
		// This account's grade shows the cars row but neither the shop row nor the purchase row.
		assertEquals(View.VISIBLE, my.findViewById(R.id.my_car).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.my_shop).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.my_buy).getVisibility());
		click(my, R.id.my_car);
		assertEquals(MyCarsActivity.class.getName(), next(my).getComponent().getClassName());

		logIn("13800000001", "123456");
		my = start(MyActivity.class);
		assertEquals("张三", text(my, R.id.user_name));
		assertEquals(View.VISIBLE, my.findViewById(R.id.my_shop).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.my_car).getVisibility());
		// Rows and screens pair up by index. For example my_setting opens CardActivity and my_card
		// opens MyBankActivity, as asserted.
		int[] rows = {R.id.bar_order_panel, R.id.my_setting, R.id.my_card, R.id.feedback, R.id.aboutwe, R.id.my_buy, R.id.my_shop};
		Class<?>[] screens = {MyOrderActivity.class, CardActivity.class, MyBankActivity.class, PasswordActivity.class,
				ArticleActivity.class, MyPurchaseActivity.class, MyShopActivity.class};
		for (int i = 0; i < rows.length; i++) {
			click(my, rows[i]);
			assertEquals(screens[i].getName(), next(my).getComponent().getClassName());
		}

		click(my, R.id.exiting);
		// The negative button cancels logout and keeps the stored username.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(100);
		assertEquals("13800000001", prefs().getString("username", null));
		click(my, R.id.exiting);
		// The positive button clears the user, opens LoginActivity and closes the page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
		assertNull(prefs().getString("username", null));
		assertEquals(LoginActivity.class.getName(), next(my).getComponent().getClassName());
		assertTrue(my.isFinishing());
		assertEquals("点击登录", text(start(MyActivity.class), R.id.user_name));
	}

	@Test
	public void articlesShowTheAgreementAndAboutUs() throws Exception {
		RegeditActivity reg = start(RegeditActivity.class);
		click(reg, R.id.btn_reg_agreement);
		final ArticleActivity zcxy = follow(reg, ArticleActivity.class);
		// The article text arrives by request, so the test waits until the title is filled before
		// reading.
		waitFor(() -> text(zcxy, R.id.tv_title).length() > 0);
		assertEquals("注册协议", text(zcxy, R.id.titleTv));
		assertTrue(text(zcxy, R.id.tv_content).startsWith("欢迎注册。注册即表示"));

		MyActivity my = start(MyActivity.class);
		click(my, R.id.aboutwe);
		final ArticleActivity gywm = follow(my, ArticleActivity.class);
		waitFor(() -> text(gywm, R.id.tv_title).length() > 0);
		assertEquals("关于我们", text(gywm, R.id.tv_title));
		assertTrue(text(gywm, R.id.tv_content).contains("冻品批发交易平台"));
	}

	@Test
	public void bankPageListsTheBankAccounts() throws Exception {
		MyActivity my = start(MyActivity.class);
		click(my, R.id.my_card);
		MyBankActivity bank = follow(my, MyBankActivity.class);
		final ListView list = (ListView) bank.findViewById(R.id.lv_bank);
		waitFor(() -> list.getAdapter() != null);
		// A layout pass creates the rows that getChildAt reads.
		idleFor(100);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("中国工商银行", ((TextView) list.getChildAt(0).findViewById(R.id.bank_name)).getText().toString());
		assertEquals("账号：6227 0000 0000 0002", ((TextView) list.getChildAt(1).findViewById(R.id.bank_account_no)).getText().toString());
	}

	@Test
	public void cardPageHasItsTitleAndTabs() throws Exception {
		MyActivity my = start(MyActivity.class);
		click(my, R.id.my_setting);
		CardActivity card = follow(my, CardActivity.class);
		assertEquals("我的积分", text(card, R.id.titleTv));
		click(card, R.id.menu_item_my);
		assertEquals(MyActivity.class.getName(), next(card).getComponent().getClassName());
	}

	@Test
	public void feedbackCallIsAnswered() throws Exception {
		final String[] reply = new String[1];
		// The handler runs on the main looper and takes the reply string from Message.obj. waitFor
		// idles that looper, so handleMessage gets to run.
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message m) {
				reply[0] = (String) m.obj;
			}
		};
		LinkedHashMap<String, Object> rpc = new LinkedHashMap<String, Object>();
		// The call's single argument is a JSON string held under "param".
		rpc.put("param", "{\"userId\":\"1\",\"content\":\"希望多些水产\"}");
		new HealthService().feedbackTheard(h, rpc);
		waitFor(() -> reply[0] != null);
		JSONObject json = new JSONObject(reply[0]);
		assertEquals("true", json.getString("result"));
		assertEquals("感谢您的反馈", json.getString("msg"));
	}
}
