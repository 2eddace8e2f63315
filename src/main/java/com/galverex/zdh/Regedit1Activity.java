/*
 * Second registration step: collects a shop name, a contact name, a password typed twice, a
 * business type, optional product categories and a city, then sends them as one JSON registration
 * request. Click listeners set in onCreate open picker dialogs. These write each choice into a
 * visible TextView plus a hidden companion view (trade id, tag text, city code), and goChickReg
 * later reads those views back, so apart from flags the views hold the form's state. The phone
 * number comes from BuyThreeApp.userName, which the first step fills in before it opens this
 * screen. The reply reaches handler, which closes the screen on success.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galverex.bean.UserRegJsonBean;
import com.galverex.services.HealthService;
import com.galverex.util.LogoutDialogUtil;
import com.galverex.zhaodonghuo.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the anonymous Handler subclass held in the handler field.
 */
@SuppressLint("HandlerLeak")
public class Regedit1Activity extends ActivitySupport implements View.OnClickListener {

    private static final String PREFS_NAME = "LODINUSERINFO";

    /**
     * Business types offered by the trade dialog. A choice at index i is stored as trade id i + 2,
     * so 商家 becomes "2" and 物流 becomes "3".
     */
    private final CharSequence[] items = {"商家", "物流"};

    // 标题栏
    private Button title_left_button = null;
    private Button title_right_button = null;
    private Button title_share_button = null;
    private TextView titleTv = null;

