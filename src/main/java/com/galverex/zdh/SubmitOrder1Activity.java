/*
 * Shows an order-confirmation screen for the goods named by the launching Intent's goodsId extra,
 * then saves the order. onCreate binds the views, and initDataView fills the receiver lines from
 * the inherited sp fields and posts a GetSelectedCartList request. cartHandler parses that reply
 * into cartInfo, flattens it into goodsList and renders the summary through testData. Submitting
 * posts OrderSave with the same userId and goodsId plus the payment code and remark, and handler
 * reads that reply. On success handler lowers the global cart count and moves to the order list,
 * while leaving by back or the left title button resets BuyThreeApp.selectedGoodsList.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galverex.adapter.SubmitOrderAdapter;
import com.galverex.bean.BuyGoodsBean;
import com.galverex.bean.CartInfoBean;
import com.galverex.services.HealthService;
import com.galverex.util.ToolImage;
import com.galverex.widget.RefreshPullLoadListView;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SubmitOrder1Activity extends ActivitySupport implements View.OnClickListener {
	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private TextView textView;
	private View relativeLayout1;//地址栏
	private TextView all_price_text;//合计总价格
	private RefreshPullLoadListView listView;//商品列表
	private View role_button_submit;//提交按钮
	
	private ImageView item_goods1; //商品1图片
	private ImageView item_goods2; //商品2图片
	private TextView goods_title; //商品标题
	private TextView goods_more; //商品更多
	private TextView goods_num; //商品合计
	
	//收获地址
	private TextView receiver;
	private TextView receive_add;
	private TextView receive_tel;
	
	//付款方式
	private View pay_panel;
	private TextView pay_type;
	private TextView pay_type_text;
	/**
	 * items and types are parallel arrays: the label picked at index which in the payment dialog
	 * goes into pay_type_text and types[which] goes into pay_type, whose text is later sent as
	 * paymentId. With the single entry, picking it sets the code to "1".
	 */
	private final CharSequence[]items={"货到付款"};
	private final CharSequence[]types={"1"};
	
	//备注
	private EditText remark;
	
	/**
	 * Goods from every cart group in cartInfo, in cart order. Only cartHandler appends to it, and
	 * testData and allpriceShow read it; nothing here clears it, so each successful cart reply
	 * adds to what is already there.
	 */
	private ArrayList<BuyGoodsBean> goodsList = new ArrayList<BuyGoodsBean>();
	private ImageLoader universalimageloader;
	private HealthService services = null;
	private ArrayList<BuyGoodsBean> objLists = null;
	private SubmitOrderAdapter adapter = null;
	
	/**
	 * Receives the OrderSave reply. The result field is read as text, and only a case-insensitive
	 * "true" counts as success; any other text shows msg and keeps this screen open. A reply that
	 * is not JSON, or lacks result or msg, ends in the catch, which only prints the stack trace.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message m){
			if(m.what == BuyThreeApp.net_error ){
				showRequestDialog("服务网络错误");
			}else{
				stopProgressDialog();
				String jsonData = (String)m.obj;
				try {
					JSONObject json = new JSONObject(jsonData);
					if(Boolean.parseBoolean(json.getString("result"))){
						showRequestDialog(json.getString("msg"));
						// The total count of the cart lines cartHandler loaded is taken off the global
						// cart badge count; with no lines loaded there is nothing to take off.
						if(cartInfo != null) BuyThreeApp.cartNum -= cartInfo.getTotalCount();
						goOrderActivity();
					}else{
						showRequestDialog(json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The image loader is created before the views are built, so it is ready by the time
		// cartHandler calls testData.
		universalimageloader = ToolImage.initImageLoader(context);
		setContentView(R.layout.activity_submit_order);
		
		// initView must run first, because initDataView writes to and wires the views it looks up.
		initView();
		initDataView();
	}
	
	public void initView(){
		textView = (TextView) findViewById(R.id.titleTv);
		textView.setText("确认订单");
		
		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(this);
		
		title_right_button = (Button) findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.GONE);
		title_right_button.setOnClickListener(this);
		
		title_share_button = (Button) findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.VISIBLE);
		title_share_button.setOnClickListener(this);
		
		//地址栏
		relativeLayout1 = (View) findViewById(R.id.relativeLayout1);
		relativeLayout1.setOnClickListener(this);
		
		//价格
		all_price_text = (TextView) findViewById(R.id.all_price_text);
		
		//商品列表
		listView = (RefreshPullLoadListView) findViewById(R.id.list_view_bbs);
		//提交订单
		role_button_submit = (View) findViewById(R.id.role_button_submit);
		role_button_submit.setOnClickListener(this);
		
		//商品图片
		item_goods1 = (ImageView) findViewById(R.id.item_goods1);
		item_goods2 = (ImageView) findViewById(R.id.item_goods2);
		//商品标题 
		goods_title = (TextView) findViewById(R.id.goods_title);
		
		//更多 显示
		goods_more = (TextView) findViewById(R.id.goods_more);
		//商品个数
		goods_num = (TextView) findViewById(R.id.goods_num);
		//收获人
		receiver = (TextView) findViewById(R.id.receiver);
		//收获地址
		receive_add = (TextView) findViewById(R.id.receive_add);
		//收获电话
		receive_tel = (TextView) findViewById(R.id.receive_tel);
		//付款方式
		pay_panel = (RelativeLayout) findViewById(R.id.pay_panel);
		pay_type =  (TextView) findViewById(R.id.pay_type);
		pay_type_text =  (TextView) findViewById(R.id.pay_type_text);
		
		//留言备注
		remark  = (EditText) findViewById(R.id.remark);
	}
	
	/**
	 * Fills the receiver block, wires the payment picker and starts the cart load. The request map
	 * has one key, param, whose value is the JSON text of userId and goodsId; submitOrder sends
	 * the same shape with two more fields.
	 */
	public void initDataView(){
		//客户信息渲染
		receive_tel.setText(" 电话:" + spUserName);
		receive_add.setText("收货地址:" + spAddress);
		receiver.setText("收货人:" + spNickName);
		pay_panel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SubmitOrder1Activity.this);
				builder.setTitle("请选择支付方式");
				builder.setItems(items,new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String select_item = items[which].toString();
						pay_type_text.setText(select_item);
						pay_type.setText(types[which]);
					}
				});
				builder.show();	
			}
		});
		
		//获取已选的商品
		String goodsId = getIntent().getStringExtra("goodsId");
		LinkedHashMap<String,Object> params = new LinkedHashMap<String,Object>();	
		LinkedHashMap<String,Object> param = new LinkedHashMap<String,Object>();	
		Gson gson = new Gson();
		param.put("userId",spUserId);
		param.put("goodsId", goodsId);
		params.put("param", gson.toJson(param));
		// On a reply that is not a network error, cartHandler stops this progress dialog.
		startProgressDialog("正在加载中...", 6);
		if(services == null)services = new HealthService();
		services.AppTheard(cartHandler, params, "GetSelectedCartList");
		
	}
	
	/**
	 * Receives the GetSelectedCartList reply. On success it turns the cartInfo text into a
	 * CartInfoBean with Gson, copies every goods entry of every cart group into goodsList and
	 * renders the summary. The msg field is shown whether result is true or not.
	 */
	public Handler cartHandler = new Handler(){
		public void handleMessage(Message m){
			if(m.what == BuyThreeApp.net_error ){
				showRequestDialog("服务网络错误");
			}else{
				stopProgressDialog();
				Gson gson = new Gson();
				
				String jsonData = (String)m.obj;
				Type type = new TypeToken<CartInfoBean>(){}.getType();
				try {
					JSONObject json = new JSONObject(jsonData);
					if(Boolean.parseBoolean(json.getString("result"))){
						if(json.getString("cartInfo") != null){
							cartInfo = gson.fromJson(json.getString("cartInfo").toString(), type);
							//构建goods数据 合并为一个ArrayList
							for(int i=0;i<cartInfo.getCartList().size();i++){
								// Example: two groups holding 2 and 1 goods give a goodsList of
								// size 3 in that order, so testData shows two thumbnails and the
								// more label.
								for(int j=0;j<cartInfo.getCartList().get(i).getGoodsList().size();j++){
									goodsList.add(cartInfo.getCartList().get(i).getGoodsList().get(j));
								}
							}
							testData();
						}
					}
					showRequestDialog(json.getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	
	private CartInfoBean cartInfo;
	
	public void submitOrder(){
		String goodsId = getIntent().getStringExtra("goodsId");
		LinkedHashMap<String,Object> params = new LinkedHashMap<String,Object>();	
		LinkedHashMap<String,Object> param = new LinkedHashMap<String,Object>();	
		Gson gson = new Gson();
		param.put("userId",spUserId);
		param.put("goodsId", goodsId);
		//付款方式（未选时为空）和留言备注
		param.put("paymentId", pay_type.getText().toString());
		param.put("remark", remark.getText().toString());
		params.put("param", gson.toJson(param));
		// handler stops this progress dialog when a reply that is not a network error arrives.
		startProgressDialog("提交中...", 6);
		if(services == null)services = new HealthService();
		// Sends the load request's userId/goodsId with the payment code and remark. The reply goes
		// to handler, not cartHandler.
		services.AppTheard(handler, params, "OrderSave");
	}
	
	public void LoadMoreDataView(int event){
		
	}

	/**
	 * Routes clicks. Submit posts the order, the address bar opens AddressActivity, and the left
	 * title button drops the selection and closes. The right and share buttons are registered here
	 * too, but fall to default and do nothing.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.role_button_submit:
				submitOrder();
				break;
			case R.id.relativeLayout1:
				goAddressActivity();
				break;
			case R.id.title_left_button:
				//清空所有之前选中记录
				BuyThreeApp.selectedGoodsList = new ArrayList<BuyGoodsBean>();
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Renders the goods summary from goodsList. With one item it shows that item's title and
	 * image. With two it shows both images and hides the more label, and with more than two it
	 * shows the first two images and the more label. With zero items only the totals change, to
	 * 0.0 and 共0件.
	 */
	private void testData(){
		//商品数据渲染
		int n = goodsList.size();
		//渲染商品缩略视图
		if(n == 1){
			goods_title.setVisibility(View.VISIBLE);
			goods_title.setText(goodsList.get(0).getTitle());//商品标题
			item_goods1.setVisibility(View.VISIBLE);
			universalimageloader.displayImage(BuyThreeApp.webUrl+goodsList.get(0).getImgUrl(), item_goods1,ToolImage.getFadeOptions(R.drawable.icon_noimg,R.drawable.icon_noimg,R.drawable.icon_noimg));
		}else if(n == 2){
			goods_more.setVisibility(View.GONE);//更多隐藏
			item_goods1.setVisibility(View.VISIBLE);
			universalimageloader.displayImage(BuyThreeApp.webUrl+goodsList.get(0).getImgUrl(), item_goods1,ToolImage.getFadeOptions(R.drawable.icon_noimg,R.drawable.icon_noimg,R.drawable.icon_noimg));
			item_goods2.setVisibility(View.VISIBLE);
			universalimageloader.displayImage(BuyThreeApp.webUrl+goodsList.get(1).getImgUrl(), item_goods2,ToolImage.getFadeOptions(R.drawable.icon_noimg,R.drawable.icon_noimg,R.drawable.icon_noimg));
		}else if(n > 2){
			goods_more.setVisibility(View.VISIBLE);//更多显示
			item_goods1.setVisibility(View.VISIBLE);
			universalimageloader.displayImage(BuyThreeApp.webUrl+goodsList.get(0).getImgUrl(), item_goods1,ToolImage.getFadeOptions(R.drawable.icon_noimg,R.drawable.icon_noimg,R.drawable.icon_noimg));
			item_goods2.setVisibility(View.VISIBLE);
			universalimageloader.displayImage(BuyThreeApp.webUrl+goodsList.get(1).getImgUrl(), item_goods2,ToolImage.getFadeOptions(R.drawable.icon_noimg,R.drawable.icon_noimg,R.drawable.icon_noimg));
		}
		//计算总金额和总商品个数
		Double allprice = 0.0;
		int num = 0;
		for(int i=0;i<goodsList.size();i++){
			// The price is parsed from its string form and multiplied by the quantity. Example:
			// "12.5" x2 and "3" x1 give 28.0 and 共3件. A price that is not numeric throws
			// NumberFormatException out of the handler.
			double price = Double.parseDouble(goodsList.get(i).getPrice());
			allprice += price*(goodsList.get(i).getNum());
			num += (goodsList.get(i).getNum());
		}
		all_price_text.setText(""+allprice);
		goods_num.setText("共"+num+"件");
	}
	
	/**
	 * 更新底部结算价格
	 */
	public void allpriceShow(){
		// Unlike testData, this sums only goods whose isSelected is true and leaves goods_num
		// unchanged. Example: a selected 10.0 x3 and an unselected 5.0 x1 give 30.0.
		Double allprice = 0.0;
		for(int i=0;i<goodsList.size();i++){
			if(goodsList.get(i).isSelected()){
				double price = Double.parseDouble(goodsList.get(i).getPrice());
				allprice += price*(goodsList.get(i).getNum());
			}
		}
		all_price_text.setText(""+allprice);
	}
	
	/**
	 * 购物车记录数量计算
	 */
	public int updateCart() {
		// Removes every selected entry from BuyThreeApp.cartGoodsList in place, since objLists
		// refers to that same list. It also resets the global selected list and returns the total
		// quantity of the entries that stay. Example: entries with quantities 2 (selected), 4 and
		// 1 leave two entries and return 5.
		int num = 0;
		ArrayList<BuyGoodsBean> objLists = BuyThreeApp.cartGoodsList;
		
		BuyThreeApp.selectedGoodsList = new ArrayList<BuyGoodsBean>();
		for(int i=0; i< objLists.size(); i++){
			if(objLists.get(i).isSelected()){
				BuyThreeApp.cartGoodsList.remove(i);
				// the next element has shifted into index i
				i--;
			} else {
				num += objLists.get(i).getNum();
			}
		}
		return num;
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	public void setHandler(Handler handler) {
		// submitOrder reads this field when it posts, so a handler set here receives the OrderSave
		// reply instead of the built-in one.
		this.handler = handler;
	}
	
	/**
	 * Back acts like the left title button: it clears the global selection before finishing.
	 */
	@Override
	public void onBackPressed() {
		//清除所有
		BuyThreeApp.selectedGoodsList = new ArrayList<BuyGoodsBean>();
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
	
	/**
	 * Only starts AddressActivity. The receiver lines are set once in initDataView, and onResume
	 * does not refresh them on return.
	 */
	private void goAddressActivity(){
		Intent intent = new Intent();
		intent.setClass(SubmitOrder1Activity.this, AddressActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Opens the order list and finishes this screen, so going back from the order list does not
	 * return to the submitted order.
	 */
	private void goOrderActivity(){
		Intent intent = new Intent();
		intent.setClass(SubmitOrder1Activity.this, MyOrderActivity.class);
		startActivity(intent);
		finish();
	}
}
