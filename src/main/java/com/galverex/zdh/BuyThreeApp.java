/*
 * Holds app-wide state as public static fields that activities read and write directly. These
 * include message codes for reply handlers, the server base URL, catalogue data, the cart list
 * with its checkout selection, and cart counters. Being static, the values last for the whole
 * process and are shared by every screen. For example, BuyActivity edits cartGoodsList in place,
 * and CarSearchActivity reads cartNum for its badge.
 */
package com.galverex.zdh;

import android.app.Application;

import com.galverex.bean.BuyGoodsBean;
import com.galverex.bean.CartInfoBean;
import com.galverex.bean.CartListBean;
import com.galverex.bean.CategoryBean;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.bean.ImageInfoBean;
import com.galverex.bean.UserInfoBean;

import java.util.ArrayList;

public class BuyThreeApp extends Application {


    public static boolean isNextDownload;

    public static String versionName = "";

    public static String newVersionName = "";

    public static String userName = "";

    public static boolean isUpdate = true;

    /**
     * Message code that CarSourceActivity's handler treats as a network error.
     */
    public static int net_error = 111;

    /**
     * Message code that BuyActivity's handler treats as a cart data reply.
     */
    public static int msg_login = 10001;

    // 存储商品分类的变量
    public static ArrayList<CategoryBean> goodsTypeList = new ArrayList<CategoryBean>();

    public static UserInfoBean userInfoBean = new UserInfoBean();

    /**
     * The base URL comes from the JVM system property zdh.web.url, with a fixed default when the
     * property is unset.
     */
    public static String webUrl = System.getProperty("zdh.web.url", "http://www.store.example");
    // 首页分类
    public static String categoryList = "";
    // 购物车的分类
    public static String buyCategoryList = "";
    // 存储轮播图的变量
    public static ArrayList<ImageInfoBean> slideList = new ArrayList<ImageInfoBean>();
    // 存储红单商品的变量
    public static ArrayList<GoodsInfoBean> redGoodsList = new ArrayList<GoodsInfoBean>();
    // 购物车的商品变量
    public static ArrayList<BuyGoodsBean> cartGoodsList = new ArrayList<BuyGoodsBean>();
    // 购物车的选择结算变量
    public static ArrayList<BuyGoodsBean> selectedGoodsList = new ArrayList<BuyGoodsBean>();
    // 购物车信息列表
    public static ArrayList<CartListBean> cartInfoList = new ArrayList<CartListBean>();

    public static CartInfoBean cartInfo = new CartInfoBean();

    public static Double cartAmount = 0.0;

    public static boolean isSelected = true;

    /**
     * Count for the cart badge; CarSearchActivity hides the badge when it is 0.
     */
    public static int cartNum = 0;

    @Override
    public void onCreate() {
        // Reset on each process start, before the platform's own setup runs.
        isNextDownload = false;
        super.onCreate();
    }
}
