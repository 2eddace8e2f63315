/*
 * Shows a goods category browser: a scrolling left column lists the categories from
 * BuyThreeApp.goodsTypeList, and a ViewPager shows one Fragment_pro_type page per category.
 * Tapping a row moves the pager to that index. Selecting a page highlights the matching row and
 * scrolls the column so the row sits near its vertical centre. The row views, the text views and
 * the pager pages all share the same index into goodsTypeList. The title bar offers a back button
 * and a button that opens the goods search screen.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galverex.bean.CategoryBean;
import com.galverex.services.HealthService;
import com.galverex.widget.Fragment_pro_type;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

/**
 *商品资料主页
 *
 */
@SuppressLint("ResourceAsColor")
public class GoodsList0Activity extends TopFragmentBackActivity implements View.OnClickListener {
	
    private ViewPager shop_pager;
    private LayoutInflater inflater;
    private ScrollView scrollView;
    /**
     * Cached ScrollView height and half-height. Zero means "not measured yet", so they are
     * recomputed until the layout gives a nonzero size.
     */
    private int scrollViewHeight = 0, scrollViewMiddle = 0;
	private ShopAdapter shopAdapter;
	private String[] toolsList;
	private TextView titleTv;
	private TextView[] toolsTextViews;
	private View[] views;
	/**
	 * Index of the highlighted category; it starts at 0 to match the highlight set when the rows
	 * are built.
	 */
	private int currentItem = 0;
	
	private Button title_left_button = null;
	private Button title_right_button = null;
	private Button title_share_button = null;
	
