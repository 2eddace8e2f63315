/*
 * A form screen for publishing a purchase request: the user enters a title, quantity and
 * description and picks a category, then submits it. A category dialog writes the chosen label and
 * its matching id into two text views. addGoods checks the required fields and packs everything
 * into one JSON string. It then starts a progress dialog and passes the request to HealthService
 * along with this activity's handler. The handler closes the progress dialog, shows the server's
 * msg, and on success moves to MyPurchaseActivity. The bottom links and the back action finish
 * this screen after any navigation.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galverex.bean.ImageInfoBean;
import com.galverex.services.HealthService;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyPurchaseAddActivity extends ActivitySupport implements
		View.OnClickListener {
	private static final String PREFS_NAME = "LODINUSERINFO";
	private boolean flag;
	private CityPicker cityPicker;
	private TextView reg_trade;
	private TextView reg_city;
	private String cityname;
	private TextView purchase_add_category_id;
	private TextView purchase_add_category;
	private EditText purchase_add_title;
	private EditText purchase_add_num;
	private EditText purchase_add_content;
	/**
	 * Works as a pair with idArr: the same index picks the label shown to the user and the id that
	 * is sent, so both arrays must keep 12 entries in the same order.
	 */
	private final CharSequence[] goodsCategory = { "猪副系列", "鸡副系列", "鸭副系列","牛副系列","羊副系列",
			"水产系列","其他畜禽","蔬菜系列","调理系列","面点系列","酒店系列","其他"};

	/**
	 * Example: choosing index 5 shows "水产系列" and stores "117" as the categoryId.
	 */
	private String[] idArr = { "112", "113", "114", "115", "116", "117", "118",
			"119", "120", "121","122","123" };
	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private Button btn_add = null;
	private TextView titleTv = null;
	private TextView mybuy = null;
	private TextView mybuy_add = null;
	private TextView mybuy_order = null;
	ArrayList<ImageInfoBean> imgList = new ArrayList<ImageInfoBean>();
	private ImageInfoBean imgInfo = new ImageInfoBean();
	private HealthService services = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypurchase_add);
		initView();
		// 打开时隐藏键盘，直到点击编辑框时出现
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// This replaces the listener that initView set on the same view, so clicks open the dialog
		// and never reach onClick; initView must run first or the dialog listener would be
		// overwritten.
		purchase_add_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MyPurchaseAddActivity.this);
				builder.setTitle("请选择采购类型");
				builder.setItems(goodsCategory,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String select_item = goodsCategory[which]
										.toString();
								purchase_add_category.setText(select_item);
								// The id goes into a separate TextView so that addGoods can read
								// it back when it builds the request.
								purchase_add_category_id
										.setText(idArr[which].toString());
							}
						});
				builder.show();
			}
		});
	}

	@SuppressLint("NewApi")
	public void initView() {
		title_left_button = (Button) this.findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(this);
		title_right_button = (Button) this.findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.VISIBLE);
		title_right_button.setOnClickListener(this);
		title_share_button = (Button) this.findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.GONE);
		title_share_button.setOnClickListener(this);
		btn_add = (Button) this.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		title_right_button.setText("确定");
		title_right_button.setBackground(null);
		titleTv = (TextView) this.findViewById(R.id.titleTv);
		titleTv.setText("发布采购");
		mybuy = (TextView) this.findViewById(R.id.mybuy);
		mybuy_add = (TextView) this.findViewById(R.id.mybuy_add);
		mybuy_order = (TextView) this.findViewById(R.id.mybuy_order);
		mybuy.setOnClickListener(this);
		mybuy_add.setOnClickListener(this);
		mybuy_order.setOnClickListener(this);
		purchase_add_title = (EditText) this
				.findViewById(R.id.purchase_add_title);
		purchase_add_title.setOnClickListener(this);
		purchase_add_num = (EditText) this.findViewById(R.id.purchase_add_num);
		purchase_add_category = (TextView) this
				.findViewById(R.id.purchase_add_category);
		purchase_add_category_id = (TextView) this
				.findViewById(R.id.purchase_add_category_id);
		purchase_add_category.setOnClickListener(this);
		purchase_add_content = (EditText) this
				.findViewById(R.id.purchase_add_content);
		purchase_add_content.setOnClickListener(this);
		purchase_add_title
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Returning false leaves the editor action to the default handling.
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			addGoods();
			break;
		case R.id.mybuy:
			goMyBuyActivity();
			break;
		case R.id.mybuy_add:
			goRightActivity();
			break;
		case R.id.mybuy_order:
			goOrderActivity();
			break;
		case R.id.title_left_button:
			finish();
			break;
		case R.id.title_right_button:
			addGoods();
			break;
		default:
			break;
		}

	}
	// 我的采购
	private void goMyBuyActivity() {

		Intent intent = new Intent();
		intent.setClass(this, MyPurchaseActivity.class);
		startActivity(intent);
		finish();
	}

	// 发布采购
	private void goRightActivity() {

		Intent intent = new Intent();
		// Restarts this same screen and finishes the current one, which leaves an empty form.
		intent.setClass(this, MyPurchaseAddActivity.class);
		startActivity(intent);
		finish();
	}

	// 采购订单
	private void goOrderActivity() {

		Intent intent = new Intent();
		intent.setClass(this, MyOrderActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Fields are checked in the order title, category, description, and only the first empty one
	 * is reported and focused. Only an exact empty string fails, so whitespace passes, and the
	 * quantity is never checked and may be sent as "".
	 */
	public void addGoods() {
		if (purchase_add_title.getText().toString().equals("")) {
			showRequestDialog("采购标题不能为空！");
			purchase_add_title.requestFocus();
		} else if (purchase_add_category.getText().toString().equals("")) {
			showRequestDialog("采购类别不能为空！");
			purchase_add_category.requestFocus();
		} else if (purchase_add_content.getText().toString().equals("")) {
			Toast.makeText(MyPurchaseAddActivity.this, "采购信息描述不能为空！",
					Toast.LENGTH_SHORT).show();
			purchase_add_content.requestFocus();
		} else {

			// 提交数据
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

			// The inner map becomes the JSON value of the single "param" entry; LinkedHashMap
			// keeps the key order title, num, content, categoryId, username in that JSON.
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			Gson gson = new Gson();

			param.put("title", purchase_add_title.getText().toString());
			param.put("num", purchase_add_num.getText().toString());
			param.put("content", purchase_add_content.getText().toString());
			param.put("categoryId", purchase_add_category_id.getText()
					.toString());
			// spUserName comes from ActivitySupport.
			param.put("username", spUserName);
			params.put("param", gson.toJson(param));
			// 根据返回值结果做判断
			startProgressDialog("正在发布中...", 120);

			// Created on first submit and reused for later ones.
			if (this.services == null) {
				this.services = new HealthService();
			}
			// The reply comes back through handler, and handleMessage closes the progress dialog
			// that was just opened.
			services.addMyBuyTheard(this.handler, params);
		}
	}


	/**
	 * Any other message is expected to carry a JSON string with "result" and "msg".
	 * Boolean.parseBoolean accepts only "true", ignoring case, so any other result value counts as
	 * failure.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			// 111 marks a network failure: the progress closes and the error message is shown.
			if (m.what == BuyThreeApp.net_error) {
				stopProgressDialog();
				showRequestDialog("服务网络错误");
			} else {
				stopProgressDialog();
				String jsonData = (String) m.obj;
				JSONObject json;
				try {
					json = new JSONObject(jsonData);
					if (Boolean.parseBoolean(json.getString("result"))) {
						showRequestDialog(json.getString("msg"));
						// On success this finishes the form and opens MyPurchaseActivity.
						goMyBuyActivity();
					} else {
						showRequestDialog(json.getString("msg"));
					}

				} catch (JSONException e) {
					// A malformed reply is only logged; the progress dialog is already closed and
					// no message is shown.
					e.printStackTrace();
				}
			}

		}
	};
	public Handler getHandler() {
		return handler;
	}

	/**
	 * addGoods reads the field each time it is called, so a replacement handler only takes effect
	 * for later submits.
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
}
