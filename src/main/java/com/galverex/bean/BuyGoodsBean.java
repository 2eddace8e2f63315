/*
 * One cart line: title, image, unit price and spec as received, plus a quantity and a selection
 * flag that can be changed in place. Price is a string, so any line total has to parse it first.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * One cart line (CartListBean.goodsList). id is the cart line id, not the goods id.
 */
public class BuyGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    private String imgUrl;
    private String price;// 单价
    private String spec;// 规格
    /**
     * setNum stores any int exactly as given, including zero.
     */
    private int num;// 数量
    /**
     * Starts as false unless the data or setSelect changes it.
     */
    private boolean isSelected;// 是否选中

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getSpec() {
        return spec;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelect(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
