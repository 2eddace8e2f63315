/*
 * Reads the app's own version code and version name from the PackageManager entry for the
 * context's package.
 */
package com.galverex.dao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionDao {
	/**
	 * Supplies both the package name and the PackageManager used by each lookup.
	 */
	private Context mContext;

	// 构造函数
	public VersionDao(Context context) {
		this.mContext = context;
	}

	// 获取当前客户端版本信息
	public int getVersionCode() {
		// This 0 is returned when PackageManager cannot find the package.
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	// 获取当前客户端版本名
		public String getVersionName() {
			// This initial value is returned when the lookup fails.
			String versionName = "";
			try {
				// ---get the package info---
				PackageInfo pi = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
				versionName = pi.versionName;
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return versionName;
		}
}
