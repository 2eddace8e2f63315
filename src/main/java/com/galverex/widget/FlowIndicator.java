package com.galverex.widget;

import android.view.View;

/**
 * 跟随 ViewFlow 的页码指示器
 */
public interface FlowIndicator {

    /**
     * 绑定到 ViewFlow
     */
    void setViewFlow(ViewFlow view);

    /**
     * 切换到新的一页时调用, position 是已经取模后的真实位置
     */
    void onSwitched(View view, int position);
}
