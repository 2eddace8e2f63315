/*
 * Gives each page the stored user fields, refreshed whenever it comes to the front, plus shared
 * helpers. These are a loading dialog that also closes itself after a timeout, a handler that
 * reports failed JSON replies, a login check and page switches. The loading dialog is one field
 * shared by startProgressDialog, stopProgressDialog and appHandler; a new dialog is built only
 * after one of them has set it to null. Most menu switches finish the current page, while the
 * search and login pages open on top of it.
 */
package com.galverex.zdh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galverex.widget.LoadingProgressDialog;
import com.galverex.zhaodonghuo.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:页面基类，读取已登录用户的信息，提供加载框、提示框和底部菜单的跳转
 */
public class ActivitySupport extends Activity implements IActivitySupport {

	public Context context;
	public SharedPreferences sp;
	public String spUserId;
	// 未登录时为""，调用方用 != "" 判断是否登录
	public String spUserName;
	public String spNickName;
	/**
	 * 0 when no grade is stored.
	 */
	public int spGrade;
	public String spAddress;
	public String spUserStyle;
	protected LoadingProgressDialog loadingProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// readUser reads from sp, so sp is assigned first.
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		readUser();
	}

	/**
	 * 回到前台时重新读取，登录或退出后返回的页面看到当前用户
	 */
	@Override
	protected void onResume() {
		super.onResume();
		readUser();
	}

	private void readUser() {
		spUserId = sp.getString("userId", "");
		spUserName = sp.getString("username", "");
		spNickName = sp.getString("nickname", "");
		spGrade = sp.getInt("grade", 0);
		spAddress = sp.getString("address", "");
		// Unlike the other string fields, this defaults to null rather than an empty string.
		spUserStyle = sp.getString("spUserStyle", null);
	}

	/**
	 * 只提示结果的请求返回处理
	 */
	public Handler appHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			// Any reply closes the loading dialog first.
			stopProgressDialog();
			// A network error is reported without reading the reply.
			if (m.what == BuyThreeApp.net_error) {
				showRequestDialog("服务网络错误");
				return;
			}
			try {
				JSONObject json = new JSONObject((String) m.obj);
				// Only the text "true", in any case, counts as success, and success shows nothing;
				// e.g. "false" shows the reply's msg.
				if (!Boolean.parseBoolean(json.getString("result"))) {
					showRequestDialog(json.getString("msg"));
				}
			} catch (JSONException e) {
				// A reply that is not JSON, or lacks result or msg, shows no dialog.
				e.printStackTrace();
			}
		}
	};

	/**
	 * 提示框
	 */
	public void showRequestDialog(String msg) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 加载中的取消动画和销毁会有同步的问题
	 * 
	 * @param parmMessage
	 *            提示语
	 * @param parmtime
	 *            多长后销毁
	 */
	public void startProgressDialog(String parmMessage, final int parmtime) {
		// Reuses the open dialog, so a second call only changes its message.
		if (loadingProgressDialog == null) {
			loadingProgressDialog = LoadingProgressDialog.createDialog(this);
		}
		loadingProgressDialog.setCancelable(false);
		loadingProgressDialog.setMessage(parmMessage);
		// 超过指定时间后在主线程关闭加载框
		appHandler.postDelayed(new Runnable() {
			public void run() {
				if (loadingProgressDialog != null
						&& loadingProgressDialog.isShowing()) {
					loadingProgressDialog.dismiss();
					loadingProgressDialog = null;
				}
			}
		}, parmtime * 1000);
		// Shown after the timer is posted; e.g. parmtime 10 closes it after 10000 ms unless
		// stopProgressDialog ran first.
		loadingProgressDialog.show();
	}

	public void stopProgressDialog() {
		if (loadingProgressDialog != null) {
			loadingProgressDialog.dismiss();
			// Cleared so the next startProgressDialog builds a new dialog.
			loadingProgressDialog = null;
		}
	}

	/**
	 * 确认后拨打电话
	 */
	public void callContent(final String tel) {
		new AlertDialog.Builder(this)
				.setTitle("客服")
				.setMessage("联系客服：" + tel)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call straight away, with no dialer screen, once
						// the user confirms.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + tel));
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 已登录返回true，否则提示msg并进入登录页
	 */
	public boolean CheckLogin(String msg) {
		if (spUserName != "") {
			return true;
		}
		// An empty msg opens the login page without a dialog.
		if (msg.length() > 0) {
			showRequestDialog(msg);
		}
		goLoginActivity();
		return false;
	}

	public void goMainActivity() {
		Intent taobao = new Intent();
		taobao.setClass(this, MainActivity.class);
		startActivity(taobao);
		// Finishing replaces the current page instead of stacking menu pages.
		finish();
	}

	public void goClassifyActivity() {
		Intent taobao = new Intent();
		taobao.setClass(this, GoodsCategoryActivity.class);
		startActivity(taobao);
		finish();
	}

	public void goNewsActivity() {
		Intent taobao = new Intent();
		taobao.setClass(this, NewsListActivity.class);
		startActivity(taobao);
		finish();
	}

	public void goFaxianActivity() {
		Intent taobao = new Intent();
		taobao.setClass(this, CarSearchActivity.class);
		// There is no finish here, so back returns to this page.
		startActivity(taobao);
	}

	public void goBuyActivity() {
		Intent taobao = new Intent();
		taobao.setClass(this, CartActivity.class);
		startActivity(taobao);
		finish();
	}

	public void goMyActivity() {
		Intent taobao = new Intent();
		taobao.setClass(this, MyActivity.class);
		startActivity(taobao);
		finish();
	}

	public void goLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		// This page stays on the stack; onResume reloads the user when login returns here.
		startActivity(intent);
	}

	public void goShareSoftware() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
		// Shares the app name as plain text through a system chooser.
		startActivity(Intent.createChooser(intent, "分享"));
	}

	public boolean validateInternet() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// False when there is no active network or it is not yet connected.
		return info != null && info.isConnected();
	}

	public void isExit() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
