/*
 * First registration step: the user enters a phone number, asks the server for a verification
 * code, then submits the number together with the code. Each request serializes a UserRegJsonBean
 * holding only the fields it needs into a JSON string under "param", and goes through a
 * HealthService created on first use. The code request reports to handler, which only shows the
 * server's message. The check reports to verifyHandler, which on success opens the second step,
 * Regedit1Activity. Before the check is sent, the phone number is stored in BuyThreeApp.userName,
 * where the second step reads it.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
 * The lint suppression covers the two anonymous Handler subclasses held in handler and
 * verifyHandler.
 */
@SuppressLint("HandlerLeak")
public class RegeditActivity extends ActivitySupport implements View.OnClickListener {

    private static final String PREFS_NAME = "LODINUSERINFO";

    // 标题栏
    private Button title_left_button = null;
    private Button title_right_button = null;
    private Button title_share_button = null;
    private TextView titleTv = null;

    private EditText reg_user_name;
    private EditText reg_code;
    private Button btn_reg_agreement;
    private Button btn_reg_code;
    private Button btn_reg_next;

    private HealthService services = null;

    private LogoutDialogUtil logoutDialogUtil = null;

    private Button mBtnLogin;

    /**
     * Handles the reply to the code request. A net_error shows a network error. Otherwise the JSON
     * in obj is parsed and its msg shown, whether result is true or false, and the user stays on
     * this screen to type the code.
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
                    } else {
                        showRequestDialog(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles the reply to the code check. It parses the reply the same way as handler, but on
     * success (result text "true", in any case) it also moves on to the second step and closes
     * this screen.
     */
    Handler verifyHandler = new Handler() {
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
                        // goRegNext has already stored the phone number in BuyThreeApp.userName,
                        // so the next step can read it.
                        goNextActivity();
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
        setContentView(R.layout.activity_regedit);
        initView();
        // Built once, with handler rather than verifyHandler.
        if (logoutDialogUtil == null) {
            logoutDialogUtil = new LogoutDialogUtil(this, handler);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 初始化界面
     */
    public void initView() {
        title_left_button = (Button) findViewById(R.id.title_left_button);
        title_left_button.setVisibility(View.VISIBLE);
        title_left_button.setOnClickListener(this);
        title_right_button = (Button) findViewById(R.id.title_right_button);
        title_right_button.setVisibility(View.GONE);
        title_share_button = (Button) findViewById(R.id.title_share_button);
        title_share_button.setVisibility(View.GONE);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("注册（1/2）");

        reg_user_name = (EditText) findViewById(R.id.reg_user_name);
        reg_user_name.setOnClickListener(this);
        reg_code = (EditText) findViewById(R.id.reg_code);
        reg_code.setOnClickListener(this);

        btn_reg_agreement = (Button) findViewById(R.id.btn_reg_agreement);
        btn_reg_agreement.setOnClickListener(this);
        btn_reg_code = (Button) findViewById(R.id.btn_reg_code);
        btn_reg_code.setOnClickListener(this);
        btn_reg_next = (Button) findViewById(R.id.btn_reg_next);
        btn_reg_next.setOnClickListener(this);
    }

    /**
     * Dispatches the title back, agreement, code and next buttons. The two EditTexts are
     * registered here as well but fall to default.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_button:
                finish();
                break;
            case R.id.btn_reg_agreement:
                goAgreementActivity();
                break;
            case R.id.btn_reg_code:
                getRegeditCode();
                break;
            case R.id.btn_reg_next:
                goRegNext();
                break;
            default:
                break;
        }
    }

    /**
     * Opens ArticleActivity with callIndex "zcxy" and finishes this screen, so the phone number
     * and code typed here are not kept.
     */
    public void goAgreementActivity() {
        Intent intent = new Intent();
        intent.putExtra("callIndex", "zcxy");
        intent.setClass(RegeditActivity.this, ArticleActivity.class);
        startActivity(intent);
        finish();
    }

    public void goNextActivity() {
        Intent intent = new Intent();
        intent.setClass(RegeditActivity.this, Regedit1Activity.class);
        startActivity(intent);
        finish();
    }

    public void goDnsServerSetActivity() {
        Intent intent = new Intent();
        intent.setClass(RegeditActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    public void goServerSetActivity() {
        Intent intent = new Intent();
        intent.setClass(RegeditActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Checks only that the phone number is non-empty, then sends a bean that carries just the
     * username.
     */
    public void getRegeditCode() {
        if (reg_user_name.getText().toString().equals("")) {
            this.showRequestDialog("手机号不能为空！");
            reg_user_name.requestFocus();
        } else {
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            Gson gson = new Gson();
            UserRegJsonBean userpass = new UserRegJsonBean();

            userpass.setUsername(reg_user_name.getText().toString());
            String jsonBean = gson.toJson(userpass);

            params.put("param", jsonBean);
            this.startProgressDialog("正在获取中...", 6);
            if (services == null) {
                services = new HealthService();
            }
            // Uses handler, so a successful reply only shows its msg and does not move to the next
            // step.
            services.getVerifyCodeTheard(handler, params);

        }


    }

    /**
     * Checks the phone number and then the code, stopping at the first empty field with a toast
     * and focusing it.
     */
    public void goRegNext() {
        if (reg_user_name.getText().toString().equals("")) {
            Toast.makeText(RegeditActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            reg_user_name.requestFocus();
        } else if (reg_code.getText().toString().equals("")) {
            Toast.makeText(RegeditActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            reg_code.requestFocus();
        } else {

            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            Gson gson = new Gson();
            UserRegJsonBean userpass = new UserRegJsonBean();

            userpass.setUsername(reg_user_name.getText().toString());
            userpass.setCode(reg_code.getText().toString());

            // Stored before any reply arrives, so a failed check still leaves this number here;
            // the next attempt overwrites it.
            BuyThreeApp.userName = reg_user_name.getText().toString();
            String jsonBean = gson.toJson(userpass);

            params.put("param", jsonBean);
            this.startProgressDialog("正在验证中...", 6);
            if (services == null) {
                services = new HealthService();
            }
            // Sent to verifyHandler, the only place on this screen that opens the second step.
            services.checkVerifyCodeTheard(verifyHandler, params);
        }
    }

    /**
     * When isSave is set and the saved ledger index, user name and password are all non-empty,
     * puts the saved user name in the phone field and the saved password in the code field.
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
                reg_user_name.setText(username);
                reg_code.setText(userpassword);
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Replaces the handler used by later code requests; verifyHandler is not affected.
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
