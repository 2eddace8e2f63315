/*
 * Displays one news article chosen by the "bbs_id" intent extra. initData sends that id to
 * HealthService.getNewsContentTheard with the handler field as the callback. The handler either
 * reports a network error or fills the title, time, category, click count and body views from the
 * reply's "newsContent" object. In initView only title_left_button gets this activity as its click
 * listener.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galverex.bean.BBSInfoBean;
import com.galverex.services.HealthService;
import com.galverex.zhaodonghuo.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class NewsDetailActivity extends ActivitySupport implements View.OnClickListener {
	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private TextView titleTv = null;
	private TextView tv_title = null;
	private TextView tv_time = null;
	private TextView tv_category_title = null;
	private TextView tv_click = null;
	private TextView tv_description = null;
	private String bbs_id_value = null;
	private BBSInfoBean bean = null;
	private HealthService services = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);

		initView();
		initData();
	}

	public void initView() {

		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);

		title_right_button = (Button) findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.INVISIBLE);

		title_share_button = (Button) findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.GONE);

		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("资讯详情");

		title_left_button.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_category_title = (TextView) findViewById(R.id.tv_category_title);
		tv_click = (TextView) findViewById(R.id.tv_click);
		tv_description = (TextView) findViewById(R.id.tv_description);

	}

	public void initData() {

		Intent intent = getIntent();
		bbs_id_value = intent.getStringExtra("bbs_id");

		LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
		// The id is quoted into a JSON string. If the extra is absent, getStringExtra gives null
		// and the text becomes {"id":"null"}.
		paramMap.put("param", "{\"id\":\"" + bbs_id_value + "\"}");
		startProgressDialog("正在加载中...", 6);
		if (services == null) {
			services = new HealthService();
		}
		services.getNewsContentTheard(handler, paramMap);		
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply whose what equals BuyThreeApp.net_error shows an error dialog instead of
			// being parsed. Every other what is treated as a JSON string in msg.obj.
			if (msg.what == BuyThreeApp.net_error) {
				showRequestDialog("服务网络错误");
			} else {
				stopProgressDialog();
				String jsonData = (String) msg.obj;
				try {
					JSONObject jsonObj = new JSONObject(jsonData);
					if (Boolean.parseBoolean(jsonObj.getString("result"))) {
						// getJSONObject and each getString throw JSONException when a key is
						// missing. Views set before the failing key keep their new text, and the
						// remaining ones keep their old text.
						JSONObject jsonObject = jsonObj
								.getJSONObject("newsContent");
						tv_title.setText(jsonObject.getString("title"));//资讯名称
						tv_time.setText(jsonObject.getString("addTime"));//资讯时间
						tv_category_title.setText(jsonObject.getString("categoryTitle"));//资讯分类
						tv_click.setText(jsonObject.getString("click"));// 资讯浏览次数
						// Html.fromHtml renders the body's markup as styled text instead of
						// showing raw tags.
						tv_description.setText(Html.fromHtml(jsonObject.getString("content")));// 资讯内容
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	};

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
		// Apart from the back button, the cases route to main menu screens through navigation
		// methods that are not defined in this class. Each case fires only for a view that has
		// this activity as its listener.
		switch (v.getId()) {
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

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
