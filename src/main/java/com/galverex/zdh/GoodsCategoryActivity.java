/*
 * Displays a fixed twelve-cell category grid under a bottom menu that marks this page and shows
 * the cart count. Each cell's id, title and icon come from the same index of three parallel
 * arrays. Tapping a cell reads the id and title back from the cell's own text views and opens
 * GoodsListActivity with them. Separately, initData requests a category's sub-list, and the reply
 * handler stores that list and opens GoodsList0Activity with the title of the last tapped cell.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.GoodsCategoryAdapter;
import com.galverex.bean.CategoryBean;
import com.galverex.services.HealthService;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:商品类别
 */
@SuppressLint("ResourceAsColor") 
public class GoodsCategoryActivity extends ActivitySupport implements View.OnClickListener{
	
	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	
	private TextView titleTv;
	
	
	private View title_classify_bg;
	private Drawable drawable=null;
	
	private TextView menu_item_home=null;
	private TextView menu_item_calendar=null;
	private View menu_item_statistics=null;
	private TextView menu_item_my=null;
	private TextView menu_item_interest=null;
	private TextView menu_item_car_num=null;
	
	private HealthService services = null;
	private GridView mGridView = null;
	
	private GoodsCategoryAdapter mAdapter = null;
	
	private ArrayList<CategoryBean> mList;
	
	/**
	 * Index i of titleArr, idArr and imgArr together describes one grid cell, so all three arrays
	 * must keep the same length and order (12 entries each).
	 */
	private String[] titleArr = {"猪副系列","鸡副系列","鸭副系列","牛副系列","羊副系列","水产系列","其他畜禽","蔬菜系列","调理系列","面点系列","酒店系列","其他"};
	private String[] idArr = {"56","57","58","59","60","61","62","63","64","65","66","67"};
	private int[] imgArr = {R.drawable.item_category_zhu,R.drawable.item_category_ji,R.drawable.item_category_ya,
			R.drawable.item_category_niu,R.drawable.item_category_yang,R.drawable.item_category_yu,R.drawable.item_category_qin,
			R.drawable.item_category_cai,R.drawable.item_category_tiao,R.drawable.item_category_mian,
			R.drawable.item_category_jiudian,R.drawable.item_category_qita};
	
	/**
	 * Set by each grid tap; handler later sends it as the "channelTitle" extra, so it is null
	 * until a cell has been tapped.
	 */
	private String channelTitle; 
	
