/*
 * Shows the signed-in user's shop: header figures, a banner, and a slidable list of that user's
 * goods. onCreate binds the views and requests page 1 with categoryId 0 through HealthService. The
 * handler turns the reply's goodsList into a DeleteAdapter and its shopInfo into mShopInfo, then
 * fills the header through initData. It also wires row clicks to open GoodsActivity. onSlide keeps
 * track of the row that is slid open so that opening another row collapses it. The navigation
 * links start another activity and finish this one.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galverex.adapter.DeleteAdapter;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.bean.MessageItemBean;
import com.galverex.bean.ShopInfoBean;
import com.galverex.services.HealthService;
import com.galverex.util.ToolImage;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyShopActivity extends ActivitySupport implements View.OnClickListener, SlideViewMyShop.OnSlideListener{

	private static final String TAG = "MainActivity";
	private ListViewCompat mListView;
	private DeleteAdapter adapter;
	private SlideViewMyShop mLastSlideViewWithStatusOn;
	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private TextView titleTv = null;
	private TextView shop_goods = null;
	private TextView shop_goods_add = null;
	private TextView shop_order = null;
	private List<MessageItemBean> mMessageItems = new ArrayList<MessageItemBean>();
	private HealthService services = null;
	private ArrayList<GoodsInfoBean> goodsList = null;
	private ShopInfoBean mShopInfo = new ShopInfoBean();
    private TextView shop_name;
	private TextView goods_count;
	private TextView click_count;
	private TextView contact_count;
	private TextView contact_tel;
	private ImageView shop_banner;
	private ImageLoader universalimageloader;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shop);
		// The loader must exist before initData runs, because the banner is displayed through it.
		universalimageloader = ToolImage.initImageLoader(this.context);
		initView();
		LoadMoreDataView(0, 1);
	}



	@SuppressLint("NewApi")
	public void initView() {
		title_left_button = (Button) this.findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_right_button = (Button) this.findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.GONE);
		title_share_button = (Button) this.findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(this);
		title_right_button.setOnClickListener(this);
		title_right_button.setBackground(null);
		titleTv = (TextView) this.findViewById(R.id.titleTv);
		titleTv.setText("我的店铺");
		shop_goods = (TextView) this.findViewById(R.id.shop_goods);
		shop_goods_add = (TextView) this.findViewById(R.id.shop_goods_add);
		shop_order = (TextView) this.findViewById(R.id.shop_order);
		shop_goods.setOnClickListener(this);
		shop_goods_add.setOnClickListener(this);
		shop_order.setOnClickListener(this);
        shop_name = (TextView) this.findViewById(R.id.shop_name);
        contact_tel = (TextView) this.findViewById(R.id.contact_tel);
        shop_banner = (ImageView) this.findViewById(R.id.shop_banner);
        goods_count = (TextView) this.findViewById(R.id.goods_count);
        click_count = (TextView) this.findViewById(R.id.click_count);
        contact_count = (TextView) this.findViewById(R.id.contact_count);
        contact_tel.setOnClickListener(this);
	}//initView() end
	
	 /**
	  * mShopInfo must already hold the parsed reply, so this is called only from the handler after
	  * that assignment. The banner URL is BuyThreeApp.webUrl followed by the bean's banner path,
	  * and R.drawable.shop_banner is passed for all three image options.
	  */
	 private void initData() {
			shop_name.setText(mShopInfo.getShopName());
			goods_count.setText(mShopInfo.getGoodsCount());
			click_count.setText(mShopInfo.getClickCount());
			contact_count.setText(mShopInfo.getContactCount());
			universalimageloader.displayImage(
					BuyThreeApp.webUrl + mShopInfo.getShopBanner(), shop_banner,
					ToolImage.getFadeOptions(R.drawable.shop_banner, R.drawable.shop_banner,
							R.drawable.shop_banner));
		}//initData() end
	

	/**
	 * The JSON is built by concatenation: categoryId and userId are quoted as strings, while page
	 * stays a bare number. For example, (0, 1) gives
	 * {"categoryId":"0","userId":"<spUserId>","page":1 }.
	 */
	public void LoadMoreDataView(int categoryId, int page) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("param", "{\"categoryId\":\"" + categoryId
				+ "\",\"userId\":\"" + this.spUserId + "\",\"page\":" + page + " }");
		if (this.services == null) {
			this.services = new HealthService();
		}
		services.getMyGoodsListTheard(this.handler, params);
	}//LoadMoreDataView() end

	/**
	 * Network-error messages are ignored without any feedback. Replies whose result is not "true"
	 * are also dropped.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message m) {
			if (m.what != BuyThreeApp.net_error) {
				Gson gson = new Gson();
				String jsonData = (String) m.obj;
				JSONObject json;
				try {
					json = new JSONObject(jsonData);
					if (Boolean.parseBoolean(json.getString("result"))) {
						if ( json.getString("goodsList") != null) {
							JSONArray goodsJson = json.getJSONArray("goodsList");
							goodsList = new ArrayList<GoodsInfoBean>();
							Type type = new TypeToken<ArrayList<GoodsInfoBean>>() {}.getType();
							goodsList = gson.fromJson(goodsJson.toString(), type);
							// The list view and adapter are looked up and rebuilt on every
							// successful reply, which replaces any earlier contents.
							mListView = ((ListViewCompat) findViewById(R.id.list));
							adapter = new DeleteAdapter(MyShopActivity.this, goodsList);
							mListView.setAdapter(adapter);
							
							JSONObject shopJson = json.getJSONObject("shopInfo");
							Type typeShop = new TypeToken<ShopInfoBean>() {}.getType();
							mShopInfo = gson.fromJson(shopJson.toString(), typeShop);
							
							initData();
							
							mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
								// 查看产品详情
									TextView tv_goodsid = (TextView)arg1.findViewById(R.id.tv_id);
									// The goods id comes from the row's tv_id view and not from
									// the list position, so the adapter's row layout must contain
									// that view.
									String goodsid =tv_goodsid.getText().toString();
									Intent intent = new Intent();
									intent.setClass(context, GoodsActivity.class);
									intent.putExtra("goodsid", goodsid);
									context.startActivity(intent);
								}
							});
						} else {
							adapter.notifyDataSetChanged();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}


	
	@Override // OnSlideListener
	public void onSlide(View view, int status) {
		// Collapses the row that was open before when a different row reports a slide, so that
		// only one row stays open.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}
		
		// 2: 滑出状态
		if (status == SlideView.SLIDE_STATUS_ON) {
			// Only the open state is recorded, so a row that closes itself stays referenced until
			// another row slides.
			mLastSlideViewWithStatusOn = (SlideViewMyShop) view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button:
			finish();
			break;
		case R.id.shop_goods:
			//我的商品
			goShopGoodsActivity();
			break;
		case R.id.shop_goods_add:
			goRightActivity();
			break;
		case R.id.shop_order:
			goShopOrderActivity();
			break;
		case R.id.title_right_button:
			goRightActivity();
			break;
		default:
			break;
		}
	}
	// 店铺商品
		private void goShopGoodsActivity() {

			Intent intent = new Intent();
			// Restarts this screen, which issues the list request again from onCreate.
			intent.setClass(this, MyShopActivity.class);
			startActivity(intent);
			finish();
		}
	// 添加商品
	private void goRightActivity() {
	
		Intent intent = new Intent();
		intent.setClass(this, MyShopGoodsAddActivity.class);
		startActivity(intent);
		finish();
	}
	// 店铺订单
	private void goShopOrderActivity() {

		Intent intent = new Intent();
		intent.setClass(this, MyShopOrderActivity.class);
		startActivity(intent);
		finish();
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
	protected void onDestroy()
  {
      super.onDestroy();
  }
}
