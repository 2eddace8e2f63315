/*
 * Shows the user's cart as a refreshable list and lets the user toggle all-select or proceed to
 * checkout. Loads and all-select edits are both sent through HealthService.AppTheard with
 * cartHandler as the reply target. cartHandler parses the JSON reply into a CartInfoBean, swaps
 * the adapter's list, and copies the totals into static BuyThreeApp fields that other screens
 * read. cartInfo, set by each successful reply, is what goSubmitOrderActivity checks before
 * allowing checkout. A second handler, reachable through getHandler and setHandler, parses the
 * same reply shape but appends items instead.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.CartAdapter;
import com.galverex.bean.CartInfoBean;
import com.galverex.bean.CartListBean;
import com.galverex.services.HealthService;
import com.galverex.xlistviewfresh.XListView;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both Handler fields are anonymous inner subclasses that hold a reference to this activity; the
 * annotation silences the lint check for that.
 */
@SuppressLint("HandlerLeak")
public class CartActivity extends ActivitySupport implements View.OnClickListener,XListView.IXListViewListener {

	/*顶部控件 start*/
	private Button title_left_button=null;
	private Button title_right_button=null;
	private Button title_share_button=null;
	
	private View bbs_list_panel= null; 
	/*顶部控件 end*/

	private XListView mListView;
	private Handler mHandler;

	/**
	 * Page counter for onLoadMore; it starts at 1 and grows by one with each load-more.
	 */
	private int mPage=1;
	private int mMaxNum=30;
	private int mLastNum=0;
	/**
	 * Holds the list from the latest reply; cartHandler also publishes this same object as
	 * BuyThreeApp.cartInfoList.
	 */
	private ArrayList<CartListBean> objLists =null;
	private CartAdapter adapter= null;
	private TextView textView;
	/**
	 * Last parsed cart reply; it stays null until a reply succeeds, and goSubmitOrderActivity
	 * checks it.
	 */
	private CartInfoBean cartInfo;
	private TextView role_button_all_select;
	private TextView all_price_text;
	private View role_button_Submit;
	private Button rightbt;
	
