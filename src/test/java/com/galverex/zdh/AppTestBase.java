package com.galverex.zdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import com.galverex.bean.GoodsInfoBean;
import com.galverex.services.HealthPrimitiveServiceThread;
import com.galverex.zhaodonghuo.R;

import standin.ShopServer;

/**
 * Runs the app's screens under Robolectric against the stand-in server, started for each test
 * class on the free port that Maven reserved (standin.port, which zdh.service.url and zdh.web.url
 * point at).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start(Integer.getInteger("standin.port"));
		BuyThreeApp.webUrl = System.getProperty("zdh.web.url");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Lets the main looper run, as the phone would, until the condition holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Waits until no request is under way, then lets the main looper handle the replies. */
	protected static void replied() throws Exception {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof HealthPrimitiveServiceThread));
		idleFor(100);
	}

	/** Runs the steps with the web service at a port where nothing listens, as when the network is down. */
	protected static void offline(Steps steps) throws Exception {
		String url = System.getProperty("zdh.service.url");
		System.setProperty("zdh.service.url", url.replace(":" + System.getProperty("standin.port") + "/", ":1/"));
		try {
			steps.run();
		} finally {
			System.setProperty("zdh.service.url", url);
		}
	}

	protected interface Steps {
		void run() throws Exception;
	}

	/** The screen's request failed: the network error is shown and its loading dialog is closed. */
	protected static void failed(ActivitySupport screen) throws Exception {
		replied();
		assertEquals("服务网络错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(screen.loadingProgressDialog);
	}

	/** Moves the main looper's clock on, running what was posted for that time. */
	protected static void idleFor(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	/** The screen comes back to the front, as when the one opened over it closes. */
	protected static void comeBack(Activity a) {
		Instrumentation i = ShadowInstrumentation.getInstrumentation();
		i.callActivityOnPause(a);
		i.callActivityOnResume(a);
	}

	/**
	 * Starts the app as the phone does: the manifest's launcher activity, which asks GetMain and
	 * after a second opens the home screen; returns that home screen.
	 */
	protected static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		BuyThreeApp.redGoodsList = new ArrayList<GoodsInfoBean>();
		Activity welcome = start(activityClass(intent), intent);
		waitFor(() -> !BuyThreeApp.redGoodsList.isEmpty());
		idleFor(1000);
		Intent home = next(welcome);
		return start(activityClass(home), home);
	}

	/**
	 * Logs in through LoginActivity, which saves the user in the "userInfo" preferences and
	 * closes when the login succeeds.
	 */
	protected static void login(String phone, String password) throws Exception {
		final LoginActivity login = start(LoginActivity.class);
		type(login, R.id.username, phone);
		type(login, R.id.password, password);
		click(login, R.id.login);
		waitFor(() -> login.isFinishing());
		while (next(login) != null) {
			// the started screens are left behind: tests open what they need
		}
	}

	protected static Class<? extends Activity> activityClass(Intent intent) throws Exception {
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}

	/** The Intent of the next activity started since the last call (one list for the whole app), or null. */
	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Starts the next started screen, which must be of class cls. */
	protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent i = next(from);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return start(cls, i);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("not clickable: " + v, v.performClick());
	}

	protected static void touch(View v, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Slides the row open with a finger moving left, taps its delete holder and waits until the list has lost a row. */
	protected static void slideOpenAndDelete(ListView rows, View row) throws Exception {
		int before = rows.getAdapter().getCount();
		int y = row.getTop() + row.getHeight() / 2;
		touch(rows, MotionEvent.ACTION_DOWN, 300, y);
		for (int x = 280; x >= 100; x -= 20) touch(rows, MotionEvent.ACTION_MOVE, x, y);
		touch(rows, MotionEvent.ACTION_UP, 100, y);
		assertTrue(row.getScrollX() > 0);
		assertTrue(row.findViewById(R.id.holder).performClick());
		waitFor(() -> rows.getAdapter().getCount() == before - 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}
}
