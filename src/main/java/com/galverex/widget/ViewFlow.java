/*
 * Shows an adapter's items as horizontal pages with three children side by side and the middle one
 * scrolled into view. mCurrentPosition is the only page state: setSelection, snapBy and setAdapter
 * change it and then call resetViews, which rebinds the three children and tells the indicator.
 * Touch handling drags scrollX within one page either way and calls snapBy on release, and an
 * optional timer on the main thread calls snapBy(1) every mTimeSpan milliseconds, paused during a
 * drag and while the view is detached.
 */
package com.galverex.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 自动轮播的图片滑动控件。位置可以远大于 adapter 的数量, 显示时对数量取模, 所以可以无限循环滑动。
 * 始终只放三个子视图: 上一张、当前、下一张, 当前一张在 scrollX == 宽度 的位置。
 */
public class ViewFlow extends AdapterView<Adapter> {

    private static final int SNAP_DURATION = 500;

    private Adapter mAdapter;
    private int mCurrentPosition = 0;
    private int mSideBuffer = 0;
    private long mTimeSpan = 3000;
    private boolean mAutoFlow = false;
    private FlowIndicator mIndicator;
    private ViewGroup mParent;

    private Scroller mScroller;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging = false;

    /**
     * Bound to the main looper so the auto-flow runnable always runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mFlowRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getCount() > 0) {
                snapBy(1);
            }
            // Reposts itself each run, so the loop goes on until removeCallbacks;
            // startAutoFlowTimer removes any pending copy first so only one loop runs.
            mHandler.postDelayed(this, mTimeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mCurrentPosition = 0;
        resetViews();
    }

    @Override
    public View getSelectedView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentPosition;
    }

    /**
     * 设置当前位置, 例如 setSelection(count * 1000) 从远离 0 的位置开始, 两边都能一直滑
     */
    @Override
    public void setSelection(int position) {
        mScroller.forceFinished(true);
        mCurrentPosition = position;
        resetViews();
        // Jumps straight to the middle child without animation, after the scroller has been
        // stopped.
        scrollTo(getWidth(), 0);
    }

    /**
     * 实际图片张数, 指示器按它画圆点
     */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
    }

    public int getmSideBuffer() {
        return mSideBuffer;
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        // The indicator is bound to this view first, then given the current page at once.
        mIndicator.setViewFlow(this);
        notifyIndicator();
    }

    /**
     * 外层可滚动的父控件, 横向滑动时不让它拦截触摸事件
     */
    public void setParent(ViewGroup parent) {
        mParent = parent;
    }

    /**
     * 每隔 timeSpan 毫秒自动切换到下一张
     */
    public void startAutoFlowTimer() {
        mAutoFlow = true;
        mHandler.removeCallbacks(mFlowRunnable);
        mHandler.postDelayed(mFlowRunnable, mTimeSpan);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-flow restarts on attach only if it was started before, since detaching removed the
        // pending runnable.
        if (mAutoFlow) {
            mHandler.removeCallbacks(mFlowRunnable);
            mHandler.postDelayed(mFlowRunnable, mTimeSpan);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mFlowRunnable);
    }

    /**
     * 重新取上一张、当前、下一张三个视图, 旧视图作为 convertView 复用
     */
    private void resetViews() {
        View[] old = new View[3];
        // Old children are taken by index so each slot reuses the view that held the same slot.
        for (int i = 0; i < 3 && i < getChildCount(); i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        if (mAdapter != null && mAdapter.getCount() > 0) {
            int count = mAdapter.getCount();
            for (int i = 0; i < 3; i++) {
                // The double modulo keeps the index in range for negative positions: with 3 items
                // and position 0 the slots get items 2, 0 and 1; with position -1 they get 1, 2
                // and 0.
                int item = ((mCurrentPosition + i - 1) % count + count) % count;
                View child = mAdapter.getView(item, old[i], this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        notifyIndicator();
        requestLayout();
        invalidate();
    }

    private void notifyIndicator() {
        if (mIndicator != null && mAdapter != null && mAdapter.getCount() > 0) {
            // The indicator gets the position modulo the adapter count; with position 3001 and 3
            // items it shows index 1.
            mIndicator.onSwitched(getSelectedView(), mCurrentPosition % mAdapter.getCount());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Layout passes during a drag or a snap animation keep the current offset; otherwise the
        // middle child is put in view.
        if (mScroller.isFinished() && !mDragging) {
            scrollTo(width, 0);
        }
    }

    /**
     * 先切换位置再滚动动画: 位置立即改变, 画面从原来的偏移滑到新的当前一张
     */
    private void snapBy(int step) {
        int width = getWidth();
        if (step != 0) {
            // The offset shifts by one page per step so the picture on screen does not jump when
            // children are rebound: with width 1000, a drag to scrollX 1400 and step 1, the
            // position grows by one, scrollX becomes 400 over the new children, and the scroller
            // then moves it from 400 to 1000.
            int scrollX = getScrollX() - step * width;
            mCurrentPosition += step;
            resetViews();
            scrollTo(scrollX, 0);
        }
        // With step 0 this only slides back from the current offset to the middle page.
        mScroller.startScroll(getScrollX(), 0, width - getScrollX(), 0, SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // A drag starts only once horizontal movement passes the touch slop and exceeds the
        // vertical movement, leaving vertical gestures to the parent; starting one also stops the
        // auto-flow timer.
        if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            mLastX = ev.getX();
            mHandler.removeCallbacks(mFlowRunnable);
            ViewParent parent = mParent != null ? mParent : getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        int width = getWidth();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                if (mDragging) {
                    int scrollX = getScrollX() + (int) (mLastX - ev.getX());
                    // The clamp keeps the drag within one page of the middle: scrollX stays
                    // between 0 (previous child) and twice the width (next child).
                    scrollTo(Math.max(0, Math.min(2 * width, scrollX)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int offset = getScrollX() - width;
                mDragging = false;
                // A page changes only past a third of the width; with width 900, an offset of 301
                // moves forward, -301 moves back, and anything from -300 to 300 springs back.
                snapBy(offset > width / 3 ? 1 : (offset < -width / 3 ? -1 : 0));
                if (mAutoFlow) {
                    startAutoFlowTimer();
                }
                return true;
            default:
                return true;
        }
    }
}
