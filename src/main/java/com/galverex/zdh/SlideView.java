/*
 * The row scrolls its own content sideways with scrollTo instead of moving child views. Touch
 * state lives in the down, last and sliding fields. Each ACTION_DOWN resets these fields, so a row
 * must see the DOWN of a gesture before its moves. The scroll range comes from the laid-out
 * children, so sliding works only after layout. Every change of stage is reported through
 * notifySlide to the optional listener.
 */
package com.galverex.zdh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galverex.zhaodonghuo.R;

/**
 * 可横向滑开的列表行。构造时把 merge 布局(内容容器 view_content 加右侧的删除/修改按钮)放进自身,
 * setContentView 把行内容放进容器; 向左滑超过按钮宽度的一半松手后停在打开状态, 否则收回, 露出按钮。
 * 触摸事件由 ListViewCompat 通过 onRequireTouchEvent 转来。
 */
public class SlideView extends LinearLayout {

    /** 关闭 */
    public static final int SLIDE_STATUS_OFF = 0;
    /** 开始横向滑动 */
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    /** 已滑开, 按钮可见 */
    public static final int SLIDE_STATUS_ON = 2;

    private ViewGroup mViewContent;
    private OnSlideListener mOnSlideListener;
    /**
     * This is the platform's minimum drag distance in pixels. Horizontal travel must exceed it
     * before a slide starts.
     */
    private int mTouchSlop;
    /**
     * mDownX and mDownY hold the gesture's start, which is used to judge its direction. mLastX is
     * the previous x, which is used for scrolling step by step.
     */
    private int mDownX;
    private int mDownY;
    private int mLastX;
    /**
     * This is true from the first horizontal move until UP or CANCEL, and it is what
     * onRequireTouchEvent returns.
     */
    private boolean mSliding = false;

    public SlideView(Context context, int mergeLayoutRes) {
        super(context);
        init(mergeLayoutRes);
    }

    public SlideView(Context context, AttributeSet attrs) {
        // The public constructor uses the default merge layout. Subclasses pass their own layout
        // through the protected constructor.
        this(context, attrs, R.layout.activity_listview_delete_slide_view_merge);
    }

    protected SlideView(Context context, AttributeSet attrs, int mergeLayoutRes) {
        super(context, attrs);
        init(mergeLayoutRes);
    }

    private void init(int mergeLayoutRes) {
        setOrientation(HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Inflating a merge layout into this row adds its children directly to the row, so the
        // buttons become siblings after view_content.
        View.inflate(getContext(), mergeLayoutRes, this);
        mViewContent = (ViewGroup) findViewById(R.id.view_content);
    }

    public void setContentView(View view) {
        mViewContent.addView(view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /**
     * 按钮区的总宽度, 即可滑开的最大距离
     */
    private int getHolderWidth() {
        // The result is the last child's right edge minus the content's right edge. For example,
        // content ending at 480 and the last button ending at 640 allow 160 px of sliding.
        return getChildAt(getChildCount() - 1).getRight() - mViewContent.getRight();
    }

    /**
     * 立即收回到关闭状态
     */
    public void shrink() {
        scrollTo(0, 0);
    }

    private void notifySlide(int status) {
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, status);
        }
    }

    /**
     * 处理转来的触摸事件, 返回 true 表示本行正在横向滑动(包括刚松手的那一次)
     */
    public boolean onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastX = x;
                mSliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag becomes a slide only when its horizontal travel beats both the slop and
                // the vertical travel. With a slop of 8, dx 12 and dy 5 start a slide, while dx 12
                // and dy 20 leave the list free to scroll.
                if (!mSliding && Math.abs(x - mDownX) > mTouchSlop && Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
                    mSliding = true;
                    notifySlide(SLIDE_STATUS_START_SCROLL);
                }
                if (mSliding) {
                    // The scroll runs opposite to the finger: a move from x 300 to 290 raises
                    // scrollX by 10. The result is clamped to the range 0 to the holder width.
                    int scrollX = getScrollX() + mLastX - x;
                    scrollTo(Math.max(0, Math.min(getHolderWidth(), scrollX)), 0);
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSliding) {
                    mSliding = false;
                    // The row snaps open only when scrollX is above half the holder width. With
                    // 160 px of buttons, a release at 81 opens the row and a release at 80 closes
                    // it.
                    boolean on = getScrollX() > getHolderWidth() / 2;
                    scrollTo(on ? getHolderWidth() : 0, 0);
                    notifySlide(on ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                    // Returning true on the release makes ListViewCompat send the list a cancel
                    // instead of the UP, so no item click fires.
                    return true;
                }
                break;
            default:
                break;
        }
        // DOWN, and an UP without a slide, return false so the list handles them normally.
        return mSliding;
    }

    public interface OnSlideListener {
        /**
         * @param status SLIDE_STATUS_OFF, SLIDE_STATUS_START_SCROLL 或 SLIDE_STATUS_ON
         */
        void onSlide(View view, int status);
    }
}
