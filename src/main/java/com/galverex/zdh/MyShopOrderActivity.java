/*
 * Shows a shop's order list in a paging XListView and links to the sibling shop screens.
 * initDataView requests page 1 through HealthService.getOrderListTheard and passes the handler
 * field as the callback. Each reply is parsed on that handler: the first one builds the
 * SellAdapter and later ones are appended to its list. onLoadMore and onRefresh post a delayed
 * reload on mHandler, a separate Handler used only for timing. The mPage field holds the last
 * requested page and only onLoadMore advances it.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.SellAdapter;
import com.galverex.bean.OrderInfoBean;
import com.galverex.services.HealthService;
import com.galverex.xlistviewfresh.XListView;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyShopOrderActivity extends ActivitySupport implements View.OnClickListener, XListView.IXListViewListener {
	private Button btn_order_cancel, btn_order_car, btn_order_confirm, btn_order_express;
	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private TextView textView;
	private View bbs_list_panel = null;
	private TextView shop_goods = null;
	private TextView shop_goods_add = null;
	private TextView shop_order = null;
	private TextView menu_item_car_num = null;
	private XListView mListView;
	private Handler mHandler;
	/**
	 * Last page requested. It starts at 1 because initDataView loads page 1, so the first
	 * onLoadMore asks for page 2.
	 */
	private int mPage = 1;
	private int mMaxNum = 30;
	private int mLastNum = 0;
	private ArrayList<OrderInfoBean> objLists = null;
	private SellAdapter adapter = null;
	public HealthService services = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shop_order);
		
		initView();
		initDataView();
	}

	public void initView() {
		textView = (TextView) findViewById(R.id.titleTv);
		textView.setText("商铺订单");
		
		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(this);
		
		title_right_button = (Button) findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.GONE);
		
		title_share_button = (Button) findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.VISIBLE);
		title_share_button.setOnClickListener(this);	
		
		mListView = (XListView) findViewById(R.id.lv);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);		
		mHandler = new Handler();
		
		
		shop_goods = (TextView) findViewById(R.id.shop_goods);
		shop_goods_add = (TextView) findViewById(R.id.shop_goods_add);
		shop_order = (TextView) findViewById(R.id.shop_order);
		
		shop_goods.setOnClickListener(this);
		shop_goods_add.setOnClickListener(this);
		shop_order.setOnClickListener(this);
	}
	public void initDataView(){
		LoadMoreDataView(0, 1);
	};
	/**
	 * Builds the single "param" entry as a JSON string by concatenation, e.g. type 0 and page 2
	 * give {"shopId":"<spUserId>","page":2,"type":0}. The mPage parameter shadows the field, so
	 * this method never changes paging state. The service is created once and reused for later
	 * pages.
	 */
	public void LoadMoreDataView(int type, int mPage) {
		LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("param", "{\"shopId\":\"" + spUserId + "\",\"page\":"
				+ mPage + ",\"type\":" + type + "}");
		startProgressDialog("正在加载中...", 6);
		if (services == null) {
			services = new HealthService();
		}
		services.getOrderListTheard(handler, paramMap);
	}

	/**
	 * Runs for every service reply. objLists is replaced on each message, so it holds only the
	 * latest page. Boolean.parseBoolean is true only for the text "true" in any letter case, so
	 * any other result leaves the list unchanged. getString throws JSONException when "result" or
	 * "orderList" is missing, and that is caught and printed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopProgressDialog();
			Gson gson = new Gson();
			String jsonData = (String) msg.obj;
			objLists = new ArrayList<OrderInfoBean>();
			java.lang.reflect.Type list_type = new TypeToken<ArrayList<OrderInfoBean>>() {}.getType();// 得到类的类型
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(jsonData);
				if (Boolean.parseBoolean(jsonObj.getString("result"))) {
					if (jsonObj.getString("orderList") != null) {
						objLists = gson.fromJson(jsonObj.getString("orderList").toString(), list_type);
						// The first successful reply creates the adapter over objLists. Later
						// replies append to adapter.list and notify, so pages build up in the
						// order the replies arrive.
						if(adapter == null){
							adapter = new SellAdapter(MyShopOrderActivity.this, objLists);
							mListView.setAdapter(adapter);
						}else{
							adapter.list.addAll(objLists);
							adapter.notifyDataSetChanged();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	};
	// 停止刷新
	private void onLoad() {
		// Ends both the pull-refresh and load-more indicators and stamps the refresh label. Its
		// callers invoke it right after sending the request, not when the reply arrives.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	/**
	 * 刷新数据：清空列表后重新加载第一页。
	 */
	@Override
	public void onRefresh() {
		// Runs 2000 ms later on mHandler. adapter.list is cleared before the request, so page 1 is
		// appended to an empty list. This step needs the adapter to exist already, and it leaves
		// the mPage field unchanged.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.list.clear();
				LoadMoreDataView(0, 1);
				onLoad();
			}
		}, 2000);
	}

	/**
	 * 加载更多：页数加一后加载下一页数据。
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The field is incremented before the call, so with mPage at 1 this requests page
				// 2.
				mPage++;
				LoadMoreDataView(0, mPage);
				onLoad();
			}
		}, 2000);
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Only requests started after this call use the new handler, because each request is handed
	 * the current reference when it is sent.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button:
			finish();
			break;
		case R.id.title_share_button:
			goShareSoftware();
			break;
		case R.id.shop_goods:
			goShopGoodsActivity();
			break;
		case R.id.shop_goods_add:
			goRightActivity();
			break;
		case R.id.shop_order:
			goShopOrderActivity();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Each navigation starts the target screen and then finishes this one, so this screen is not
	 * kept on the back stack. goShopOrderActivity restarts this same screen, which reloads from
	 * page 1 with a new adapter.
	 */
	private void goShopGoodsActivity() {
		Intent intent = new Intent();
		intent.setClass(MyShopOrderActivity.this, MyShopActivity.class);
		startActivity(intent);
		finish();
	}

	private void goRightActivity() {
		Intent intent = new Intent();
		intent.setClass(MyShopOrderActivity.this,
				MyShopGoodsAddActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void goShopOrderActivity() {
		Intent intent = new Intent();
		intent.setClass(MyShopOrderActivity.this, MyShopOrderActivity.class);
		startActivity(intent);
		finish();
	}	

}
