/*
 * One order as received: its number, shop, receiver and address, amount, time and goods lines.
 * Only status, statusText and expressStatus have setters, so they are the only fields that can
 * change in place. Nothing links status to statusText, so a change to one should be matched in the
 * other.
 */
package com.galverex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One order (orderList of GetOrderList), with its lines in goodsList.
 */
public class OrderInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String orderNo;
    private int shopId;
    private String shopName;
    private String acceptName;// 收货人
    private String mobile;
    private String address;
    /**
     * Both 0 and 1 mean new, so a test for a new order must accept either value.
     */
    private int status;// 订单状态 0/1 新, 2 已确认, 3 已完成, 4 已取消
    private String statusText;
    private int expressStatus;// 2 = 已发货
    /**
     * A Boolean object, so it is null when the data lacks it; unboxing it directly in a condition
     * would then throw a NullPointerException.
     */
    private Boolean paymentStatus;// 是否已支付
    private String time;
    /**
     * goodsNum and orderAmount are taken from the data as they are; nothing here recomputes them
     * from goodsList.
     */
    private int goodsNum;
    private String orderAmount;
    /**
     * getGoodsList returns this same list object, so changes made through it change the order.
     */
    private ArrayList<BuyInfoBean2> goodsList;

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAcceptName() {
        return acceptName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getExpressStatus() {
        return expressStatus;
    }

    public void setExpressStatus(int expressStatus) {
        this.expressStatus = expressStatus;
    }

    public Boolean getPaymentStatus() {
        return paymentStatus;
    }

    public String getTime() {
        return time;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public ArrayList<BuyInfoBean2> getGoodsList() {
        return goodsList;
    }
}
