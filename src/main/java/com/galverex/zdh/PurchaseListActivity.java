/*
 * Shows a paged list of purchase requests that can be filtered by category, sort order, area and a
 * search keyword. initView wires the search button, the pull-to-refresh view and the single-column
 * RecyclerView, and initPopView fills the filter popup buttons. LoadMoreDataView packs the current
 * filter values and page number into one JSON parameter and sends it through HealthService with
 * the field handler. That handler parses the reply and either replaces or extends the adapter's
 * list. mPage is shared by all of these and decides between replacing and appending, while the
 * bottom menu items open other screens.
 */
package com.galverex.zdh;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.XRefreshView.CustomGifHeader;
import com.galverex.adapter.BuyListAdapter;
import com.galverex.adapter.PopupList3BuyAdapter;
import com.galverex.bean.MyBuyInfoBean;
import com.galverex.services.HealthService;
import com.galverex.widget.AutoClearEditText;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pw.h57.popupbuttonlibrary.PopupButton;
import pw.h57.popupbuttonlibrary.adapter.PopupListAdapter;
import pw.h57.popupbuttonlibrary.adapter.PopupStringAdapter;
import pw.h57.popupbuttonlibrary.bean.PopBean;
import pw.h57.popupbuttonlibrary.bean.ValueBean;

public class PurchaseListActivity extends ActivitySupport implements View.OnClickListener {
	
	private PopupButton filter_category;
	private PopupButton filter_area;
	private PopupButton filter_order;
	private LayoutInflater inflater;
	private PopupStringAdapter adapterOrder;
	private List<String> cValues;
	
	private AutoClearEditText mEditText = null;
	private Button mButton;
	private Button title_left_button = null;
	private RecyclerView mGoodsView = null;
	private BuyListAdapter adapter;
	private String keyword;
	GridLayoutManager layoutManager;
	
