/*
 * Lets the user pick a destination city, then search for vehicles going there. A dialog with a
 * CityPicker updates the field cityname on each selection, and its confirm button copies that
 * value into cars_to_add. searchCars rejects an empty destination; otherwise it starts
 * CarSourceActivity with the text under the extra key toAdd. initView also wires the title bar and
 * a bottom menu whose taps open other screens through ActivitySupport helpers, and it shows the
 * cart count from BuyThreeApp.cartNum.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galverex.services.HealthService;
import com.galverex.util.LogoutDialogUtil;
import com.galverex.zhaodonghuo.R;

@SuppressLint("HandlerLeak")
public class CarSearchActivity extends ActivitySupport implements View.OnClickListener {
    private static final String PREFS_NAME = "LODINUSERINFO";

    private Button title_left_button = null;
    private Button title_right_button = null;
    private Button title_share_button = null;

    private Button btn_search = null;

    private TextView titleTv = null;
    private TextView cars_to_add;
    private TextView titleTvP;
    private TextView titleTvD;
    private View title_classify_bg;

    private Drawable drawable = null;

    private HealthService services = null;

    private CityPicker cityPicker;

    private TextView menu_item_home;

    private TextView menu_item_calendar;

    private TextView menu_item_statistics;

    private TextView menu_item_interest;

    private TextView menu_item_car_num;

    private TextView menu_item_my;

    /**
     * Last city the picker reported; it keeps its value between dialog openings. While it is still
     * null, confirming sets empty text (TextView shows null as empty), which searchCars then
     * rejects.
     */
    private String cityname;

    private LogoutDialogUtil logoutDialogUtil = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_search);
        initView();
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // This listener replaces the one initView set on cars_to_add, because a view keeps only
        // its last click listener, so taps on the field open the dialog instead of reaching
        // onClick.
        cars_to_add.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View arg0) {
                // 设置对话框布局
                View view = LayoutInflater.from(CarSearchActivity.this).inflate(
                        R.layout.citypicker_dialog, null);
                // 设置自定义的dialog
                // 由于需要监听dialog中控件的操作，所以需要先创建dialog对象
                AlertDialog.Builder builder = new AlertDialog.Builder(CarSearchActivity.this);
                // dialog需要根据view来加载，所以需要找到控件
                cityPicker = (CityPicker) view.findViewById(R.id.citypicker);
                // 使用对话框楼上的数据和控件
                cityPicker.setOnSelectingListener(new CityPicker.OnSelectingListener() {

                    @Override
                    public void selected(boolean selected) {
                        // Reads the picker's current city on every selection change, whatever the
                        // selected flag says.
                        cityname = cityPicker.getCity_string();
                    }
                });

                builder.setTitle("请选择到达目的地");
                builder.setView(view);
                // 确定按钮的监听
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cars_to_add.setText(cityname);
                    }
                });
                // 取消按钮的监听
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel leaves the destination field unchanged; the dialog closes on its own.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // Each tap builds and shows a fresh dialog with a new picker view.
                builder.show();
            }
        });

    }

    @SuppressLint("NewApi")
    public void initView() {
        title_left_button = (Button) findViewById(R.id.title_left_button);
        title_left_button.setVisibility(View.GONE);
        title_left_button.setOnClickListener(this);

        title_right_button = (Button) findViewById(R.id.title_right_button);
        title_right_button.setVisibility(View.GONE);
        title_right_button.setOnClickListener(this);

        title_share_button = (Button) findViewById(R.id.title_share_button);
        title_share_button.setVisibility(View.GONE);
        title_share_button.setOnClickListener(this);

        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        title_right_button.setText("确定");
        // setBackground exists only from API 16 on, hence the NewApi suppression on this method.
        title_right_button.setBackground(null);

        cars_to_add = (TextView) findViewById(R.id.cars_to_add);
        cars_to_add.setOnClickListener(this);

        title_classify_bg = (View) findViewById(R.id.title_classify_bg);

        titleTvP = (TextView) findViewById(R.id.titleTvP);
        titleTvD = (TextView) findViewById(R.id.titleTvD);

        titleTvP.setOnClickListener(this);
        titleTvD.setOnClickListener(this);

        title_classify_bg.setBackgroundResource(R.drawable.item_top_faxian_0);

        menu_item_home = (TextView) findViewById(R.id.menu_item_home);

        menu_item_calendar = (TextView) findViewById(R.id.menu_item_calendar);

        menu_item_statistics = (TextView) findViewById(R.id.menu_item_statistics);

        menu_item_my = (TextView) findViewById(R.id.menu_item_my);

        menu_item_interest = (TextView) findViewById(R.id.menu_item_interest);

        // Gives the statistics tab its active icon and green text, marking this screen in the
        // bottom menu.
        drawable = getResources().getDrawable(R.drawable.item_foot_faxian_1);
        menu_item_statistics.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        menu_item_statistics.setTextColor(getResources().getColor(R.color.app_green));

        menu_item_car_num = (TextView) findViewById(R.id.menu_item_car_num);

        menu_item_home.setOnClickListener(this);

        menu_item_calendar.setOnClickListener(this);

        menu_item_statistics.setOnClickListener(this);

        menu_item_my.setOnClickListener(this);

        menu_item_interest.setOnClickListener(this);

        // The badge is hidden for an empty cart; otherwise it shows the count, e.g. 3 as "3".
        if (BuyThreeApp.cartNum == 0) {
            menu_item_car_num.setVisibility(View.GONE);
        } else {
            menu_item_car_num.setVisibility(View.VISIBLE);
            menu_item_car_num.setText(BuyThreeApp.cartNum + "");
        }

    }

    /**
     * Sends taps to navigation helpers; menu_item_statistics has no case, so tapping the current
     * tab does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_button:
                finish();
                break;
            // The two title labels switch to the news and discovery screens.
            case R.id.titleTvP:
                goNewsActivity();
                break;
            case R.id.titleTvD:
                goFaxianActivity();
                break;
            case R.id.btn_search:
                searchCars();
                break;
            case R.id.menu_item_home:
                goMainActivity();
                break;
            case R.id.menu_item_calendar:
                goClassifyActivity();
                break;
            case R.id.menu_item_interest:
                goBuyActivity();
                break;
            case R.id.menu_item_my:
                goMyActivity();
                break;
        }
    }

    public void searchCars() {
        // 目的地不能为空
        if (cars_to_add.getText().toString().equals("")) {
            showRequestDialog("目的地不能为空！");
            cars_to_add.requestFocus();
            return;
        } else {

            Intent intent = new Intent();
            String toAdd = cars_to_add.getText().toString();
            // CarSourceActivity reads this extra under the same key toAdd to build its query.
            intent.putExtra("toAdd", toAdd);
            intent.setClass(this, CarSourceActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Back simply finishes this screen.
     */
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



}
