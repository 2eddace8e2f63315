package com.galverex.bean;

import com.galverex.zdh.SlideView;

/**
 * Row model of the slide-to-delete lists; slideView is the row's view once it has been made.
 */
public class MessageItemBean {
    public int id;
    public String iconRes;// 图片路径
    public String title;
    public String msg;
    public String time;
    public SlideView slideView;

    public int getId() {
        return id;
    }
}
