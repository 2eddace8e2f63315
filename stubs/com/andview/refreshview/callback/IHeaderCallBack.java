/*
 * Stand-in for the XRefreshView library's com.andview.refreshview.callback.IHeaderCallBack (served by no registry):
 * what a custom pull-to-refresh header is told by XRefreshView.
 */
package com.andview.refreshview.callback;

public interface IHeaderCallBack {
	/** Back to idle: a release now would not refresh. */
	void onStateNormal();

	/** Pulled past the header height: a release now refreshes. */
	void onStateReady();

	void onStateRefreshing();

	void onStateFinish(boolean success);

	/** The header moved to offsetY (deltaY since the last move); headerMovePercent = offsetY / header height. */
	void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

	/** The time (ms) of the last finished refresh. */
	void setRefreshTime(long lastRefreshTime);

	void hide();

	void show();

	/** The height a pull must reach to refresh. */
	int getHeaderHeight();
}
