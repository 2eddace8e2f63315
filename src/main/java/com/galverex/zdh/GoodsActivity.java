/*
 * Shows one product's details. onCreate reads the goods id from the launching intent, sizes the
 * picture frame and sends the detail request through HealthService. The reply arrives in handler,
 * which fills the text views, shows the verification rows and starts the picture slider. Clicks
 * then use the parsed goodsinfobean: buying goes addCart(2) → cartHandler → order page, the shop
 * link opens the shop page, and the phone link places a call and reports a contact. One
 * HealthService is created on first use and reused by every request.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.ImageAdapter;
import com.galverex.bean.GoodsDetailInfoBean;
import com.galverex.bean.ImageInfoBean;
import com.galverex.services.HealthService;
import com.galverex.widget.CircleFlowIndicator;
import com.galverex.widget.OnScrollChangedListener;
import com.galverex.widget.ViewFlow;
import com.galverex.zhaodonghuo.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:商品详细
 */
@SuppressLint("ShowToast") 
public class GoodsActivity extends ActivitySupport implements View.OnClickListener,ViewTreeObserver.OnGlobalLayoutListener,OnScrollChangedListener{
	
	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private TextView titleTv;
	private DecimalFormat decimalFormat=null;
	
	private ArrayList<ImageInfoBean> slideList;
	private ViewFlow viewFlow;
	
	private HealthService services = null;
	
	/**
	 * 手机输入键盘
	 */
	private InputMethodManager inputMethodManager = null;	
	
	/**
	 * Read from the "goodsid" intent extra and inserted unquoted into the request JSON, so numeric
	 * text such as "42" gives {"id":42,...}.
	 */
	private String goodsid = "";
	
	/**
	 * Stays null until handler gets a reply other than 111. From then on it is non-null, but it is
	 * an empty bean if the server answered with a false result.
	 */
	GoodsDetailInfoBean goodsinfobean = null;
	
	private TextView spxx_goods_name;
	private TextView spxx_goods_price;
	private TextView spxx_goods_format;
	private TextView spxx_goods_content;	
	private TextView shop_name;
	private TextView true_name;
	private TextView company_name;
	private TextView address;
	
	private TextView spxx_goods_click;
	
	private TextView car_button_add;
	private TextView car_button_submit;
	
	private LinearLayout is_truename;
	private LinearLayout is_company;
	
	private TextView shop_home_text;	
	private TextView contact_tel_text;
	
