/*
 * Builds the seller home screen. onCreate finds the title bar, bottom menu and grids, fills a
 * slide carousel from BuyThreeApp.slideList, fills two tile grids from parallel arrays, and shows
 * the cart badge from BuyThreeApp.cartNum. Tile clicks are routed by the number written in each
 * tile's gridview_id text, and bar and menu clicks are routed by view id in onClick. Some targets
 * first pass the spUserName check and otherwise show a prompt and open login. The left title
 * button stores user style "0" and swaps this screen for MainActivity.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.galverex.adapter.GoodsCategoryAdapter;
import com.galverex.adapter.GoodsList2Adapter;
import com.galverex.adapter.ImageAdapter;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.bean.ImageInfoBean;
import com.galverex.services.HealthService;
import com.galverex.util.UpdateManager;
import com.galverex.widget.CircleFlowIndicator;
import com.galverex.widget.ViewFlow;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

/**
 * 中央主页
 *
 */
@SuppressLint("SimpleDateFormat")
public class MainSellActivity extends ActivitySupport implements View.OnClickListener {

    private ViewFlow viewFlow;
    private Intent mIntent = new Intent();
    private ImageAdapter imgAdapter;
    private TextView titleTv;
    private TextView title_left_button;
    private Button title_right_button;
    private Button title_share_button;
    private int mPage = 1;
    private HealthService services = null;
    private ArrayList<ImageInfoBean> slideList ;
    private Button main_buy=null;
    
    private TextView menu_item_home;
    private TextView menu_item_calendar;
    private View menu_item_statistics;
    private TextView menu_item_my;
    private TextView menu_item_interest;
    private TextView menu_item_car_num=null;
    private View framelayout;
    /**
     * Scratch field for compound icons; it is still null when initView first uses it on
     * title_right_button, and it only gets the home icon later in initView.
     */
    private Drawable drawable = null;
	private GridView mGridView;
	private GridView my_tool;
	private ArrayList<GoodsInfoBean> goodsList = null;
	private GoodsCategoryAdapter mAdapter = null;
	private GoodsList2Adapter adapter;
	
	GridLayoutManager layoutManager;
	
	/**
	 * titleArr, idArr and imgArr are parallel: index i gives one tile's title, id text and icon,
	 * so all three must keep the same length and order. Each id must parse as an int and match a
	 * case in initGridView's switch.
	 */
	private String[] titleArr = new String[]{"供应大厅","采购大厅","找物流","行情动态"};
	private String[] idArr = new String[]{"1","2","3","4"};
	private int[] imgArr = new int[]{R.drawable.item_home_seller,R.drawable.item_home_buyer,
			R.drawable.item_home_car,R.drawable.item_home_news};
	
