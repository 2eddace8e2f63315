/*
 * Shows a searchable, pull-to-refresh grid of goods, with a bottom menu bar that navigates to
 * other screens. Each query goes through LoadMoreDataView, which records the page in mPage and
 * asks HealthService for results. HealthService delivers the reply to the handler field, which
 * parses the JSON with Gson. The handler reads mPage when the reply arrives: page 1 installs a
 * fresh GoodsListAdapter, and any later page appends to the existing one. The search button and
 * the header refresh restart at page 1, while the footer refresh asks for the next page.
 */
package com.galverex.zdh;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.GoodsListAdapter;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.services.HealthService;
import com.galverex.widget.AutoClearEditText;
import com.galverex.widget.PullToRefreshView;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsGridActivity extends ActivitySupport implements View.OnClickListener,
										PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	private Handler mHandler;
	private AutoClearEditText mEditText = null;
	private Button mButton = null;
	private String keyword;
	
	GridView mGridView;
	PullToRefreshView mPullToRefreshView;
	private GoodsListAdapter adapter;
	private LinearLayout layout_none;
	
	private Drawable drawable = null;
	
	private TextView menu_item_home = null; //首页
	private TextView menu_item_calendar = null; //订货日历
	private View menu_item_statistics = null; //采购统计
	private TextView menu_item_my= null; //个人中心
	private TextView menu_item_interest= null; //常买清单
	private TextView menu_item_car_num= null; //购物车数量
	/**
	 * Current result page; starts at 1 and is overwritten by every LoadMoreDataView call, so the
	 * handler treats the latest request's page as the page of any reply it receives.
	 */
	private int mPage = 1;
	private HealthService services = null;
	/**
	 * Holds the most recently parsed page of goods; it is replaced, not merged, on each successful
	 * reply.
	 */
	private ArrayList<GoodsInfoBean> goodsList=null;
	
	
	/**
	 * The initial load runs with an empty keyword on page 1. findViewById() must run before
	 * initView(), because initView uses mEditText and mButton.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_goods_grid);
		
		findViewById();
		initView();
		LoadMoreDataView("",1);
		
		mHandler = new Handler();
	}
	
	protected void findViewById() {
		
		mEditText = (AutoClearEditText) findViewById(R.id.search_edit);
		mButton = (Button) findViewById(R.id.search_button);
		
	}
	
	/**
	 * Wires the pull-to-refresh callbacks and the bottom menu, and marks the calendar menu item as
	 * the current tab by giving it its icon and green text.
	 */
	protected void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mGridView = (GridView) findViewById(R.id.goods_list);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mPullToRefreshView.setOnHeaderRefreshListener(this);
    	mPullToRefreshView.setOnFooterRefreshListener(this);
		
		mEditText.requestFocus();
		
		layout_none = (LinearLayout) findViewById(R.id.layout_none);
		menu_item_home = (TextView) findViewById(R.id.menu_item_home);
		menu_item_calendar = (TextView) findViewById(R.id.menu_item_calendar);
		menu_item_statistics = findViewById(R.id.menu_item_statistics);
		menu_item_my= (TextView) findViewById(R.id.menu_item_my);
		menu_item_interest= (TextView) findViewById(R.id.menu_item_interest);
		drawable = getResources().getDrawable(R.drawable.item_foot_list_1);
		menu_item_calendar.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		menu_item_calendar.setTextColor(getResources().getColor(R.color.app_green));
		
		menu_item_car_num = (TextView) findViewById(R.id.menu_item_car_num);  //购物车数量
		
		menu_item_home.setOnClickListener(this);
		menu_item_calendar.setOnClickListener(this);
		menu_item_statistics.setOnClickListener(this);
		menu_item_my.setOnClickListener(this);
		menu_item_interest.setOnClickListener(this);
		
		// A new search always starts from page 1, so the handler builds a new adapter instead of
		// appending to the previous results.
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String keyword = mEditText.getText().toString();
				LoadMoreDataView(keyword,1);
			}
		});
		
	}
	
	
	
	/**
	 * After a one-second delay, requests the page after mPage for the current search text. The
	 * refresh indicator is cleared right after the request is issued, not when its reply arrives.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The search button and the header refresh pass page 1, which sets mPage back to 1.
				mPage = mPage + 1;
				String keyword = mEditText.getText().toString();
				LoadMoreDataView(keyword,mPage);
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * After a one-second delay, empties the visible list and reloads page 1 for the current search
	 * text. The reply then replaces the adapter anyway.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				String keyword = mEditText.getText().toString();
				if (adapter != null) {
					adapter.mList.clear();
				}
				LoadMoreDataView(keyword,1);
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	
	
	/**
	 * Sends the search request. The caller's page both goes into the request and is stored in
	 * mPage, so the reply handler knows whether to replace or append.
	 */
	public void LoadMoreDataView(String content,int page){
		LinkedHashMap<String,Object> params = new LinkedHashMap<String,Object>();
		Intent intent = this.getIntent();
		String categoryId=intent.getStringExtra("categoryId");
		mPage = page;
		// JSONObject.quote escapes the keyword. For example, the keyword ab"c becomes "ab\"c", so
		// a quote typed by the user cannot break the JSON string.
		params.put("param", "{\"content\":"+JSONObject.quote(content)+",\"categoryId\":1,\"short\":1,\"type\":1,\"page\":"+page+"}");
		
		
		if(services==null)services=new HealthService();
		// The service is created lazily and reused; replies arrive through the current value of
		// the handler field.
		services.getSearchGoodsListTheard(handler, params);
		
	}
	
	/**
	 * 处理商品搜索结果
	 */
	Handler handler = new Handler() {
		// A network-error message leaves the grid as it is. Any other message is expected to carry
		// the JSON reply text in msg.obj.
		public void handleMessage(Message msg) {
			if (msg.what == BuyThreeApp.net_error) {
				
			} else {
					Gson gson = new Gson();
					String jsonData = (String) msg.obj;
					System.out.println(jsonData);
					try {
						JSONObject json = new JSONObject(jsonData);
						System.out.println(json.getString("result"));
						// Only a reply whose "result" parses as true updates the grid. A missing
						// key throws JSONException, which is caught and printed, so the grid stays
						// unchanged.
						if (Boolean.parseBoolean(json.getString("result"))) {
							
							// The "goodsList" array is converted into GoodsInfoBean objects
							// through a TypeToken, because the generic list type is needed for
							// Gson to build the right element type.
							if(json.getString("goodsList")!=null){
								layout_none.setVisibility(View.GONE);
								JSONArray goodsJson=json.getJSONArray("goodsList");
								goodsList=new ArrayList<GoodsInfoBean>();
							    java.lang.reflect.Type type = new TypeToken<ArrayList<GoodsInfoBean>>() {
							    }.getType(); 
							    goodsList = gson.fromJson(goodsJson.toString(), type ); 
							}
							// Page 1 installs a new adapter, so the grid shows the latest reply;
							// later pages are appended to it.
							if(mPage == 1){
							    adapter = new GoodsListAdapter(GoodsGridActivity.this, goodsList);
								mGridView.setAdapter(adapter);
							   
							    
							}else{
								// Appends the new page to the adapter's own list and refreshes the
								// grid, which relies on a page-1 reply having already created the
								// adapter.
								adapter.mList.addAll(goodsList);
								adapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			};
		};
		
		
		public Handler getHandler() {
			return handler;
		}
		/**
		 * Replacing the handler changes where the replies to later searches are delivered, since
		 * LoadMoreDataView passes the current field to the service.
		 */
		public void setHandler(Handler handler) {
			this.handler = handler;
		}


		/**
		 * Routes each bottom menu item to its screen through the navigation helpers inherited from
		 * the base activity.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_item_home: // 首页
				goMainActivity();
				break;
			case R.id.menu_item_calendar: // 订货日历
				goClassifyActivity();
				break;
			case R.id.menu_item_statistics: // 采购统计
				goNewsActivity();
				break;
			case R.id.menu_item_interest: // 购买
				goBuyActivity();
				break;
			case R.id.menu_item_my: // 个人中心
				goMyActivity();
				break;
			case R.id.title_left_button:
				finish();
				break;
			default:
				break;
			}
		}
		
		/**
		 * 重写Back事件
		 */
		public void onBackPressed() {
			finish();
		}
		

		public void onResume() {
			super.onResume();
			
		}

		@Override
		public void onPause() {
			super.onPause();
		
		}
		
		protected void onDestroy(){
			super.onDestroy();
		}
	
}
