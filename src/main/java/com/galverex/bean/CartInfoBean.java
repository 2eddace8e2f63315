/*
 * Summarizes a whole shopping cart: item counts, the total amount, a cart-wide selection flag and
 * the per-shop CartListBean groups. Most fields are public as well as having getters and setters,
 * so other code can bypass the accessors; only cartList is private.
 */
package com.galverex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CartInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int totalCount;// 全部数量
    public int selectedCount;// 选中全部数量
    private ArrayList<CartListBean> cartList;// 购物车列表
    /**
     * The boxed Double and Boolean fields start as null, unlike the int counts, which start at 0.
     */
    public Double allCartAmount;// 购物车总金额
    public Boolean isSelected;// 是否选中

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public ArrayList<CartListBean> getCartList() {
        return cartList;
    }

    public void setCartList(ArrayList<CartListBean> cartList) {
        this.cartList = cartList;
    }

    public Double getAllCartAmount() {
        return allCartAmount;
    }

    public void setAllCartAmount(Double allCartAmount) {
        this.allCartAmount = allCartAmount;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }
    
}
