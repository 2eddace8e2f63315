/*
 * Checks the server for a newer build and installs it: checkUpdate sends the installed versionCode
 * through HealthService, the handler opens a prompt when the reply is newer, and confirming
 * downloads the package on a worker thread and hands it to the system installer. Static fields of
 * BuyThreeApp carry the state between these steps: versionName and newVersionName fill the prompt,
 * and isNextDownload, set by "以后再说", makes each later checkUpdate return at once.
 */
package com.galverex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.galverex.dao.VersionDao;
import com.galverex.services.HealthService;
import com.galverex.zdh.BuyThreeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新：向服务询问最新版本，比本机新时提示下载并安装
 */
public class UpdateManager {

	private Context mContext;
	private VersionDao versionDao;
	private String downloadUrl;

	public UpdateManager(Context context) {
		this.mContext = context;
		this.versionDao = new VersionDao(context);
	}

	/**
	 * 检查更新
	 */
	public void checkUpdate() {
		if (BuyThreeApp.isNextDownload) {
			return;
		}
		BuyThreeApp.versionName = versionDao.getVersionName();
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// The service receives the request as a JSON string under the key "param", for example
		// {"versionCode":5}.
		params.put("param", "{\"versionCode\":" + versionDao.getVersionCode() + "}");
		new HealthService().UpgradeTheard(handler, params);
	}

	/**
	 * Uses the looper of the thread that builds the UpdateManager, so replies and the prompt are
	 * handled on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			if (m.what == BuyThreeApp.net_error) {
				return;
			}
			try {
				JSONObject json = new JSONObject((String) m.obj);
				// A prompt appears only for result "true" and a greater versionCode; an equal or
				// older version, or a missing key, shows nothing.
				if (Boolean.parseBoolean(json.getString("result"))
						&& json.getInt("versionCode") > versionDao.getVersionCode()) {
					BuyThreeApp.newVersionName = json.getString("versionName");
					downloadUrl = BuyThreeApp.webUrl + json.getString("url");
					showNoticeDialog();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle("软件更新")
				.setMessage("发现新版本 " + BuyThreeApp.newVersionName + "，当前版本 "
						+ BuyThreeApp.versionName + "，是否更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						BuyThreeApp.isNextDownload = true;
					}
				}).show();
	}

	/**
	 * 下载安装包，完成后交给安装程序
	 */
	private void download() {
		// The file name is fixed, so each download overwrites the previous one in the app's
		// external cache.
		final File apk = new File(mContext.getExternalCacheDir(), "update.apk");
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(downloadUrl).openStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					installHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Runs on the main looper, and only after the whole file is copied; a failed download
			// is just logged and nothing installs.
			Handler installHandler = new Handler(mContext.getMainLooper()) {
				@Override
				public void handleMessage(Message m) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk),
							"application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			};
		}.start();
	}
}