	/**
	 * The last two entries have empty titles and a white color resource in place of an icon. Their
	 * ids, 7 and 8, reach the default branch of initMyTool's switch, so tapping them does nothing.
	 */
	private String[] titleArr1 = new String[]{"我的冻货","我的订单","我的店铺","效果统计","实名认证","联系客服","",""};
	private String[] idArr1 = new String[]{"1","2","3","4","5","6","7","8"};
	private int[] imgArr1 = new int[]{R.drawable.item_home_goods,R.drawable.item_home_orders,
			R.drawable.item_home_shop,R.drawable.item_home_count,R.drawable.item_home_attest,R.drawable.item_home_cell,
			R.color.app_white,R.color.app_white};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sell);
        // initView must run first, because initGridView, initMyTool and initData use mGridView,
        // my_tool and menu_item_car_num, which it looks up.
        initView();
        InitSlide();
        initGridView();
        initMyTool();
        initData();
        // The update check runs once per start of the app, while BuyThreeApp.isUpdate is true.
        if(BuyThreeApp.isUpdate){
		    // The flag is cleared before the check starts, so later creations of this activity in
		    // the same process skip the check.
		    BuyThreeApp.isUpdate = false;
		    UpdateManager manager = new UpdateManager(this);
		    manager.checkUpdate();
		}
    }


    private void initView() {
    	title_left_button = (TextView) findViewById(R.id.title_left_button);
    	title_left_button.setVisibility(View.VISIBLE);
    	title_left_button.setOnClickListener(this);
        title_right_button = (Button)findViewById(R.id.title_right_button);
        title_right_button.setVisibility(View.GONE);
        title_share_button = (Button)findViewById(R.id.title_share_button);
        title_share_button.setVisibility(View.VISIBLE);
        title_share_button.setOnClickListener(this);
        // drawable is still null at this point, so the hidden right button gets no top icon.
        title_right_button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(R.string.app_name);
        main_buy=(Button)findViewById(R.id.main_buy);
        main_buy.setOnClickListener(this);
        menu_item_home = (TextView) findViewById(R.id.menu_item_home);
        menu_item_calendar = (TextView) findViewById(R.id.menu_item_calendar);
    	menu_item_statistics = findViewById(R.id.menu_item_statistics);
    	menu_item_my = (TextView) findViewById(R.id.menu_item_my);
    	menu_item_interest = (TextView) findViewById(R.id.menu_item_interest);

    	drawable =getResources().getDrawable(R.drawable.item_foot_home_1); 
    	menu_item_home.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    	// Marks the home tab as the current one with the filled icon and green text.
    	menu_item_home.setTextColor(getResources().getColor(R.color.app_green));
    	menu_item_car_num = (TextView) findViewById(R.id.menu_item_car_num);

    	menu_item_home.setOnClickListener(this);
    	menu_item_calendar.setOnClickListener(this);
    	menu_item_statistics.setOnClickListener(this);
    	menu_item_my.setOnClickListener(this);
    	menu_item_interest.setOnClickListener(this);
    	
    	mGridView = (GridView) findViewById(R.id.my_gridView);
    	// A ColorDrawable with color 0 is fully transparent, so pressed tiles show no selector
    	// highlight.
    	mGridView.setSelector(new ColorDrawable(0));
    	
    	my_tool =(GridView) findViewById(R.id.my_tool);
    	my_tool.setSelector(new ColorDrawable(0));
    	
    	framelayout = findViewById(R.id.framelayout);
    	ViewGroup.LayoutParams para;
        para = framelayout.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();     
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Makes the frame a third of the screen width tall, e.g. 1080 px wide gives para.height =
		// 360 px, a 3:1 box.
		para.height = dm.widthPixels/3;
		framelayout.setLayoutParams(para);
		
    }
    
    /**
     * Hides the cart badge when the count is 0 and otherwise shows it, e.g. cartNum 3 shows "3".
     * In this class only onCreate calls it, and onResume does not.
     */
    public void initData(){

    	if(BuyThreeApp.cartNum==0){
    		menu_item_car_num.setVisibility(View.GONE);
    	}else{
    		menu_item_car_num.setVisibility(View.VISIBLE);
        	menu_item_car_num.setText(""+BuyThreeApp.cartNum);
    	}
    
    }
    


    
    /**
     * The carousel adapter always gets the shared slide list and GoodsActivity. The indicator,
     * timer and start position are set up only when the list is not empty, so an empty list leaves
     * a bare ViewFlow.
     */
    private void InitSlide() {
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        imgAdapter = new ImageAdapter(this, GoodsActivity.class, BuyThreeApp.slideList, 0);
        viewFlow.setAdapter(imgAdapter);

        int num = BuyThreeApp.slideList.size();
        if (num > 0) {
            viewFlow.setmSideBuffer(num); // 实际图片张数
            CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
            viewFlow.setFlowIndicator(indic);
            viewFlow.setTimeSpan(10000);
            // num * 1000 is a multiple of num, so the start position taken modulo num is 0. For
            // example, 3 slides give position 3000, and 3000 % 3 = 0.
            viewFlow.setSelection(num * 1000);
            viewFlow.startAutoFlowTimer();
        }

    }
    private void initGridView() {

        mAdapter = new GoodsCategoryAdapter(this,0,idArr,titleArr,imgArr);
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
            	// Routing uses the text in the tile's gridview_id view, not position. The id comes
            	// from idArr through the adapter.
            	TextView goodsId = (TextView)view.findViewById(R.id.gridview_id);
            	// parseInt throws NumberFormatException on non-numeric text. Every idArr entry is
            	// a digit string, so these tiles always parse.
            	Integer id = Integer.parseInt(goodsId.getText().toString());
            	switch (id) {
				case 1: goClassifyActivity1();
					break;
				case 2: goBuyListActivity();
					break;
				case 3: goCarActivity1();
					break;
				case 4: goNewsActivity1();
					break;

				default:
					break;
				}
            }
        });

    }
    
    private void initMyTool() {

        // Reassigns mAdapter, so after onCreate the field refers to the tool-grid adapter. The
        // first grid keeps the adapter it was given in initGridView.
        mAdapter = new GoodsCategoryAdapter(this,0,idArr1,titleArr1,imgArr1);
        my_tool.setAdapter(mAdapter);

        my_tool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
            	TextView goodsId = (TextView)view.findViewById(R.id.gridview_id);
            	Integer id = Integer.parseInt(goodsId.getText().toString());
            	switch (id) {
				// Ids 1 and 3 both open MyShopActivity.
				case 1: goShopGoodsActivity();
					break;
				case 2: goShopOrderActivity();
					break;
				case 3: goShopGoodsActivity();
					break;
				case 4: goCountActivity();
 					break;
				case 5: goAttestActivity();
 					break;
				// Tile 6 passes a fixed number string to the inherited callContent.
				case 6: callContent("0000-00000000");
 					break;
				default:
					break;
				}
            }
        });

    }
    
    //我的店铺
    private void goShopGoodsActivity() {
        Intent intent = new Intent();
        intent.setClass(this,MyShopActivity.class);
        startActivity(intent);
	}
    
    //添加商品
    private void goGoodsAddActivity() {
        Intent intent = new Intent();
        intent.setClass(this,MyShopGoodsAddActivity.class);
        startActivity(intent);
	}
    
    //店铺订单
    private void goShopOrderActivity() {
        Intent intent = new Intent();
        intent.setClass(this,MyShopOrderActivity.class);
        startActivity(intent);
	}
    
    
    //实名认证
    private void goAttestActivity() {
    	
	}
    //效果统计
    private void goCountActivity() {
    	// Reaches ShopCountActivity only when spUserName passes the check. Otherwise it shows the
    	// prompt and opens login.
    	if(spUserName !=""){
    		Intent intent = new Intent();
            intent.setClass(this,ShopCountActivity.class);
            startActivity(intent);
    	}else{
    		showRequestDialog("请先登录！");
    		goLoginActivity();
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
    
    /**
     * menu_item_home is registered in initView but has no case here, so tapping it on this screen
     * falls through to default.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.main_buy:
        	// main_buy opens the goods-add screen with no login check, unlike goCountActivity and
        	// goBuyActivity1.
        	goGoodsAddActivity();
        	break;
        case R.id.menu_item_calendar: goClassifyActivity1(); break;
        case R.id.menu_item_statistics: goCarActivity1(); break;
        case R.id.menu_item_interest: goBuyActivity1(); break;
        case R.id.menu_item_my: goMyActivity1(); break;
        case R.id.title_left_button: goSellActivity(); break;
        case R.id.title_share_button: goShareSoftware(); break;
		 default:
			 break;
		 }
    }
	
	private void goSellActivity(){
    	 // commit writes synchronously, so spUserStyle is already "0" in "userInfo" when
    	 // MainActivity starts and reads it.
    	 SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE); //保存用户类型
	     SharedPreferences.Editor spEd = sp.edit();
	     spEd.putString("spUserStyle", "0");
	     spEd.commit();

        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // The transition has to be set right after startActivity to apply to this switch.
        this.overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
        // Finishing removes this seller screen, so Back from MainActivity does not return here.
        this.finish();
	}
    
    //全部采购列表
    private void goBuyListActivity(){
        Intent intent = new Intent();
        // Both extras are strings, including the id "0", so the receiver must read them with
        // getStringExtra.
        intent.putExtra("categoryTitle", "全部");
        intent.putExtra("categoryId", "0");
        intent.setClass(this,PurchaseListActivity.class);
        startActivity(intent);
	}
    
    public void goClassifyActivity1(){
        Intent intent = new Intent();
        intent.setClass(this, GoodsCategoryActivity.class);
        startActivity(intent);
    }
    
    public void goNewsActivity1(){
        Intent intent = new Intent();
        intent.setClass(this, NewsListActivity.class);
        startActivity(intent);
    }
    public void goCarActivity1(){
        Intent intent = new Intent();
        intent.setClass(this, CarSearchActivity.class);
        startActivity(intent);
    }
    
    public void goBuyActivity1(){
    	// The cart opens only when spUserName passes the check. Otherwise the prompt is shown and
    	// login opens.
    	if(spUserName !=""){
    		 Intent intent = new Intent();
    		 intent.setClass(this, CartActivity.class);
    		 startActivity(intent);
    	}else{
    		showRequestDialog("请先登录！");
    		 goLoginActivity();
    	}
       
       
    }
    public void goMyActivity1(){
        Intent intent = new Intent();
        intent.setClass(this, MyActivity.class);
        startActivity(intent);
    }
    //添加求购
    private void goMyBuyAddActivity() {
    	if(spUserName !=""){
    		Intent intent = new Intent();
            intent.setClass(this,MyPurchaseAddActivity.class);
            startActivity(intent);
    	}else{
    		showRequestDialog("请先登录！");
    		goLoginActivity();
    	}
	}


    /**
     * 再按一次关闭程序
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a second press 1500 ms after the first finishes the activity, while one
            // 2500 ms later shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes every Back press, so the default handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
