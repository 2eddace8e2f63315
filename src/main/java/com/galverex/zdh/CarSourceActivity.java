/*
 * Lists vehicles from a fixed departure city to the destination passed in the toAdd extra, loading
 * them page by page through a HealthService call. LoadMoreDataView records the page, shows a
 * progress dialog and starts the request with handler as the reply target. handler parses the JSON
 * reply, then builds a new CarSourceAdapter for page 1 or appends to the current one. The
 * pull-to-load callback increments mPage and requests the next page after a 2-second delay on
 * mHandler. A refresh callback would clear the rows and reload page 1, but pull refresh is
 * switched off in initView.
 */
package com.galverex.zdh;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.CarSourceAdapter;
import com.galverex.bean.CarsInfoBean;
import com.galverex.services.HealthService;
import com.galverex.xlistviewfresh.XListView;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆列表
 * 
 */
public class CarSourceActivity extends ActivitySupport implements View.OnClickListener,
        XListView.IXListViewListener {
    private XListView mListView;

    /**
     * Posts the delayed load runnables; it is separate from handler, which receives the server
     * replies.
     */
    private Handler mHandler;

    /**
     * Page of the latest request; handler reads it to choose between replacing and appending rows.
     */
    private int mPage = 1;

    private String keyword;

    private HealthService services = null;

    private ArrayList<CarsInfoBean> carSourceList = null;
    // 暂无数据元素
    private LinearLayout layout_none;

    private CarSourceAdapter adapter;

    private Drawable drawable = null;

    private Button title_left_button = null;

    private Button title_right_button = null;
    private Button title_share_button = null;

    private TextView titleTv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_source);
        findViewById();
        initView();
        // Requests page 1 as soon as the views exist.
        LoadMoreDataView("", 1);

        mHandler = new Handler();

    }

    protected void findViewById() {

    }

    protected void initView() {
        title_left_button = (Button) findViewById(R.id.title_left_button);
        title_left_button.setVisibility(View.VISIBLE);
        title_left_button.setOnClickListener(this);
        title_right_button = (Button) findViewById(R.id.title_right_button);
        title_right_button.setVisibility(View.VISIBLE);
        title_right_button.setOnClickListener(this);
        title_share_button = (Button) findViewById(R.id.title_share_button);
        title_share_button.setVisibility(View.GONE);
        title_share_button.setOnClickListener(this);

        title_right_button.setText("查询");
        title_right_button.setBackground(null);

        // 设置主体内容
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("车源列表");

        mListView = (XListView) findViewById(R.id.search_xlist);
        mListView.setPullLoadEnable(true);
        // Only pull-to-load-more is enabled on the list.
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        layout_none = (LinearLayout) findViewById(R.id.layout_none);
    }

    /**
     * Resets both list indicators and labels the refresh time as just now; it runs right after a
     * request starts, not when its reply arrives.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String keyword = "";
                // Rows are cleared before page 1 is reloaded, so the reply rebuilds the list from
                // scratch.
                adapter.mMessageItems.clear();
                LoadMoreDataView(keyword, 1);
                onLoad();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        // 下拉加载更多
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page advances before the request: after page 1, a pull asks for page 2, and
                // handler appends those rows.
                mPage++;
                String keyword = "";
                LoadMoreDataView(keyword, mPage);
                onLoad();
            }
        }, 2000);
    }

    public void LoadMoreDataView(String toAdd, int page) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        // Stored so handler knows which page the next reply belongs to.
        mPage = page;

        // The progress dialog is closed by handler on every reply.
        startProgressDialog("正在加载中...", 6);

        // With destination X and page 1 the body reads {"fromAdd":"郑州市","toAdd":"X","page":1}. If the extra
        // is missing, it becomes the text null.
        params.put(
                "param",
                "{\"fromAdd\":\"郑州市\",\"toAdd\":\"" + getIntent().getStringExtra("toAdd")
                        + "\",\"page\":" + page + "}");
        // One HealthService is created on first use and reused for later pages.
        if (services == null) {
            services = new HealthService();
        }
        // The reply arrives on handler, not on mHandler.
        services.GetCarSourceListTheard(handler, params);
    }

    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Code 111 closes the progress dialog and shows a network error.
            if (msg.what == BuyThreeApp.net_error) {
                stopProgressDialog();
                showRequestDialog("服务网络错误");
            } else {
                stopProgressDialog();

                Gson gson = new Gson();

                // Any other message is read as a JSON string with a "result" field; text that is
                // not valid JSON, or lacks a key read below, is caught and leaves the list as it
                // was.
                String jsonData = (String) msg.obj;

                try {
                    JSONObject json = new JSONObject(jsonData);

                    // Boolean.parseBoolean gives true only for "true" in any letter case, so any
                    // other result value skips the list update.
                    Boolean result = Boolean.parseBoolean(json.getString("result"));

                    if (result) {
                        if (json.getString("carSourceList") != null) {
                            layout_none.setVisibility(View.GONE);
                            JSONArray goodsJson = json.getJSONArray("carSourceList");
                            // listview显示内容
                            carSourceList = new ArrayList<CarsInfoBean>();
                            Type type = new TypeToken<ArrayList<CarsInfoBean>>() {
                            }.getType();
                            // Gson maps each array element to a CarsInfoBean.
                            carSourceList = gson.fromJson(goodsJson.toString(), type);
                        }
                        // Page 1 builds a new adapter; a later page is added below the rows
                        // on screen.
                        if (mPage == 1) {
                            adapter = new CarSourceAdapter(CarSourceActivity.this, carSourceList);
                            mListView.setAdapter(adapter);

                        } else {
                            adapter.mMessageItems.addAll(carSourceList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // JSON errors are only printed; the progress dialog was already closed above.
                    e.printStackTrace();
                }

            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        // Replaces the handler that getHandler returns; requests already running keep the one
        // passed to them.
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_button:
                finish();
                break;
            // The title's query button opens the news screen.
            case R.id.title_right_button:
                goNewsActivity();
                break;
        }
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
