/*
 * Shows the screen titled 我的积分 inside the app's shared title bar and bottom menu. onCreate
 * inflates activity_card, then initView wires the bar buttons and menu entries to this activity's
 * onClick, and initData sets the cart badge from the app-wide BuyThreeApp.cartNum. Menu taps go to
 * the goXxxActivity helpers inherited from ActivitySupport, and the title-bar back button finishes
 * the screen.
 */
package com.galverex.zdh;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galverex.zhaodonghuo.R;

public class CardActivity extends ActivitySupport implements View.OnClickListener {

	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private TextView titleTv = null;
	
	private Drawable drawable = null;

	private TextView menu_item_home = null;
	private TextView menu_item_calendar = null;
	private View menu_item_statistics = null;
	private TextView menu_item_my = null;
	private TextView menu_item_interest = null;
	private TextView menu_item_car_num = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there looks up views
		// inside activity_card.
		setContentView(R.layout.activity_card);
		
		// initView must run first: initData writes to menu_item_car_num, which is only assigned
		// there.
		initView();// 初始化控件
        initData();
	} 
	
	public void initView(){
		title_left_button=(Button)findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_right_button=(Button)findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.GONE);
		title_share_button=(Button)findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.GONE);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("我的积分");	
		
		menu_item_home = (TextView) findViewById(R.id.menu_item_home);
		menu_item_calendar = (TextView) findViewById(R.id.menu_item_calendar);
		menu_item_statistics = (View) findViewById(R.id.menu_item_statistics);
		menu_item_my = (TextView) findViewById(R.id.menu_item_my);
		menu_item_interest = (TextView) findViewById(R.id.menu_item_interest);
		// The "my" entry gets the item_foot_my_1 icon on top and app_green text, which marks it as
		// the current tab; the other entries keep their layout appearance.
		drawable = getResources().getDrawable(R.drawable.item_foot_my_1);
		menu_item_my.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		menu_item_my.setTextColor(getResources().getColor(R.color.app_green));
		
		menu_item_car_num = (TextView) findViewById(R.id.menu_item_car_num);
		
		menu_item_home.setOnClickListener(this);
		menu_item_calendar.setOnClickListener(this);
		menu_item_statistics.setOnClickListener(this);		
		menu_item_my.setOnClickListener(this);
		menu_item_interest.setOnClickListener(this);
		
		title_left_button.setOnClickListener(this);
		title_right_button.setOnClickListener(this);
	}
	
private void initData() {
		// A zero count hides the badge entirely; any other value, for example 3, makes it visible
		// with the text "3". This runs only from onCreate, so the badge shows the count as it was
		// when the screen was created.
		if(BuyThreeApp.cartNum == 0){
			menu_item_car_num.setVisibility(View.GONE);
		}else{
			menu_item_car_num.setVisibility(View.VISIBLE);
    		menu_item_car_num.setText(""+BuyThreeApp.cartNum);
		}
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

	@Override
	public void onClick(View v) {
		// Views are matched by id, and ids not listed here fall to default and do nothing.
		switch (v.getId()) {
		case R.id.menu_item_home://首页
			goMainActivity();
			break;
		case R.id.menu_item_calendar://分类
			goClassifyActivity();
			break;
		case R.id.menu_item_statistics://消息
			goNewsActivity();
			break;		
		case R.id.menu_item_interest://购物车
			goBuyActivity();
			break;
		case R.id.menu_item_my://我
			goMyActivity();
			break;			
		case R.id.title_left_button:
			// The title-bar back button only finishes this screen, returning to whatever activity
			// sits below it on the back stack.
			finish();
			break;
		default:
			break;
		}
	}
}
