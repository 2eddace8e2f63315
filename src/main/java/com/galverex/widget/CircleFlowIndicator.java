/*
 * Draws one dot per page of a ViewFlow: setViewFlow gives it the source of the count, and the
 * ViewFlow calls onSwitched with the page index, which picks the white dot on the next draw.
 */
package com.galverex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 下方的圆点指示器, 当前一页画实心白点, 其余画灰点, 整体居中
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private ViewFlow viewFlow;
    private int currentPosition = 0;
    private float radius;
    private Paint paintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4dp in pixels; each dot takes a slot of four radii, one diameter for the
        // dot and one for the gap.
        radius = 4 * getResources().getDisplayMetrics().density;
        paintActive.setColor(Color.WHITE);
        paintInactive.setColor(0x88888888);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        currentPosition = position;
        invalidate();
    }

    private int getCount() {
        if (viewFlow == null) {
            return 0;
        }
        // A positive side buffer on the ViewFlow wins over the adapter count, so the number of
        // dots can differ from the adapter's item count.
        if (viewFlow.getmSideBuffer() > 0) {
            return viewFlow.getmSideBuffer();
        }
        return viewFlow.getAdapter() == null ? 0 : viewFlow.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (getCount() * radius * 4) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 1, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        float spacing = radius * 4;
        // Centre of the first dot, with the row centred on the full width and padding not counted:
        // for radius 8, three dots and width 200, spacing is 32 and centres fall at 68, 100 and
        // 132.
        float left = (getWidth() - count * spacing) / 2 + spacing / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius, i == currentPosition ? paintActive : paintInactive);
        }
    }
}
