/*
 * Calls onLoadMore from two triggers, a tap on the footer or the list coming to rest with the
 * footer as its last visible row, and both pass through loadMore, where mLoading allows one
 * request at a time.
 */
package com.galverex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带"加载更多"尾部的 ListView: 滚动到底部停下或点击尾部时回调一次 onLoadMore,
 * 直到调用 onLoadMoreComplete 之后才会再次回调。
 */
public class RefreshPullLoadListView extends ListView implements AbsListView.OnScrollListener {

    private static final String TEXT_LOAD_MORE = "加载更多";

    private TextView mFooterView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoading = false;

    public RefreshPullLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        mFooterView.setText(TEXT_LOAD_MORE);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // Added with no data object and as not selectable; taps reach it through its own click
        // listener.
        addFooterView(mFooterView, null, false);
        // The list listens to its own scrolling; replacing this listener elsewhere would end the
        // load-on-scroll trigger.
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    private void loadMore() {
        // Without a listener nothing happens and mLoading stays false.
        if (!mLoading && mOnLoadMoreListener != null) {
            mLoading = true;
            mFooterView.setText("正在加载...");
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /**
     * 本次加载结束, 尾部文字恢复为"加载更多"
     */
    public void onLoadMoreComplete() {
        mLoading = false;
        mFooterView.setText(TEXT_LOAD_MORE);
    }

    /**
     * Changes only the text; mLoading is untouched, and onLoadMoreComplete later puts back "加载更多".
     */
    public void setLoadMoreText(String text) {
        mFooterView.setText(text);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so the last position is the footer itself; with 20 rows it
        // is 20, reached once the footer is on screen.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