    /**
     * Category names for the multi-choice dialog. titleArr and flags are parallel, 12 entries
     * each, and must keep the same length because the dialog pairs them by index.
     */
    private String[] titleArr = new String[]{"猪副系列", "鸡副系列", "鸭副系列", "牛副系列", "羊副系列", "水产系列", "其他畜禽", "蔬菜系列", "调理系列", "面点系列", "酒店系列", "其他"};
    /**
     * Checked state of each category. It lives in a field, so reopening the dialog shows the
     * earlier ticks, and the dialog listener writes it on every toggle.
     */
    boolean[] flags = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false};

    private EditText reg_nick_name;
    private EditText reg_shop_name;
    private EditText reg_password;
    private EditText reg_password1;
    private TextView reg_trade;
    private TextView reg_trade_id;
    private RelativeLayout rl_tag;
    private TextView reg_tag;
    private TextView reg_tag_txt;
    private TextView reg_city;
    private TextView reg_city_code;
    private EditText reg_true_name;
    private Button btn_reg;

    /**
     * Created on the first submit and reused for later submits.
     */
    private HealthService services = null;
    private LogoutDialogUtil logoutDialogUtil = null;
    /**
     * Last city name and code reported by the picker listener. They are copied into the views only
     * when the dialog's confirm button is pressed, so cancelling leaves the views unchanged.
     */
    private String cityname;
    private String citycode;
    private CityPicker cityPicker;

    /**
     * Receives the registration reply. A net_error message only shows a network error text. Any
     * other message must carry a JSON string in obj, and its "result" text goes through
     * Boolean.parseBoolean, so only "true" (in any case) counts as success. On success the
     * server's msg is shown and the screen finishes; otherwise msg is shown and the form stays
     * open. JSON that cannot be parsed or lacks these keys is only logged.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == BuyThreeApp.net_error) {
                showRequestDialog("服务网络错误");
            } else {
                stopProgressDialog();
                String info = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    if (Boolean.parseBoolean(jsonObject.getString("result"))) {
                        showRequestDialog(jsonObject.getString("msg"));
                        finish();
                    } else {
                        showRequestDialog(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regedit_1);
        initView();
        // Built once, with the reply handler.
        if (logoutDialogUtil == null) {
            logoutDialogUtil = new LogoutDialogUtil(this, handler);
        }
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // These three listeners are set after initView, which had registered this activity on the
        // same views, so they replace it and the dialogs run instead of the activity's onClick for
        // city, trade and tag.
        reg_city.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                final View source = LayoutInflater.from(Regedit1Activity.this).inflate(R.layout.citypicker_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(Regedit1Activity.this);
                cityPicker = (CityPicker) source.findViewById(R.id.citypicker);
                // The listener fires as the user moves the picker and keeps cityname and citycode
                // current. The confirm button then copies whatever values it last stored.
                cityPicker.setOnSelectingListener(new CityPicker.OnSelectingListener() {
                    public void selected(boolean selected) {
                        cityname = cityPicker.getCity_string();
                        citycode = cityPicker.getCity_code_string();
                    }
                });
                builder.setTitle("选择城市列表");
                builder.setView(source);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The name goes to the visible field and the code to a hidden companion
                        // view; goChickReg sends them as address and code.
                        reg_city.setText(cityname);
                        reg_city_code.setText(citycode);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                builder.show();
            }
        });

        reg_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Regedit1Activity.this);
                builder.setTitle("请选择经营类型");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        String select_item = items[item].toString();
                        reg_trade.setText(select_item);
                        // The id is the list index plus two, e.g. item 1 (物流) gives "3".
                        // goChickReg sends this text as the trade value.
                        reg_trade_id.setText((item + 2) + "");
                        // The category row is shown only for 商家 (item 0). Choosing 物流 hides the
                        // row, but the ticks in flags and the tag text remain and are still
                        // submitted.
                        if (item == 0) {
                            rl_tag.setVisibility(View.VISIBLE);
                        } else {
                            rl_tag.setVisibility(View.GONE);
                        }
                    }
                });
                builder.show();
            }
        });

        reg_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Regedit1Activity.this);
                builder.setTitle("请选择经营品类");      // 设置显示的标题
                builder.setMultiChoiceItems(titleArr, flags, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // 这里选择的时候，如果选择了，false变true，true变false
                        flags[which] = isChecked;
                        // flags[]的矩阵点哪个哪个是true，没有点的是false
                        String str = "";
                        // The text is rebuilt from every flag on each toggle, so it follows
                        // titleArr order, not click order.
                        for (int i = 0; i < flags.length; i++) {
                            if (flags[i] == true) {
                                str = str + titleArr[i] + ",";
                            }
                        }
                        // Drops the trailing comma. For example, ticking index 2 and then index 0
                        // builds "猪副系列,鸭副系列," and trims it to "猪副系列,鸭副系列"; with nothing ticked the
                        // text is empty.
                        String tags = str.isEmpty() ? "" : str.substring(0, str.length() - 1);
                        // The same string goes to both views. The text of reg_tag is what gets
                        // submitted.
                        reg_tag.setText(tags);
                        reg_tag_txt.setText(tags);
                    }
                });
                // Toggles take effect immediately, so this button only closes the dialog.
                builder.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();// 让弹出框显示
            }
        });

    }

    /**
     * 初始化界面
     */
    public void initView() {
        // Must run after setContentView, because every lookup here reads that layout. Only the
        // left title button stays visible, and the title marks the second of two steps.
        title_left_button = (Button) findViewById(R.id.title_left_button);
        title_left_button.setVisibility(View.VISIBLE);
        title_left_button.setOnClickListener(this);
        title_right_button = (Button) findViewById(R.id.title_right_button);
        title_right_button.setVisibility(View.GONE);
        title_share_button = (Button) findViewById(R.id.title_share_button);
        title_share_button.setVisibility(View.GONE);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("注册(2/2)");

        reg_nick_name = (EditText) findViewById(R.id.reg_nick_name);
        reg_nick_name.setOnClickListener(this);
        reg_shop_name = (EditText) findViewById(R.id.reg_shop_name);
        reg_shop_name.setOnClickListener(this);
        reg_password = (EditText) findViewById(R.id.reg_password);
        reg_password.setOnClickListener(this);
        reg_password1 = (EditText) findViewById(R.id.reg_password1);
        reg_password1.setOnClickListener(this);
        reg_trade = (TextView) findViewById(R.id.reg_trade);
        reg_trade.setOnClickListener(this);
        reg_trade_id = (TextView) findViewById(R.id.reg_trade_id);
        rl_tag = (RelativeLayout) findViewById(R.id.rl_tag);
        reg_tag = (TextView) findViewById(R.id.reg_tag);
        reg_tag.setOnClickListener(this);
        reg_tag_txt = (TextView) findViewById(R.id.reg_tag_txt);
        reg_city = (TextView) findViewById(R.id.reg_city);
        reg_city.setOnClickListener(this);
        reg_city_code = (TextView) findViewById(R.id.reg_city_code);
        reg_city_code.setOnClickListener(this);

        btn_reg = (Button) findViewById(R.id.btn_reg);
        btn_reg.setOnClickListener(this);
    }

    /**
     * Only the title back button and the submit button have cases. Clicks on the other views
     * registered here fall to default and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_button:
                finish();
                break;
            case R.id.btn_reg:
                goChickReg();
                break;
            default:
                break;
        }
    }

    /**
     * Opens LoginActivity and closes this screen; goServerSetActivity below does the same.
     */
    public void goDnsServerSetActivity() {
        Intent intent = new Intent();
        intent.setClass(Regedit1Activity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    public void goServerSetActivity() {
        Intent intent = new Intent();
        intent.setClass(Regedit1Activity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, showing one message and
     * focusing that field. The first four checks use a dialog and the rest use a toast. The
     * request is built only when every check passes. The trade id needs no check of its own,
     * because the same dialog callback writes it together with reg_trade.
     */
    public void goChickReg() {
        if (reg_shop_name.getText().toString().equals("")) {
            this.showRequestDialog("店铺名称不能为空！");
            reg_shop_name.requestFocus();
        } else if (reg_nick_name.getText().toString().equals("")) {
            this.showRequestDialog("姓名不能为空！");
            reg_nick_name.requestFocus();
        } else if (reg_password.getText().toString().equals("")) {
            this.showRequestDialog("密码不能为空！");
            reg_password.requestFocus();
        } else if (reg_password1.getText().toString().equals("")) {
            this.showRequestDialog("密码不能为空！");
            reg_password1.requestFocus();
        } else if (!reg_password1.getText().toString().equals(reg_password.getText().toString())) {
            Toast.makeText(Regedit1Activity.this, "两次输密码不正确！", Toast.LENGTH_SHORT).show();
            reg_password1.requestFocus();
        } else if (reg_trade.getText().toString().equals("")) {
            Toast.makeText(Regedit1Activity.this, "行业不能为空！", Toast.LENGTH_SHORT).show();
            reg_trade.requestFocus();
        } else if (reg_city.getText().toString().equals("")) {
            Toast.makeText(Regedit1Activity.this, "地址不能为空！", Toast.LENGTH_SHORT).show();
            reg_city.requestFocus();
        } else {
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            Gson gson = new Gson();
            UserRegJsonBean userpass = new UserRegJsonBean();

            // The phone number is not typed on this screen; it is read from BuyThreeApp.userName,
            // set by the previous step.
            userpass.setUsername(BuyThreeApp.userName);
            userpass.setPassword(reg_password.getText().toString());
            userpass.setNickname(reg_nick_name.getText().toString());
            // Both nickname and truename take the text of the name field.
            userpass.setTruename(reg_nick_name.getText().toString());
            userpass.setShopname(reg_shop_name.getText().toString());
            userpass.setTrade(reg_trade_id.getText().toString());
            userpass.setTag(reg_tag.getText().toString());
            userpass.setAddress(reg_city.getText().toString());
            userpass.setCode(reg_city_code.getText().toString());

            // Gson serializes the whole bean into one JSON string, which is sent under the key
            // "param".
            String jsonBean = gson.toJson(userpass);
            params.put("param", jsonBean);
            // The progress dialog opens before the request, and handler stops it when a reply
            // other than net_error arrives.
            this.startProgressDialog("正在注册中...", 6);
            if (services == null) {
                services = new HealthService();
            }
            // The reply comes back as a Message to handler, which parses it as described on that
            // field.
            services.regeditMobleTheard(handler, params);

        }
    }

    /**
     * Fills the name and password fields from the saved login preferences, but only when isSave is
     * set and the saved ledger index, user name and password are all non-empty.
     */
    private void loadUserDate() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        boolean isSave = settings.getBoolean("isSave", false);
        if (isSave) {
            String leindex = settings.getString("ledgerindex", "");
            String username = settings.getString("username", "");
            settings.getString("ledgername", "");
            String userpassword = settings.getString("password", "");

            if (!leindex.equals("") && !username.equals("") && !userpassword.equals("")) {
                reg_nick_name.setText(username);
                reg_password.setText(userpassword);
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Requests made after this call use the new handler, because goChickReg reads the field at
     * send time. LogoutDialogUtil was given the handler that was current in onCreate.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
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
