/*
 * Shows a filtered, paged goods list and keeps it in step with three popup filters, a search box
 * and pull gestures on an XRefreshView. Every trigger ends in LoadMoreDataView: the first start, a
 * search, a filter pick, pull-to-refresh and load-more. LoadMoreDataView reads the current filter
 * values, packs them into one JSON "param" string and hands it to HealthService together with the
 * handler field. The handler parses the reply and either replaces the adapter's rows (page 1) or
 * appends to them. mPage is the shared state that tells the handler which of the two to do.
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
import com.galverex.adapter.GoodsList2Adapter;
import com.galverex.adapter.PopupList3Adapter;
import com.galverex.bean.GoodsInfoBean;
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

/**
 * Also routes clicks on the bottom menu and the title back button through onClick.
 */
public class GoodsListActivity extends ActivitySupport implements  View.OnClickListener {

	private PopupButton filter_category, filter_area, filter_order;
	private List<String> cValues;
	GridLayoutManager layoutManager; 
	private AutoClearEditText mEditText = null;
	private Button title_left_button = null;
	private RecyclerView mGoodsView = null;
	private Button mButton;
	private Drawable drawable = null;
	private LinearLayout layout_none;
	private TextView menu_item_home = null;
	private TextView menu_item_calendar = null;
	private View menu_item_statistics = null;
	private TextView menu_item_my = null;
	private TextView menu_item_interest = null;
	private TextView menu_item_car_num = null;
	/**
	 * Current 1-based page. LoadMoreDataView overwrites it with the page it requests, load-more
	 * raises it by one, and the reply handler reads it to choose between replacing and appending.
	 */
	private int mPage = 1;
	/**
	 * Created on the first request and reused for later ones.
	 */
	private HealthService services = null;
	private InputMethodManager inputMethodManager = null;
	private Handler mHandler;
	XRefreshView xRefreshView;
	private GoodsList2Adapter adapter;
	private PopupStringAdapter adapterOrder;
	/**
	 * Backing list first handed to the adapter; the handler later reassigns this field to each
	 * freshly parsed page.
	 */
	private ArrayList<GoodsInfoBean> goodsList = new ArrayList<GoodsInfoBean>();
	private String keyword;
	 private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		initView();
		// initPopView must come before the first load: it fills in the category from the Intent,
		// and LoadMoreDataView reads all three filter buttons.
		initPopView();
		// 第一次进入列表页
		LoadMoreDataView(1);
		mHandler = new Handler();
		inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Keeps the keyboard hidden when the screen opens, even though initView gives the search
		// box focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Binds the views and builds the single-column list. Wires pull-to-refresh, load-more, the
	 * search button and the bottom menu. mEditText and layout_none, which LoadMoreDataView and the
	 * handler use later, are set here.
	 */
	protected void  initView() {
		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(this);
		mEditText = (AutoClearEditText) findViewById(R.id.search_edit);
		mButton = (Button) findViewById(R.id.search_button);
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
		xRefreshView.setPullLoadEnable(true);// 加载更过可用
		mGoodsView = (RecyclerView) findViewById(R.id.goods_list);
		mGoodsView.setHasFixedSize(true);
		// A GridLayoutManager with a span count of 1 lays the rows out like a plain vertical list.
		layoutManager =new GridLayoutManager(this,1);  
		mGoodsView.setLayoutManager(layoutManager);
		// The adapter starts with the empty goodsList; replies later swap or extend its mList.
		adapter=new GoodsList2Adapter(this, goodsList); 
		mGoodsView.setAdapter(adapter); 
		
 		final CustomGifHeader header = new CustomGifHeader(GoodsListActivity.this);
		xRefreshView.setCustomHeaderView(header);
		xRefreshView.setAutoLoadMore(true); 
		xRefreshView.setPinnedTime(1000);
		xRefreshView.setMoveForHorizontal(true);
		 adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
		 xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
	            @Override
	            public void onRefresh() {
	                // Waits 2000 ms, then reloads page 1 (replacing all rows) and ends the refresh
	                // animation right after the request is handed off, not after its reply is
	                // handled.
	                new Handler().postDelayed(new Runnable() {
	                    @Override
	                    public void run() {
	                    	LoadMoreDataView(1);
	                        xRefreshView.stopRefresh();
	                    }
	                }, 2000);
	            }

	            @Override
	            public void onLoadMore(final boolean isSlience) {
	                // After 1000 ms asks for the next page: with mPage at 2, page 3 is requested
	                // and its rows are appended; the handler's setLoadComplete decides whether
	                // more loading stays possible.
	                new Handler().postDelayed(new Runnable() {
	                    @Override
	                    public void run() {
	                    	mPage = mPage + 1;
	        				LoadMoreDataView(mPage);
	                    }
	                }, 1000);
	            }
	        });
		
		// Sets up the list's layout again with a new single-column manager; the adapter set above
		// stays attached.
		mGoodsView = (RecyclerView) findViewById(R.id.goods_list);
		mGoodsView.setHasFixedSize(true);
		layoutManager =new GridLayoutManager(this,1);  
		mGoodsView.setLayoutManager(layoutManager);
		mEditText.requestFocus();
		layout_none = (LinearLayout) findViewById(R.id.layout_none);
		menu_item_home = (TextView) findViewById(R.id.menu_item_home);
		menu_item_calendar = (TextView) findViewById(R.id.menu_item_calendar);
		menu_item_statistics = findViewById(R.id.menu_item_statistics);
		menu_item_my = (TextView) findViewById(R.id.menu_item_my);
		menu_item_interest = (TextView) findViewById(R.id.menu_item_interest);
		// Marks the calendar tab as the current one with its own icon and the app's green text
		// colour.
		drawable = getResources().getDrawable(R.drawable.item_foot_list_1);
		menu_item_calendar.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null, null);
		menu_item_calendar.setTextColor(getResources().getColor(R.color.app_green));
		menu_item_car_num = (TextView) findViewById(R.id.menu_item_car_num);
		menu_item_home.setOnClickListener(this);
		menu_item_calendar.setOnClickListener(this);
		menu_item_statistics.setOnClickListener(this);
		menu_item_my.setOnClickListener(this);
		menu_item_interest.setOnClickListener(this);
		// A search always restarts at page 1, so the typed keyword replaces the shown rows instead
		// of adding to them.
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoadMoreDataView(1);
			}
		});

	}

	/**
	 * Builds the order, category and area popups, then preselects the category passed in the
	 * launching Intent so the first request is already filtered.
	 */
	protected void  initPopView() {
		filter_category = (PopupButton) findViewById(R.id.filter_category);
		filter_area = (PopupButton) findViewById(R.id.filter_area);
		filter_order = (PopupButton) findViewById(R.id.filter_order);
		// Sort choices as a JSON array; the id of the picked entry becomes filter_order's valueId
		// and is sent as "order".
		String order = "[{\"id\":0,\"title\":\"综合排序\"},{\"id\":1,\"title\":\"最新上架\"},{\"id\":2,\"title\":\"浏览量\"}]";
		popupView(order, filter_order);

		// Category entries come from the JSON text held in BuyThreeApp.categoryList.
		popupListView(BuyThreeApp.categoryList, filter_category);
		popupList3View("", filter_area);
		Intent mintent = getIntent();
		// getStringExtra gives null for an absent extra, and that null is set on the button as it
		// is.
		String categoryId = mintent.getStringExtra("categoryId");
		String categoryTitle = mintent.getStringExtra("categoryTitle");
		filter_category.setValueId(categoryId);
		filter_category.setText(categoryTitle);
	}

	/**
	 * 商品列表页筛选数据显示
	 * 
	 * @param typeJson
	 * @return PopupStringAdapter
	 */
	public PopupStringAdapter popupView(String typeJson, final PopupButton popupButton) {
		// 初始化列表
		Gson gson = new Gson();
		// A TypeToken is needed because Gson cannot see a List's element type at runtime; it
		// yields List<ValueBean>.
		Type type = new TypeToken<List<ValueBean>>() {
		}.getType();
		List<ValueBean> typeList = gson.fromJson(typeJson, type);
		final PopupStringAdapter adapterPop = new PopupStringAdapter(this, typeList);
		adapterPop.setPopupView(popupButton);
		adapterPop.notifyDataSetChanged();

		// Each pick records the pressed row for highlighting, copies its title and id (the id
		// turned into a string with + "") onto the button, closes the popup and reloads from page
		// 1.
		adapterPop.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				adapterPop.setPressPostion(position);
				adapterPop.notifyDataSetChanged();
				popupButton.setText(adapterPop.mList.get(position).getTitle());
				popupButton.setValueId(adapterPop.mList.get(position).getId() + "");
				popupButton.hidePopup();
				LoadMoreDataView(1);
			}
		});
		return adapterPop;
	}

	/**
	 * Same click flow as popupView, but the JSON is one PopBean object and the rows come from the
	 * adapter's cList.
	 */
	public void popupListView(String typeJson, final PopupButton popupButton) {
		// 初始化列表
		Gson gson = new Gson();
		Type typeBean = new TypeToken<PopBean>() {
		}.getType();
		final PopBean sortBean = gson.fromJson(typeJson, typeBean);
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
				LoadMoreDataView(1);
			}
		});
	}

	/**
	 * Attaches a PopupList3Adapter to the area button; unlike the two helpers above, no item-click
	 * listener is set here.
	 */
	public void popupList3View(String typeJson, final PopupButton popupButton) {
		// 初始化列表
		Gson gson = new Gson();
		Type typeBean = new TypeToken<PopBean>() {
		}.getType();
		final PopBean bean = gson.fromJson(typeJson, typeBean);
		final PopupList3Adapter adapter = new PopupList3Adapter(this);
		adapter.setPopupView(popupButton);
	}

	/**
	 * Sends one goods-list request for the given page using the current filters; the result comes
	 * back through the handler field, not as a return value.
	 */
	public void LoadMoreDataView(int page) {
		// 请求商品列表数据
		mPage = page;
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// param holds the filter values and is sent Gson-encoded as a single "param" string in
		// params; LinkedHashMap keeps insertion order, e.g.
		// {"content":"tea","categoryId":"3","order":"0",...,"page":2}.
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		// categoryId: 类型ID, order: 0综合排序,1最新上架,2浏览量, area: 商圈
		String categoryId = filter_category.getValueId();
		String keyword = mEditText.getText().toString();
		String order = filter_order.getValueId();
		// The area filter is sent as the button's visible text, not as a valueId.
		String area = filter_area.getText().toString();
		param.put("content", keyword);
		param.put("categoryId", categoryId);
		param.put("order", order);
		param.put("area", area);
		param.put("page", page);
		params.put("param", new Gson().toJson(param));
		if (services == null) {
			services = new HealthService();
		}
		// The service is given the handler to report back to; handleMessage below processes the
		// reply.
		services.getGoodsListTheard(handler, params);
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Replacing the handler affects only requests sent afterwards, since each LoadMoreDataView
	 * call passes the field's current value.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {

			if (m.what != BuyThreeApp.net_error) {
				// 从服务端获取返回数据
				Gson gson = new Gson();
				String jsonData = (String) m.obj;
				JSONObject json;
				try {
					json = new JSONObject(jsonData);
					// getString then parseBoolean: only the text "true", in any letter case,
					// counts as success; "false", "1" or anything else ends handling with no
					// change.
					boolean result = Boolean.parseBoolean(json.getString("result"));
					if (result) {
						// A missing key makes getString throw JSONException, which the catch below
						// prints, leaving the list as it was.
						if (json.getString("goodsList") != null) {
							layout_none.setVisibility(View.GONE);
							JSONArray goodsJson = json.getJSONArray("goodsList");
							goodsList = new ArrayList<GoodsInfoBean>();
							Type type = new TypeToken<ArrayList<GoodsInfoBean>>() {
							}.getType();
							// The TypeToken gives Gson the element type, turning each array entry
							// into a GoodsInfoBean.
							goodsList = gson.fromJson(goodsJson.toString(), type);
							if (adapter == null) {
								adapter = new GoodsList2Adapter(GoodsListActivity.this, goodsList);
								mGoodsView.setAdapter(adapter);
							} else {
								
								// Page 1 swaps in the new rows after a filter change, search or
								// refresh; later pages extend the current list, so 10 rows shown
								// plus a 10-row page 2 gives 20.
								if(mPage == 1){
									adapter.mList = goodsList;
									adapter.notifyDataSetChanged();
								}else{
										adapter.mList.addAll(goodsList);
										adapter.notifyDataSetChanged();
								}
								// A page with fewer than 10 items is treated as the last one, so 7
								// rows on page 3 stop further load-more; a full page allows it again.
								xRefreshView.setLoadComplete(goodsList.size() < 10);
							}
						} else {
							showRequestDialog("暂无数据更新");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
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
		}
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
}
