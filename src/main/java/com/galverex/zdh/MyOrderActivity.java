/*
 * Shows the user's orders page by page in an XListView that loads more when pulled up.
 * LoadMoreDataView shows a progress dialog and asks HealthService for a page, passing handler.
 * handler closes the dialog and parses the reply. The first successful reply creates OrderAdapter,
 * and later replies append to it. Refresh and load-more wait two seconds on mHandler, send their
 * request and reset the list's indicators. orderhandler turns the reply from an order action into
 * a dialog message.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.OrderAdapter;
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
public class MyOrderActivity extends ActivitySupport implements View.OnClickListener, XListView.IXListViewListener {
	private View bbs_list_panel=null;
	private Button title_left_button=null;
	private Button title_right_button=null;
	private Button title_share_button=null;
    private XListView mListView;
    /**
     * Plain main-thread handler used only to delay the refresh and load-more runnables.
     */
    private Handler mHandler;
    /**
     * Last page that was requested. It starts at 1 to match the initial load, and load-more
     * advances it before each request.
     */
    private int mPage=1;//设置页面默认为第一页
    private int mMaxNum=30;
    private int mLastNum=0;
    private ArrayList<OrderInfoBean> objLists=null;
    private OrderAdapter adapter=null;
    private  TextView textView;
	public HealthService services = null;
	
    
    
    Handler handler=new Handler(){
    	public void handleMessage(Message msg) {
    		//停止加载进度
			stopProgressDialog();
    		Gson gson = new Gson();
    		String jsonData=(String)msg.obj;
    		objLists=new ArrayList<OrderInfoBean>();
    		Type type= new TypeToken< ArrayList<OrderInfoBean>>(){}.getType();
    		try {
    			JSONObject json = new JSONObject(jsonData);
    			if(Boolean.parseBoolean(json.getString("result"))){
    				//用JSON解析服务端传过来的数据
    				if(json.getString("orderList")!=null){
						// The orderList value is taken as text and parsed by Gson as a JSON array
						// of OrderInfoBean.
						objLists=gson.fromJson(json.getString("orderList").toString(), type);
				        // The first successful page creates and binds the adapter; each later page
				        // is appended through addAll, so the list grows page by page.
				        if(adapter==null){
				        	adapter = new OrderAdapter(MyOrderActivity.this,objLists);
				        	mListView.setAdapter(adapter);
				        }else{
				           	adapter.addAll(objLists);
				        }
    				}
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
        }
    };
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {  
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_my_order);
    	initView();
    	initDataView();
    }  
    
    public void initView(){
       	textView=(TextView)findViewById(R.id.titleTv);
    	textView.setText("\u6211\u7684\u8ba2\u5355");
   	 	title_left_button = (Button) this.findViewById(R.id.title_left_button);
   	 	title_left_button.setVisibility(View.VISIBLE);
   	 	title_left_button.setOnClickListener(this);
   	 	title_right_button = (Button) this.findViewById(R.id.title_right_button);
   	 	title_right_button.setVisibility(View.GONE);
   	 	title_share_button = (Button) this.findViewById(R.id.title_share_button);
   	 	title_share_button.setVisibility(View.VISIBLE);
   	 	title_share_button.setOnClickListener(this);
      	mListView = (XListView) findViewById(R.id.lv);
      	// Pulling up triggers onLoadMore; the pull-down refresh header is turned off.
      	mListView.setPullLoadEnable(true);
      	mListView.setPullRefreshEnable(false);
      	mListView.setXListViewListener(this);
      	mHandler = new Handler();
    }
    
   
    
    public void initDataView(){
    	LoadMoreDataView(0, 1);
    }
    
    
    //加载更多数据
    public void LoadMoreDataView(int type,int pageIndex){
    	LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
    	// Unlike the other list screens, the body also carries type; page 3 with type 0 gives
    	// {"userId":"…","page":3,"type":0}.
    	params.put("param", "{\"userId\":\""+spUserId+"\",\"page\":"+pageIndex+",\"type\":"+type+"}");
		//加载进度
		this.startProgressDialog("\u6b63\u5728\u52a0\u8f7d\u4e2d...",6);
		if (services==null) {
			services=new HealthService();
		}
				services.getOrderListTheard(handler, params);	
    }
    
    

    
	/**
	 * 结束刷新和加载
	 */
	private void onLoad() {
		// Stops both the header and footer indicators and updates the refresh-time label.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("\u521a\u521a");//刷新时间
	}

	@Override
	public void onRefresh() {
		// After a 2000 ms delay, the adapter's items are cleared and page 1 is requested again.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.list.clear();
				LoadMoreDataView(0,1);
				// The indicators stop as soon as the request is sent, before its reply arrives.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incremented before the request, so after the initial page 1 the first load-more
				// asks for page 2, then 3, and so on.
				mPage=mPage+1;
				LoadMoreDataView(0,mPage);
				onLoad();
			}
		}, 2000);
	}
	

    public Handler getHandler() {
		return handler;
	}


	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * A net_error reply shows a network error dialog; any other reply shows the server's msg
	 * whether result is true or false, and only on success is the list redrawn.
	 */
	public Handler orderhandler=new Handler(){
    	public void handleMessage(Message msg) {
        	if(msg.what==BuyThreeApp.net_error){
        		showRequestDialog("NETERROR");
			}else{
				String jsonData=(String)msg.obj;
				try {
					JSONObject json = new JSONObject(jsonData);
				    if(Boolean.parseBoolean(json.getString("result"))){
				    	showRequestDialog(json.getString("msg"));
				    	adapter.notifyDataSetChanged();
				    }else{
				      showRequestDialog(json.getString("msg"));
				    }
				} catch (JSONException e) {
					// A reply that is not valid JSON, or that lacks result or msg, is logged and
					// no dialog is shown.
					e.printStackTrace();
				}
        }	}};
        
        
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
		case R.id.title_left_button:// 左按钮
			finish();
			break;
		// The share button is made visible in initView, while the right button is hidden.
		case R.id.title_share_button:// 分享
			goShareSoftware();
			break;
		}
	}
}
