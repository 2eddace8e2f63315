/*
 * Declares shared screen helpers: a network check, exit and share actions, and starting or
 * stopping a loading dialog.
 */
package com.galverex.zdh;

public interface IActivitySupport{

	/**
	 * 验证当前网络是否可以连接
	 */
	boolean validateInternet();

	public void isExit();

	void goShareSoftware();

	/**
	 * 停止数据加载框
	 */
	void stopProgressDialog();

	/**
	 * 开始数据加载框
	 */
	void startProgressDialog(String message, int time);

}
