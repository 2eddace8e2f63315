/*
 * Shows the user's purchase requests as a list loaded from the server, with tabs to add a request
 * or view orders. onCreate sets up the title bar and three tabs, then LoadMoreDataView asks
 * HealthService for page 1 and passes handler. handleMessage parses the JSON reply with Gson into
 * MyBuyInfoBean objects and binds a new MyBuyAdapter to the list. Title buttons and tabs start
 * MyPurchaseAddActivity, MyOrderActivity or a fresh copy of this screen, finishing the current one
 * each time. onSlide collapses the previously opened row when another one slides open.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.MyBuyAdapter;
import com.galverex.bean.MessageItemBean;
import com.galverex.bean.MyBuyInfoBean;
import com.galverex.services.HealthService;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyPurchaseActivity  extends ActivitySupport implements AdapterView.OnItemClickListener,View.OnClickListener,
		 SlideView.OnSlideListener {
	private static final String TAG = "MainActivity";
	private ListViewCompat mListView;
	private Button title_left_button=null;
	private Button title_right_button=null;
	private Button title_share_button=null;
	private TextView titleTv=null;
	private TextView mybuy=null;
	private TextView mybuy_add=null;
	private TextView mybuy_order=null;

    private MyBuyAdapter adapter;
    /**
     * Local value compared against the status passed to onSlide.
     */
    private static final byte SLIDE_STATUS_ON = 2;
    /**
     * Row last reported as slid open, which onSlide collapses when a different row opens.
     */
    private SlideView mLastSlideViewWithStatusOn;
    private List<MessageItemBean> mMessageItems = new ArrayList<MessageItemBean>();
    private HealthService services = null;
    /**
     * Replaced as a whole by each successful reply before being handed to a new adapter.
     */
    private ArrayList<MyBuyInfoBean> mList=null;

    
 @Override
 protected void onCreate(Bundle savedInstanceState) {
 	super.onCreate(savedInstanceState);
 	setContentView(R.layout.activity_my_buy);
 	initView();
 	// Called after initView so the list can be bound; the rows arrive later through handler.
 	LoadMoreDataView(0,1);
 }



 
 @SuppressLint("NewApi")
 public void initView(){
 	title_left_button = (Button) this.findViewById(R.id.title_left_button);
 	title_left_button.setVisibility(View.VISIBLE);
 	title_right_button = (Button) this.findViewById(R.id.title_right_button);
 	title_right_button.setVisibility(View.VISIBLE);
 	title_share_button = (Button) this.findViewById(R.id.title_share_button);
 	title_share_button.setVisibility(View.GONE);
 	title_left_button.setOnClickListener(this);
 	title_right_button.setOnClickListener(this);
 	title_right_button.setText("\u6dfb\u52a0");
 	// Removing the background leaves the right button showing only its text; setBackground is the
 	// newer API that the NewApi suppression covers.
 	title_right_button.setBackground(null);
 	titleTv=(TextView)findViewById(R.id.titleTv);
 	titleTv.setText("\u6211\u7684\u91c7\u8d2d");
 	
 	mybuy = (TextView) this.findViewById(R.id.mybuy);
	mybuy_add = (TextView) this.findViewById(R.id.mybuy_add);
	mybuy_order = (TextView) this.findViewById(R.id.mybuy_order);
	mybuy.setOnClickListener(this);
	mybuy_add.setOnClickListener(this);
	mybuy_order.setOnClickListener(this);

 }

 
 
 
 //加载我的采购数据
 public void LoadMoreDataView(int categoryId,int pageIndex){
 	LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
 	// The user id goes in as a quoted string and the page as a number; a user id of 7 and page 1
 	// give {"userId":"7","page":1 }.
 	params.put("param", "{\"userId\":\""+spUserId+"\",\"page\":"+pageIndex+" }");
 	// The service is created on the first load and reused afterwards.
 	if (services==null) {
 		services=new HealthService();
 	}
			// handler is passed along so the service's reply reaches handleMessage on the main
			// thread.
			services.getMyBuyListTheard(handler, params);
 }

 
 
 
 /**
  * Built as a field on the main thread, so replies are handled on the main looper, where views can
  * be updated.
  */
 Handler handler=new Handler(){
 	public void handleMessage(Message msg) {
 		// Replies tagged net_error are ignored; any other reply must carry the JSON text in obj.
 		if(msg.what != BuyThreeApp.net_error){
		 		Gson gson = new Gson();
		 		String jsonData=(String)msg.obj;
		 		try {
		 			JSONObject json = new JSONObject(jsonData);
		 			// Only a result string equal to "true" (in any case) leads to a list update.
		 			if(Boolean.parseBoolean(json.getString("result"))){
		 				//用JSON解析服务端传过来的数据
		 				if(json.getString("buyList")!=null){
		 					JSONArray buyJson=json.getJSONArray("buyList");
		 					
			 	 			//列表数据
			 	    		mList=new ArrayList<MyBuyInfoBean>();
			 	    		Type type= new TypeToken<ArrayList<MyBuyInfoBean>>(){}.getType();
			 	    		// The TypeToken keeps the generic element type, so Gson yields
			 	    		// MyBuyInfoBean objects for each entry of buyList.
			 	    		mList=gson.fromJson(buyJson.toString(), type);
			 	    		// A new adapter is built and bound on every reply, replacing the rows
			 	    		// shown before.
			 	    		mListView = (ListViewCompat) findViewById(R.id.list);
			 	    		adapter=new MyBuyAdapter(MyPurchaseActivity.this,mList);
			 	    		mListView.setAdapter(adapter);
			 	    		mListView.setOnItemClickListener(MyPurchaseActivity.this);

		 					
		 				}else{
		 					adapter.notifyDataSetChanged();
		 				}

		 			}
		 		} catch (JSONException e) {
		 			// Invalid JSON or a missing result or buyList key is logged here, and the
		 			// screen keeps its previous rows.
		 			e.printStackTrace();
		 		}
 		}
     }
 };
 
 


 
 
 @Override
 public void onItemClick(AdapterView<?> parent, View view,int position, long id) { 
 }


 @Override
 public void onSlide(View view, int status) {

     // Shrinks the earlier open row when a different one slides, so only one stays expanded.
     if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
         mLastSlideViewWithStatusOn.shrink();
     }

     // Only the ON status is stored; other statuses leave the remembered row unchanged.
     if (status == SLIDE_STATUS_ON) {
         mLastSlideViewWithStatusOn = (SlideView) view;
     }
 }

