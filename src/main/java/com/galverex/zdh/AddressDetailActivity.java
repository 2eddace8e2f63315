/*
 * Shows one address in detail under a title bar and the same bottom menu with its cart badge.
 * onCreate binds the views and sets the badge; after that the screen changes only when a message
 * reaches the handler. The handler reads a SOAP reply into a BBSInfoBean and puts its title into
 * tv_title, while the back button and menu items are routed through onClick.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galverex.bean.BBSInfoBean;
import com.galverex.services.HealthService;
import com.galverex.zhaodonghuo.R;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak")
public class AddressDetailActivity extends ActivitySupport implements View.OnClickListener  {
	
	private Button title_left_button = null;	//返回按钮
	
	private Button title_right_button = null;
	
	private Button title_share_button = null;	//分享按钮
	
	private TextView titleTv = null;  
	
	private TextView tv_title = null;
	private TextView tv_description = null;
	
	private String bbs_id_value = null;
	
    private TextView menu_item_home = null;   //首页按钮

    private TextView menu_item_calendar = null;   //分类按钮

    private TextView menu_item_statistics = null;   //新闻按钮

    private TextView menu_item_my = null;   //我的按钮

    private TextView menu_item_interest = null;   //购物车按钮

    private TextView menu_item_car_num = null;   //购物车数量
    
	private Drawable drawable = null;
    
	
	/**
	 * Holds the most recently parsed address; it is replaced each time a reply with an anyType
	 * root arrives.
	 */
	private BBSInfoBean bean = null;
	
	private HealthService services = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_detail);
		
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
		
		titleTv = (TextView)findViewById(R.id.titleTv);
		
		titleTv.setText("地址详情");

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
		
		title_left_button.setOnClickListener(this);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_description = (TextView)findViewById(R.id.tv_description);
		
	}
	       
	public void initData(){
		// Same badge rule as the list screen: hidden at a cart count of 0, otherwise shown with
		// the count.
		if(BuyThreeApp.cartNum==0){
			menu_item_car_num.setVisibility(View.GONE);
		}else{
			menu_item_car_num.setVisibility(View.VISIBLE);
			menu_item_car_num.setText(""+BuyThreeApp.cartNum);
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
		// Back closes this screen; each bottom menu id hands off to the inherited navigation
		// helper for that section.
		switch(arg0.getId()){
		case R.id.title_left_button:
			finish();
			break;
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
		default:
			break;
		}
	}	
	
	Handler handler = new Handler() {
		public void handleMessage(Message m) {
			// On a network error only the error dialog is shown; the progress dialog is closed
			// only on the other path.
			if (m.what == BuyThreeApp.net_error) {
				showRequestDialog( "服务网络错误");
			} else {
				stopProgressDialog();				

				// A reply of "no" means no address was returned, and the views are left as they
				// are.
				if (!m.obj.toString().equals("no")) {
					SoapObject ress = (SoapObject) m.obj;
					// Only id and title are copied from an anyType root; tv_title then shows the
					// title of whichever bean is held at that point.
					if ("anyType".equals(ress.getName())) {
						bean = new BBSInfoBean();
						bean.setId(ress.getPropertyAsString("id"));
						bean.setTitle(ress.getPropertyAsString("title"));
					}
					tv_title.setText(bean.getTitle());
				}				

			}
		}
	};	

	/**
	 * Exposes the handler so a caller can post reply messages to it; setHandler replaces it with
	 * another.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}	
	
}
