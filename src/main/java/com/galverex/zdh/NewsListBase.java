/*
 * Shows a paged news list with pull-to-refresh, asking HealthService for pages of one category and
 * receiving the replies in handler. onCreate sends requests before initView binds the list; this
 * works because replies run in handler on the main thread after onCreate returns. The first
 * successful reply creates the adapter and later ones append to it. A header refresh clears the
 * list and restarts at page 1, while a footer refresh asks for the next page.
 */
package com.galverex.zdh;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.NewsListAdapter;
import com.galverex.bean.BBSInfoBean;
import com.galverex.services.HealthService;
import com.galverex.widget.PullToRefreshView;
import com.galverex.widget.ViewFlow;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListBase extends ActivitySupport implements PullToRefreshView.OnHeaderRefreshListener, 
PullToRefreshView.OnFooterRefreshListener{

	PullToRefreshView mPullToRefreshView; 
	private Handler mHandler;
	private ListView mListView;

	private ViewFlow viewFlow;
	/**
	 * Category asked for by every page request; 3 unless setCategoryId changes it.
	 */
	private int categoryId = 3;
	private HealthService services = null;

	/**
	 * Last page requested; a footer pull raises it before loading, so two pulls after the first
	 * load ask for page 3.
	 */
	private int mPage = 1;
	private int mMaxNum = 10;
	private int mLastNum = 0;

	private ArrayList<BBSInfoBean> objLists = null;
	private NewsListAdapter adapter = null;
	private Button mButton = null; 

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On a network error the progress dialog is closed and an error dialog shown; the list
			// keeps its rows.
			if (msg.what == BuyThreeApp.net_error) {
				stopProgressDialog();
				showRequestDialog("服务网络错误");
			} else { 
				stopProgressDialog();

				Gson gson = new Gson();
				String jsonData = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(jsonData);

					boolean result = Boolean.parseBoolean(json
							.getString("result"));

					if (result) {
						// Both requests from initData answer here; a reply without a newsList
						// array throws JSONException, which is caught and only printed.
						JSONArray userInfoJson = json.getJSONArray("newsList");
						objLists = new ArrayList<BBSInfoBean>();

						Type type = new TypeToken<ArrayList<BBSInfoBean>>() {}
						.getType();

						objLists = gson.fromJson(userInfoJson.toString(),
								type);
						// The first reply creates and binds the adapter; later replies are
						// appended to its list, so rows build up in the order replies arrive.
						if (adapter == null) {
							adapter = new NewsListAdapter(NewsListBase.this,
									objLists);
							mListView.setAdapter(adapter);
						} else {
							adapter.mBBSList.addAll(objLists);
							adapter.notifyDataSetChanged();
						}
					} else {
						// On a false result the server's msg text is shown in a dialog.
						showRequestDialog(json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_list);
		
		initData();
		mHandler = new Handler();
		initView();
	}
	
	public void setCategoryId(int id)
	{
		// initData reads categoryId during onCreate, so a call made after that affects only later
		// refreshes and page loads.
		categoryId = id;
	}

	public void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mListView = (ListView) findViewById(R.id.news_list);
		// A transparent drawable as selector means no highlight is drawn on pressed rows.
		mListView.setSelector(new ColorDrawable(0));

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The news id is read from the row's tv_bbs_id text and passed on as the bbs_id
				// extra.
				TextView tv_bbs_id = (TextView) view
						.findViewById(R.id.tv_bbs_id);
				String bbsId = tv_bbs_id.getText().toString();

				Intent intent = new Intent();
				intent.putExtra("bbs_id", bbsId);
				intent.setClass(NewsListBase.this, NewsDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	public void initData() {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

		startProgressDialog("正在加载新闻列表中...", 6);
		if (services == null) {
			services = new HealthService();
		}
		services.getNewsCategoryListInfoTheard(handler, params);

		LoadMoreDataView(categoryId,1);
	}

	public void LoadMoreDataView(int categoryId, int page) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// Hand-built JSON: categoryId 3 and page 2 give {"categoryId":"3","page":2}, the id quoted
		// and the page bare.
		params.put("param", "{\"categoryId\":\""+categoryId+"\",\"page\":"+page+"}");

		startProgressDialog("正在加载中...", 6);
		if (services == null) {
			services = new HealthService();
		}
		services.getNewsListInfoTheard(handler, params);
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * 设置handler对象
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a one-second delay it asks for the next page; the footer is marked complete at
		// once, before the reply arrives.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPage = mPage + 1;
				LoadMoreDataView(categoryId,mPage);

				mPullToRefreshView.onFooterRefreshComplete();
			}

		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clears the shown rows first, so the fresh page 1 reply is not appended after the
				// old ones.
				if (adapter != null) {
					adapter.mBBSList.clear();
					adapter.notifyDataSetChanged();
				}
				mPage = 1;
				LoadMoreDataView(categoryId,1);
				mPullToRefreshView.onHeaderRefreshComplete();
			}

		}, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without key repeat closes the screen; false is returned for every key, so the event
		// is reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
		}
		return false;
	}
}
