/*
 * Shows the pull-to-refresh state as one centred line of text, and adds a second line with the
 * last refresh time once a time is known. init builds a single TextView 60 dp high and puts up the
 * normal hint. Each IHeaderCallBack state callback then goes through setHint, which appends the
 * stored time. setRefreshTime only stores the time, so a new time appears at the next state
 * change.
 */
package com.galverex.XRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * XRefreshView 的刷新头部。用一行文字表示状态(下拉刷新 / 松开刷新 / 正在刷新 / 刷新结果), 没有动画。
 */
public class CustomGifHeader extends LinearLayout implements IHeaderCallBack {

    private TextView mHintText;
    private int mHeaderHeight;
    private String mRefreshTime = "";

    public CustomGifHeader(Context context) {
        super(context);
        init(context);
    }

    public CustomGifHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 60 dp is converted to pixels by screen density; for example, density 2.0 gives 120 px,
        // and getHeaderHeight reports this same value.
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        mHintText = new TextView(context);
        mHintText.setGravity(Gravity.CENTER);
        addView(mHintText, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        onStateNormal();
    }

    private void setHint(String text) {
        // Until a time has been stored, mRefreshTime is empty and only the state hint is shown.
        mHintText.setText(mRefreshTime.length() == 0 ? text : text + "\n最后更新: " + mRefreshTime);
    }

    @Override
    public void onStateNormal() {
        setHint("下拉刷新");
    }

    @Override
    public void onStateReady() {
        setHint("松开刷新数据");
    }

    @Override
    public void onStateRefreshing() {
        setHint("正在刷新...");
    }

    @Override
    public void onStateFinish(boolean success) {
        setHint(success ? "刷新成功" : "刷新失败");
    }

    /**
     * Does nothing, so the text stays fixed while the header is dragged.
     */
    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
        // Zero or negative times are ignored, so the previously stored time stays on screen.
        if (lastRefreshTime > 0) {
            mRefreshTime = new SimpleDateFormat("HH:mm").format(new Date(lastRefreshTime));
        }
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        return mHeaderHeight;
    }
}
