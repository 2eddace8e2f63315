/*
 * Request body that pairs a username with the goods details to publish. It has setters only,
 * because it is filled once and then serialized.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * The AddGoods request.
 */
public class AddGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String username;
    private GoodsDetailInfoBean goodsInfo;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setGoodsInfo(GoodsDetailInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
