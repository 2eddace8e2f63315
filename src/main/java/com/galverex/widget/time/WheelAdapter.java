package com.galverex.widget.time;

/**
 *数据适配器接口WhellView.
 */
public interface WheelAdapter {

    /**
     * 获取条目数量
     */
    int getItemsCount();

    /**
     * 返回特定条目
     * @param index 条目索引
     * @return 条目内容
     */
    String getItem(int index);

    /**
     * 获取项目的最大长度
     */
    int getMaximumLength();
}