@Override
public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button:
			finish();
			break;
		// The right title button and the mybuy_add tab both open the add screen.
		case R.id.title_right_button:
			goMyBuyAddActivity();
			break;
		case R.id.mybuy:
			goMyBuy();
			break;
			
		case R.id.mybuy_add:
			goMyBuyAddActivity();
			break;
			
		// The order tab opens the order list and closes this screen.
		case R.id.mybuy_order:
			goOrderActivity();
			break;
			

		}
	}

	private void goMyBuyAddActivity(){
		Intent intent=new Intent();  
        intent.setClass(MyPurchaseActivity.this,MyPurchaseAddActivity.class);  
        startActivity(intent);
		finish();
	}
	
	private void goMyBuy(){
		Intent intent=new Intent();  
        // Starts a new copy of this activity and finishes the current one, which reloads page 1.
        intent.setClass(MyPurchaseActivity.this,MyPurchaseActivity.class);  
        startActivity(intent);
		finish();
	}
	
	private void goOrderActivity(){
		Intent intent=new Intent();  
        intent.setClass(MyPurchaseActivity.this,MyOrderActivity.class);  
        startActivity(intent);
		finish();	
	}
	


    public Handler getHandler() {
		return handler;
	}



	public void setHandler(Handler handler) {
		// Later loads pass the replacement handler to the service.
		this.handler = handler;
	}



	@Override
	public void onBackPressed() {
		// Back closes the screen directly, the same as the left title button.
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
