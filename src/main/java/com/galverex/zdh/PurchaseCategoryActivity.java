/*
 * Shows the purchase hall: a grid of twelve fixed goods categories, with a bottom navigation bar
 * in which the category tab is marked as current. Three parallel arrays supply each cell's id,
 * title and image to GoodsCategoryAdapter. Tapping a cell opens PurchaseListActivity with that
 * category's title and id. The bottom tabs lead to the other main screens through inherited
 * navigation methods, and the cart badge reflects BuyThreeApp.cartNum at creation time.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galverex.adapter.GoodsCategoryAdapter;
import com.galverex.bean.CategoryBean;
import com.galverex.services.HealthService;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class PurchaseCategoryActivity extends ActivitySupport implements
        View.OnClickListener {

    private Button title_left_button = null;
    private Button title_right_button = null;
    private Button title_share_button = null;

    /**
     * Background of the top tab bar; onClick swaps its image between item_top_nav_0 and
     * item_top_nav_1.
     */
    private View title_classify_bg;
    private TextView menu_item_home = null;
    private TextView menu_item_calendar = null;
    private View menu_item_statistics = null;
    private TextView menu_item_my = null;
    private TextView menu_item_interest = null;
    /**
     * Icon used to mark the category tab as current, set in initView.
     */
    private Drawable drawable = null;
    private TextView menu_item_car_num;

    private HealthService services = null;
    private TextView titleTv;
    private GridView mGridView = null;
    private GoodsCategoryAdapter mAdapter = null;
    private ArrayList<CategoryBean> mList;
    /**
     * titleArr, idArr and imgArr are matched by index, and each holds 12 entries. Adding a
     * category means adding to all three at the same position; otherwise the adapter gets arrays
     * of different lengths.
     */
    private String[] titleArr = new String[]{"猪副系列", "鸡副系列", "鸭副系列", "牛副系列", "羊副系列", "水产系列", "其他畜禽", "蔬菜系列", "调理系列", "面点系列", "酒店系列", "其他"};
    private String[] idArr = new String[]{"112", "113", "114", "115", "116", "117", "118", "119", "120", "121", "122", "123"};
    private int imgArr[] = {R.drawable.item_category_zhu, R.drawable.item_category_ji, R.drawable.item_category_ya, R.drawable.item_category_niu, R.drawable.item_category_yang, R.drawable.item_category_yu, R.drawable.item_category_qin, R.drawable.item_category_cai, R.drawable.item_category_tiao, R.drawable.item_category_mian, R.drawable.item_category_jiudian, R.drawable.item_category_qita};
    /**
     * Title of the last tapped category, kept after the tap.
     */
    private String channelTitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_category);
        initView();

    }

    /**
     * 初始化视图
     */
    private void initView() {
        title_left_button = (Button) findViewById(R.id.title_left_button);
        title_left_button.setVisibility(View.VISIBLE);
        title_left_button.setOnClickListener(this);

        title_right_button = (Button) findViewById(R.id.title_right_button);
        title_right_button.setVisibility(View.GONE);
        // The right and share buttons are hidden but still get the listener, and onClick has no
        // case for their ids.
        title_right_button.setOnClickListener(this);

        title_share_button = (Button) findViewById(R.id.title_share_button);
        title_share_button.setVisibility(View.GONE);
        title_share_button.setOnClickListener(this);

        title_classify_bg = (View) findViewById(R.id.title_classify_bg);

        menu_item_home = (TextView) findViewById(R.id.menu_item_home);
        menu_item_calendar = (TextView) findViewById(R.id.menu_item_calendar);
        menu_item_statistics = (View) findViewById(R.id.menu_item_statistics);
        menu_item_my = (TextView) findViewById(R.id.menu_item_my);
        menu_item_interest = (TextView) findViewById(R.id.menu_item_interest);
        // Marks the category tab as current by putting the item_foot_list_1 icon above its text
        // and using the app_green text colour.
        drawable = getResources().getDrawable(R.drawable.item_foot_list_1);
        menu_item_calendar.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        menu_item_calendar.setTextColor(getResources().getColor(R.color.app_green));
        menu_item_car_num = (TextView) findViewById(R.id.menu_item_car_num);
        titleTv = (TextView) findViewById(R.id.titleTv);
        menu_item_home.setOnClickListener(this);
        // menu_item_calendar has no case in onClick, so tapping the current tab leaves the screen
        // as it is.
        menu_item_calendar.setOnClickListener(this);
        menu_item_statistics.setOnClickListener(this);
        menu_item_my.setOnClickListener(this);
        menu_item_interest.setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.my_gridView);
        // A transparent selector removes the grid's default press highlight.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        titleTv.setText("采购大厅");
        // The badge is hidden at zero and otherwise shows the count, so a cartNum of 3 shows "3".
        // It is set only here in onCreate, and onResume does not update it.
        if (BuyThreeApp.cartNum == 0) {
            menu_item_car_num.setVisibility(View.GONE);
        } else {
            menu_item_car_num.setVisibility(View.VISIBLE);
            menu_item_car_num.setText("" + BuyThreeApp.cartNum);
        }
        initGridView();
    }

    /**
     * Gives the adapter the display height in pixels along with the three arrays.
     */
    private void initGridView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mAdapter = new GoodsCategoryAdapter(this, dm.heightPixels, idArr, titleArr, imgArr);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id and title are read from the tapped cell's gridview_id and gridview_text
                // views, not from the arrays by position. They therefore depend on the adapter
                // filling those views.
                TextView categoryId = (TextView) view.findViewById(R.id.gridview_id);
                TextView categoryTitle = (TextView) view.findViewById(R.id.gridview_text);
                String id1 = categoryId.getText().toString();
               channelTitle = categoryTitle.getText().toString();

                // PurchaseListActivity receives the category title and id as the string extras
                // "categoryTitle" and "categoryId".
                Intent intent = new Intent();
                intent.putExtra("categoryTitle", channelTitle);
                intent.putExtra("categoryId", id1);
                intent.setClass(PurchaseCategoryActivity.this, PurchaseListActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_button:
                finish();
                break;

            // titleTvP and titleTvD only swap the tab bar background.
            case R.id.titleTvP:
                title_classify_bg.setBackgroundResource(R.drawable.item_top_nav_0);
                break;
            case R.id.titleTvD:
                title_classify_bg.setBackgroundResource(R.drawable.item_top_nav_1);
                break;
            // Each bottom tab calls an inherited navigation method.
            case R.id.menu_item_home:
                this.goMainActivity();
                break;
            case R.id.menu_item_statistics:

                goNewsActivity();
                break;
            case R.id.menu_item_interest: {
                this.goBuyActivity();
            }
            break;
            case R.id.menu_item_my:
                this.goMyActivity();
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        this.finish();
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
}
