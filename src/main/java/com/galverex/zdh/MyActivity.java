/*
 * Shows the personal-center screen. onCreate finds and wires the rows and bottom bar once. Every
 * onResume calls initData to refresh the nickname, the logout row, the grade-dependent rows and
 * the cart badge, so changes made in other screens show on return. onClick routes each row by view
 * id. Orders need CheckLogin, and logout goes through a LogoutDialog made once per activity.
 */
package com.galverex.zdh;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galverex.widget.LogoutDialog;
import com.galverex.zhaodonghuo.R;

/**
 * 个人中心
 * 
 */
public class MyActivity extends ActivitySupport implements View.OnClickListener {

	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private TextView titleTv = null;
	
	private View my_login = null;
	private View my_card = null;
	private TextView user_name = null;
	private View my_setting = null;
	private View software_setting = null;
	private View feedback = null;
	private View aboutwe = null;
	private View exiting = null;
	private View bar_order_panel = null;
	private View my_buy = null;
	private Drawable drawable = null;
	
	private TextView menu_item_home = null;
	private TextView menu_item_calendar = null;
	private View menu_item_statistics =null;
	private TextView menu_item_my = null;
	private TextView menu_item_interest = null;
	private TextView menu_item_car_num=null;
	private View my_shop;
	private View my_car = null;