	ArrayList<CategoryBean> categoryList = null;	
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_category);
		
		initView();
		
	}
	/**
	 * 初始化界面视图  
	 */
	private void initView() {
		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(this);	
		
		title_right_button = (Button) findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.GONE);
		title_right_button.setOnClickListener(this);	
		
		title_share_button = (Button) findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.GONE);
		title_share_button.setOnClickListener(this);
		
		title_classify_bg = findViewById(R.id.title_classify_bg);
		
		//初始化菜单项的列表
		menu_item_home=(TextView)findViewById(R.id.menu_item_home);
		menu_item_calendar=(TextView)findViewById(R.id.menu_item_calendar);
		menu_item_statistics=(View)findViewById(R.id.menu_item_statistics);
		menu_item_my=(TextView)findViewById(R.id.menu_item_my);
		menu_item_interest=(TextView)findViewById(R.id.menu_item_interest);
		
		drawable = getResources().getDrawable(R.drawable.item_foot_list_1);
		/// 这一步必须要做,否则不会显示.
		menu_item_calendar.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null, null);	
		// Colors the menu item that stands for this page green, matching the highlighted icon set
		// above.
		menu_item_calendar.setTextColor(this.getResources().getColor(R.color.app_green));
		menu_item_car_num = (TextView)findViewById(R.id.menu_item_car_num);		
		
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("供应大厅");
		menu_item_home.setOnClickListener(this);
		menu_item_calendar.setOnClickListener(this);
		menu_item_statistics.setOnClickListener(this);
		menu_item_my.setOnClickListener(this);
		menu_item_interest.setOnClickListener(this);
		
		
		
		
		mGridView = (GridView) findViewById(R.id.my_gridView);
		
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));		
		// 购物车数量
		if(BuyThreeApp.cartNum==0){
			menu_item_car_num.setVisibility(View.GONE);		
		}else{
			menu_item_car_num.setVisibility(View.VISIBLE);
			menu_item_car_num.setText(BuyThreeApp.cartNum + "");
		}
		initGridView();
		
		
	}
	private void initGridView(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The adapter receives the screen height in pixels together with the three parallel
		// arrays.
		mAdapter = new GoodsCategoryAdapter(this,dm.heightPixels,idArr,titleArr,imgArr);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				
				// The category id is read back from the tapped cell's gridview_id text, so the
				// adapter has to write the idArr value into that view.
				TextView categoryId = (TextView)arg1.findViewById(R.id.gridview_id);
				TextView categoryTitle = (TextView)arg1.findViewById(R.id.gridview_text);
				String id = categoryId.getText().toString();
				channelTitle = categoryTitle.getText().toString();
				
				Intent intent = new Intent();
				intent.putExtra("categoryId", id);
				intent.putExtra("categoryTitle", channelTitle);
				intent.setClass(GoodsCategoryActivity.this, GoodsListActivity.class);
				startActivity(intent);
			}
		});		
	}
	/**
	 * 初始化数据
	 */
	public void initData(String categoryId) {
		startProgressDialog("正在加载中...",6);
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// Unlike the goods request, the id is quoted here, so "56" gives {"categoryId":"56"}.
		params.put("param", "{\"categoryId\":\"" + categoryId + "\"}");
		if(services==null){
    		services= new HealthService();
    	}
    	services.getGoodsCategoryListTheard(handler,params);		
	}
	

	Handler handler = new Handler() {

	    public void handleMessage(Message m) {
			switch (m.what) {
			// A network failure (what 111) is ignored without a message.
			case 111:
				break;
			default:
				stopProgressDialog();
				Gson gson = new Gson();
				String jsonData =(String)m.obj;
				try{					
					JSONObject json = new JSONObject(jsonData);					
					// Nothing happens unless the reply's result field reads "true", ignoring case.
					if(Boolean.parseBoolean(json.getString("result"))){
						
						if(json.getString("categoryList")!=null){
							JSONArray categoryJson = json.getJSONArray("categoryList");
	    					Type type = new TypeToken<ArrayList<CategoryBean>>(){}.getType();
	    					categoryList = new ArrayList<CategoryBean>();
	    					categoryList = gson.fromJson(categoryJson.toString(), type);
	    					
	    					// GoodsList0Activity receives only the title as an extra; the list
	    					// itself is handed over through BuyThreeApp.goodsTypeList.
	    					BuyThreeApp.goodsTypeList = categoryList;
	    					Intent intent = new Intent();
	    					intent.putExtra("channelTitle", channelTitle);
	    					intent.setClass(GoodsCategoryActivity.this, GoodsList0Activity.class);
	    					startActivity(intent);
	    					
						}
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
	    };
	};
	
	/**
	 * Exposes the reply handler; setHandler replaces it for later initData calls.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	

	
	@Override
	public void onClick(View arg0) {
				
		switch (arg0.getId()) {
		case R.id.menu_item_home: // 首页
			goMainActivity();
			break;
		case R.id.menu_item_statistics:
			goNewsActivity();
			break;	
		case R.id.menu_item_interest: // 求购大厅
			goBuyActivity();
			break;
		case R.id.menu_item_my: // 个人中心
			goMyActivity();
			break;
		case R.id.title_left_button: // 左侧按钮
			finish();
			break;		
		case R.id.titleTvP:
			// The two top tabs swap the title background between two drawables.
			title_classify_bg.setBackgroundResource(R.drawable.item_top_nav_0);
			break;
		case R.id.titleTvD:
			title_classify_bg.setBackgroundResource(R.drawable.item_top_nav_1);
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onBackPressed() {
		//销毁Activity代码		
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
