/*
 * Fetches a list of banks from the server and shows it in a list view. onCreate binds the title
 * bar and the list, then initData opens a progress dialog and asks HealthService to run the
 * "GetBank" request with an empty parameter map, passing this activity's handler. The reply comes
 * back to that handler. The handler turns the JSON "bankList" array into BankBean objects with
 * Gson and attaches a new BankAdapter to the list. The title bar's left button, which closes the
 * screen, is the only control that responds to taps.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.BankAdapter;
import com.galverex.bean.BankBean;
import com.galverex.services.HealthService;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyBankActivity extends ActivitySupport implements View.OnClickListener {
	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private TextView titleTv = null;
	private TextView tv_title = null;
	private TextView tv_content = null;
	private ListView lv_bank;

	private HealthService services = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank);
		initView();
		initData();
	}

	/**
	 * Must run after setContentView, because every findViewById here looks up views in that
	 * layout. The right button is INVISIBLE, so it still takes up space in the bar, while the
	 * share button is GONE and is removed from the layout.
	 */
	public void initView() {
		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_right_button = (Button) findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.INVISIBLE);
		title_share_button = (Button) findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.GONE);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("收款银行");
		title_left_button.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
        lv_bank=(ListView)findViewById(R.id.lv_bank);
	}

    /**
     * HealthService is created lazily and reused for the life of the activity. The reply arrives
     * later on handler, which is the only place the progress dialog opened here is closed.
     */
    public void initData() {
		getIntent();

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		startProgressDialog("正在加载中...", 6);
		if (services == null) {
			services = new HealthService();
		}
		services.AppTheard(handler, params, "GetBank");
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_left_button:
			this.finish();
			break;

		default:
			break;
		}
	}


	/**
	 * Replaced by a new list on every successful reply and stays null until the first one arrives.
	 */
	private ArrayList<BankBean> mList;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may update views directly. A message whose what equals BuyThreeApp.net_error means the
	 * request failed; any other message carries the raw response string in obj.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message m) {
			if (m.what == BuyThreeApp.net_error) {
				showRequestDialog("服务网络错误");
			} else {
				stopProgressDialog();
				String jsonData = (String) m.obj;
				JSONObject json;
				try {
					json = new JSONObject(jsonData);
					// "result" is read as a string and passes only when it equals "true", ignoring
					// case. A missing key throws JSONException, which is printed and leaves the
					// list as it was.
					if (Boolean.parseBoolean(json.getString("result"))) {
						Gson gson=new Gson();
						mList = new ArrayList<BankBean>();
						JSONArray bankJson=json.getJSONArray("bankList");
						// The anonymous TypeToken subclass keeps the element type that erasure
						// would drop, so Gson builds BankBean objects rather than generic maps.
						Type type=new TypeToken<ArrayList<BankBean>>(){}.getType();
						mList=gson.fromJson(bankJson.toString(), type);
						BankAdapter adapter=new BankAdapter(MyBankActivity.this,mList);
						lv_bank.setAdapter(adapter);
					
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

	/**
	 * The service got the handler reference at request time, so a replacement only affects
	 * requests started afterwards.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
