package com.galverex.widget.time;

/**
 * 在滚动轮时更新listener.
 */
public interface OnWheelScrollListener {
    /**
     * 当滚动状态开始时调用.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 当滚动状态结束时调用.
     */
    void onScrollingFinished(WheelView wheel);
}
