/*
 * Shows an order confirmation screen for the cart goods named by the launching Intent's goodsId
 * extra, then places the order. onCreate finds the views, then initDataView fills the receiver
 * lines and sends GetSelectedCartList through HealthService. cartHandler flattens the reply into
 * goodsList and calls testData to fill the item panel and the total. The plus, minus and
 * quantity-focus paths all price the order from the first entry of goodsList, so they do nothing
 * until that reply has arrived. submitOrder sends OrderSave, and handler opens the order list when
 * the reply's result is true.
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
import android.widget.Toast;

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
public class SubmitOrderActivity extends ActivitySupport implements
		View.OnClickListener
{
	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private TextView textView;
	private View relativeLayout1;
	private View pay_panel;
	private EditText remark;
	/**
	 * items and types are parallel arrays: the dialog lists items, and the tapped index picks the
	 * code from types that is later sent as paymentId, so both must keep the same length and
	 * order.
	 */
	private final CharSequence[] items =
	{ "货到付款" };
	private final CharSequence[] types =
	{ "1" };
	private TextView submit_order_add, submit_order_less, submit_order_format,
			submit_order_price, all_price_text;
	private EditText submit_order_num;
	private RefreshPullLoadListView listView;
	private TextView pay_type, pay_type_text;
	/**
	 * Only cartHandler fills this list, appending every shop's goods in reply order; every total
	 * in this class is computed from it.
	 */
	private ArrayList<BuyGoodsBean> goodsList = new ArrayList<BuyGoodsBean>();
	private CartInfoBean cartInfo;
	// 定义ImageLoader
	private ImageLoader universalimageloader;
	private ImageView item_goods;
	private TextView goods_title, goods_more, receiver, receive_add, receive_tel;
	/**
	 * Created lazily by whichever request runs first, then reused by both initDataView and
	 * submitOrder.
	 */
	private HealthService services = null;
	private ArrayList<BuyGoodsBean> objLists = null;
	private SubmitOrderAdapter adapter = null;
	// 底部下单按钮
	private View role_button_submit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before testData runs, because the cart reply uses it to show the single
		// item's picture.
		universalimageloader = ToolImage.initImageLoader(context);
		setContentView(R.layout.activity_submit_order);
		// initView has to run first, since initDataView writes into and adds listeners to the
		// views it looks up.
		initView();
		initDataView();
	}

	public void initView() {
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

		relativeLayout1 = (View) findViewById(R.id.relativeLayout1);
		relativeLayout1.setOnClickListener(this);

		all_price_text = (TextView) findViewById(R.id.all_price_text);

		listView = (RefreshPullLoadListView) findViewById(R.id.list_view_bbs);

		role_button_submit = (View) findViewById(R.id.role_button_submit);
		role_button_submit.setOnClickListener(this);

		item_goods = (ImageView) findViewById(R.id.item_goods);

		goods_title = (TextView) findViewById(R.id.goods_title);
		goods_more = (TextView) findViewById(R.id.goods_more);

		// 收货人信息
		receiver = (TextView) findViewById(R.id.receiver);
		receive_add = (TextView) findViewById(R.id.receive_add);
		receive_tel = (TextView) findViewById(R.id.receive_tel);

		// 支付选项
		pay_panel = (RelativeLayout) findViewById(R.id.pay_panel);
		pay_type = (TextView) findViewById(R.id.pay_type);
		pay_type_text = (TextView) findViewById(R.id.pay_type_text);
		remark = (EditText) findViewById(R.id.remark);

		// 选择价格
		submit_order_add = (TextView) findViewById(R.id.submit_order_add);
		submit_order_less = (TextView) findViewById(R.id.submit_order_less);
		submit_order_num = (EditText) findViewById(R.id.submit_order_num);
		submit_order_format = (TextView) findViewById(R.id.submit_order_format);
		submit_order_price = (TextView) findViewById(R.id.submit_order_price);
		submit_order_add.setOnClickListener(this);
		submit_order_less.setOnClickListener(this);
		submit_order_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Recalculates the total only when the quantity field loses focus and goods were
				// loaded, using the first item's price alone. For example, price "12.5" and quantity 4
				// show 50.0. A field that holds no whole number asks for one and leaves the total as
				// it was.
				if (hasFocus == false && !goodsList.isEmpty()) {
					int bf;
					try {
						bf = Integer.parseInt(submit_order_num.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(SubmitOrderActivity.this, "请输入购买数量", Toast.LENGTH_SHORT).show();
						return;
					}
					Double yunfei = 0.0;
					Double allprice = Double.parseDouble(goodsList.get(0)
							.getPrice()) * bf;
					all_price_text.setText("" + allprice);
				}
			}
		});

	}

	/**
	 * Fills the receiver lines from the inherited sp values (the phone line shows spUserName),
	 * wires the payment chooser, and asks the server for the selected cart goods.
	 */
	public void initDataView() {
		// 初始化收货信息
		receive_tel.setText(" 电话:" + spUserName);
		receive_add.setText("收货地址:" + spAddress);
		receiver.setText("收货人:" + spNickName);
		// 选择支付方式
		pay_panel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SubmitOrderActivity.this);
				builder.setTitle("请选择支付方式");
				builder.setItems(items, new DialogInterface.OnClickListener() {

					// which is the tapped row, so with the single row here it is 0: the label
					// shows the first entry of items and pay_type holds "1".
					public void onClick(DialogInterface dialog, int which) {
						String select_item = items[which].toString();
						pay_type_text.setText(select_item);
						pay_type.setText(types[which]);
					}
				});

				builder.show();
			}
		});

		// 获取指定选择的购物车列表(已选中的商品整理成一个list 按商家不同存放值)
		String goodsId = this.getIntent().getStringExtra("goodsId");
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		Gson gson = new Gson();
		param.put("userId", spUserId);
		param.put("goodsId", goodsId);
		// The server gets a single entry, param, whose value is a JSON string; LinkedHashMap keeps
		// insertion order, so the string reads {"userId":…,"goodsId":…}.
		params.put("param", gson.toJson(param));
		startProgressDialog("正在加载中...", 6);
		if (this.services == null) {
			this.services = new HealthService();
		}
		// The reply arrives on cartHandler, which closes the progress dialog and fills goodsList.
		this.services.AppTheard(this.cartHandler, params, "GetSelectedCartList");

	}

	// 提交订单信息
	public void submitOrder() {
		// The same goodsId extra as the cart request, so the order covers the goods that were
		// shown.
		String goodsId = this.getIntent().getStringExtra("goodsId");
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		Gson gson = new Gson();
		param.put("userId", spUserId);
		param.put("goodsId", goodsId);
		// Sends the quantity as typed; one that is no whole number is asked for and nothing is
		// sent. The reply goes to handler, which opens the order list on success.
		try {
			param.put("quantity",
					Integer.parseInt(this.submit_order_num.getText().toString()));
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入购买数量", Toast.LENGTH_SHORT).show();
			return;
		}
		// The chosen payment code (empty if none was chosen) and the remark go with the order.
		param.put("paymentId", pay_type.getText().toString());
		param.put("remark", remark.getText().toString());

		params.put("param", gson.toJson(param));
		startProgressDialog("提交中...", 6);
		if (this.services == null) {
			this.services = new HealthService();
		}
		// The reply arrives on handler rather than cartHandler, so success leads to the order
		// list.
		this.services.AppTheard(this.handler, params, "OrderSave");
	}

	public void LoadMoreDataView(int num) {

	}

	/**
	 * Fills the item panel only when exactly one item came back, then totals every item as price
	 * times num. Items priced "2.0" ×3 and "5" ×1 give 11.0.
	 */
	private void testData() {
		if (goodsList.size() == 1) {
			goods_title.setVisibility(View.VISIBLE);
			goods_title.setText(goodsList.get(0).getTitle());
			item_goods.setVisibility(View.VISIBLE);
			// The picture URL is BuyThreeApp.webUrl with the item's relative path appended; the
			// same placeholder is shown while loading, when the path is empty and when loading
			// fails.
			universalimageloader.displayImage(BuyThreeApp.webUrl
					+ goodsList.get(0).getImgUrl(), item_goods, ToolImage
					.getFadeOptions(R.drawable.icon_noimg,
							R.drawable.icon_noimg, R.drawable.icon_noimg));
			// The field starts at the item's own num, which changeNum's minus path then treats as
			// the minimum order.
			submit_order_num.setText("" + goodsList.get(0).getNum());
			submit_order_price.setText(goodsList.get(0).getPrice());
			submit_order_format.setText(goodsList.get(0).getSpec());
		}
		Double allprice = 0.0;
		int num = 0;
		for (int i = 0; i < goodsList.size(); i++) {
			allprice = allprice
					+ Double.parseDouble(goodsList.get(i).getPrice())
					* goodsList.get(i).getNum();
			num = num + goodsList.get(i).getNum();
		}
		all_price_text.setText("" + allprice);
	}

	// 改变商品数量
	public void changeNum(int parm) {
		// 商品未加载时无可计算
		if (goodsList.isEmpty()) {
			return;
		}
		int bf;
		try {
			bf = Integer.parseInt(submit_order_num.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入购买数量", Toast.LENGTH_SHORT).show();
			return;
		}
		// Minus never goes below the first item's num. With num 5, a field holding 5 or less is
		// reset to 5 with a notice, and 7 becomes 6.
		if (parm == -1) {
			// 小于等于起订数量时
			if (bf <= goodsList.get(0).getNum()) {
				submit_order_num.setText("" + goodsList.get(0).getNum());
				Toast.makeText(this,
						goodsList.get(0).getNum() + "件起订", 200).show();
			} else {
				bf--;
				submit_order_num.setText("" + bf);
			}

		}
		// Plus has no upper bound. A parm other than 1 or -1 leaves the field as it is and only
		// recalculates.
		if (parm == 1) {
			bf++;
			submit_order_num.setText("" + bf);
		}
		Double yunfei = 0.0;
		// Only the first item's price counts, so price "3" and quantity 6 show 18.0.
		Double allprice = Double.parseDouble(goodsList.get(0).getPrice()) * bf;

		all_price_text.setText("" + allprice);
	}

	// 计算总价
	public void allpriceShow() {
		// Unlike testData, only items marked selected add to the sum.
		Double allprice = 0.0;
		for (int i = 0; i < this.goodsList.size(); i++) {

			if (this.goodsList.get(i).isSelected()) {
				allprice = allprice
						+ Double.parseDouble(this.goodsList.get(i).getPrice())
						* this.goodsList.get(i).getNum();
			}
		}

		all_price_text.setText("" + allprice);
	}

	/**
	 * 获取选中的商品数据，后台删除
	 */
	public int updateCart() {
		// Removes every selected entry from the shared BuyThreeApp.cartGoodsList and returns the
		// total num of what remains. Nums 2 (selected), 3 and 4 leave two entries and return 7.
		ArrayList<BuyGoodsBean> objLists = BuyThreeApp.cartGoodsList;
		int allNum = 0;
		// The shared selection is replaced with an empty list before the cart is scanned.
		BuyThreeApp.selectedGoodsList = new ArrayList<BuyGoodsBean>();
		for (int i = 0; i < objLists.size(); i++) {
			if (objLists.get(i).isSelected()) {
				BuyThreeApp.cartGoodsList.remove(i);
				// objLists is the same list, so stay on the shifted index
				i--;
			} else {
				allNum += objLists.get(i).getNum();
			}
		}
		return allNum;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Handler:跟踪状态
	 */
	Handler handler = new Handler() {
		// A net_error message shows an error dialog and leaves the progress dialog open. Any other
		// message is parsed as JSON. result counts as success only when its text is "true" in any
		// letter case. A missing result or msg key throws JSONException, which is only logged, so
		// no dialog appears.
		@Override
		public void handleMessage(Message msg) {
			// 请求网络错误
			if (msg.what == BuyThreeApp.net_error) {
				showRequestDialog("服务网络错误"); // 网络错误
			} else {
				stopProgressDialog();
				String result = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(result);
					if (Boolean.parseBoolean(json.getString("result"))) {// 操作成功
						showRequestDialog(json.getString("msg"));
						// On success goOrderActivity also finishes this screen.
						goOrderActivity();
					} else {
						showRequestDialog(json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Handler:跟踪状态
	 */
	public Handler cartHandler = new Handler() {
		// Handles the cart reply like handler: it shows msg whether result is true or false. A
		// missing key stops at the JSONException, which is only logged.
		@Override
		public void handleMessage(Message msg) {
			// 请求网络错误
			if (msg.what == BuyThreeApp.net_error) {
				showRequestDialog("服务网络错误"); // 网络错误
			} else {
				stopProgressDialog();
				Gson gson = new Gson();
				String result = (String) msg.obj;
				Type type = new TypeToken<CartInfoBean>() {
				}.getType();
				try {
					JSONObject json = new JSONObject(result);
					if (Boolean.parseBoolean(json.getString("result"))) {// 操作成功
						if ((json.getString("cartInfo") != null)) {
							cartInfo = gson.fromJson(json
									.getString("cartInfo").toString(), type);
							// Walks each shop in cartList and each of its goods, so goodsList
							// keeps shop order, then item order within a shop.
							for (int i = 0; i < cartInfo.getCartList().size(); i++) {
								for (int j = 0; j < cartInfo.getCartList()
										.get(i).getGoodsList().size(); j++) {
									goodsList.add(cartInfo.getCartList().get(i)
											.getGoodsList().get(j));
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.submit_order_less:
			changeNum(-1);
			break;
		case R.id.submit_order_add:
			changeNum(1);
			break;
		case R.id.role_button_submit:
			submitOrder();
			break;
		case R.id.relativeLayout1:
			goAddressActivity();
			break;
		// The title back button clears the shared selection exactly as onBackPressed does, so both
		// ways out leave it empty.
		case R.id.title_left_button:
			BuyThreeApp.selectedGoodsList = new ArrayList<BuyGoodsBean>();
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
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

	// 跳转地址管理
	private void goAddressActivity() {
		Intent intent = new Intent();
		intent.setClass(SubmitOrderActivity.this, AddressActivity.class);
		startActivity(intent);
	}

	private void goOrderActivity() {
		Intent intent = new Intent();
		intent.setClass(SubmitOrderActivity.this, MyOrderActivity.class);
		startActivity(intent);
		// Finishing here means backing out of the order list does not return to this
		// already-submitted form.
		finish();
	}
}