	private LogoutDialog logoutDialogUtil = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		
		initView();
		
		
	}

	/**
	 * 控件声明与初始化
	 */
	public void initView() {
    	// The left title button is hidden but still gets a listener at the end of initView; its
    	// onClick case finishes this screen.
    	title_left_button = (Button) findViewById(R.id.title_left_button);
    	title_left_button.setVisibility(View.GONE);
        title_right_button = (Button)findViewById(R.id.title_right_button);
        title_right_button.setVisibility(View.GONE);
        title_share_button = (Button)findViewById(R.id.title_share_button);
        title_share_button.setVisibility(View.GONE);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("我的冻货");
        my_login = findViewById(R.id.my_login_group);
        my_login.setOnClickListener(this);
        my_card =findViewById(R.id.my_card);
        my_card.setOnClickListener(this);
        bar_order_panel = findViewById(R.id.bar_order_panel);
        bar_order_panel.setOnClickListener(this);
        my_shop =findViewById(R.id.my_shop);
        my_shop.setOnClickListener(this);
        my_buy =findViewById(R.id.my_buy);
        my_buy.setOnClickListener(this);
        user_name = (TextView)findViewById(R.id.user_name);
        my_car =findViewById(R.id.my_car);
        my_car.setOnClickListener(this);
        
        my_setting = findViewById(R.id.my_setting);
        // software_setting gets a click listener, but onClick has no case for it, so taps do
        // nothing.
        software_setting = findViewById(R.id.software_setting);
        feedback = findViewById(R.id.feedback);
        aboutwe = findViewById(R.id.aboutwe);
        exiting = findViewById(R.id.exiting);
        
        menu_item_home = (TextView) findViewById(R.id.menu_item_home);
        menu_item_calendar = (TextView) findViewById(R.id.menu_item_calendar);
    	menu_item_statistics = findViewById(R.id.menu_item_statistics);
    	menu_item_my = (TextView) findViewById(R.id.menu_item_my);
    	menu_item_interest = (TextView) findViewById(R.id.menu_item_interest);
    	
    	// Marks the "my" tab as current with the filled icon and green text.
    	drawable =getResources().getDrawable(R.drawable.item_foot_my_1); 
        menu_item_my.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        menu_item_my.setTextColor(getResources().getColor(R.color.app_green));
    	menu_item_car_num = (TextView) findViewById(R.id.menu_item_car_num);

        title_left_button.setOnClickListener(this);
        title_right_button.setOnClickListener(this);
        my_setting.setOnClickListener(this);
        software_setting.setOnClickListener(this);
        feedback.setOnClickListener(this);
        aboutwe.setOnClickListener(this);
        exiting.setOnClickListener(this);
        
        menu_item_home.setOnClickListener(this);
    	menu_item_calendar.setOnClickListener(this);
    	menu_item_statistics.setOnClickListener(this);
    	menu_item_my.setOnClickListener(this);
    	menu_item_interest.setOnClickListener(this);
    	
    	// initView runs only from onCreate here, so this builds one dialog per activity instance
    	// for the exiting row.
    	if(logoutDialogUtil==null){
    		logoutDialogUtil = new LogoutDialog(this);
		}
	}
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		
		// Fills the nickname and shows the logout row only when spUserName passes the check. If it
		// fails, these views keep the visibility they already have.
		if(spUserName !=""){
			user_name.setText(spNickName);
			exiting.setVisibility(View.VISIBLE);
	    	// Grades 1 and 2 both reveal my_buy and my_shop, grade 3 reveals only my_car, and any
	    	// other grade reveals nothing. The code only sets these rows to VISIBLE and never
	    	// hides them, so what a later onResume shows also depends on earlier calls.
	    	switch (spGrade) {
			case 1:my_buy.setVisibility(View.VISIBLE);
			       my_shop.setVisibility(View.VISIBLE);
				break;
			case 2: my_shop.setVisibility(View.VISIBLE);
					my_buy.setVisibility(View.VISIBLE);
					break;
			case 3:my_car.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		
		
		 //购物车数据
    	if(BuyThreeApp.cartNum==0){
    		menu_item_car_num.setVisibility(View.GONE);
    	}else{
    		menu_item_car_num.setVisibility(View.VISIBLE);
        	menu_item_car_num.setText(""+BuyThreeApp.cartNum);
    	}
	}
	
	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling super; the result is the same, since the screen
		// closes.
		finish();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		// Calling initData here instead of in onCreate refreshes the login state and cart badge
		// each time the screen returns to the front.
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void onClick(View v) {
		 switch (v.getId()) {

		 case R.id.my_login_group: 
			 // Passes an empty message, whereas goOrderActivity passes a login prompt. The
			 // "already logged in" dialog shows only when CheckLogin returns true.
			 if(CheckLogin("")){
				 showRequestDialog("已登录 ");
			 }
			
			 break;
			 
		 case R.id.bar_order_panel:
			 goOrderActivity();
			 break;
		 case R.id.my_buy:
			 goMyBuy();
			 break;
		 case R.id.my_shop:
			 goMyShop();
			 break;
		 case R.id.my_car:
			 goMyCar();
			 break;
		 // The my_setting row opens CardActivity, and the feedback row opens PasswordActivity.
		 case R.id.my_setting: 
			 goCardActivity();
			 break;
		 case R.id.feedback: 
			 goPasswordActivity();
			 break;
			 
		 case R.id.my_card: 
			 goMyBankActivity();
			 break;
			 
		 case R.id.aboutwe: 
			 // The "gywm" value is sent as the callIndex extra, which ArticleActivity reads to
			 // pick the article.
			 goArticleActivity("gywm");
			 break;
			 
		 case R.id.exiting: 
			 logoutDialogUtil.dialog();
			 break;
		 // These bottom-bar handlers are inherited. Here menu_item_statistics calls
		 // goNewsActivity, whereas the seller home screen sends the same id to CarSearchActivity.
		 // menu_item_my has no case because this is already that tab.
		 case R.id.menu_item_home:goMainActivity(); break;
	     case R.id.menu_item_calendar:goClassifyActivity(); break;
		 case R.id.menu_item_statistics:goNewsActivity(); break;
		 case R.id.menu_item_interest:goBuyActivity(); break;
		 case R.id.title_left_button: finish(); break;
		 default:
			 break;
		 }
	}
	private void goOrderActivity() {
    	// Opens MyOrderActivity only when CheckLogin returns true for the login prompt.
    	if(CheckLogin("请先登录！")){
    		Intent intent = new Intent();
            intent.setClass(this, MyOrderActivity.class);
            startActivity(intent);
    	}
	}

	private void goCardActivity() {
		Intent intent = new Intent();
        intent.setClass(this, CardActivity.class);
        startActivity(intent);
	}
	
	private void goMyBankActivity() {
		Intent intent = new Intent();
        intent.setClass(this, MyBankActivity.class);
        startActivity(intent);
	}
	
	
	private void goPasswordActivity() {
		Intent intent = new Intent();
        intent.setClass(this, PasswordActivity.class);
        startActivity(intent);
	}
	
	private void goArticleActivity(String callIndex) {
		Intent intent = new Intent();
		intent.putExtra("callIndex", callIndex);
        intent.setClass(this, ArticleActivity.class);
        startActivity(intent);
	}

	 private void goMyBuy(){
	    	Intent localIntent = new Intent();
	        localIntent.setClass(this,MyPurchaseActivity.class);
	        startActivity(localIntent);
	    }
	 private void goMyShop(){
	    	Intent localIntent = new Intent();
	        localIntent.setClass(this,MyShopActivity.class);
	        startActivity(localIntent);
	    }
	 private void goMyCar(){
	    	Intent localIntent = new Intent();
	        localIntent.setClass(this,MyCarsActivity.class);
	        startActivity(localIntent);
	    }
}
