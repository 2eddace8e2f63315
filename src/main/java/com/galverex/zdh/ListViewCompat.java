/*
 * Routes every touch event to the SlideView row that was under the finger at ACTION_DOWN. While
 * that row reports a slide, the ListView only receives a cancelled copy of each event. All other
 * events go through normal ListView handling.
 */
package com.galverex.zdh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * SlideView 行的列表: 把触摸事件转给按下的那一行; 行在横向滑动时列表收到取消事件, 既不滚动也不触发点击
 */
public class ListViewCompat extends ListView {

    private SlideView mFocusedItemView;

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            // pointToPosition gives an adapter position, so the first visible position is
            // subtracted to get a child index. For example, position 7 with position 5 first
            // visible is child 2.
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            mFocusedItemView = child instanceof SlideView ? (SlideView) child : null;
        }
        if (mFocusedItemView != null && mFocusedItemView.onRequireTouchEvent(event)) {
            // The copy is obtained and recycled here, so the caller's event is left untouched.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
