/*
 * Shows the shopping cart held in the shared static list BuyThreeApp.cartGoodsList. The user can
 * select all or none of its items, sees the total of the selected ones, and can hand the selection
 * to the order screen. onCreate binds the views, then testData puts the shared list into a
 * BuyAdapter and prints the total. allSelect and goSubmitOrderActivity read and write that same
 * list, so selection flags set here are what the order step sees. A Handler also accepts JSON
 * lists of BuyGoodsBean tagged with BuyThreeApp.msg_login, appending them page by page.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.BuyAdapter;
import com.galverex.bean.BuyGoodsBean;
import com.galverex.widget.RefreshPullLoadListView;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class BuyActivity extends ActivitySupport implements View.OnClickListener {

    private static final String TAG = "BuyActivity";

    private RefreshPullLoadListView listView; // 清单列表

    private Button title_left_button = null;

    private Button title_right_button = null;

    private Button title_share_button = null;

    private TextView textView = null;

    private TextView role_button_all_select;

    private TextView all_price_text;

    private View role_button_Submit;

    /**
     * Page number the handler checks: 1 takes the first-page branch, any other value takes the
     * appending branch.
     */
    private int mPage = 1;

    private int mMaxNum = 30;

    /**
     * Size of the list handled by the most recent handler message.
     */
    private int mLastNum = 0;

    /**
     * Points at the shared cart list after testData, or at the list parsed from the handler's last
     * message.
     */
    private ArrayList<BuyGoodsBean> objLists = null;

    private BuyAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        // initView must run before testData, because testData uses listView and allpriceShow
        // writes to all_price_text.
        initView();
        initDataView();
        testData();
    }

    public void initView() {
        textView = (TextView) findViewById(R.id.titleTv);
        textView.setText("我的购物车");
        title_left_button = (Button) findViewById(R.id.title_left_button);
        title_left_button.setVisibility(View.VISIBLE);
        title_left_button.setOnClickListener(this);

        title_right_button = (Button) findViewById(R.id.title_right_button);
        title_right_button.setVisibility(View.GONE);
        title_right_button.setOnClickListener(this);

        title_share_button = (Button) findViewById(R.id.title_share_button);
        title_share_button.setVisibility(View.VISIBLE);
        title_share_button.setOnClickListener(this);

        role_button_all_select = (TextView) findViewById(R.id.role_button_all_select);
        role_button_all_select.setOnClickListener(this);

        all_price_text = (TextView) findViewById(R.id.all_price_text);
        role_button_Submit = (View) findViewById(R.id.role_button_Submit);
        role_button_Submit.setOnClickListener(this);

        listView = (RefreshPullLoadListView) findViewById(R.id.list_view_bbs);
    }

    public void initDataView() {
    }

    public void LoadMoreDataView(int page) {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_button:
                finish();
                break;
            case R.id.title_share_button:
                goShareSoftware();
                break;
            case R.id.role_button_all_select:
                allSelect();
                break;
            case R.id.role_button_Submit:
                // spUserName comes from ActivitySupport; the first branch goes on to checkout, the
                // other shows a notice and opens the login screen.
                if (spUserName != "") {
                    goSubmitOrderActivity();
                } else {
                    showRequestDialog("请登录后购买！");
                    goLoginActivity();
                }
                break;
            case R.id.relativeLayout1:
                goAddressActivity();
                break;
        }
    }

    private void testData() {
        // 数据准备
        objLists = BuyThreeApp.cartGoodsList;
        // The first call builds the adapter on the shared cart list; a later call adds the cart
        // items to the adapter's own mBBSList and refreshes the rows.
        if (adapter == null) {
            adapter = new BuyAdapter(this, BuyThreeApp.cartGoodsList);
            listView.setAdapter(adapter);
        } else {
            // 动态加入数据方法
            adapter.mBBSList.addAll(BuyThreeApp.cartGoodsList);
            adapter.notifyDataSetChanged();
        }

        // The total is shown as soon as the list is bound, so the label matches the selection
        // flags the beans already carry.
        allpriceShow();
    }

    /**
     * The total is the sum of price × num over selected items, rounded to the cent. For example,
     * "12.5"×2 plus "3"×1 gives 28.0, which is shown as "28.0". Double.parseDouble throws
     * NumberFormatException on an empty or non-numeric price.
     */
    public void allpriceShow() {
        Double allprice = 0.0;
        for (int i = 0; i < BuyThreeApp.cartGoodsList.size(); i++) {
            if (BuyThreeApp.cartGoodsList.get(i).isSelected()) {
                allprice += Double.parseDouble(BuyThreeApp.cartGoodsList.get(i).getPrice())
                        * BuyThreeApp.cartGoodsList.get(i).getNum();
            }

        }
        // Multiplying by 100, rounding and dividing by 100.0 keeps two decimals: 28.456 becomes
        // 2846 / 100.0 = 28.46.
        all_price_text.setText("" + Math.round(allprice * 100) / 100.0);
    }

    /**
     * Toggles on the first item: if it is selected, every item is cleared and the button gets the
     * unchecked drawable; otherwise every item is selected. So a cart where only the second item
     * is selected becomes fully selected. On an empty cart neither loop runs and the button keeps
     * its drawable. Afterwards the total is recomputed and a new adapter is set so every row
     * redraws its check state.
     */
    public void allSelect() {
        if (!BuyThreeApp.cartGoodsList.isEmpty() && BuyThreeApp.cartGoodsList.get(0).isSelected()) {
            for (int i = 0; i < BuyThreeApp.cartGoodsList.size(); i++) {
                BuyThreeApp.cartGoodsList.get(i).setSelect(false);
                role_button_all_select.setBackgroundResource(R.drawable.item_cart_option_0);
            }
        } else {
            for (int i = 0; i < BuyThreeApp.cartGoodsList.size(); i++) {
                BuyThreeApp.cartGoodsList.get(i).setSelect(true);
                role_button_all_select.setBackgroundResource(R.drawable.item_cart_option_1);
            }
        }
        allpriceShow();

        adapter = new BuyAdapter(this, BuyThreeApp.cartGoodsList);
        listView.setAdapter(adapter);
    }

    /**
     * Handles only messages tagged msg_login. msg.obj is a JSON array of BuyGoodsBean, or the text
     * "no", in which case the previous objLists is kept.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == BuyThreeApp.msg_login) {
                stopProgressDialog();
                Type type = new TypeToken<ArrayList<BuyGoodsBean>>() {
                }.getType();

                Gson gson = new Gson();
                if (!msg.obj.toString().equals("no")) {
                    objLists = gson.fromJson(msg.obj.toString(), type);
                }

                // Taken after parsing, so with a "no" reply it is the size of the list kept from
                // before.
                mLastNum = objLists.size();
                if (mPage == 1) {

                    if (adapter == null) {
                        adapter = new BuyAdapter(BuyActivity.this, objLists);
                    } else {
                        // 动态加入数据方法
                        adapter.mBBSList.addAll(objLists);
                        adapter.notifyDataSetChanged();
                    }
                } else {

                    if (adapter == null) {
                        adapter = new BuyAdapter(BuyActivity.this, objLists);
                    } else {
                        // 动态加入数据方法
                        objLists.remove(0);
                        adapter.mBBSList.addAll(objLists);
                        adapter.notifyDataSetChanged();
                    }

                    // Only later pages end the list's load-more state.
                    listView.onLoadMoreComplete();
                }
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

    /**
     * Replaces the handler that getHandler returns from now on.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** 跳转到地址页面 */
    private void goAddressActivity() {
        Intent intent = new Intent();
        intent.setClass(this, AddressActivity.class);
        startActivity(intent);
    }

    /** 跳转到确认订单 */
    private void goSubmitOrderActivity() {
        // Same sum as allpriceShow but unrounded, while the selected beans are collected in cart
        // order.
        Double allprice = 0.0;
        // 数据准备
        ArrayList<BuyGoodsBean> goodsList = new ArrayList<BuyGoodsBean>();
        for (int i = 0; i < BuyThreeApp.cartGoodsList.size(); i++) {
            if (BuyThreeApp.cartGoodsList.get(i).isSelected()) {
                allprice += Double.parseDouble(BuyThreeApp.cartGoodsList.get(i).getPrice())
                        * BuyThreeApp.cartGoodsList.get(i).getNum();
                goodsList.add(BuyThreeApp.cartGoodsList.get(i));
            }

        }
        // The selection is published before the check below, so the shared list is replaced even
        // when checkout stops.
        BuyThreeApp.selectedGoodsList = goodsList;

        // Checkout stops on a zero total, so selected items that are all priced 0 are treated like
        // no selection.
        if (allprice == 0.0) {
            Toast.makeText(this, "至少选择一个商品进行结算", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, SubmitOrderActivity.class);
        startActivity(intent);
        // Finishing here takes the cart screen off the back stack once the order screen starts.
        finish();
    }
}