	private HealthService services = null;
	private ArrayList<CategoryBean> goodsTypeList ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list0);
		
		scrollView = (ScrollView) findViewById(R.id.tools_scrlllview);
		
		shopAdapter =new ShopAdapter(getSupportFragmentManager());
		inflater = LayoutInflater.from(this);
		// showToolsView must run before initPager: it assigns goodsTypeList, which the pager
		// adapter reads for its page count and page contents.
		showToolsView();
		initPager();		
		initData();
	}
	
	/**
	 * 生成左侧商品分类列表
	 */
	private void showToolsView() {
		toolsList = new String[] { "常用分类", "分割肉类", "排骨产品","油脂产品","肉类副产","禽类产品","牛肉产品","羊肉产品","驴肉产品"};
		// The category list is shared application state. If it is empty, no rows are built,
		// nothing is highlighted and the pager has no pages.
		goodsTypeList=BuyThreeApp.goodsTypeList;
		LinearLayout toolsLayout = (LinearLayout) findViewById(R.id.tools);
		toolsTextViews = new TextView[goodsTypeList.size()];
		views = new View[goodsTypeList.size()];
		if (goodsTypeList.size() > 0) {
			for (int i = 0; i < goodsTypeList.size(); i++) {
				View view = inflater.inflate(R.layout.item_b_top_nav_layout,null);
				// Each row's view id is its index, so toolsItemListener can use the id directly as
				// the pager position.
				view.setId(i);
				view.setOnClickListener(toolsItemListener);
				TextView textView = (TextView) view.findViewById(R.id.text);
				textView.setText(goodsTypeList.get(i).getTitle());
				toolsLayout.addView(view);
				toolsTextViews[i] = textView;
				views[i] = view;
			}
			changeTextColor(0);//默认为选中状态
		}
	}
	
	private void initPager() {
		Intent intent = this.getIntent();
		String title=intent.getStringExtra("channelTitle");
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(title);
		
		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(this);
		//右上角按钮
		title_right_button = (Button) findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.VISIBLE);
		title_right_button.setOnClickListener(this);
		//右上角导向按钮
		title_share_button = (Button) findViewById(R.id.title_share_button);
		// The share button is hidden but still has the click listener; onClick does not handle its
		// id.
		title_share_button.setVisibility(View.GONE);
		title_share_button.setOnClickListener(this);
		
		
		shop_pager = (ViewPager) findViewById(R.id.goods_pager);
		
		shop_pager.setAdapter(shopAdapter);
		shop_pager.setOnPageChangeListener(onPageChangeListener);
		
	}
	
	public void initData(){
	}
	
	/**
	 * Moves the pager to the tapped row's index. The page-change listener then updates the
	 * highlight and the scroll position.
	 */
	private View.OnClickListener toolsItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			shop_pager.setCurrentItem(v.getId());
		}
	};
	
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        // When the position differs from currentItem, restyles the rows and scrolls the column.
        // Selecting the same position again leaves everything unchanged.
        public void onPageSelected(int position) {
			if (shop_pager.getCurrentItem() != position) {
				shop_pager.setCurrentItem(position);
			}
			//设置当前对应的字体样式以及位置
			if (currentItem != position) {
				changeTextColor(position);
				changeTextLocation(position);
			}
			currentItem = position;
        }

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
    };
    
	/**
	 * Resets every other row to a transparent background with black text, then gives the selected
	 * row a white background and the highlight text colour. id must be a valid index into
	 * toolsTextViews.
	 */
	private void changeTextColor(int id) {
		for (int i = 0; i < toolsTextViews.length; i++) {
			if (i != id) {
				toolsTextViews[i]
						.setBackgroundResource(android.R.color.transparent);
				toolsTextViews[i].setTextColor(Color.BLACK);
			}
		}
		//突出显示当前选中项
		toolsTextViews[id].setBackgroundResource(android.R.color.white);
		toolsTextViews[id].setTextColor(-41634);
	}
	
	/**
	 * @category 改变字体的位置，接近中心点
	 * @param clickPosition
	 */
	private void changeTextLocation(int clickPosition) {
		//scrollView 存在偏移量，根据中点坐标和偏移量获得视图中的相对位置
		int x = (views[clickPosition].getTop() - getScrollViewMiddle()
				+ getViewheight(views[clickPosition]) / 2);
		// The row's centre is aligned with the middle of the ScrollView. For example, with a view
		// height of 800 (middle 400) and a row of top 900 and height 60, x = 900 − 400 + 30 = 530,
		// so the row centre at 930 lands at 530 + 400.
		scrollView.smoothScrollTo(0, x);
	}
	
	/**
	 * Half the ScrollView height, computed once the height is known and reused after that.
	 */
	private int getScrollViewMiddle() {
		if (scrollViewMiddle == 0) {
			scrollViewMiddle = getScrollViewheight() / 2;
		}
		return scrollViewMiddle;
	}

	private int getScrollViewheight() {
		// This caches the ScrollView's height (bottom minus top), measured once it is nonzero.
		if (scrollViewHeight == 0) {
			scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
		}
		return scrollViewHeight;
	}

	private int getViewheight(View view) {
		return view.getBottom() - view.getTop();
	}
	
	/**
	 * Builds each page on demand as a Fragment_pro_type. The fragment receives the category title
	 * and id at the same index as its row in the left column.
	 */
	private class ShopAdapter extends FragmentPagerAdapter {
		
		public ShopAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new Fragment_pro_type();
			Bundle bundle = new Bundle();
			String str=goodsTypeList.get(position).getTitle();
			bundle.putString("typename", str);
			String typeId=goodsTypeList.get(position).getId();
			bundle.putString("typeid", typeId);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count follows the shared category list, so the pager and the left column
			// stay the same length.
			return goodsTypeList.size();
		}
	}


	/**
	 * The back button closes the screen and the right-hand button opens the search screen. Any
	 * other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button:
			finish();
			break;
		case R.id.title_right_button:
			goSearchActivity();
			break;
		default:
			break;
		}
	}

	
	/**
	 * 进入商品搜索
	 */
	private void goSearchActivity() {
		// Opens GoodsSearchActivity without extras and keeps this screen on the back stack.
		Intent intent = new Intent();
		intent.setClass(GoodsList0Activity.this, GoodsSearchActivity.class);
		startActivity(intent);
	}
	

	public void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	protected void onDestroy(){
		super.onDestroy();
	}
	
}
