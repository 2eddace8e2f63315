/*
 * Shows one shop's header and a paged list of its goods, both loaded by a service request whose
 * reply arrives on handler. LoadMoreDataView records the requested page in mPage, opens a progress
 * dialog, builds the JSON param string and starts the request. handler parses the reply, fills
 * mShopInfo and the header through initData, and then either installs a new adapter for page 1 or
 * appends to the current one. Search and refresh ask for page 1, while load-more bumps mPage after
 * a two-second delay. Tapping the phone number dials it and reports the contact through
 * contactCount.
 */
package com.galverex.zdh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galverex.adapter.Pro_type_adapter;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.bean.ShopInfoBean;
import com.galverex.services.HealthService;
import com.galverex.util.ToolImage;
import com.galverex.widget.AutoClearEditText;
import com.galverex.xlistviewfresh.XListView;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends ActivitySupport implements
		XListView.IXListViewListener,View.OnClickListener{
	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private TextView titleTv = null;
	private AutoClearEditText mEditText = null;
	private Button mButton = null;
	// 商店名称
	private String mShopName;
	/**
	 * Page of the latest request; handler reads it to choose between replacing and appending, so
	 * LoadMoreDataView sets it before the request goes out.
	 */
	private int mPage = 1;
	/**
	 * Taken from the "shopId" intent extra, 0 when the extra is absent.
	 */
	private int mShopId = 0;
	private ImageView shop_banner;
	private TextView shop_name,goods_count,click_count,contact_count,contact_tel;
	/** xlist  **/
	private XListView mListView;
	private Pro_type_adapter adapter;
	private Handler mHandler;
	private String keyword;
	private String mTel;
	private HealthService services = null;
	/**
	 * Rebuilt from each parsed reply; on page 1 this same list becomes the adapter's data.
	 */
	private ArrayList<GoodsInfoBean> goodsList = null;
	/**
	 * Starts as an empty bean, so a tap on contact_tel before any reply calls getTel on an object
	 * rather than on null.
	 */
	private ShopInfoBean mShopInfo  = new ShopInfoBean();
	private ImageLoader universalimageloader;
	private LinearLayout layout_none;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		universalimageloader = ToolImage.initImageLoader(context);
		setContentView(R.layout.activity_shop);
		mShopId = getIntent().getIntExtra("shopId", 0);
		findViewById();
		initView();
		// Only the delayed refresh and load-more runnables go through mHandler; the first request
		// from initView is sent before it exists and does not use it.
		mHandler = new Handler();

	}

	protected void findViewById() {
		mEditText = (AutoClearEditText) findViewById(R.id.search_edit);
		mButton = (Button) findViewById(R.id.search_button);
	}

	protected void initView() {
		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(this);
		shop_name = (TextView) findViewById(R.id.shop_name);
		contact_tel = (TextView) findViewById(R.id.contact_tel);
		shop_banner = (ImageView) findViewById(R.id.shop_banner);
		goods_count = (TextView) findViewById(R.id.goods_count);
		click_count = (TextView) findViewById(R.id.click_count);
		contact_count = (TextView) findViewById(R.id.contact_count);

		
		contact_tel.setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.search_xlist);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		mEditText.requestFocus();
		layout_none = (LinearLayout)findViewById(R.id.layout_none);
		// First load: empty keyword, category 0, page 1.
		LoadMoreDataView("", mShopId, 0, mPage);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = mEditText.getText().toString();
				// A search always asks for page 1, which sets mPage back to 1.
				LoadMoreDataView(keyword, mShopId, 0, 1);
			}
		});

	}
	private void initData(){
		shop_name.setText(mShopInfo.getShopName());
		goods_count.setText(mShopInfo.getGoodsCount());
		click_count.setText(mShopInfo.getClickCount());
		contact_count.setText(mShopInfo.getContactCount());
		// The banner path is relative to BuyThreeApp.webUrl, and the shop_banner drawable is
		// passed for all three image options.
		universalimageloader.displayImage(BuyThreeApp.webUrl + mShopInfo.getShopBanner(),
				shop_banner, ToolImage.getFadeOptions(R.drawable.shop_banner,
						R.drawable.shop_banner, R.drawable.shop_banner));
	}
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Label shown beside the refresh header as the last refresh time.
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String keyword = mEditText.getText().toString();
				// Empties the shown items before page 1 is requested again.
				adapter.list.clear();
				LoadMoreDataView(keyword, mShopId, 0, 1);
				// Runs right after the request is sent, not when its reply arrives, so the list's
				// spinners stop before the data lands.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After page 1, the first load-more asks for page 2, the next for page 3, and so
				// on.
				mPage = mPage + 1;
				String keyword = mEditText.getText().toString();
				LoadMoreDataView(keyword, mShopId, 0, mPage);
				onLoad();
			}
		}, 2000);
	}


	public void LoadMoreDataView(String content, int shopId, int categoryId,
			int page) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		mPage = page;
		// Dismissed in handler once a reply or a network error arrives.
		startProgressDialog("正在加载中...", 6);
		// Example: text abc, shop 5, category 0, page 2 gives
		// {"content":"abc","shopId":"5","userId":"…","categoryId":"0","page":2}; JSONObject.quote
		// escapes quotes and backslashes in the search text, the ids go as strings and page as a
		// number.
		params.put("param",
				"{\"content\":" + JSONObject.quote(content) + ",\"shopId\":\"" + shopId
						+ "\",\"userId\":\"" + spUserId + "\",\"categoryId\":\""
						+ categoryId + "\",\"page\":" + page + "}");
		// Created lazily and shared by both request methods.
		if (services == null) {
			services = new HealthService();
		}
		services.getShopTheard(handler, params);
	}
	public void contactCount() {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// Unlike the list request, both ids are sent here as bare, unquoted values.
		params.put("param","{\"shopId\":" +mShopId+ ",\"userId\":"+spUserId+"}");
		if (services == null) {
			services = new HealthService();
		}
		// The reply goes to appHandler, not to handler, so it does not touch the list or header.
		services.AppTheard(appHandler, params, "UpdateShopCount");
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == BuyThreeApp.net_error){
				stopProgressDialog();
				showRequestDialog("服务网络错误");
			}else{
				stopProgressDialog();
				Gson gson = new Gson();
				String jsonData = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(jsonData);
						// The result is read as a string; anything but "true" in any letter case
						// counts as false and leaves the list and header as they were.
						boolean result = Boolean.parseBoolean(json.getString("result"));
						if (result) {
							if(json.getString("goodsList")!=null){
								layout_none.setVisibility(View.GONE);
								JSONArray goodsJson =  json.getJSONArray("goodsList");
								JSONObject shopJson = json.getJSONObject("shopInfo");
								goodsList = new ArrayList<GoodsInfoBean>();
								Type type = new TypeToken<ArrayList<GoodsInfoBean>>() {
								}.getType();
								Type typeShop = new TypeToken<ShopInfoBean>() {
								}.getType();
								goodsList = gson.fromJson(goodsJson.toString(), type);
								mShopInfo = gson.fromJson(shopJson.toString(), typeShop);
								initData();
							}
							// Page 1 replaces the adapter outright; later pages are appended to
							// the list shown.
							if(mPage == 1){
								adapter = new Pro_type_adapter(ShopActivity.this,goodsList);
								mListView.setAdapter(adapter);
							}else{
								adapter.list.addAll(goodsList);
								adapter.notifyDataSetChanged();
							}
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};


	public Handler getHandler() {
		return handler;
	}

	/**
	 * Later LoadMoreDataView calls pass the new handler to the service; a request already sent
	 * keeps the old one.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_tel:
			// Dials the number from the most recently parsed shopInfo, then reports the contact to
			// the server.
			callContent(mShopInfo.getTel());
			contactCount();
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
		// A refresh or load-more still waiting for its delay would run on the closed screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
