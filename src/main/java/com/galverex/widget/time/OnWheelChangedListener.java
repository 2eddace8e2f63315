package com.galverex.widget.time;

/**
 * 滚动改变监听器
 */
public interface OnWheelChangedListener {

    /**
     * 当前项目改变调用来自WheelView.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);

}
