/*
 * Turns vertical drags over a wrapped AdapterView into pull-down and pull-up gestures.
 * onInterceptTouchEvent takes a gesture over once checkPull finds a drag past the touch slop with
 * the list at its top or bottom; onTouchEvent then moves the whole column by changing the header's
 * top margin, and on release either calls a refresh listener or resets. mState links the two:
 * while it is STATE_REFRESHING touches are consumed and nothing moves, until the owner calls a
 * complete method.
 */
package com.galverex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包着一个 AdapterView(ListView/GridView) 的下拉刷新、上拉加载控件。
 * 头部在上方以负的 topMargin 藏起来, 尾部排在列表下方; 拖动时改变头部的 topMargin,
 * 下拉超过头部高度松手回调 onHeaderRefresh, 在列表底部上拉超过尾部高度松手回调 onFooterRefresh。
 */
public class PullToRefreshView extends LinearLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;

    private TextView mHeaderView;
    private TextView mFooterView;
    private int mHeaderHeight;
    private AdapterView<?> mAdapterView;
    private int mState = STATE_IDLE;
    private int mTouchSlop;
    private float mDownY;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer are both 60dp tall, and that height is also the halved drag distance
        // needed to trigger a refresh.
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderView = newStateView(context, "下拉刷新");
        mFooterView = newStateView(context, "上拉加载更多");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        params.topMargin = -mHeaderHeight;
        // Added in the constructor, before any inflated children, so the header stays first in the
        // column.
        addView(mHeaderView, 0, params);
    }

    private TextView newStateView(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last AdapterView child wins if there are several; without one, every touch passes
        // through.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                mAdapterView = (AdapterView<?>) getChildAt(i);
            }
        }
        // Appended after the inflated children so the footer sits just below the list.
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
    }

    private boolean isAtTop() {
        View first = mAdapterView.getChildAt(0);
        // A list with no child views counts as being at the top, and likewise at the bottom, so an
        // empty list can be pulled both ways.
        return first == null || (mAdapterView.getFirstVisiblePosition() == 0 && first.getTop() >= mAdapterView.getPaddingTop());
    }

    private boolean isAtBottom() {
        View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
        return last == null || (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
                && last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom());
    }

    /**
     * 根据拖动方向和列表位置决定是下拉还是上拉
     */
    private boolean checkPull(float dy) {
        // dy is the raw distance from the down point; the method also returns true while a pull
        // direction is already set, even if this dy alone would not choose one.
        if (dy > mTouchSlop && isAtTop()) {
            mState = STATE_PULL_DOWN;
        } else if (dy < -mTouchSlop && isAtBottom()) {
            mState = STATE_PULL_UP;
        }
        return mState == STATE_PULL_DOWN || mState == STATE_PULL_UP;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mAdapterView == null || mState == STATE_REFRESHING) {
            return false;
        }
        // The down point is recorded here because once a move is intercepted onTouchEvent never
        // sees the ACTION_DOWN, so both methods share mDownY.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mState = STATE_IDLE;
            return false;
        }
        return e.getAction() == MotionEvent.ACTION_MOVE && checkPull(e.getY() - mDownY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mAdapterView == null || mState == STATE_REFRESHING) {
            return mState == STATE_REFRESHING;
        }
        // Halving makes the content trail the finger; with a 120px header, a 200px drag gives dy
        // 100 and still shows "下拉刷新", while 260px gives 130 and refreshes on release.
        int dy = (int) ((e.getY() - mDownY) / 2);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mState = STATE_IDLE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_IDLE && !checkPull(e.getY() - mDownY)) {
                    return true;
                }
                if (mState == STATE_PULL_DOWN) {
                    setHeaderTopMargin(-mHeaderHeight + Math.max(0, dy));
                    mHeaderView.setText(dy >= mHeaderHeight ? "松开后刷新" : "下拉刷新");
                } else {
                    // For a pull-up dy is negative, so the margin drops below -mHeaderHeight and
                    // the whole column, list included, slides up to reveal the footer.
                    setHeaderTopMargin(-mHeaderHeight + Math.min(0, dy));
                    mFooterView.setText(-dy >= mHeaderHeight ? "松开后加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Release short of the header height on either pull, or in any other state,
                // springs back through reset.
                if (mState == STATE_PULL_DOWN && dy >= mHeaderHeight) {
                    headerRefreshing();
                } else if (mState == STATE_PULL_UP && -dy >= mHeaderHeight) {
                    footerRefreshing();
                } else {
                    reset();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return true;
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        mHeaderView.setLayoutParams(params);
    }

    /**
     * 显示头部并回调 onHeaderRefresh
     */
    private void headerRefreshing() {
        mState = STATE_REFRESHING;
        setHeaderTopMargin(0);
        mHeaderView.setText("正在刷新...");
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    /**
     * 显示尾部并回调 onFooterRefresh
     */
    private void footerRefreshing() {
        mState = STATE_REFRESHING;
        // Pulling the column up by one more header height keeps the footer, which has the same
        // height, fully in view.
        setHeaderTopMargin(-2 * mHeaderHeight);
        mFooterView.setText("正在加载...");
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void reset() {
        mState = STATE_IDLE;
        setHeaderTopMargin(-mHeaderHeight);
        mHeaderView.setText("下拉刷新");
        mFooterView.setText("上拉加载更多");
    }

    /**
     * The owner must call one of these when loading ends; both reset the same way, and until then
     * the view stays in STATE_REFRESHING and swallows touches.
     */
    public void onHeaderRefreshComplete() {
        reset();
    }

    public void onFooterRefreshComplete() {
        reset();
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
