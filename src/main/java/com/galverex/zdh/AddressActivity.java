/*
 * Shows a scrollable list of the user's delivery addresses under a title bar and a bottom menu
 * whose cart item carries a count badge. onCreate binds the views, then initData sets the badge
 * and fills the list through testData. Scrolling to the end calls onLoadMore, which asks for the
 * next page only when the last reply filled a whole page of mMaxNum rows. The handler turns a SOAP
 * reply into BBSInfoBean rows, records their count in mLastNum and adds them to the single shared
 * adapter. Tapping a row opens AddressDetailActivity with that row's id.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.galverex.adapter.AddressAdapter;
import com.galverex.bean.BBSInfoBean;
import com.galverex.services.HealthService;
import com.galverex.widget.RefreshPullLoadListView;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak")
public class AddressActivity extends ActivitySupport implements View.OnClickListener  {
	
	private Button title_left_button = null;	//返回按钮
	
	private Button title_right_button = null;
	
	private Button title_share_button = null;	//分享按钮
	
	private TextView titleTv = null;   
	
	private View bbs_list_panel = null;
	
	private RefreshPullLoadListView list_view = null;
	
	private Drawable drawable = null;
	
	
    private TextView menu_item_home = null;   //首页按钮

    private TextView menu_item_calendar = null;   //分类按钮

    private TextView menu_item_statistics = null;   //新闻按钮

    private TextView menu_item_my = null;   //我的按钮

    private TextView menu_item_interest = null;   //购物车按钮

    private TextView menu_item_car_num = null;   //购物车数量

    
    private HealthService services = null;
	
	/**
	 * 1-based page number sent as "in0"; only onLoadMore advances it, and the handler checks for
	 * page 1 to decide whether to attach a new adapter to the list view.
	 */
	private int mPage = 1;

	/**
	 * Page size sent as "in1", and also the threshold: a reply with fewer rows than this means
	 * there are no further pages.
	 */
	private int mMaxNum = 10;
	
	/**
	 * Row count of the most recent handler reply; it stays 0 until one arrives, so before then
	 * onLoadMore reports that everything is loaded.
	 */
	private int mLastNum = 0;
	
	/**
	 * Replaced with a fresh list on every reply and by testData, so it holds only the latest
	 * batch, never the whole list.
	 */
	private ArrayList<BBSInfoBean> objLists = null;;
	
	/**
	 * Created once and then reused; later batches are appended to its mBBSList instead of a new
	 * adapter being built.
	 */
	private AddressAdapter adapter = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		
		initView();
		initData();
	}
	
	public void initView() {
		title_left_button = (Button)findViewById(R.id.title_left_button);	//返回按钮
		title_left_button.setVisibility(View.VISIBLE);
		

		title_right_button= (Button)findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.INVISIBLE);
		
		title_share_button= (Button)findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.VISIBLE);
		title_share_button.setBackgroundResource(R.drawable.item_foot_cart_1);
		
		titleTv = (TextView)findViewById(R.id.titleTv);
		titleTv.setText("我的收货地址");
		
		bbs_list_panel = (View)findViewById(R.id.bbs_list_panel);
		list_view = (RefreshPullLoadListView)findViewById(R.id.list_view_bbs);

		title_left_button.setOnClickListener(this);
		
		
		menu_item_home = (TextView) findViewById(R.id.menu_item_home);
		
		menu_item_calendar = (TextView) findViewById(R.id.menu_item_calendar);
		
		menu_item_statistics = (TextView) findViewById(R.id.menu_item_statistics);
		
		menu_item_my = (TextView) findViewById(R.id.menu_item_my);
		
		menu_item_interest = (TextView) findViewById(R.id.menu_item_interest);
		
		drawable = this.getResources().getDrawable(R.drawable.item_foot_cart_1);
        menu_item_interest.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
		
		menu_item_car_num = (TextView) findViewById(R.id.menu_item_car_num);

		menu_item_home.setOnClickListener(this);
		menu_item_calendar.setOnClickListener(this);
		menu_item_statistics.setOnClickListener(this);
		menu_item_my.setOnClickListener(this);
		menu_item_interest.setOnClickListener(this);
		
		list_view.setOnLoadListener(new RefreshPullLoadListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// Example with mMaxNum 10: a reply of 4 rows leaves mLastNum at 4, so this branch
				// ends loading and shows the all-loaded text; a reply of 10 rows goes to the else
				// branch instead, moving mPage from 1 to 2.
				if (mLastNum < mMaxNum) {

					list_view.onLoadMoreComplete();					
					list_view.setLoadMoreText("数据已全部加载");	

				} else {
					
					mPage += 1;
					LoadMoreDataView(1);
				}
			}
		});	

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            		// Each row layout must contain a tv_bbs_id TextView; its text, not the row
            		// position, identifies the address passed on as the "bbs_id" extra.
            		TextView tv_bbs_id = (TextView)arg1.findViewById(R.id.tv_bbs_id);
            		String bbsId = tv_bbs_id.getText().toString();
            		Intent intent = new Intent();
            		intent.putExtra("bbs_id", bbsId);
            		intent.setClass(AddressActivity.this,AddressDetailActivity.class);
            		startActivity(intent);
            }
		});		

		
	}
	       
	public void initData(){
		// The badge is hidden when the shared cart count is 0 and otherwise shows that count as
		// text.
		if(BuyThreeApp.cartNum==0){
			menu_item_car_num.setVisibility(View.GONE);
		}else{
			menu_item_car_num.setVisibility(View.VISIBLE);
			menu_item_car_num.setText(""+BuyThreeApp.cartNum);
		}
		
		bbs_list_panel.setVisibility(View.VISIBLE);
		list_view.setVisibility(View.VISIBLE);
		// Page and size are sent as strings under the keys in0 and in1, the same layout
		// LoadMoreDataView builds.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("in0", "" + mPage);
		params.put("in1", "" + mMaxNum);		
		testData();
    }
	

	/**
	 * Shows a progress dialog and creates the HealthService on first use, reusing that instance on
	 * later calls.
	 */
	public void LoadMoreDataView(int type) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("in0", "" + mPage);
		params.put("in1", "" + mMaxNum);
		startProgressDialog("正在加载中...", 6);
		if(this.services == null){
			this.services = new HealthService();
		}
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
	public void onClick(View arg0) {
		switch(arg0.getId()){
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
	
	Handler handler = new Handler() {
		public void handleMessage(Message m) {
			// On a network error the progress dialog is closed and the footer is released from its
			// loading state before the error dialog appears, so the list can be scrolled again.
			if (m.what == BuyThreeApp.net_error) {
				stopProgressDialog();
				list_view.onLoadMoreComplete();
				showRequestDialog( "服务网络错误");
			} else {
				stopProgressDialog();				
				objLists = new ArrayList<BBSInfoBean>();
				
				// A reply of "no" means no rows: objLists stays empty, mLastNum becomes 0 and no
				// further pages are requested.
				if (!m.obj.toString().equals("no")) {
					SoapObject ress = (SoapObject) m.obj;
					// Only a root named anyType is read; each of its properties is one row whose
					// id, title and reading fields fill the bean's id, title and zhaiyao.
					if ("anyType".equals(ress.getName())) {
						for (int i = 0; i < ress.getPropertyCount(); i++) {
							SoapObject soapChilds = (SoapObject) ress.getProperty(i);
							BBSInfoBean bean = new BBSInfoBean();
							for (int j = 0; j < soapChilds.getPropertyCount(); j++) {
								bean.setId(soapChilds.getPropertyAsString("id"));
								bean.setTitle(soapChilds.getPropertyAsString("title"));
								bean.setZhaiyao(soapChilds.getPropertyAsString("reading"));
							}
							objLists.add(bean);
						}
					}					
				} 

				mLastNum = objLists.size();
				// On the first page a new adapter is also attached to the list view; on later
				// pages the footer's loading state is ended once the rows are added.
				if (mPage == 1) {
					if(adapter == null ){
						adapter = new AddressAdapter(AddressActivity.this, objLists);
						list_view.setAdapter(adapter);
					}else{
						adapter.mBBSList.addAll(objLists);
						adapter.notifyDataSetChanged();
					}					

				} else {
					if(adapter == null ){
						adapter = new AddressAdapter(AddressActivity.this, objLists);	
					}else{
						adapter.mBBSList.addAll(objLists);
						adapter.notifyDataSetChanged();
					}
					list_view.onLoadMoreComplete();							
				}				

			}
		}
	};	
	
	private void testData(){
		// Builds six rows, all with id "1" and titles numbered 0 to 5, and hands them to the
		// adapter the same way a first-page reply does, appending if the adapter already exists.
		objLists = new ArrayList<BBSInfoBean>();
		for(int j=0;j<6;j++){
			BBSInfoBean bean = new BBSInfoBean();
			bean.setId("" + 1);
			bean.setTitle("我的地址1"+j+".....");
			bean.setZhaiyao("某省某市某区示例路示例花园1号 XXX收"+j+".....");	
			objLists.add(bean);
		}
		if(adapter == null ){
			adapter = new AddressAdapter(AddressActivity.this, objLists);
			list_view.setAdapter(adapter);
		}else{
			adapter.mBBSList.addAll(objLists);
			adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * Exposes the handler so reply messages can be posted to it from outside; setHandler swaps it,
	 * and the list update above then no longer runs for those messages.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}	
	
}
