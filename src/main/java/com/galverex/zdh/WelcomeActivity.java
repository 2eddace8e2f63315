/*
 * Shows the launch screen for one second and then opens the buyer or seller home screen, while a
 * GetMain request runs alongside. onCreate calls initView, which schedules goMainActivity after
 * 1000 ms, and initData, which sends the request. handler copies the reply's ads, goods, category
 * strings and cart count into static fields of BuyThreeApp for later screens to read. The timer
 * and the request do not wait for each other, so the home screen may open before those fields are
 * set. goMainActivity also records in preferences that the app has been started.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.bean.ImageInfoBean;
import com.galverex.services.HealthService;
import com.galverex.util.DBCheckUtil;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:应用启动时欢迎界面
 */
@SuppressLint("HandlerLeak")
public class WelcomeActivity extends ActivitySupport
{

	/**
	 * One preferences file name, read by isFirstLoad and written by saveIsFirstLoad.
	 */
	private static final String PREFS_FIRST = "FIRSTLOAD";
	private HealthService services = null;
	private DBCheckUtil checkdb;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initView();
		initData();
	}

	public void initView()
	{
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				goMainActivity();
			}

		}, 1000);
	}

	@Override
	public void goMainActivity()
	{
		this.saveIsFirstLoad();
		Intent intent = new Intent();
		if ("0".equals(spUserStyle))
			intent.setClass(this, MainActivity.class);
		else
			intent.setClass(this, MainSellActivity.class);
		startActivity(intent);
		finish();
	}

	public void initData()
	{
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		Gson gson = new Gson();
		// The device id is sent as channelId, and the push registration id as clientUserId,
		// together with page 1 and clientType 0.
		String ANDROID_ID = Settings.System.getString(getContentResolver(),
				Settings.System.ANDROID_ID);
		String clientUserId = JPushInterface.getRegistrationID(this);
		param.put("page", 1);
		param.put("userId", spUserId);
		param.put("clientType", 0);
		param.put("clientUserId", clientUserId);
		param.put("channelId", ANDROID_ID);
		params.put("param", gson.toJson(param));

		if (this.services == null)
		{
			this.services = new HealthService();
		}
		// The reply comes back on handler below, separately from the one-second timer.
		this.services.AppTheard(handler, params, "GetMain");
	}

	/**
	 * Handler:跟踪状态
	 */
	Handler handler = new Handler()
	{
		// Values are stored in order: slide list, goods list, the two category strings, then
		// cartNum. A missing key throws JSONException, which is only logged, so anything stored
		// before the missing key stays while everything after it keeps its old value. For example,
		// without allCategory the two lists are set, but the category strings and cartNum are not.
		@Override
		public void handleMessage(Message msg)
		{
			// 请求网络错误
			if (msg.what == BuyThreeApp.net_error)
			{
				showRequestDialog("服务网络错误"); // 网络错误
			}
			else
			{
				stopProgressDialog();
				Gson gson = new Gson();
				String result = (String) msg.obj;
				try
				{
					JSONObject json = new JSONObject(result);
					if (Boolean.parseBoolean(json.getString("result")))
					{// 操作成功
						JSONArray jsonSlideList = json.getJSONArray("adList");
						Type typeSlideList = new TypeToken<ArrayList<ImageInfoBean>>()
						{
						}.getType();
						JSONArray jsonGoodsList = json
								.getJSONArray("goodsList");
						Type typeGoodsList = new TypeToken<ArrayList<GoodsInfoBean>>()
						{
						}.getType();

						BuyThreeApp.slideList = gson.fromJson(
								jsonSlideList.toString(), typeSlideList);
						BuyThreeApp.redGoodsList = gson.fromJson(
								jsonGoodsList.toString(), typeGoodsList);

						BuyThreeApp.categoryList = json
								.getString("allCategory");
						BuyThreeApp.buyCategoryList = json
								.getString("buyCategory");
						BuyThreeApp.cartNum = json.getInt("cartNum");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * The flag reads false until saveIsFirstLoad has run once; while false, the folder and
	 * database checks run instead of opening the home screen.
	 */
	public void isFirstLoad()
	{
		SharedPreferences sp = getSharedPreferences(PREFS_FIRST, 0);
		boolean isFirstRun = sp.getBoolean("isFirstLoad", false); // 取得相应的值，如果没有该值，说明还未写入，用false作为默认值

		if (isFirstRun)
		{
			this.goMainActivity();
		}
		else
		{
			checkdb = new DBCheckUtil(this);
			checkdb.checkFolder();
			checkdb.checkDB();
		}
	}

	private void saveIsFirstLoad()
	{
		SharedPreferences sp = getSharedPreferences(PREFS_FIRST, 0);
		SharedPreferences.Editor spEd = sp.edit();
		spEd.putBoolean("isFirstLoad", true);
		// commit writes right away; the boolean it returns is not checked.
		spEd.commit();
	}

	public Handler getHandler()
	{
		return handler;
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
