/*
 * Groups the cart entries of one shop: its id and name, its goods count, whether the whole shop is
 * selected, the amount for its selected goods and its list of BuyGoodsBean entries. The fields are
 * private and reached through plain accessors that copy no list, so the caller and this bean share
 * the same ArrayList object.
 */
package com.galverex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CartListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int shopId;// 店铺ID
    private String shopName;// 店铺名称
    private Double cartAmount;// 购物车金额（选中商品）
    /**
     * Boxed Boolean, so it is null until set.
     */
    private Boolean isSelected;// 店铺是否选中
    private int goodsNum;// 店铺商品数量
    private ArrayList<BuyGoodsBean> goodsList;// 商品列表

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Double getCartAmount() {
        return cartAmount;
    }

    public void setCartAmount(Double cartAmount) {
        this.cartAmount = cartAmount;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public ArrayList<BuyGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<BuyGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }
}
