package com.galverex.bean;

import java.io.Serializable;

/**
 * One image: an advert or goods picture (imgUrl is a path under BuyThreeApp.webUrl), or an upload,
 * where imgUrl holds the Base64 JPEG.
 */
public class ImageInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
