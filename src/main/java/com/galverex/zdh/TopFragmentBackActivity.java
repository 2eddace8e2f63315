/*
 * Base for fragment activities that offers short and long toasts, makes the back key finish the
 * activity, and runs one loading dialog that closes itself after a given number of seconds.
 */
package com.galverex.zdh;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.galverex.widget.LoadingProgressDialog;

public class TopFragmentBackActivity extends FragmentActivity {

	private int BACK = 0;
	protected LoadingProgressDialog loadingProgressDialog = null;
	/**
	 * Built on the thread that creates the activity, normally the main thread, so the timed close
	 * also runs there.
	 */
	private final Handler timerHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 点击title
	 */
	public void onTopClick(View view) {
		view.getId();
	}

	/**
	 * 显示Toast
	 */
	public void showMessageShort(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示Toast
	 */
	public void showMessageLong(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Always true, so the back key always finishes.
	 */
	private boolean backToFinish() {
		return true;
	}

	/**
	 * 返回键的点击事件
	 */
	@Override
	public void onBackPressed() {
		if (backToFinish()) {
			finish();
		}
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
		// An existing dialog is reused. A second call only changes its message and restarts the
		// timer.
		if (loadingProgressDialog == null) {
			loadingProgressDialog = LoadingProgressDialog
					.createDialog(TopFragmentBackActivity.this);
		}
		loadingProgressDialog.setCancelable(false);
		loadingProgressDialog.setMessage(parmMessage);
		// 超过指定时间后在主线程关闭加载框；先取消上次的计时，以免它提前关掉这次的加载框
		timerHandler.removeCallbacksAndMessages(null);
		timerHandler.postDelayed(new Runnable() {
			public void run() {
				if (loadingProgressDialog != null
						&& loadingProgressDialog.isShowing()) {
					loadingProgressDialog.dismiss();
					loadingProgressDialog = null;
				}
			}
		}, parmtime * 1000);
		loadingProgressDialog.show();
	}

	public void stopProgressDialog() {
		if (loadingProgressDialog != null) {
			loadingProgressDialog.dismiss();
			// Clearing the field makes the next startProgressDialog build a new dialog; the
			// pending timer then finds null and does nothing.
			loadingProgressDialog = null;
		}
	}

}
