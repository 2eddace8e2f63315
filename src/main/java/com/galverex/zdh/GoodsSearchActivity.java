/*
 * Runs a keyword search over goods and shows the results in an XListView with load-more on and
 * pull-refresh off. The search button starts at page 1, and onLoadMore waits 2000 ms before asking
 * for the next page. LoadMoreDataView records the page in mPage and sends only the keyword and
 * page through HealthService; the handler field receives the reply. The handler builds a new
 * adapter for page 1 and appends to the existing one otherwise, so mPage must be set before each
 * reply arrives.
 */
package com.galverex.zdh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.Pro_type_adapter;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.services.HealthService;
import com.galverex.widget.AutoClearEditText;
import com.galverex.xlistviewfresh.XListView;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSearchActivity extends ActivitySupport implements XListView.IXListViewListener {

	private AutoClearEditText mEditText = null;
	private Button mButton = null;
	private XListView mListView = null;
	private Pro_type_adapter adapter;
	private int mPage = 1;
	private HealthService services = null;
	private Handler mHandler;
	private String keyword;
	private LinearLayout layout_none;

	/**
	 * Holds the most recently parsed page; null until a reply has been parsed.
	 */
	private ArrayList<GoodsInfoBean> goodsList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_search);
		// Must run before initView, which sets a listener on mButton and focuses mEditText.
		findViewById();
		initView();
		mHandler = new Handler();

	}

	protected void findViewById() {
		mEditText = (AutoClearEditText) findViewById(R.id.search_edit);
		mButton = (Button) findViewById(R.id.search_button);
	}

	protected void initView() {
		mListView = (XListView) findViewById(R.id.search_xlist);
		mListView.setPullLoadEnable(true);
		// Only load-more is offered; onRefresh is implemented but the pull gesture that starts it
		// is switched off.
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		mEditText.requestFocus();
		layout_none = (LinearLayout) findViewById(R.id.layout_none);

		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String nameStr = mEditText.getText().toString();
				LoadMoreDataView(nameStr, 1);
			}
		});

	}

	/**
	 * Ends both the refresh and load-more indicators; it is called right after a request is handed
	 * off, so they stop before its reply is handled.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// After 2000 ms empties the current rows and searches again from page 1 with the box's
		// current text.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String nameStr = mEditText.getText().toString();
				adapter.list.clear();
				LoadMoreDataView(nameStr, 1);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Waits 2000 ms, then asks for the next page: after page 1, mPage becomes 2 and the page-2
		// reply is appended.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A new search or a refresh sets the page counter back to 1.
				mPage = mPage + 1;
				String nameStr = mEditText.getText().toString();
				LoadMoreDataView(nameStr, mPage);
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Sends one search request with the keyword as typed and the page number; the reply reaches
	 * the handler field.
	 */
	public void LoadMoreDataView(String content, int page) {
		// 请求搜索结果数据
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		// Stored before sending so the handler knows, when the reply arrives, whether to rebuild
		// or append.
		mPage = page;
		param.put("content", content);
		param.put("page", page);
		params.put("param", new Gson().toJson(param));
		if (services == null) {
			services = new HealthService();
		}
		services.getSearchGoodsListTheard(handler, params);
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@SuppressWarnings({ "unchecked", "unused" })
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
					boolean result = Boolean.parseBoolean(json.getString("result"));
					if (result) {
						// A missing goodsList key throws JSONException, and the catch skips the
						// display step below.
						if (json.getString("goodsList") != null) {
							layout_none.setVisibility(View.GONE);
							JSONArray goodsJson = json.getJSONArray("goodsList");
							goodsList = new ArrayList<GoodsInfoBean>();
							Type type = new TypeToken<ArrayList<GoodsInfoBean>>() {
							}.getType();
							goodsList = gson.fromJson(goodsJson.toString(), type);
						}
						// Page 1 builds a new adapter, so the shown results are replaced; later
						// pages are appended.
						if (mPage == 1) {
							adapter = new Pro_type_adapter(GoodsSearchActivity.this, goodsList);
							mListView.setAdapter(adapter);
						} else {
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
