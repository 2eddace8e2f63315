/*
 * Caches the views of one cart or order row, found once in the constructor from the row view. List
 * code uses them to bind an order's number, shop, status, total and settle button, and to fill the
 * nested list of its goods.
 */
package com.galverex.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galverex.zdh.ChildLiistView;
import com.galverex.zhaodonghuo.R;

/**
 * Description:购物车&订单item展示
 */


public class ItemCartHolder {


    private TextView cartNoText;//订单号
    private TextView cartShopName;//店家名

    private TextView cartStatusText;//状态


    private ChildLiistView parentLv;//子listview 显示每个item 具体的商品

    /**
     * 结算
     */
    private Button btJz;
    /**
     * 总数
     */
    private TextView cartTotal;


    /**
     * Each lookup searches the whole row. An id missing from the layout leaves that field null,
     * and the getters below return whatever was found without checks.
     */
    public ItemCartHolder(View convertView) {
        cartNoText = (TextView) convertView.findViewById(R.id.cart_no_text);
        cartShopName = (TextView) convertView.findViewById(R.id.cart_shop_name);
        cartStatusText = (TextView) convertView.findViewById(R.id.cart_status_text);
        parentLv = (ChildLiistView) convertView.findViewById(R.id.parent_lv);
        btJz = (Button) convertView.findViewById(R.id.bt_jz);
        cartTotal = (TextView) convertView.findViewById(R.id.cart_total);
    }

    public TextView getCartTotal() {
        return cartTotal;
    }

    public Button getBtJz() {
        return btJz;
    }

    public TextView getCartStatusText() {
        return cartStatusText;
    }

    public TextView getCartNoText() {
        return cartNoText;
    }

    public ChildLiistView getParentLv() {
        return parentLv;
    }

    public TextView getCartShopName() {
        return cartShopName;
    }
}