	/**********************************************
	 * WebService 网络 提供控件开始 START 
	 **********************************************/
	public HealthService services = null;
	/**********************************************
	 * WebService 网络 提供控件开始 END
	 **********************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		// 初始化控件
		initView();
		initDataView();// 初始化数据
	}
	public void initView(){		
		textView =(TextView) findViewById(R.id.titleTv);
		textView.setText("我的购物车");
		title_left_button=(Button)findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(this);
		title_right_button=(Button)findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.GONE);
		title_right_button.setOnClickListener(this);
		title_share_button=(Button)findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.VISIBLE);
		title_share_button.setOnClickListener(this);
		role_button_all_select = (TextView) findViewById(R.id.role_button_all_select);
		role_button_all_select.setOnClickListener(this);
		all_price_text = (TextView) findViewById(R.id.all_price_text);
		role_button_Submit = findViewById(R.id.role_button_Submit);
		role_button_Submit.setOnClickListener(this);
		
		mListView =(XListView)findViewById(R.id.lv);
		// Pull-to-refresh is on and pull-to-load is off, so this screen is driven by refresh
		// rather than by paging.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);	
		mListView.setXListViewListener(this);
		mHandler=new Handler();
	}
	//用来初始化数据。
	public void initDataView(){
		LoadMoreDataView(1);
	}
	//用来加载更多数据。
	public void LoadMoreDataView(int page)
	{	
        // The request carries only the user id, as a JSON string under the key param; spUserId is
        // concatenated without quotes, so an id of 42 gives {"userId":42}.
        LinkedHashMap params = new LinkedHashMap();
        params.put("param", "{\"userId\":"+spUserId+"}");
		startProgressDialog("正在加载中...",6);			
		if(services==null)
		{
			services = new HealthService();
		}		
		// The reply goes to cartHandler, which updates both this screen and the BuyThreeApp
		// totals.
		services.AppTheard(cartHandler,params,"GetCartList");			
	}
	private void onLoad() {
		// Stops both the refresh and the load-more indicators, whichever one was running, and sets
		// the refresh label to 刚刚.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	@Override
	public void onRefresh() {
		// After a 2000 ms delay, the list is cleared and reloaded from page 1. The shown list is
		// replaced rather than cleared, because the shared cart list is the same object.
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() { 
				if(adapter!=null){
					adapter.list = new ArrayList<CartListBean>();
					adapter.notifyDataSetChanged();
				}
				LoadMoreDataView(1);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {  
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() { 
				// mPage is advanced before the request is made, and onRefresh does not reset it.
				mPage=mPage+1;
				LoadMoreDataView(mPage);		
				onLoad();
			}
		}, 2000);
	}	
	/**
	 * Exposes the secondary handler, which setHandler can replace.
	 */
	public Handler getHandler() {
		return handler;
	}
	/*异步返回获取网络数据*/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			stopProgressDialog();
			Gson gson=new Gson();
			String jsonData = (String) msg.obj;	
			cartInfo=new CartInfoBean();
			Type type= new TypeToken<CartInfoBean>(){}.getType();   
			try {
				JSONObject jsonSubject = new JSONObject(jsonData);
				// Boolean.parseBoolean is true only for the text true, in any letter case; any
				// other value skips the update without notice.
				if(Boolean.parseBoolean((jsonSubject.getString("result"))))
				{
					if(jsonSubject.getString("cartInfo")!=null)
					{
						cartInfo =gson.fromJson(jsonSubject.getString("cartInfo").toString(),type);
						objLists= cartInfo.getCartList();				
						if(adapter==null){//第一次加载数据				
							adapter= new CartAdapter(CartActivity.this, objLists);//第一个参数是当前操作上下文参数
							mListView.setAdapter(adapter);
						}else{//集合中已经存在数据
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
	
public Handler cartHandler = new Handler(){
		
		public void handleMessage(final Message msg) {
			// A network error shows only the error dialog; the reply body is not parsed.
			if(msg.what==BuyThreeApp.net_error){
				showRequestDialog("服务网络错误");				
			}else{
				stopProgressDialog();
				Gson gson=new Gson();
				String jsonData = (String) msg.obj;	
				Type type= new TypeToken<CartInfoBean>(){}.getType();   
				try {
					JSONObject jsonSubject = new JSONObject(jsonData);
					if(Boolean.parseBoolean((jsonSubject.getString("result"))))
					{
						
						// getString throws JSONException when cartInfo is absent, so a missing key
						// ends in the catch below and no message dialog is shown.
						if(jsonSubject.getString("cartInfo")!=null)
						{
							cartInfo =gson.fromJson(jsonSubject.getString("cartInfo").toString(),type);
							
							// The totals are copied into app-wide static fields so that other
							// screens read the same state, for example the menu badge built from
							// cartNum.
							BuyThreeApp.cartAmount = cartInfo.getAllCartAmount();
							BuyThreeApp.isSelected = cartInfo.getIsSelected();
							BuyThreeApp.cartNum = cartInfo.getTotalCount();							
							objLists = cartInfo.getCartList();
							if(adapter==null){//第一次加载数据				
								adapter= new CartAdapter(CartActivity.this, objLists);//第一个参数是当前操作上下文参数
								mListView.setAdapter(adapter);
							}else{//集合中已经存在数据
								// Each reply's list replaces the adapter's list rather than being
								// added to it, so repeated loads do not duplicate items.
								adapter.list = objLists;				 
								adapter.notifyDataSetChanged();
							}	
							BuyThreeApp.cartInfoList = objLists;
							
							all_price_text.setText(BuyThreeApp.cartAmount+"");
							// The all-select control shows item_cart_option_1 when the reply says
							// everything is selected, and item_cart_option_0 otherwise; allSelect
							// reads the same flag to choose its next request.
							if(BuyThreeApp.isSelected)
							{
								role_button_all_select.setBackgroundResource(R.drawable.item_cart_option_1);
							}
							else
							{
								role_button_all_select.setBackgroundResource(R.drawable.item_cart_option_0);
							}
						}
					}
					// This dialog is shown after every reply that parses as JSON and has a msg
					// key, whether or not result was true.
					showRequestDialog(jsonSubject.getString("msg"));

				} catch (JSONException e) { 
					e.printStackTrace();
				} 					
			}	
			
			
		}
	};
	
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
		case R.id.role_button_all_select:
			allSelect();
			break;
		case R.id.role_button_Submit:
			
			// An empty user name counts as not logged in: the prompt is shown and the login screen
			// opens instead of checkout.
			if(!"".equals(spUserName)){
				goSubmitOrderActivity();
			}else{
				showRequestDialog("请登录后购买！");
				this.goLoginActivity();
			}
			break;
		case R.id.title_left_button:
			finish();
			break;
		case R.id.title_share_button:
			goShareSoftware();
		break;
		default:
			break;
		}
	}
	
	//全选 与  取消 全选
	public void allSelect(){
		LinkedHashMap params = new LinkedHashMap();
        startProgressDialog("", 6);            
        if(services==null)
        {
            services = new HealthService();
        }
        // Sends the opposite of the current flag: 0 when everything is selected, to clear it, and
        // 1 otherwise.
        int isSelected = 1;
        if(BuyThreeApp.isSelected)
        {
        	isSelected= 0;
        }else{
        	isSelected= 1;
        }        	
        
        params.put("param", "{\"userId\":"+spUserId+",\"isSelected\":"+isSelected+"}");		
		// The EditCart reply is handled by cartHandler, the same path a load takes, so the list,
		// total and all-select icon are redrawn from it.
		services.AppTheard(cartHandler,params,"EditCart");
	}
	private void goSubmitOrderActivity() {
		// selectedCount comes from the most recent cart reply. Zero, or no reply yet, blocks checkout.
		if(cartInfo!=null&&cartInfo.selectedCount!=0){
		Intent intent = new Intent();
		// Passes goodsId "0" to SubmitOrderActivity and then finishes this screen, so going back
		// from checkout does not return here.
		intent.putExtra("goodsId", "0");
		intent.setClass(CartActivity.this, SubmitOrderActivity.class);
		startActivity(intent);
		finish();
		}else{
			Toast.makeText(CartActivity.this, "至少选择一个商品进行结算", Toast.LENGTH_SHORT).show();
		}
	}
}
