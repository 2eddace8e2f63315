/*
 * Shows the category screen titled 分类 with the shared title bar and bottom menu. onCreate inflates
 * activity_classify, initView wires the buttons and highlights the category entry, and
 * initDataView sets the cart badge from BuyThreeApp.cartNum. Menu taps are routed through onClick
 * to the navigation helpers inherited from ActivitySupport. Leaving by the title-bar back button
 * or the system back key opens MainActivity and finishes this screen, rather than returning to the
 * previous one.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galverex.adapter.OrderAdapter;
import com.galverex.bean.OrderInfoBean;
import com.galverex.widget.RefreshPullLoadListView;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ClassifyActivity extends ActivitySupport implements View.OnClickListener {

	/*顶部控件 start*/
	private Button leftbt;
	private Button rightbt;
	private TextView textView;
	private RefreshPullLoadListView listView;
	/*顶部控件 end*/
	
	private Drawable drawable = null;

	private TextView menu_item_home = null;
	private TextView menu_item_calendar = null;
	private View menu_item_statistics = null;
	private TextView menu_item_my = null;
	private TextView menu_item_interest = null;
	private TextView menu_item_car_num = null;
	
	private int mPage=1;
	private int mMaxNum=30;
	private int mLastNum=0;
	private ArrayList<OrderInfoBean> objLists =null;
	private OrderAdapter adapter= null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		// 初始化控件
		initView();
		initDataView();// 初始化数据
	}
	public void initView(){		
		textView =(TextView) findViewById(R.id.titleTv);
		textView.setText("分类");
		leftbt = (Button)findViewById(R.id.title_left_button);
		leftbt.setVisibility(View.VISIBLE);		
		// The left button gets its own listener, not this activity's onClick. It starts
		// MainActivity explicitly and then finishes, so the user lands on the main screen no
		// matter which screen opened this one.
		leftbt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(ClassifyActivity.this, MainActivity.class);
						startActivity(mIntent);
						ClassifyActivity.this.finish();
			}
		});
		
		// The right button is hidden and no listener is attached to it.
		rightbt = (Button)findViewById(R.id.title_right_button);
		rightbt.setVisibility(View.GONE);		
		
		menu_item_home = (TextView) findViewById(R.id.menu_item_home);
		menu_item_calendar = (TextView) findViewById(R.id.menu_item_calendar);
		menu_item_statistics = (View) findViewById(R.id.menu_item_statistics);
		menu_item_my = (TextView) findViewById(R.id.menu_item_my);
		menu_item_interest = (TextView) findViewById(R.id.menu_item_interest);
		drawable = getResources().getDrawable(R.drawable.item_foot_list_1);

		// The category entry gets the item_foot_list_1 icon on top and app_green text, which marks
		// it as the current tab; the other entries keep their layout appearance.
		menu_item_calendar.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		menu_item_calendar.setTextColor(getResources().getColor(R.color.app_green));
		
		menu_item_car_num = (TextView) findViewById(R.id.menu_item_car_num);
		
		menu_item_home.setOnClickListener(this);
		menu_item_calendar.setOnClickListener(this);
		menu_item_statistics.setOnClickListener(this);
		menu_item_my.setOnClickListener(this);
		menu_item_interest.setOnClickListener(this);		
		
	}
	//用来初始化数据。
	public void initDataView(){
		// A zero count hides the badge, and any other count is shown as its decimal text. It is
		// read once at creation, so later changes to cartNum do not appear on this instance.
		if(BuyThreeApp.cartNum == 0){
			menu_item_car_num.setVisibility(View.GONE);
		}else{
			menu_item_car_num.setVisibility(View.VISIBLE);
    		menu_item_car_num.setText(""+BuyThreeApp.cartNum);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Menu ids are matched here, and ids not listed fall to default and do nothing.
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
			finish();
			break;
		default:
			break;
		}
	}
	//用来加载更多数据。
	public void LoadMoreDataView(int page)
	{	
		
	}
	
	@Override
	public void onBackPressed() {
		// The back key mirrors the title-bar button: MainActivity is started before finish, so
		// pressing back leads to the main screen rather than up the back stack.
		Intent mIntent = new Intent();
		mIntent.setClass(ClassifyActivity.this, MainActivity.class);
				startActivity(mIntent);
				ClassifyActivity.this.finish();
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
