/*
 * Shows one purchase request, fetched by the id passed in the starting Intent. initData sends a
 * GetBuyContent request through HealthService as soon as the view is built. handler then fills the
 * name, address, category, quantity and content views from the "buyContent" object of the reply.
 * The parsed PurchaseDetailBean is kept in mBean, so the quote button can call the phone number it
 * carries.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galverex.bean.PurchaseDetailBean;
import com.galverex.services.HealthService;
import com.galverex.zhaodonghuo.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PurchaseDetailActivity extends ActivitySupport implements View.OnClickListener {
    private Button title_left_button = null;
    private Button title_right_button = null;
    private Button title_share_button = null;
    private TextView titleTv = null;

    private HealthService services = null;
    private ImageView ivAvatar;
    private TextView tvTruename;
    private TextView tvAddress;
    private TextView tvClass;
    private TextView tvNum;
    private TextView tvContent;
    private RelativeLayout rlUsergroup;
    /**
     * Request id read from the Intent extra "id" in initData.
     */
    private String purchase_id = null;
    /**
     * Parsed reply; it stays null until the first non-error reply arrives.
     */
    private PurchaseDetailBean mBean;

    /**
     * Gson instance used by handler to turn buyContent into a PurchaseDetailBean.
     */
    Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_detail);
        initView();
        // initView must run first, because handler writes to the text views it looks up.
        initData();
    }

    public void initView() {
        title_left_button = (Button) findViewById(R.id.title_left_button);
        title_left_button.setVisibility(View.VISIBLE);
        title_right_button = (Button) findViewById(R.id.title_right_button);
        // INVISIBLE keeps the right button's space in the title bar, unlike GONE.
        title_right_button.setVisibility(View.INVISIBLE);
        title_share_button = (Button) findViewById(R.id.title_share_button);
        title_share_button.setVisibility(View.GONE);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("采购详情");
        title_left_button.setOnClickListener(this);

        rlUsergroup = (RelativeLayout) findViewById(R.id.rl_usergroup);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvTruename = (TextView) findViewById(R.id.tv_truename);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvClass = (TextView) findViewById(R.id.tv_class);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvContent = (TextView) findViewById(R.id.tv_content);

        // The quote button is looked up only to attach the listener, so it has no field.
        findViewById(R.id.btn_quoted).setOnClickListener(this);

    }

    public void initData() {

        purchase_id = this.getIntent().getStringExtra("id");
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        // The param JSON is built by string concatenation: id "42" gives {"id":"42"}, and a
        // missing extra puts the text null inside the quotes.
        params.put("param", "{\"id\":\"" + purchase_id + "\"}");
        startProgressDialog("正在加载中...", 6);
        if (services == null) {
            services = new HealthService();
        }
        // The reply goes to handler on the UI thread.
        services.AppTheard(handler, params, "GetBuyContent");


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
            case R.id.btn_quoted:
                // mBean stays null until a reply other than a network error; till then there
                // is no one to call.
                if (mBean != null) {
                    callContent(mBean.getTel());
                }
                break;
            case R.id.title_left_button:
                finish();
                break;
            case R.id.menu_item_home://首页
                this.goMainActivity();
                break;
            case R.id.menu_item_calendar:
                this.goClassifyActivity();
                break;
            case R.id.menu_item_statistics:
                this.goNewsActivity();
                break;
            case R.id.menu_item_interest:
                this.goBuyActivity();
                break;
            case R.id.menu_item_my:
                this.goMyActivity();
                break;
            default:
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // On a network error the loading closes and the error dialog is shown; mBean stays
            // as it was.
            if (m.what == BuyThreeApp.net_error) {
                stopProgressDialog();
                showRequestDialog("服务网络错误");
            } else {
                // 停止loading
                stopProgressDialog();
                String jsonData = (String) m.obj;
                // mBean is replaced with an empty bean before parsing. After any non-error reply,
                // including a false result or a JSON error, the quote button therefore acts on a
                // bean whose fields keep their defaults unless the gson step below succeeds.
                mBean = new PurchaseDetailBean();
                try {
                    JSONObject json = new JSONObject(jsonData);
                    // On a false result no view changes; the loading dialog has already been
                    // closed.
                    boolean br = Boolean.parseBoolean(json.getString("result"));
                    if (br) {
                        // getJSONObject throws if buyContent is absent or is not an object, which
                        // lands in the catch and leaves the views unchanged.
                        JSONObject buyContentJson = json.getJSONObject("buyContent");
                        mBean = gson.fromJson(buyContentJson.toString(), PurchaseDetailBean.class);
                        tvTruename.setText(mBean.getTruename());
                        tvAddress.setText(mBean.getAddress());
                        tvClass.setText(mBean.getCategoryTitle());
                        tvNum.setText(mBean.getNum());
                        tvContent.setText(mBean.getContent());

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
     * Replacing handler affects only requests sent after this call, because the request from
     * onCreate was given the previous Handler object.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
