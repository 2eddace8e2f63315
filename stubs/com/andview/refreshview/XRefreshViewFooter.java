/*
 * Stand-in for the XRefreshView library's com.andview.refreshview.XRefreshViewFooter (served by no registry):
 * the "loading more" row shown at the end of a list.
 */
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class XRefreshViewFooter extends TextView {

	public XRefreshViewFooter(Context context) {
		super(context);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		setGravity(Gravity.CENTER);
		setText("正在加载更多...");
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
