/*
 * Draws adapter items in a vertical, optionally cyclic column, with the current one centred
 * between two lines and its label beside it. A drag shifts the rows by scrollingOffset and, every
 * half row, moves currentItem by one. On release, fling speed adds further steps and the offset
 * returns to zero. All moves go through setCurrentItem, which wraps or clamps the index and
 * notifies change listeners, while scroll listeners hear when a drag starts and ends.
 */
package com.galverex.widget.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮: 中间一行是当前项, 上下拖动或快速滑动改变当前项, 改变时通知 OnWheelChangedListener
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private String label;
    private int textSize;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel drag not yet turned into item changes; it is added to every row's baseline while
     * drawing.
     */
    private int scrollingOffset = 0;
    private float lastY;
    private boolean isScrolling = false;
    /**
     * Obtained on the first touch event of a gesture and recycled on release.
     */
    private VelocityTracker velocityTracker;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项, 循环模式下对条目数取模, 否则限制在 0..count-1; 改变时通知监听者
     */
    public void setCurrentItem(int index) {
        int count = adapter.getItemsCount();
        // In cyclic mode, -1 with 12 items becomes (-1 % 12 + 12) % 12 = 11; otherwise the index
        // is clamped to 0..11.
        index = isCyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /**
     * 当前项右侧显示的单位, 例如 "年"
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemHeight() {
        // Each row is twice the text size, which leaves space between rows.
        return textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int length = (adapter == null ? 2 : adapter.getMaximumLength()) + (label == null ? 0 : label.length());
        // Adds two text widths of margin: "2100" plus "年" is 5 characters, so the width is 7 *
        // textSize plus padding.
        int width = (length + 2) * textSize + getPaddingLeft() + getPaddingRight();
        int height = VISIBLE_ITEMS * getItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int centerY = getHeight() / 2;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);

        paint.setTextSize(textSize);
        int count = adapter.getItemsCount();
        // Draws 3 rows above and below the centre, one more than the five visible, so a row
        // sliding in during a drag is already painted.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Rows sit one item height apart from the centre and shift with the drag; textSize / 3
            // lowers the baseline so the text looks vertically centred.
            float baseline = centerY + i * itemHeight + scrollingOffset + textSize / 3f;
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, baseline, paint);
        }
        if (label != null) {
            paint.setColor(Color.BLACK);
            // Text is centred on x, so half the current item's width plus half the label's width
            // plus 4 pixels puts the label just right of the item.
            float x = getWidth() / 2f + paint.measureText(adapter.getItem(currentItem)) / 2 + paint.measureText(label) / 2 + 4;
            canvas.drawText(label, x, centerY + textSize / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Scroll start is reported on the first move, not on touch down, so a plain tap
                // reports neither start nor finish.
                if (!isScrolling) {
                    isScrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                scrollingOffset += (int) (event.getY() - lastY);
                lastY = event.getY();
                // 偏移超过半行就换到相邻一项; 非循环模式到头时停住
                while (Math.abs(scrollingOffset) > itemHeight / 2) {
                    // Dragging down makes the offset positive and shows the previous item; with
                    // 36-pixel rows, an offset of 20 steps back by one and leaves -16.
                    int step = scrollingOffset > 0 ? -1 : 1;
                    int next = currentItem + step;
                    if (!isCyclic && (next < 0 || next >= adapter.getItemsCount())) {
                        scrollingOffset = 0;
                        break;
                    }
                    setCurrentItem(next);
                    scrollingOffset += step * itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second and negative for an upward drag; with 36-pixel
                // rows, -600 gives 600 / 144 = 4 extra steps forward, and the cast drops
                // fractions, so slower releases add none.
                velocityTracker.computeCurrentVelocity(1000);
                // 快速滑动: 每秒 4 行的速度多滚一项
                int steps = (int) (-velocityTracker.getYVelocity() / (itemHeight * 4));
                velocityTracker.recycle();
                velocityTracker = null;
                // The offset is cleared before the final step so the rows snap to whole positions.
                scrollingOffset = 0;
                setCurrentItem(currentItem + steps);
                if (isScrolling) {
                    isScrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