	private Drawable drawable = null;
	private TextView menu_item_home = null;
	private TextView menu_item_calendar = null;
	private View menu_item_statistics = null;
	private TextView menu_item_my = null;
	private TextView menu_item_interest = null;
	private TextView menu_item_car_num = null;
	/**
	 * Page last requested; 1 means the next reply replaces the list, while a higher value means it
	 * is appended.
	 */
	private int mPage = 1;
	private HealthService services = null;
	private InputMethodManager inputMethodManager=null;
	private LinearLayout layout_none;
	private Handler mHandler;
	XRefreshView xRefreshView;
	private ArrayList<MyBuyInfoBean> buyList = new ArrayList<MyBuyInfoBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_list);
		initView();
		initPopView();
		// The first request must come after initView and initPopView, because LoadMoreDataView
		// reads the search box and the filter buttons that those methods look up.
		LoadMoreDataView(1);
		mHandler = new Handler();
		
		inputMethodManager = (InputMethodManager) this.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard hidden when the screen opens, even though initView gives the
		// search box focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	protected void initView() {
		title_left_button = (Button)findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(this);
		
		mEditText = (AutoClearEditText) findViewById(R.id.search_edit);
		mButton = (Button) findViewById(R.id.search_button);
		
		//获取xRefreshView控件
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        //设置是否可以上拉加载
		xRefreshView.setPullLoadEnable(true);

		mGoodsView = (RecyclerView) findViewById(R.id.goods_list);
		mGoodsView.setHasFixedSize(true);
		layoutManager  =new GridLayoutManager(this, 1);//单列布局
		mGoodsView.setLayoutManager(layoutManager);
		
		adapter = new BuyListAdapter(this, buyList);
		mGoodsView.setAdapter(adapter);
		
		//可以自定义下拉刷新头部
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        //设置自动加载更多
		xRefreshView.setAutoLoadMore(true);
		//设置刷新完成以后，headerview固定的时间
		xRefreshView.setPinnedTime(1000);
		//允许水平方向滑动
		xRefreshView.setMoveForHorizontal(true);
		//自定义静默加载底部
		adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
		
		// Pull-down waits 2000 ms, then reloads page 1 and stops the refresh animation; pull-up
		// waits 1000 ms, then asks for the page after mPage.
		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			//下拉刷新中
			@Override
			public void onRefresh() {

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
		                LoadMoreDataView(1);
						//刷新完成必须调用此方法停止加载
						xRefreshView.stopRefresh();
					}
				}, 2000);
			}
            //上拉加载中
		    @Override
			public void onLoadMore(boolean isSlience) {
			
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						//设置静默加载数据
						mPage++;
				        LoadMoreDataView(mPage);	
					}
				}, 1000);
			}
		});
		
		mGoodsView = (RecyclerView) findViewById(R.id.goods_list);
		mGoodsView.setHasFixedSize(true);
		layoutManager  =new GridLayoutManager(this, 1);//单列布局
		mGoodsView.setLayoutManager(layoutManager);
		
		mEditText.requestFocus();

		layout_none = (LinearLayout)findViewById(R.id.layout_none);
		menu_item_home = (TextView) findViewById(R.id.menu_item_home);
		menu_item_calendar = (TextView) findViewById(R.id.menu_item_calendar);
		menu_item_statistics = findViewById(R.id.menu_item_statistics);
		menu_item_my = (TextView) findViewById(R.id.menu_item_my);
		menu_item_interest = (TextView) findViewById(R.id.menu_item_interest);
		
		// Gives the menu_item_calendar entry its own icon and the app_green text colour, unlike
		// the other bottom menu items.
		drawable = getResources().getDrawable(R.drawable.item_foot_list_1);
		menu_item_calendar.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		menu_item_calendar.setTextColor(getResources().getColor(R.color.app_green));
		menu_item_car_num = (TextView) findViewById(R.id.menu_item_car_num);
		
		menu_item_home.setOnClickListener(this);
		menu_item_calendar.setOnClickListener(this);
		menu_item_statistics.setOnClickListener(this);
		menu_item_my.setOnClickListener(this);
		menu_item_interest.setOnClickListener(this);
		
		// A search always restarts at page 1 with the current keyword and filters.
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LoadMoreDataView(1);//加载第一页数据
				
			}
		});
	}
	
	
	protected void initPopView(){
		filter_category = (PopupButton)findViewById(R.id.filter_category);
		filter_area = (PopupButton)findViewById(R.id.filter_area);
		filter_order = (PopupButton)findViewById(R.id.filter_order);
		// Three sort options with ids 0 to 2; the chosen id becomes filter_order's value id and is
		// sent as "order".
		String orderJson = "[{\"id\":0,\"title\":\"综合排序\"},{\"id\":1,\"title\":\"最新上架\"},{\"id\":2,\"title\":\"浏览量\"}]";
		
		popupView(orderJson, filter_order);
		popupView(BuyThreeApp.buyCategoryList, filter_category);
		// The area popup gets an empty JSON string; the area filter is later taken from this
		// button's text, not from a value id.
		popupList3View("", filter_area);
		//接收启动时传入的分类,设置POP的默认值
		Intent mintent = getIntent();  
		String categoryId = mintent.getStringExtra("categoryId");  
		String categoryTitle = mintent.getStringExtra("categoryTitle");
		filter_category.setValueId(categoryId);
		filter_category.setText(categoryTitle);
	}


	/**
	 * Parses a JSON array into ValueBean entries and binds them to the button. Picking an entry
	 * marks it as pressed, copies its title and id (as a string, e.g. id 2 becomes "2") into the
	 * button, closes the popup and reloads page 1.
	 */
	public PopupStringAdapter popupView(String typeJson,final PopupButton popupButton){
		Gson gson = new Gson();
		Type type = new TypeToken<List<ValueBean>>(){}.getType();

		List<ValueBean> typeList = gson.fromJson(typeJson, type);
		final PopupStringAdapter adapterPop = new PopupStringAdapter(this, typeList);
		adapterPop.setPopupView(popupButton);
		adapterPop.notifyDataSetChanged();
		adapterPop.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapterPop.setPressPostion(position);
				adapterPop.notifyDataSetChanged();
				popupButton.setText(adapterPop.mList.get(position).getTitle());
				popupButton.setValueId(adapterPop.mList.get(position).getId() + "");
				popupButton.hidePopup();
				LoadMoreDataView(1);//加载第一页数据
			}
		});
		return adapterPop;
	}

	/**
	 * Same flow as popupView, but the JSON is a single PopBean object and the click list is the
	 * adapter's cLv/cList.
	 */
	public void popupListView(String typeJson,final PopupButton popupButton){
		Gson gson = new Gson();
		Type typeBean = new TypeToken<PopBean>(){}.getType();
		//JSON字符串 转换成 PopBean对象
		PopBean sortBean = gson.fromJson(typeJson,typeBean);
		final PopupListAdapter adapter = new PopupListAdapter(this, sortBean);
		adapter.setPopupView(popupButton);

		adapter.cLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setPressPostion(position);
				adapter.notifyDataSetChanged();
				popupButton.setText(adapter.cList.get(position).getTitle());
				popupButton.setValueId(adapter.cList.get(position).getId() + "");

				popupButton.hidePopup();
				LoadMoreDataView(1);//加载第一页数据
			}
		});
	}

	/**
	 * Attaches a PopupList3BuyAdapter to the area button.
	 */
	public void popupList3View(String typeJson,final PopupButton popupButton){
		Gson gson = new Gson();
		Type typeBean = new TypeToken<PopBean>(){}.getType();
		PopBean bean = gson.fromJson(typeJson,typeBean);
		final PopupList3BuyAdapter adapter = new PopupList3BuyAdapter(this);
		adapter.setPopupView(popupButton);

	}


	
	