	private View framelayout;
	
	
	private GoodsDetailInfoBean gib;
	
	
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods);		
		
		// The goods id must be read before initViewData uses it, and the views must be bound
		// before any reply can reach handler.
		initIntent();
		initView();
		initViewData();
		
		inputMethodManager = (InputMethodManager) getApplicationContext()
		.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		//显示或者隐藏输入法
		getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	
	private void initIntent(){
		Intent mintent = getIntent();
		// A bean is created only on the first call, so an existing gib is kept.
		if(gib==null){
			gib = new GoodsDetailInfoBean();
		}
		goodsid = mintent.getStringExtra("goodsid");
	}
	/**
	 * 初始化界面view 
	 */
	public void initView() {		
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("商品详细");
		
		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(this);	
		
		title_right_button = (Button) findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.GONE);
		title_right_button.setOnClickListener(this);	
		
		title_share_button = (Button) findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.GONE);
		title_share_button.setOnClickListener(this);
		
		spxx_goods_price = (TextView) findViewById(R.id.spxx_goods_price);
		spxx_goods_format = (TextView) findViewById(R.id.spxx_goods_format);
		spxx_goods_content = (TextView) findViewById(R.id.spxx_goods_content);
		spxx_goods_name = (TextView) findViewById(R.id.spxx_goods_name);
		
		true_name = (TextView) findViewById(R.id.true_name);
		company_name = (TextView) findViewById(R.id.company_name);
		address = (TextView) findViewById(R.id.address);
		is_truename = (LinearLayout) findViewById(R.id.is_truename);
		is_company = (LinearLayout) findViewById(R.id.is_company);
		
		car_button_submit = (TextView) findViewById(R.id.car_button_submit);
		car_button_submit.setOnClickListener(this);
		
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_home_text = (TextView) findViewById(R.id.shop_home_text);
		shop_home_text.setOnClickListener(this);
		contact_tel_text = (TextView) findViewById(R.id.contact_tel_text);
		contact_tel_text.setOnClickListener(this);
		spxx_goods_click = (TextView) findViewById(R.id.spxx_goods_click);
		
		// The picture frame's height is set to the screen width, which makes it square; a
		// 1080-pixel-wide screen gives a 1080×1080 frame.
		framelayout = (View) findViewById(R.id.framelayout);
		
		ViewGroup.LayoutParams para;
		para = framelayout.getLayoutParams();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		para.height = dm.widthPixels;
		framelayout.setLayoutParams(para);
		
	}
	/**
	 * 初始化数据
	 */
	public void initViewData(){		
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();			
        startProgressDialog("正在加载中...",6);
        // The JSON is built by string concatenation, so both values go in as bare numbers; goods
        // 42 and user 7 give {"id":42,"userId":7}.
        params.put("param", "{\"id\":" + goodsid +",\"userId\":"+ spUserId + "}");
        // The service is created lazily and shared with contactCount and addCart.
        if(services==null){
    		services= new HealthService();
    	}
    	services.getGoodsContentTheard(handler,params);		    	
		
	}
	
	/**
	 * 增加店铺联系次数
	 */
	public void contactCount(){
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();			
        // Reads goodsinfobean without a check, so callers must first make sure a reply has filled
        // it, as onClick does.
        params.put("param", "{\"shopId\":" + goodsinfobean.getShopId() +",\"userId\":"+ spUserId + "}");
        
        if(services==null){
    		services= new HealthService();
    	}
    	services.AppTheard(appHandler,params,"UpdateShopCount");    	
	}
	
	/**
	 * Receives the goods-detail reply. A what of 111 means a network failure, and any other value
	 * is taken to carry the JSON reply string in obj.
	 */
	Handler handler = new Handler() {

	    public void handleMessage(Message m) {
			switch (m.what) {
			case 111:
				stopProgressDialog();
				showRequestDialog("服务网络错误");
				break;
			default:
				stopProgressDialog();
				Gson gson = new Gson();
				String jsonData =(String)m.obj;
				try{
					JSONObject json = new JSONObject(jsonData);
					// The bean is reset before the result is checked, so a false result still
					// leaves an empty, non-null bean.
					goodsinfobean = new GoodsDetailInfoBean();
					// Boolean.parseBoolean is true only for the text "true", ignoring case; any
					// other text skips all view updates.
					if(Boolean.parseBoolean(json.getString("result"))){
						
						JSONObject goodsinfobeanJson = json.getJSONObject("goodsContent");
						goodsinfobean = gson.fromJson(goodsinfobeanJson.toString(), GoodsDetailInfoBean.class);
						
						spxx_goods_name.setText(goodsinfobean.getTitle());
						// The price is shown exactly as received after the currency sign; no
						// DecimalFormat is applied.
						spxx_goods_price.setText("￥" + goodsinfobean.getPrice());
						spxx_goods_format.setText("规格：" + goodsinfobean.getSpec());
						spxx_goods_content.setText(Html.fromHtml(goodsinfobean.getContent()));
						
						shop_name.setText(goodsinfobean.getShopName());
						spxx_goods_click.setText(goodsinfobean.getClick()+"人浏览过");
						
						true_name.setText(goodsinfobean.getTruename());
						company_name.setText(goodsinfobean.getCompanyName());
						address.setText(goodsinfobean.getAddress());
						
						
						// Only the value 1 makes a row visible; any other number leaves the
						// layout's own visibility in place.
						if(Integer.parseInt(goodsinfobean.getIsTruename())==1){
							is_truename.setVisibility(View.VISIBLE);
						}
						
						if(Integer.parseInt(goodsinfobean.getIsCompany())==1){
							is_company.setVisibility(View.VISIBLE);
						}
						
						// The picture list sits inside the goodsContent object, not at the top
						// level of the reply.
						JSONArray jsonSlideList = goodsinfobeanJson.getJSONArray("imgList");
						Type typeSlideList = new TypeToken<ArrayList<ImageInfoBean>>(){}.getType();
						slideList = gson.fromJson(jsonSlideList.toString(), typeSlideList);
						
						// Must run after slideList is assigned, because InitSlide reads its size.
						InitSlide();
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			}
	    };
	};	
	
	/**
	 * Handles the add-to-cart reply for addCart(2). On success it raises the cart count by the
	 * quantity sent, shows the server message and then opens the order page.
	 */
	public Handler cartHandler = new Handler() {

	    public void handleMessage(Message m) {
			switch (m.what) {
			case 111:
				stopProgressDialog();
				showRequestDialog("服务网络错误");
				break;
			default:
				stopProgressDialog();
				String jsonData =(String)m.obj;
				try{
					JSONObject json = new JSONObject(jsonData);
					if(Boolean.parseBoolean(json.getString("result"))){
						// The moq string is taken as the quantity added. With moq "5" and a cart
						// count of 3, the count becomes 8.
						BuyThreeApp.cartNum += Integer.parseInt(goodsinfobean.getMoq());
						showRequestDialog(json.getString("msg"));
						// The server's message dialog is shown first, and then the order page is
						// started on top of it.
						goSubmitOrderActivity();
					}else{
						showRequestDialog(json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
	    };
	};	
	
	Thread t = new Thread(new Runnable() {	
		
		Message msg = Message.obtain();
		
		public void run() {
			Html.ImageGetter imageGetter = new Html.ImageGetter() {
			    public Drawable getDrawable(String source) {
			        Drawable drawable = null;
			        URL url;
			        try {
			            url = new URL(source);
			            drawable =Drawable.createFromStream(url.openStream(), null);
			            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			        } catch (MalformedURLException e) {
			            e.printStackTrace();
			        } catch (IOException e) {
			            e.printStackTrace();
			        }
			        return drawable;
			    }
			};	
		    
			CharSequence test=Html.fromHtml(goodsinfobean.getContent(), imageGetter, null);
			
			msg.what = 257;  
            msg.obj = test;  
            handlerImg.sendMessage(msg);
            
		}
		
	});
	
	public Handler handlerImg = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 257) {
				spxx_goods_content.setText((CharSequence) msg.obj);
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 初始化顶部图片
	 */
	private void InitSlide() {	
		// 初始化slider
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(new ImageAdapter(this,NewsDetailActivity.class,slideList,0));		
		int num = slideList.size();		
		// An empty picture list still gets an adapter but no indicator and no auto-play timer.
		if(num>0){
			// 设置图片个数
			viewFlow.setmSideBuffer(num);		
			CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
			viewFlow.setFlowIndicator(indic);
			viewFlow.setTimeSpan(4500);
			// The start position is 1000 times the number of pictures; for example, 3 pictures
			// start at position 3000.
			viewFlow.setSelection(num * 1000); // 设置初始位置
			viewFlow.startAutoFlowTimer(); // 启动自动播放
		}
		
	}
	
	 /** 动态布局  */
	@Override
	public void onGlobalLayout() {
		
	}
	
	@Override
	public void onScrollChanged(int mScrollY, int oldY) {
		
		
	}

	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		case R.id.car_button_submit: //提交到订单界面
			if(spUserName!=""){
				// Nothing to buy until the goods reply has filled goodsinfobean.
				if(goodsinfobean!=null) addCart(2);
			}else{
				showRequestDialog("请登录后购买！");
				goLoginActivity();
			}
			
			break;
		case R.id.shop_home_text: //运营店铺首页
			if(goodsinfobean!=null) goShopActivity();
			break;
		case R.id.contact_tel_text: //联系电话
			// The call is started first, and then the shop's contact count is sent; neither
			// until the goods reply has filled goodsinfobean.
			if(goodsinfobean==null) break;
			// The call is placed before the count update so that the dial happens even if the
			// count request fails.
			callContent(goodsinfobean.getTel());
			contactCount();
			
			break;		
		case R.id.title_left_button: // 左侧按钮
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 添加购物车
	 */
	public void addCart(int type){
		// Builds the add-to-cart request and routes the reply by type. Type 1 sends it to
		// appHandler and raises the cart count at once; any other type waits for cartHandler.
		Gson gson = new Gson();
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, Object> pmap = new LinkedHashMap<String, Object>();
		// Both ids are parsed as integers, so a non-numeric shop id or user id throws
		// NumberFormatException.
		int shopId = Integer.valueOf(goodsinfobean.getShopId());
		int userId = Integer.valueOf(spUserId);
		// A user cannot buy from their own shop; user 12 viewing goods of shop 12 only gets the
		// refusal dialog.
		if(userId!=shopId){
			startProgressDialog("",6);
			pmap.put("userId", userId);
			pmap.put("articleId", goodsinfobean.getId());
			pmap.put("shopId", shopId);
			pmap.put("shopName", goodsinfobean.getShopName());
			pmap.put("price", goodsinfobean.getPrice());
			pmap.put("quantity", goodsinfobean.getMoq());
			// Gson serializes the LinkedHashMap in insertion order, giving
			// {"userId":...,"articleId":...,"shopId":...,"shopName":...,"price":...,"quantity":...}.
			param.put("param", gson.toJson(pmap));
	        if(services==null){
	    		services= new HealthService();
	    	}
	        if(type==1){
	        	services.AppTheard(appHandler,param,"AddCart");
	        	BuyThreeApp.cartNum += Integer.parseInt(goodsinfobean.getMoq());
	        }else{
	        	// cartHandler raises the cart count once the server has added the goods.
	        	services.AppTheard(cartHandler,param,"AddCart");
	        }
		}else{
			showRequestDialog("自己商品不能购买！");
		}
		
	}
	/**
	 * 进入店铺页面
	 */
	private void goShopActivity(){
		Intent intent = new Intent();
		// Passes the shop id as received in the goods reply.
		intent.putExtra("shopId", goodsinfobean.getShopId());
		intent.setClass(GoodsActivity.this, ShopActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 进入提交订单页面
	 */
	private void goSubmitOrderActivity(){
		Intent intent = new Intent();
		// The order page gets the id from the launching intent, not the id inside the parsed bean.
		intent.putExtra("goodsId", goodsid);
		intent.setClass(GoodsActivity.this, SubmitOrderActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		//销毁Activity代码		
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

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		// Replacing the handler redirects replies from later initViewData calls to the new one.
		this.handler = handler;
	}
	
}
