/*
 * Keeps the pull state in the header's own layout height: touch moves change it, and on release it
 * is either held at mHeaderHeight or returned to zero. The flags mPullRefreshing and mPullLoading
 * block repeat callbacks while a refresh or load is running. The footer is hidden by a zero height
 * until loading more is enabled. The header text is rebuilt on every height change so it follows
 * the state.
 */
package com.galverex.xlistviewfresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头部和加载更多尾部的 ListView。
 * 在顶部下拉, 头部露出的高度超过 mHeaderHeight 后松手回调 onRefresh;
 * 点击尾部或滚动到底部停下时回调 onLoadMore。两者都要分别开启, 并以 stopRefresh/stopLoadMore 结束。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final String TEXT_FOOTER = "查看更多";

    private TextView mHeaderView;
    private TextView mFooterView;
    /**
     * 60dp in pixels; this is both the release threshold and the height held while refreshing.
     */
    private int mHeaderHeight;
    /**
     * -1 means no previous touch position is known.
     */
    private float mLastY = -1;
    private String mRefreshTime;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    private IXListViewListener mListViewListener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Starts at zero height and cannot be selected.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setText(TEXT_FOOTER);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
        // The footer stays hidden until setPullLoadEnable(true) is called.
        setPullLoadEnable(false);
        // The list listens to its own scroll state to detect when it stops at the end.
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    /**
     * 关闭时尾部高度为 0, 不再响应点击
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                enable ? AbsListView.LayoutParams.WRAP_CONTENT : 0);
        mFooterView.setLayoutParams(params);
        // Three quarters of the header threshold, i.e. 45dp.
        mFooterView.setMinHeight(enable ? mHeaderHeight * 3 / 4 : 0);
        mFooterView.setText(enable ? TEXT_FOOTER : "");
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // Collapses the header that was held open during the refresh.
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText(TEXT_FOOTER);
        }
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        params.height = Math.max(0, height);
        mHeaderView.setLayoutParams(params);
        // Picks the text by state: refreshing first, then whether the pull has passed the
        // threshold.
        String text = mPullRefreshing ? "正在刷新..." : (height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
        // A new refresh time appears at the next height change after setRefreshTime.
        mHeaderView.setText(mRefreshTime == null ? text : text + "\n最后更新: " + mRefreshTime);
    }

    private void startLoadMore() {
        if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
            mPullLoading = true;
            mFooterView.setText("正在加载...");
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Recovers a start position if the down event was not seen.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int visibleHeight = mHeaderView.getLayoutParams().height;
                // Works only at the top: a downward move starts the pull, and once the header
                // shows, an upward move shrinks it.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (visibleHeight > 0 || deltaY > 0)) {
                    // Damps the pull, so a 90-pixel finger move adds 50 pixels of header.
                    setHeaderHeight(visibleHeight + (int) (deltaY / 1.8f));
                    setSelection(0);
                    // The event is consumed and the list pinned at row 0, so the list does not
                    // scroll while the header changes.
                    return true;
                }
                break;
            default:
                // Release, cancel and any other action end the pull.
                mLastY = -1;
                int height = mHeaderView.getLayoutParams().height;
                if (!mPullRefreshing && height > 0) {
                    if (height > mHeaderHeight && mListViewListener != null) {
                        // Set before resizing so the header text reads as refreshing.
                        mPullRefreshing = true;
                        setHeaderHeight(mHeaderHeight);
                        mListViewListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this holds when the footer's row is visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
