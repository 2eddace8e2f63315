/*
 * Form screen that publishes an existing vehicle as available capacity, with destination city,
 * remaining tonnage, parking place and departure time. onCreate binds the views, then attaches a
 * city-picker dialog to the destination field and a date-time wheel dialog to the departure field.
 * Each dialog only writes its choice into the matching TextView. addCars runs from the add button
 * or the title bar's confirm button. It checks the four fields, adds the vehicle id from the
 * launching intent's "carsId" extra, and sends the bean as JSON through
 * HealthService.EditCarsTheard. The handler shows the server's msg; on success it switches to the
 * vehicle list and closes this screen.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galverex.bean.CarsInfoBean;
import com.galverex.services.HealthService;
import com.galverex.util.LogoutDialogUtil;
import com.galverex.widget.time.ScreenInfo;
import com.galverex.widget.time.WheelMain;
import com.galverex.zhaodonghuo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyCarSourceAddActivity extends ActivitySupport implements
		View.OnClickListener {
	private final static String PREFS_NAME = "LODINUSERINFO";
	// 目的地
	private TextView cars_to_add = null;
	private TextView titleTv;
	// 余载
	private EditText cars_last_load = null;
	// 地址
	private EditText cars_address = null;
	// 出发时间
	private TextView cars_end_time = null;
	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private Button btn_add = null;
	private HealthService services = null;
	private LogoutDialogUtil logoutDialogUtil = null;
	LayoutInflater inflater;
	// 选中的城市名
	private String cityname;
	// 城市选择类
	private CityPicker cityPicker;

	private WheelMain wheelMain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car_source_add);
		this.initView();
		if (logoutDialogUtil == null) {
			logoutDialogUtil = new LogoutDialogUtil(MyCarSourceAddActivity.this,
					handler);
		}
		getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Set after initView, so this listener replaces the activity listener registered on the
		// same view. Taps on the destination therefore open the picker instead of reaching
		// onClick.
		cars_to_add.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				LayoutInflater inflater = LayoutInflater
						.from(MyCarSourceAddActivity.this);
				final View view = inflater.inflate(R.layout.citypicker_dialog,
						null);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MyCarSourceAddActivity.this);
				// A new picker is inflated on every tap, so it does not show the previous
				// selection.
				cityPicker = (CityPicker) view.findViewById(R.id.citypicker);
				cityPicker.setOnSelectingListener(new CityPicker.OnSelectingListener() {
					@Override
					public void selected(boolean selected) {
						// cityname changes only when the picker reports a selection. Confirming
						// without moving the wheels writes the previous value, which is null the
						// first time.
						cityname = cityPicker.getCity_string();
					}
				});
				builder.setTitle("请选择到达目的地");
				builder.setView(view);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								cars_to_add.setText(cityname);
							}
						});
				// Cancel leaves the destination text unchanged.
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});

				builder.show();
			}
		});

		// Read once here. Every time-picker dialog starts at this moment, not at the moment it is
		// opened. Calendar.MONTH is zero-based, so March gives 2.
		Calendar curDate = Calendar.getInstance();// 获取当前日期
		year = curDate.get(Calendar.YEAR);
		month = curDate.get(Calendar.MONTH);
		day = curDate.get(Calendar.DAY_OF_MONTH);
		hour = curDate.get(Calendar.HOUR_OF_DAY);
		min = curDate.get(Calendar.MINUTE);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		Date curDate1 = new Date(System.currentTimeMillis());// 获取当前时间
		formatter.format(curDate1);

		// Kept in a field so the departure-time listener can inflate the picker layout on each
		// tap.
		inflater = LayoutInflater.from(this);

		cars_end_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				final View timepickerview = inflater.inflate(
						R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(MyCarSourceAddActivity.this);
				// Each tap replaces wheelMain with a new instance tied to this dialog's view.
				// screenheight is assigned before initDateTimePicker runs.
				wheelMain = new WheelMain(timepickerview, 0);
				wheelMain.screenheight = screenInfo.getHeight();

				wheelMain.initDateTimePicker(year, month, day, hour, min);
				new AlertDialog.Builder(MyCarSourceAddActivity.this)
						.setTitle("选择时间")
						.setView(timepickerview)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Stores the text from WheelMain.getTime as it is. addCars
										// later sends this text to the server unchanged.
										cars_end_time.setText(wheelMain
												.getTime());
									}
								}).setNegativeButton("取消", null).show();

			}
		});
	}

	/**
	 * NewApi is suppressed for View.setBackground, which needs API level 16.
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
		titleTv.setText("发布车源");

		cars_to_add = (TextView) findViewById(R.id.cars_to_add);
		cars_to_add.setOnClickListener(this);
		cars_last_load = (EditText) findViewById(R.id.cars_last_load);
		cars_last_load.setOnClickListener(this);
		cars_address = (EditText) findViewById(R.id.cars_address);
		cars_address.setOnClickListener(this);
		// The departure field gets no listener here; its picker listener is attached in onCreate
		// after this method returns.
		cars_end_time = (TextView) findViewById(R.id.cars_end_time);
	}

	@Override
	public void onClick(View v) {
		// The menu item ids route to the matching navigation helpers. The add button and the title
		// confirm button both submit the form.
		switch (v.getId()) {
		case R.id.btn_add:
			addCars();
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
	 * 进入车辆管理
	 */
	private void goMyCar() {
		// finish() after startActivity removes this form from the back stack, so Back from the
		// vehicle list does not return here.
		Intent intent = new Intent();
		intent.setClass(MyCarSourceAddActivity.this, MyCarsActivity.class);
		startActivity(intent);
		this.finish();
	}

	/**
	 * 发布车源
	 */
	public void addCars() {
		// Fields are checked top to bottom, and only the first empty one is reported. The
		// destination and departure fields get text only from their dialogs, so they stay empty
		// until a dialog is confirmed.
		if (cars_to_add.getText().toString().equals("")) {
			showRequestDialog("目的地不能为空！");
			cars_to_add.requestFocus();
		} else if (cars_last_load.getText().toString().equals("")) {
			showRequestDialog("剩余吨位不能为空！");
			cars_last_load.requestFocus();
		} else if (cars_address.getText().toString().equals("")) {
			showRequestDialog("停车点不能为空！");
			cars_address.requestFocus();
		} else if (cars_end_time.getText().toString().equals("")) {
			showRequestDialog("出发时间不能为空！");
			cars_end_time.requestFocus();
		} else {
			// The vehicle comes from the "carsId" extra of the launching intent, which must hold a
			// decimal integer string for parseInt to succeed; for example, "12" gives id 12.
			Intent intent = getIntent();
			String carsId = intent.getStringExtra("carsId");

			Integer id = Integer.parseInt(carsId);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			Gson gson = new Gson();
			CarsInfoBean bean = new CarsInfoBean();
			bean.setToAdd(cars_to_add.getText().toString());// 目的地
			bean.setLastLoad(cars_last_load.getText().toString());// 剩余吨位
			bean.setParkAdd(cars_address.getText().toString());// 停车点
			bean.setEndTime(cars_end_time.getText().toString());// 出发时间
			bean.setContent("");// 简介
			bean.setId(id);// id
			// Unlike the add-vehicle form, the bean alone, with its id, is the whole payload under
			// "param", and no user name is added.
			String jsonBean = gson.toJson(bean);
			params.put("param", jsonBean);
			startProgressDialog("正在提交中...", 6);
			if (services == null) {
				services = new HealthService();
			}
			services.EditCarsTheard(handler, params);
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
					// "result" passes only if it equals "true", ignoring case. Success shows msg
					// and moves to the vehicle list; failure shows msg and keeps the form filled.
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

	// 时间选择器
	private int year;
	/**
	 * These hold the time read in onCreate and seed every time-picker dialog. They are zero until
	 * onCreate assigns them.
	 */
	private int month;
	private int day;
	private int hour;
	private int min;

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