public void LoadMoreDataView(int page) {
		
		// mPage is set before the request, so the handler knows from it whether the reply is a
		// first page or a further page.
		mPage = page;//设置当前页数
		// Example with category value id "3", order "1" and page 2: param becomes
		// {"content":"…","categoryId":"3","order":"1","area":"…","page":2}. The LinkedHashMap
		// keeps the keys in this order, and the JSON is sent under the single key "param".
		LinkedHashMap<String, Object > params = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, Object > param = new LinkedHashMap<String, Object>();
		String categoryId = filter_category.getValueId();
		String keyword = mEditText.getText().toString();
		String order = filter_order.getValueId();
		String area = filter_area.getText().toString();
        
		param.put("content",keyword);
		param.put("categoryId",categoryId);
		param.put("order",order);
		param.put("area",area);
		param.put("page",page);
		//添加参数，请求服务器
		params.put("param", new Gson().toJson(param));
		// The service is created on the first request and reused afterwards.
		if(services==null){
			services = new HealthService();
		}
		// The reply comes back to handler as a Message whose obj is the JSON text; it is not
		// returned here.
		services.AppTheard(handler, params, "GetBuyList");
	}

	
	
	/**
	 * 为了得到传回的数据
	 */
	public Handler getHandler() {
		return handler;
	}
	/**
	 * LoadMoreDataView passes whatever handler holds at the time of the call, so a replacement set
	 * here receives every later reply.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages flagged as net_error are ignored, leaving the list as it was.
			if(msg.what != BuyThreeApp.net_error){
				Gson gson = new Gson();
				String jsonData = (String)msg.obj;
				JSONObject json;
				try { 
					json = new JSONObject(jsonData);
					// Boolean.parseBoolean accepts only "true", in any case; any other "result"
					// value skips the update silently.
					if (Boolean.parseBoolean(json.getString("result"))) {
						if(json.getString("buyList") != null){
							// The empty-state layout is hidden whenever a buyList array arrives,
							// even if the array is empty.
							layout_none.setVisibility(View.GONE);
							JSONArray goodsJson = json.getJSONArray("buyList");
							buyList = new ArrayList<MyBuyInfoBean>();
							Type type = new TypeToken<ArrayList<MyBuyInfoBean>>(){}.getType();
							// buyList now holds only the page just received.
							buyList = gson.fromJson(goodsJson.toString(),type);
							if(adapter == null){
								adapter = new BuyListAdapter(PurchaseListActivity.this, buyList);
								mGoodsView.setAdapter(adapter);
							}else{
								// Example: page 1 with 10 rows replaces the list; page 2 with 4
								// rows is appended, giving 14 rows, and stops further loading.
								if(mPage == 1){
									// The page-1 list object becomes the adapter's list, so later
									// pages are added into that same list.
									adapter.mList = buyList;
									adapter.notifyDataSetChanged();
								}else{
									//上拉加载更多
									adapter.mList.addAll(buyList);
									adapter.notifyDataSetChanged();
								}
								// A page with fewer than 10 items is taken as the last one and
								// stops further pull-up loading; a full page allows it again.
								xRefreshView.setLoadComplete(buyList.size() < 10);//少于10条时上拉加载完成,不能继续加载
							}
						}else{
							showRequestDialog("暂无数据更新");
						}
					}
				} catch (JSONException e) {
					// A malformed reply or a missing key is only logged, and the screen keeps its
					// previous rows.
					e.printStackTrace();
				}
			}
		}
	};
	
	
	
	@Override
	public void onClick(View view) {
		// Each bottom menu id maps to one navigation helper, and the title's left button closes
		// this screen.
		switch (view.getId()) {
		case R.id.menu_item_home:
			goMainActivity();
			break;

		case R.id.menu_item_calendar:
			goClassifyActivity();
			break;

		case R.id.menu_item_statistics:
			goNewsActivity();
			break;

		case R.id.menu_item_interest:
			goBuyActivity();
			break;
			
		case R.id.menu_item_my:
			goMyActivity();
			break;
		case R.id.title_left_button:
			finish();
			break;


		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back closes this activity directly instead of using the default handling.
		PurchaseListActivity.this.finish();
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
