/*
 * Shows two statistics for the user's shop. initData sends a GetShopCount request when the screen
 * is created, and handler writes clickGoodsCount and contactCount from the reply's article object
 * into two text views. The left title button closes the screen.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galverex.services.HealthService;
import com.galverex.zhaodonghuo.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ShopCountActivity extends ActivitySupport implements
		View.OnClickListener {
 
	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private TextView titleTv = null;
	private TextView tv_view_num = null;
	private TextView tv_contact_num = null;
	private HealthService services = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_count);
		initView();
		initData();
	}

	public void initView() {
		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_right_button = (Button) findViewById(R.id.title_right_button);
		// INVISIBLE keeps the right button's space in the title bar, while GONE below removes the
		// share button's space entirely.
		title_right_button.setVisibility(View.INVISIBLE);
		title_share_button = (Button) findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.GONE);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("效果统计");
		title_left_button.setOnClickListener(this);
		tv_view_num = (TextView) findViewById(R.id.tv_view_num);
		tv_contact_num = (TextView) findViewById(R.id.tv_contact_num);
	}

	public void initData() {
		getIntent();
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// The shopId field is filled from spUserId and sent as a quoted string.
		params.put("param", "{\"shopId\":\"" + spUserId + "\"}");
		// Closed in handler when a non-error reply arrives.
		startProgressDialog("正在加载中...", 6);
		if (services == null) {
			services = new HealthService();
		}
		services.AppTheard(handler, params, "GetShopCount");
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
		case R.id.title_left_button:
			finish();
			break;
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == BuyThreeApp.net_error){
				showRequestDialog("服务网络错误");
			}else{
			stopProgressDialog();
			String jsonData = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(jsonData);
					// Anything but "true" in any letter case counts as false, and the two counts
					// keep their layout text.
					boolean result = Boolean.parseBoolean(json.getString("result"));
					if (result) {
						JSONObject articleJson = json.getJSONObject("article");
						// Both counts are read as strings, so they are shown exactly as the server
						// sent them.
						tv_view_num.setText(articleJson.getString("clickGoodsCount"));
						tv_contact_num.setText(articleJson.getString("contactCount"));
					}
			} catch (JSONException e) {
				// A malformed reply or a missing key is printed and dropped, leaving the text
				// views unchanged.
				e.printStackTrace();
			}
		  }
		}
	};

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Only requests sent after the swap use the new handler; the one from onCreate keeps the
	 * handler it was given.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
