/*
 * Lets the list take the full height of all its rows so an outer scrolling container sizes it in
 * full.
 */
package com.galverex.zdh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在列表行里的子列表: 按全部行的高度测量, 自身不滚动
 */
public class ChildLiistView extends ListView {

    public ChildLiistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the largest size that fits the 30-bit size field; AT_MOST makes ListView add up
        // every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
