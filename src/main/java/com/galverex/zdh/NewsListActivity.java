/*
 * Builds a news screen with a bottom menu, an auto-scrolling image slider and three swipeable
 * tabs. onCreate wires the title and menu views and sends a background request whose JSON reply
 * arrives in handler. It then sizes the underline cursor before building the pager, because the
 * page listener copies offset and bmpW when it is created. Each pager page is the decor view of a
 * child activity started through the local activity manager. Tab clicks and swipes both end in
 * onPageSelected, which slides the cursor to the chosen tab.
 */
package com.galverex.zdh;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.ImageAdapter;
import com.galverex.bean.CategoryBean;
import com.galverex.bean.ImageInfoBean;
import com.galverex.services.HealthService;
import com.galverex.widget.CircleFlowIndicator;
import com.galverex.widget.OnScrollChangedListener;
import com.galverex.widget.ViewFlow;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends ActivityGroup implements View.OnClickListener,ViewTreeObserver.OnGlobalLayoutListener,OnScrollChangedListener {

	public String activityName = "NEWSLIST";

	/**
	 * Slide images for the ViewFlow: seeded in initData, then replaced by the reply's adList
	 * before InitSlide reads them.
	 */
	private ArrayList<ImageInfoBean> slideList;
	/**
	 * Filled from the reply's categoryList array.
	 */
	private ArrayList<CategoryBean> categoryList;

	private HealthService services = null;

	private ImageView imageView;
	private TextView list_rednews;// 动态
	private TextView list_mynews;// 要闻
	private TextView list_businessnews;// 行业

	/**
	 * Left shift of the underline cursor in pixels, set in InitImageView from the display width;
	 * it stays 0 until that runs.
	 */
	private int offset = 0;
	/**
	 * Cursor width, one third of the display width, so each of the three tabs gets one third.
	 */
	private int bmpW;
	/**
	 * Index of the tab the cursor sits under; onPageSelected animates from it and then overwrites
	 * it.
	 */
	private int currIndex = 0;
	private Drawable drawable = null;

	private ViewPager viewPager;
	private List<View> views;
	private View view1;
	private View view2;
	private View view3;

	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	private View title_classify_bg;
	private TextView titleTvP;
	private TextView titleTvD;

	private TextView menu_item_home;
	private TextView menu_item_calendar;
	private TextView menu_item_statistics;
	private TextView menu_item_my;
	private TextView menu_item_interest;
	private TextView menu_item_car_num;
	private ViewFlow viewFlow;
	private ImageButton jingquBtn;

	/**
	 * Bound to the thread that builds the activity, so replies run there after onCreate returns; a
	 * message whose what equals the network error code is dropped without any visible change.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != BuyThreeApp.net_error) {
				Gson gson = new Gson();
				String jsonData = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(jsonData);

					// result is read as a string and parsed, so only "true" in any letter case
					// counts as success; a missing key throws JSONException, which is caught below
					// and only printed.
					boolean result = Boolean.parseBoolean(json
							.getString("result"));

					// On a false result nothing changes and the slider stays unbuilt, since
					// InitSlide is called only from here.
					if (result) {
						JSONArray jsonCategoryList = json
								.getJSONArray("categoryList");
						categoryList = new ArrayList<CategoryBean>();
						// TypeToken keeps the generic list type so Gson builds CategoryBean items
						// rather than untyped maps.
						Type typeCategoryList = new TypeToken<ArrayList<CategoryBean>>() {
						}.getType();
						categoryList = gson.fromJson(
								jsonCategoryList.toString(), typeCategoryList);
						
						JSONArray jsonAdList = json.getJSONArray("adList");
						slideList = new ArrayList<ImageInfoBean>();
						Type typeSlideList = new TypeToken<ArrayList<ImageInfoBean>>() {
						}.getType();
						slideList = gson.fromJson(jsonAdList.toString(),
								typeSlideList);
						// Runs only after both lists are parsed, so the adapter gets the server's
						// adList instead of the inline seed.
						InitSlide();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_guide_list);
		
		// initData only sends the request; the reply is handled later on this thread, by which
		// time every view below exists.
		initView();
		initData();
		// InitImageView must run before InitViewPager, because the MyOnPageChangeListener built
		// there reads offset and bmpW in its field initializers.
		InitImageView();
		InitTextView();
		InitViewPager();
	}

	public void initView() {
		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.GONE);
		title_left_button.setOnClickListener(this);

		title_right_button = (Button) findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.GONE);
		title_right_button.setOnClickListener(this);

		title_share_button = (Button) findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.GONE);
		title_share_button.setOnClickListener(this);

		title_classify_bg = (View) this.findViewById(R.id.title_classify_bg);
		titleTvP = (TextView) this.findViewById(R.id.titleTvP);
		titleTvD = (TextView) this.findViewById(R.id.titleTvD);

		titleTvP.setOnClickListener(this);
		titleTvD.setOnClickListener(this);
		title_classify_bg.setBackgroundResource(R.drawable.item_top_faxian_1);

		// add menu
		menu_item_home = (TextView) findViewById(R.id.menu_item_home);
		menu_item_calendar = (TextView) findViewById(R.id.menu_item_calendar);
		menu_item_statistics = (TextView) findViewById(R.id.menu_item_statistics);

		menu_item_my = (TextView) findViewById(R.id.menu_item_my);
		menu_item_interest = (TextView) findViewById(R.id.menu_item_interest);

		// Marks the statistics menu item as the current screen with its highlighted icon and green
		// text.
		drawable = getResources().getDrawable(R.drawable.item_foot_faxian_1);
		menu_item_statistics.setCompoundDrawablesWithIntrinsicBounds(null,
				drawable, null, null);
		menu_item_statistics.setTextColor(getResources().getColor(
				R.color.app_green));

		menu_item_car_num = (TextView) findViewById(R.id.menu_item_car_num);
		menu_item_home.setOnClickListener(this);
		menu_item_calendar.setOnClickListener(this);
		menu_item_statistics.setOnClickListener(this);
		menu_item_my.setOnClickListener(this);
		menu_item_interest.setOnClickListener(this);

		// The cart badge is hidden at zero; otherwise it shows the count as text, e.g. 3 gives
		// "3".
		if (BuyThreeApp.cartNum == 0) {
			menu_item_car_num.setVisibility(View.GONE);
		} else {
			menu_item_car_num.setVisibility(View.VISIBLE);
			menu_item_car_num.setText(BuyThreeApp.cartNum + "");
		}
	}

	public void initData() {

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// The category request carries an empty param value.
		params.put("param", "");
		if (services == null) {
			services = new HealthService();
		}
		
		// Seeds slideList with one entry parsed from an inline JSON literal; a successful reply
		// overwrites it.
		String jsonData = "[{\"id\":\"15\",\"imgUrl\":\"/upload/201504/16/201504161218505373.jpg\"}]";
		Gson gson = new Gson();
		slideList = new ArrayList<ImageInfoBean>();
		Type typeSlideList = new TypeToken<ArrayList<ImageInfoBean>>() {
		}.getType();
		slideList = gson
				.fromJson(jsonData.toString(), typeSlideList);
		
		// The reply comes back through handler, which rebuilds both lists and then the slider.
		services.getNewsCategoryListInfoTheard(handler, params);
	}

	
	private void InitSlide() {
		// Looks up the ViewFlow on each call and gives it a fresh ImageAdapter whose items open
		// NewsDetailActivity.
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		// ->set adapter

		viewFlow.setAdapter(new ImageAdapter(this, NewsDetailActivity.class,
				slideList, 0));
		int num = slideList.size();
		// With no slides the adapter is still set, but no indicator, timer span, start position or
		// auto flow is set up.
		if (num > 0) {
			viewFlow.setmSideBuffer(num);
			CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
			viewFlow.setFlowIndicator(indic);
			viewFlow.setTimeSpan(4500);
			// The start position is num * 1000, a multiple of the slide count: 4 slides start at
			// 4000.
			viewFlow.setSelection(num * 1000);
			viewFlow.startAutoFlowTimer();
		}
	}

	@Override
	public void onGlobalLayout() {

	}

	@Override
	public void onScrollChanged(int t, int oldt) {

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
	 * @return handler对象
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * 设置handler对象
	 */
	public void setHandler(Handler handler) {
		// Replacing the field does not reach the request already sent from initData, which got the
		// handler that was set at that time.
		this.handler = handler;
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		getLayoutInflater();

		// Pages are the decor views of child activities started under ids "1", "2" and "3"; their
		// order matches tab indexes 0 to 2 used in InitTextView.
		views.add(getLocalActivityManager()
				.startActivity(
						"1",
						new Intent(this, NewsList1Activity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());

		views.add(getLocalActivityManager()
				.startActivity(
						"2",
						new Intent(this, NewsList2Activity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());

		views.add(getLocalActivityManager()
				.startActivity(
						"3",
						new Intent(this, NewsList3Activity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());

		viewPager.setAdapter(new MyViewPagerAdapter(views));
		// Set before the listener is attached, so opening on page 0 runs no cursor animation.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	
	private void InitTextView() {
		list_rednews = (TextView) findViewById(R.id.list_rednews);
		list_mynews = (TextView) findViewById(R.id.list_mynews);
		list_businessnews = (TextView) findViewById(R.id.list_businessnews);

		// Each label carries its page index; the page change it causes then drives the colors and
		// the cursor through MyOnPageChangeListener.
		list_rednews.setOnClickListener(new MyOnClick(0));
		list_mynews.setOnClickListener(new MyOnClick(1));
		list_businessnews.setOnClickListener(new MyOnClick(2));
	}

	
	private void InitImageView() {
		WindowManager wm = this.getWindowManager();
		// Width of the default display in pixels, read through the display itself; screenW below
		// is read again through DisplayMetrics.
		int width = wm.getDefaultDisplay().getWidth();

		imageView = (ImageView) findViewById(R.id.iv_bottom_line);// cursor
		bmpW = width / 3;// get cursor width
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.width = bmpW;// set parameter
		lp.height = 6;
		imageView.setLayoutParams(lp);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// With both widths at 1080, bmpW is 1080 / 3 = 360 and offset is (360 - 360) / 3 = 0.
		offset = (screenW / 3 - bmpW) / 3;
		Matrix matrix = new Matrix();
		// Shifts the cursor image right by offset pixels inside its view.
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between adjacent tab positions: offset 0 and bmpW 360 give 360 pixels per tab.
		 */
		int one = offset * 2 + bmpW;
		int two = offset * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Every scroll callback first grays all three labels, then colors green the label
			// whose index matches the reported position arg0.
			resetTextView();
			switch (arg0) {
			case 0:
				list_rednews.setTextColor(getResources().getColor(
						R.color.app_green));
				break;
			case 1:
				list_mynews.setTextColor(getResources().getColor(
						R.color.app_green));
				break;
			case 2:
				list_businessnews.setTextColor(getResources().getColor(
						R.color.app_green));
				break;
			}
		}

		@Override
		public void onPageSelected(int arg0) {
			// slide the underline cursor from the previous tab to the selected one
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			// Stored only after the animation is built, since the start x needs the old index;
			// with one = 360, moving from tab 0 to tab 2 runs from x 0 to x 720.
			currIndex = arg0;
			// Keeps the cursor drawn at the end position, because the animation moves only the
			// drawing, not the view.
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}

	public void resetTextView() {
		// All three labels go back to gray; onPageScrolled then colors one of them.
		list_rednews.setTextColor(getResources().getColor(R.color.app_gray_3));
		list_mynews.setTextColor(getResources().getColor(R.color.app_gray_3));
		list_businessnews.setTextColor(getResources().getColor(
				R.color.app_gray_3));
	}

	class MyOnClick implements View.OnClickListener {
		int index = 0;

		MyOnClick(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Only changes the page; colors and cursor movement follow from the pager's listener.
			viewPager.setCurrentItem(index);
		}
	}

	class MyViewPagerAdapter extends PagerAdapter {
		private List<View> listViews;

		MyViewPagerAdapter(List<View> listViews) {
			this.listViews = listViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the list keeps it, so instantiateItem can add the same view
			// again.
			container.removeView(listViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The prebuilt view is returned as its own key, which is why isViewFromObject compares
			// by identity.
			container.addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without key repeat closes the screen; false is returned for every key, so the event
		// is reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		// The statistics item and titleTvD both reopen this same screen; the title's left button
		// only closes it.
		switch (view.getId()) {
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
			finish();
			break;
		case R.id.titleTvP:
			goFaxianActivity();
			break;
		case R.id.titleTvD:
			goNewsActivity();
			break;
		default:
			break;
		}

	}
	
	private void goMainActivity() {
		Intent taobao = new Intent();
		taobao.setClass(NewsListActivity.this, MainActivity.class);
		startActivity(taobao);
		finish();
	}

	private void goClassifyActivity() {
		Intent taobao = new Intent();
		taobao.setClass(NewsListActivity.this, GoodsCategoryActivity.class);
		startActivity(taobao);
		finish();
	}

	/**
	 * Starts a new instance of this activity and finishes the current one.
	 */
	private void goNewsActivity() {
		Intent taobao = new Intent();
		taobao.setClass(NewsListActivity.this, NewsListActivity.class);
		startActivity(taobao);
		finish();
	}

	/**
	 * Unlike the other go methods, this one does not finish, so going back from CarSearchActivity
	 * returns here.
	 */
	public void goFaxianActivity() {
		Intent taobao = new Intent();
		taobao.setClass(NewsListActivity.this, CarSearchActivity.class);
		startActivity(taobao);
	}

	private void goBuyActivity() {
		Intent taobao = new Intent();
		taobao.setClass(NewsListActivity.this, CartActivity.class);
		startActivity(taobao);
		finish();
	}

	private void goMyActivity() {
		Intent taobao = new Intent();
		taobao.setClass(NewsListActivity.this, MyActivity.class);
		startActivity(taobao);
		finish();
	}
}
