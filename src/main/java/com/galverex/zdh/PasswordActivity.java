/*
 * Lets a user change a password in two server round trips: first a verification code is requested
 * for the entered phone number, then the number, new password and code are submitted together.
 * Each request packs the form fields into a JSON string under the single key "param" and hands it
 * to a HealthService that is created on first use. The service answers through one of two Handlers
 * on this activity: handler only shows the server's message, while appHandler also moves on to
 * LoginActivity when the change succeeds. The loading dialog opened before each request is closed
 * by whichever handler receives a non-error reply.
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
import com.galverex.services.HealthService;
import com.galverex.util.LogoutDialogUtil;
import com.galverex.zhaodonghuo.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PasswordActivity extends ActivitySupport implements
        View.OnClickListener {

    private Button title_left_button = null;
    private Button title_right_button = null;
    private Button title_share_button = null;
    private TextView titleTv = null;
    private HealthService services = null;

    /**
     * The three inputs read by the requests: phone number, verification code and new password.
     */
    private EditText reg_user_name, reg_code, password;
    private Button mBtnLogin,btn_reg_code, btn_reg_agreement, password_modify;
    /**
     * Name of the SharedPreferences file read by loadUserDate.
     */
    private static final String PREFS_NAME = "LODINUSERINFO";
    private LogoutDialogUtil logoutDialogUtil = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        initView();
        // handler is already set at this point, because field initializers run when the activity
        // is constructed, before onCreate.
        if (logoutDialogUtil == null) {
            logoutDialogUtil = new LogoutDialogUtil(this, handler);
        }
        // 启动时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Shows only the back button in the title bar and wires the two action buttons. The EditTexts
     * also get this listener, but onClick has no case for them, so tapping them does nothing
     * extra.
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
        titleTv.setText("修改密码");

        reg_user_name = (EditText) findViewById(R.id.reg_user_name);
        reg_user_name.setOnClickListener(this);
        reg_code = (EditText) findViewById(R.id.reg_code);
        reg_code.setOnClickListener(this);
        password = (EditText) findViewById(R.id.password);
        password.setOnClickListener(this);

        btn_reg_code = (Button) findViewById(R.id.btn_reg_code);
        btn_reg_code.setOnClickListener(this);

        password_modify = (Button) findViewById(R.id.password_modify);
        password_modify.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_button:
                finish();
                break;
            case R.id.btn_reg_code:// 获取验证码
                getRegeditCode();
                break;
            case R.id.password_modify://提交修改
                goRegNext();
                break;

            default:
                break;
        }
    }

    /**
     * Opens LoginActivity and closes this screen, so pressing back on the login screen does not
     * return here.
     */
    public void goNextActivity() {
        Intent intent = new Intent();
        intent.setClass(PasswordActivity.this, LoginActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * 获取验证码
     */
    public void getRegeditCode() {
        // Only an exactly empty string is refused; a value made of spaces is sent as it is.
        if (reg_user_name.getText().toString().equals("")) {
            showRequestDialog("手机号不能为空！");
            reg_user_name.requestFocus();
        } else {
            // params holds the outer request, and param is serialised to a JSON string stored
            // under "param". LinkedHashMap keeps insertion order, so username "u1" gives
            // {"username":"u1","type":1}.
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
            Gson gson = new Gson();
            param.put("username", reg_user_name.getText().toString());
            param.put("type", 1);

            params.put("param", gson.toJson(param));

            startProgressDialog("正在获取中...", 6);
            // services is created on first use and then reused by both requests.
            if (services == null) {
                services = new HealthService();
            }
            // The reply arrives on handler, which only shows the server's message.
            services.getVerifyCodeTheard(handler, params);
        }

    }


    /**
     * 提交修改密码
     */
    public void goRegNext() {
        // Fields are checked in the order phone, password, code. The first empty one gets a toast
        // and focus, and nothing is sent until all three are filled.
        if (reg_user_name.getText().toString().equals("")) {
            Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            reg_user_name.requestFocus();
        } else if (password.getText().toString().equals("")) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            password.requestFocus();
        }else if (reg_code.getText().toString().equals("")) {
            Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            reg_code.requestFocus();
        } else {
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
            Gson gson = new Gson();

            // For user "u1", password "p" and code "9", the param string is
            // {"username":"u1","password":"p","code":"9"}.
            param.put("username", reg_user_name.getText().toString());
            param.put("password", password.getText().toString());
            param.put("code", reg_code.getText().toString());
            params.put("param", gson.toJson(param));
            startProgressDialog("正在验证中...", 6);
            if (services == null) {
                services = new HealthService();
            }
            // This reply is routed to appHandler, not handler, so only this request leads on to
            // the login screen when it succeeds.
            services.AppTheard(appHandler, params, "ModifyPassword");
        }
    }

    /**
     * Built with the no-argument Handler constructor on the UI thread, so replies posted from
     * service threads run here and may touch views. It receives the verification-code replies.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {

            // A network error shows a dialog without closing the loading dialog. Any other what
            // value is treated as a JSON reply carried in m.obj.
            if (m.what == BuyThreeApp.net_error) {
                showRequestDialog("服务网络错误");
            } else {
                // 停止loading
                stopProgressDialog();
                String jsonData = (String) m.obj;
                try {
                    JSONObject json = new JSONObject(jsonData);
                    // parseBoolean is true only for "true" in any letter case. A missing "result"
                    // or "msg" key throws JSONException, which is printed, and no dialog appears.
                    boolean br = Boolean.parseBoolean(json.getString("result"));
                    // Both branches show the server's msg, so the same dialog appears on success
                    // and on failure.
                    if (br) {
                        showRequestDialog(json.getString("msg"));
                    } else {
                        showRequestDialog(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };
    /**
     * Receives only the ModifyPassword reply; its network-error and parsing rules match those of
     * handler.
     */
    @SuppressLint("HandlerLeak")
    Handler appHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            if (m.what == BuyThreeApp.net_error) {
                showRequestDialog("服务网络错误");
            } else {
                // 停止loading
                stopProgressDialog();
                String jsonData = (String) m.obj;
                try {
                    JSONObject json = new JSONObject(jsonData);
                    boolean br = Boolean.parseBoolean(json.getString("result"));
                    // On success the message is shown and LoginActivity is started.
                    // goNextActivity already finishes this screen.
                    if (br) {
                        showRequestDialog(json.getString("msg"));
                        goNextActivity();
                        finish();
                    } else {
                        showRequestDialog(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };
    /**
     * Acts only when isSave is true and the saved ledger index, username and password are all
     * non-empty. In that case it fills the phone and code fields from the saved values.
     */
    private void loadUserDate() {
        // Restore preferences
        SharedPreferences sp = this.getSharedPreferences(PREFS_NAME, 0);
        boolean isSave = sp.getBoolean("isSave", false);
        if (isSave) {
            String leindex = sp.getString("ledgerindex", "");
            String username = sp.getString("username", "");
            String ledgername = sp.getString("ledgername", "");
            String userpassword = sp.getString("password", "");
            if (!leindex.equals("") && !username.equals("") && !userpassword.equals("")) {
                reg_user_name.setText(username);
                reg_code.setText(userpassword);
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Finishes directly instead of calling super.
     */
    @Override
    public void onBackPressed() {
        this.finish();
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
