/*
 * Home screen with a slide banner, a four-entry shortcut grid and a paged goods list inside a
 * pull-to-refresh RecyclerView, plus a bottom menu and title buttons that open other screens. The
 * banner and grid sit in a header view added to GoodsList2Adapter, so initView must run before
 * InitSlide and initGridView look them up. LoadMoreDataView sends the requested page to
 * HealthService and records it in mPage. handler parses the reply and uses mPage to choose its
 * action. On page 1 it replaces the list, slides and category strings kept in BuyThreeApp; on
 * later pages it appends goods. The first render uses data already held in BuyThreeApp, so cached
 * goods and slides show before any reply.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.XRefreshView.CustomGifHeader;
import com.galverex.adapter.GoodsCategoryAdapter;
import com.galverex.adapter.GoodsList2Adapter;
import com.galverex.adapter.ImageAdapter;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.bean.ImageInfoBean;
import com.galverex.services.HealthService;
import com.galverex.util.UpdateManager;
import com.galverex.widget.CircleFlowIndicator;
import com.galverex.widget.ViewFlow;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class MainActivity extends ActivitySupport implements View.OnClickListener {

    private Intent mIntent = new Intent();

    private TextView menu_item_home, menu_item_calendar, menu_item_interest;
    private TextView menu_item_my, titleTv;
    private TextView title_left_button;
    private Button title_right_button;
    private Button title_share_button;
    private RelativeLayout topBar;

    private ViewFlow viewFlow;

    /**
     * Page last requested. LoadMoreDataView sets it and handler reads it to choose between
     * replacing and appending, so it must match the page of the reply being handled.
     */
    private int mPage = 1;

    private View headerView;

    private HealthService services = null;

    private Button main_buy = null;

    private TextView menu_item_car_num = null;

    private View framelayout;
    private View menu_item_statistics = null;

    private Drawable drawable = null;

    private GridView mGridView = null;

    private RecyclerView mGoodsView = null;

    private ArrayList<GoodsInfoBean> goodsList = null;

    private ArrayList<ImageInfoBean> slideList;

    private GoodsList2Adapter adapter;

    private GoodsCategoryAdapter mAdapter = null;

    private XRefreshView xRefreshView;

    GridLayoutManager layoutManager;

    private ImageAdapter imgAdapter;

    /**
     * titleArr, idArr and imgArr are parallel: index i gives the title, id and icon of grid cell
     * i. The ids are parsed back to ints in the grid click listener, so they must stay numeric and
     * match its cases 1 to 4.
     */
    private String[] titleArr = new String[]{"供应大厅", "我的采购", "找物流", "行情动态"};

    private String[] idArr = new String[]{"1", "2", "3", "4"};

    private int[] imgArr = new int[]{R.drawable.item_home_seller,
            R.drawable.item_home_buyer, R.drawable.item_home_car,
            R.drawable.item_home_news};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Order matters: initView creates headerView, which InitSlide and initGridView search for
        // their views, and initData needs menu_item_car_num from initView.
        initView();
        InitSlide();
        initGridView();
        initData();

        if (BuyThreeApp.isUpdate) {
            // The static flag is cleared before checking, so recreating this screen does not
            // repeat the update check unless something sets the flag again.
            BuyThreeApp.isUpdate = false;
            // 检测是否需要更新
            UpdateManager manager = new UpdateManager(this);
            manager.checkUpdate();
        }

    }

    @SuppressWarnings("deprecation")
    private void initView() {

        topBar = (RelativeLayout) findViewById(R.id.topBar);

        title_left_button = (TextView) findViewById(R.id.title_left_button);
        title_left_button.setVisibility(View.VISIBLE);
        title_left_button.setOnClickListener(this);

        title_right_button = (Button) findViewById(R.id.title_right_button);
        title_right_button.setVisibility(View.GONE);

        title_share_button = (Button) findViewById(R.id.title_share_button);
        title_share_button.setVisibility(View.VISIBLE);
        title_share_button.setOnClickListener(this);
        title_right_button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(R.string.app_name);

        main_buy = (Button) findViewById(R.id.main_buy);
        main_buy.setOnClickListener(this);

        menu_item_home = (TextView) findViewById(R.id.menu_item_home);
        menu_item_calendar = (TextView) findViewById(R.id.menu_item_calendar);
        menu_item_statistics = findViewById(R.id.menu_item_statistics);
        menu_item_my = (TextView) findViewById(R.id.menu_item_my);
        menu_item_interest = (TextView) findViewById(R.id.menu_item_interest);
        drawable = getResources().getDrawable(R.drawable.item_foot_home_1);
        menu_item_home.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        menu_item_home.setTextColor(getResources().getColor(R.color.app_green));


        menu_item_car_num = (TextView) findViewById(R.id.menu_item_car_num);

        menu_item_home.setOnClickListener(this);
        menu_item_calendar.setOnClickListener(this);
        menu_item_statistics.setOnClickListener(this);
        menu_item_my.setOnClickListener(this);
        menu_item_interest.setOnClickListener(this);

        xRefreshView = (XRefreshView) findViewById(com.galverex.zhaodonghuo.R.id.xrefreshview);
        xRefreshView.setPullLoadEnable(true);

        mGoodsView = (RecyclerView) findViewById(R.id.goods_list);
        mGoodsView.setHasFixedSize(true);

        // The adapter starts on the static BuyThreeApp.redGoodsList, so goods from an earlier load
        // appear before the network reply.
        adapter = new GoodsList2Adapter(this, BuyThreeApp.redGoodsList);

        // A span count of 1 lays the goods out as a single column.
        layoutManager = new GridLayoutManager(this, 1);
        mGoodsView.setLayoutManager(layoutManager);

        // The returned headerView holds the banner and the shortcut grid; the next lookups search
        // inside it, not the activity layout.
        headerView = adapter.setHeaderView(R.layout.bar_home_header, mGoodsView);

        mGridView = (GridView) headerView.findViewById(R.id.my_gridView);
        mGridView.setSelector(new ColorDrawable(0)); // 去除选中项时的背景

        framelayout = (View) headerView.findViewById(R.id.framelayout);
        ViewGroup.LayoutParams para;
        para = framelayout.getLayoutParams();
        //获取当前控件的布局对象
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Banner height is a third of the screen width; a 1080-pixel-wide display gives a
        // 360-pixel banner.
        para.height = dm.widthPixels / 3;
        framelayout.setLayoutParams(para);

        final CustomGifHeader header = new CustomGifHeader(this);
        xRefreshView.setCustomHeaderView(header); // 设置刷新头部

        mGoodsView.setAdapter(adapter);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新时请求网络数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asking for page 1 resets mPage, so the reply replaces the list instead
                        // of appending to it.
                        LoadMoreDataView(1);
                        // The refresh animation stops as soon as the request is sent, not when the
                        // reply is handled.
                        xRefreshView.stopRefresh();
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // 上拉加载更多时请求网络数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With mPage at 1, the first load-more asks for page 2; LoadMoreDataView
                        // then stores that same value back.
                        mPage += 1;
                        LoadMoreDataView(mPage);

                    }
                }, 1000);

            }
        });

    }

    /**
     * Wraps the page as JSON and sends it as the string value of param, so page 2 becomes param =
     * {"page":2}. One HealthService is created lazily and given handler and the action name
     * GetMain.
     */
    public void LoadMoreDataView(int page) {
        mPage = page;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
        param.put("page", page);
        params.put("param", new Gson().toJson(param));
        if (services == null) {
            services = new HealthService();
        }
        services.AppTheard(handler, params, "GetMain");

    }

    /**
     * Requests page 1, then sets the cart badge from BuyThreeApp.cartNum, which a login stores.
     * Zero hides the badge and any other value is shown as text; this happens at once, before the
     * reply.
     */
    public void initData() {
        LoadMoreDataView(1);
        if (BuyThreeApp.cartNum == 0) {
            menu_item_car_num.setVisibility(View.GONE);
        } else {
            menu_item_car_num.setVisibility(View.VISIBLE);
            menu_item_car_num.setText("" + BuyThreeApp.cartNum);
        }
    }

    /**
     * Builds a new ImageAdapter over BuyThreeApp.slideList on each call; handler calls this again
     * after page 1 so the banner shows the new slides. With no slides, only the adapter and parent
     * are set and no timer starts.
     */
    private void InitSlide() {
        viewFlow = (ViewFlow) headerView.findViewById(R.id.viewflow);
        imgAdapter = new ImageAdapter(this, GoodsActivity.class, BuyThreeApp.slideList, 0);
        viewFlow.setAdapter(imgAdapter);
        viewFlow.setParent(mGoodsView);
        int num = BuyThreeApp.slideList.size();
        if (num > 0) {
            viewFlow.setmSideBuffer(num);
            CircleFlowIndicator indic = (CircleFlowIndicator) headerView.findViewById(R.id.viewflowindic);
            viewFlow.setFlowIndicator(indic);

            // Slides advance every 10000 ms.
            viewFlow.setTimeSpan(10000);
            // The start index is 1000 times the slide count, so always a multiple of it; with 4
            // slides it is 4000.
            viewFlow.setSelection(num * 1000); // 设置初始位置
            viewFlow.startAutoFlowTimer(); // 启动自动播放
        }
    }

    private void initGridView() {

        mAdapter = new GoodsCategoryAdapter(this, 0, idArr, titleArr, imgArr);
        mGridView.setAdapter(mAdapter);

        // 为GridView添加监听事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell id is read back from its gridview_id text rather than from position. An
                // id outside 1 to 4 does nothing, and non-numeric text would throw
                // NumberFormatException.
                TextView goodsId = (TextView) view.findViewById(R.id.gridview_id);
                Integer id1 = Integer.parseInt(goodsId.getText().toString());
                switch (id1) {
                    case 1:
                        goClassifyActivity1();
                        break;
                    case 2:
                        goBuyListActivity();
                        break;
                    case 3:
                        goCarActivity1();
                        break;
                    case 4:
                        goNewsActivity1();
                        break;
                }

            }
        });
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
    @SuppressWarnings("deprecation")
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // menu_item_home has a listener but no case here, so tapping the current tab does nothing.
        switch (v.getId()) {
            case R.id.main_buy:
                goMyBuyAddActivity();
                break;
            case R.id.menu_item_calendar:
                goClassifyActivity1();
                break;
            case R.id.menu_item_statistics:
                goCarActivity1();
                break;
            case R.id.menu_item_interest:
                goBuyActivity1();
                break;
            case R.id.menu_item_my:
                goMyActivity1();
                break;
            case R.id.title_left_button: {
                goSellActivity();
                break;
            }
            case R.id.title_share_button:
                goShareSoftware();
                break;

            default:
                break;
        }

    }

    /*****************************
     * 点击切换我卖我有页面跳转
     *****************************/
    private void goSellActivity() {
        // Stores spUserStyle 1 in userInfo before switching. This screen then finishes, so the
        // sell home replaces it with a fade transition.
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putString("spUserStyle", "1");
        spEd.commit();

        Intent intent = new Intent();
        intent.setClass(MainActivity.this, MainSellActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.out_alpha, R.anim.enter_alpha);
        finish();
    }

    /*****************************
     * 我的采购页面跳转
     *****************************/
    private void goBuyListActivity() {
        // The purchase list opens only when spUserName passes this test; otherwise a login prompt
        // is shown and goLoginActivity runs. goBuyActivity1 and goMyBuyAddActivity use the same
        // test.
        if (spUserName != "") {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, MyPurchaseActivity.class);
            startActivity(intent);
        } else {
            showRequestDialog("请先登录！");
            goLoginActivity();
        }
    }

    /*****************************
     * 分类界面跳转
     *****************************/
    public void goClassifyActivity1() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, GoodsCategoryActivity.class);
        startActivity(intent);
    }

    /*****************************
     * 新闻用户页面跳转
     *****************************/
    public void goNewsActivity1() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, NewsListActivity.class);
        startActivity(intent);
    }

    /*****************************
     * 车辆页面跳转
     *****************************/
    public void goCarActivity1() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, CarSearchActivity.class);
        startActivity(intent);
    }

    /*****************************
     * 采购车界面跳转
     *****************************/
    public void goBuyActivity1() {
        if (spUserName != "") {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, CartActivity.class);
            startActivity(intent);
        } else {
            showRequestDialog("请先登录！");
            goLoginActivity();
        }
    }

    /*****************************
     * 我的界面跳转
     *****************************/
    public void goMyActivity1() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, MyActivity.class);
        startActivity(intent);
    }

    /*****************************
     * 购买界面跳转
     *****************************/
    private void goMyBuyAddActivity() {
        if (spUserName != "") {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, MyPurchaseAddActivity.class);
            startActivity(intent);
        } else {
            showRequestDialog("请先登录！");
            goLoginActivity();
        }
    }


    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    // 处理数据校验
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // A what equal to net_error shows an error dialog; any other what carries the reply
            // JSON in obj.
            if (m.what == BuyThreeApp.net_error) {
                showRequestDialog("服务网络错误");
            } else {
                stopProgressDialog();

                Gson gson = new Gson();
                String jsonData = (String) m.obj;
                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (Boolean.parseBoolean(json.getString("result"))) { // 请求成功

                        // adList and goodsList are both read before the page test, so a reply
                        // missing either fails with JSONException even on later pages.
                        JSONArray jsonSlideList = json.getJSONArray("adList");
                        Type typeSlideList = new TypeToken<ArrayList<ImageInfoBean>>() {}.getType();

                        JSONArray jsonGoodsList = json.getJSONArray("goodsList");
                        Type typeGoodsList = new TypeToken<ArrayList<GoodsInfoBean>>() {}.getType();

                        // Page 1 replaces the goods, the slides and the two category strings held
                        // in BuyThreeApp, so other screens see the latest data. After this,
                        // redGoodsList and adapter.mList refer to the same list object.
                        if (mPage == 1) {
                            goodsList = gson.fromJson(jsonGoodsList.toString(), typeGoodsList);
                            BuyThreeApp.slideList = gson.fromJson(jsonSlideList.toString(), typeSlideList);

                            BuyThreeApp.redGoodsList = goodsList;

                            BuyThreeApp.buyCategoryList = json.getString("buyCategory");
                            BuyThreeApp.categoryList = json.getString("allCategory");

                            InitSlide();

                            adapter.mList = goodsList;
                            adapter.notifyDataSetChanged();
                        } else {
                            goodsList = gson.fromJson(jsonGoodsList.toString(), typeGoodsList);
                            // Later pages append to adapter.mList. After a page-1 reply this is
                            // the same object as BuyThreeApp.redGoodsList, so the static list
                            // grows as well.
                            adapter.mList.addAll(goodsList);
                            adapter.notifyDataSetChanged();
                        }
                        //当前pageSize小于请求数 说明是最后一页
                        if (goodsList.size() < 10) {
                            xRefreshView.setLoadComplete(true);
                        }
                    } else {
                        showRequestDialog(json.getString("msg"));
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only printed; the list keeps its current items.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Time of the last Back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second Back within 2000 ms of the hint finishes the screen. For example, presses
            // at 5000 and 6500 ms exit, but a press 2100 ms after the hint shows it again.
            // Returning true consumes the key in both cases, so default back handling never runs.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
