/*
 * Form screen for registering a vehicle with its plate number, tonnage, driver name and driver
 * phone. The add button and the title bar's confirm button both call addCars. addCars checks the
 * four fields in order and, once all are filled, packs them with the user name into one JSON
 * string for HealthService.AddCarsTheard. The handler closes the progress dialog and shows the
 * server's msg. On success it also opens the vehicle list and finishes this form. Tapping the
 * my_car view switches to the vehicle list, and tapping my_car_add reopens this form empty.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galverex.bean.CarsInfoBean;
import com.galverex.services.HealthService;
import com.galverex.util.LogoutDialogUtil;
import com.galverex.zhaodonghuo.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyCarAddActivity extends ActivitySupport implements View.OnClickListener {
	private final static String PREFS_NAME = "LODINUSERINFO";
	// 车牌号
	private EditText cars_code = null;
	// 吨位
	private EditText cars_load = null;
	// 司机
	private EditText cars_driver = null;
	// 电话
	private EditText cars_tel = null;
	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private Button btn_add = null;
	private TextView titleTv = null;
	private TextView my_car = null;
	private TextView my_car_add =null;
	private TextView my_car_msg = null;
	private HealthService services = null;
	private LogoutDialogUtil logoutDialogUtil = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car_add);
		this.initView();
		if (logoutDialogUtil == null) {
			// Created once per instance and given the same handler that the network replies are
			// posted to.
			logoutDialogUtil = new LogoutDialogUtil(MyCarAddActivity.this, handler);
		}
		// Keeps the soft keyboard hidden when the form opens, so it appears only after the user
		// taps a field.
		getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	}

	/**
	 * NewApi is suppressed for View.setBackground, which needs API level 16. Clearing the
	 * background leaves the right title button as plain text.
	 */
	@SuppressLint("NewApi")
	public void initView() {
		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(this);
		title_right_button = (Button) findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.VISIBLE);
		title_right_button.setOnClickListener(this);
		title_share_button = (Button) findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.GONE);
		title_share_button.setOnClickListener(this);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		title_right_button.setText("确定");
		title_right_button.setBackground(null);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("添加车辆");

		// The EditTexts register this activity as their click listener, but onClick has no case
		// for their ids, so their taps fall through to default and only move focus.
		cars_code = (EditText) findViewById(R.id.cars_code);
		cars_code.setOnClickListener(this);
		cars_load = (EditText) findViewById(R.id.cars_load);
		cars_load.setOnClickListener(this);
		cars_driver = (EditText) findViewById(R.id.cars_driver);
		cars_driver.setOnClickListener(this);
		cars_tel = (EditText) findViewById(R.id.cars_tel);
		cars_tel.setOnClickListener(this);
		my_car = (TextView) findViewById(R.id.my_car);
		my_car_add  =(TextView) findViewById(R.id.my_car_add);
		my_car_msg = (TextView) findViewById(R.id.my_car_msg);
		my_car.setOnClickListener(this);
		my_car_add.setOnClickListener(this);
		my_car_msg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_car:
			goMyCar();
			break;
		case R.id.btn_add:
			addCars();
			break;
		case R.id.my_car_add:
			goMyCarAddActivity();
			break;
		
		case R.id.title_left_button:
			this.finish();
			break;			
		case R.id.title_right_button:			
			addCars();			
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Starts a fresh instance of this same form and finishes the current one, which leaves the
	 * user with empty fields.
	 */
	private void goMyCarAddActivity(){
		Intent intent = new Intent();
		intent.setClass(MyCarAddActivity.this, MyCarAddActivity.class);
		startActivity(intent);
		this.finish();
	}

	/**
	 * 进入车辆管理
	 */
	private void goMyCar() {
		// finish() after startActivity takes this form off the back stack, so Back from the
		// vehicle list does not return here.
		Intent intent = new Intent();
		intent.setClass(MyCarAddActivity.this, MyCarsActivity.class);
		startActivity(intent);
		this.finish();
	}

	/**
	 * 添加车辆
	 */
	public void addCars() {
		// Fields are checked in screen order, and only the first empty one is reported and
		// focused. A value made only of spaces is not equal to "" and passes. Example: with the
		// plate filled and the tonnage empty, the tonnage message shows and no request is sent.
		if(cars_code.getText().toString().equals("")){
			showRequestDialog("车牌号不能为空！");
			cars_code.requestFocus();
		}else if(cars_load.getText().toString().equals("")){
			showRequestDialog("吨位不能为空！");
			cars_load.requestFocus();
		}else if(cars_driver.getText().toString().equals("")){
			showRequestDialog("司机姓名不能为空！");
			cars_driver.requestFocus();
		}else if(cars_tel.getText().toString().equals("")){
			showRequestDialog("司机电话不能为空！");
			cars_tel.requestFocus();
		}else{
			// params holds a single entry, "param", whose value is the JSON text of param. Gson
			// nests the bean as an object, giving {"carsContent":{...},"username":...}, and
			// LinkedHashMap keeps that key order.
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			Gson gson = new Gson();
			CarsInfoBean bean = new CarsInfoBean();
			bean.setCode(cars_code.getText().toString());// 车号
			bean.setLoad(cars_load.getText().toString());// 吨位
			bean.setDriver(cars_driver.getText().toString());// 司机姓名
			bean.setTel(cars_tel.getText().toString());// 司机电话
			// The description is always sent as an empty string, since the form has no input for
			// it.
			bean.setContent("");// 车辆简介
			param.put("carsContent", bean);
			param.put("username", spUserName);
			params.put("param", gson.toJson(param));
			startProgressDialog("正在提交中...", 6);
			if (services == null) {
				services = new HealthService();
			}
			services.AddCarsTheard(handler, params);
		}
	}

	/**
	 * Runs on the main thread. On a network error or on a reply, it closes the progress dialog
	 * first; replies are then parsed as JSON.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message m) {
			if (m.what == BuyThreeApp.net_error) {
				stopProgressDialog();
				showRequestDialog("服务网络错误");
			} else {
				stopProgressDialog();
				String jsonData = (String) m.obj;
				JSONObject json;
				try {
					json = new JSONObject(jsonData);
					// "result" passes only if it equals "true", ignoring case. On success, msg is
					// shown and the vehicle list opens, finishing this form. Otherwise msg is
					// shown and the entered values stay for another try; for example,
					// {"result":"false","msg":"..."} leaves the form open.
					if (Boolean.parseBoolean(json.getString("result"))) {
						showRequestDialog(json.getString("msg"));
						goMyCar();
					} else {
						showRequestDialog(json.getString("msg"));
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
	 * A replacement handler affects only requests started after it is set, because each request
	 * got the reference that was current at that time.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Back finishes the form directly, and the entered values are discarded.
	 */
	@Override
	public void onBackPressed() {
		finish();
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

}
