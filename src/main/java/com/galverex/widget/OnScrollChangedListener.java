/*
 * Receives the new scroll offset t and the previous offset oldt.
 */
package com.galverex.widget;

/**
 * 滚动位置改变监听
 */
public interface OnScrollChangedListener {

    void onScrollChanged(int t, int oldt);
}
