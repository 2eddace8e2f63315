/*
 * The shop row inflates its own merge layout through the protected constructor. Its listener
 * interface adds no methods to SlideView's.
 */
package com.galverex.zdh;

import android.content.Context;
import android.util.AttributeSet;

import com.galverex.zhaodonghuo.R;

/**
 * 我的店铺列表行: 带修改和删除两个按钮的 SlideView
 */
public class SlideViewMyShop extends SlideView {

    public SlideViewMyShop(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.myshop_slide_view_merge);
    }

    public interface OnSlideListener extends SlideView.OnSlideListener {
    }
}
