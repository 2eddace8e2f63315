/*
 * Login screen that checks the phone number and password fields, sends them with push and device
 * identifiers to HealthService, and handles the JSON reply in handler. A tap on the login button
 * runs goChickLogin, which opens a progress dialog and starts the service call with handler as its
 * reply target. handler then stops that dialog and shows the server's msg. On success it also
 * stores the profile through saveUserDate and puts cartNum into BuyThreeApp before moving on and
 * finishing. The same handler instance is given to LogoutDialogUtil in onCreate, so both use one
 * message target.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.galverex.bean.UserInfoBean;
import com.galverex.bean.UserLoginJsonBean;
import com.galverex.services.HealthService;
import com.galverex.util.LogoutDialogUtil;
import com.galverex.zhaodonghuo.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LoginActivity extends ActivitySupport implements View.OnClickListener {
    private static final String PREFS_NAME = "LODINUSERINFO";

    private UserInfoBean userInfo;
    private Button title_left_button = null;
    private Button title_right_button = null;
    private Button title_share_button = null;
    private TextView titleTv = null;

    private Button mBtnLogin;
    private Button find_password;
    private Button mCBauto_save_password;
    private EditText mEtUserName;
    private EditText mEtPassword;

    private HealthService services = null;
    private LogoutDialogUtil logoutDialogUtil = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_login);
        // initView must follow setContentView because every findViewById it makes searches this
        // layout; called earlier, each lookup would return null.
        initView();

        if (logoutDialogUtil == null) {
            // handler is a field initialised before onCreate runs, so the util gets the live
            // instance; a later setHandler call does not change the reference it already holds.
            logoutDialogUtil = new LogoutDialogUtil(this, handler);
        }
        // Keeps the soft keyboard closed when the screen opens, even though the username field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Only the left title button is shown and wired, and it closes the screen; the right and share
     * buttons are hidden. Both text fields also route clicks to onClick, where they fall to
     * default and do nothing.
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
        titleTv.setText("登录");

        mEtUserName = (EditText) findViewById(R.id.username);
        mEtUserName.setOnClickListener(this);

        mEtPassword = (EditText) findViewById(R.id.password);
        mEtPassword.setOnClickListener(this);

        mBtnLogin = (Button) findViewById(R.id.login);
        mBtnLogin.setOnClickListener(this);

        find_password = (Button) findViewById(R.id.find_password);
        find_password.setOnClickListener(this);

        mCBauto_save_password = (Button) findViewById(R.id.auto_save_password);
        mCBauto_save_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                goChickLogin();
                break;
            // The auto_save_password button opens RegeditActivity, not a password setting.
            case R.id.auto_save_password:
                goRegeditActivity();
                break;
            case R.id.find_password:
                goPasswordActivity();
                break;
            case R.id.title_left_button: {
                finish();
                break;
            }

            default:
                break;
        }

    }

    /*****************************
     * 绑定新用户页面跳转
     *****************************/
    public void goRegeditActivity() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, RegeditActivity.class);
        startActivity(intent);
    }

    /*****************************
     * 找回密码新用户页面跳转
     *****************************/
    public void goPasswordActivity() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, PasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public void goMainActivity() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /*****************************
     * 登录验证
     *****************************/

    public void goChickLogin() {
        // Checks use exact empty-string equality, so a value of only spaces passes on to the
        // request; the phone field is checked first and only one error is shown per tap.
        if (mEtUserName.getText().toString().equals("")) {
            showRequestDialog("手机号不能为空！");
            mEtUserName.requestFocus();
        } else if (mEtPassword.getText().toString().equals("")) {
            showRequestDialog("密码不能为空！");
            mEtPassword.requestFocus();
        } else {
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            Gson gson = new Gson();
            // The device ANDROID_ID goes into channelId and the JPush registration id into
            // clientUserId; clientType is fixed at 0.
            String ANDROID_ID = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
            String clientUserId = JPushInterface.getRegistrationID(this);
            UserLoginJsonBean bean = new UserLoginJsonBean();
            bean.setUsername(mEtUserName.getText().toString());
            bean.setPassword(mEtPassword.getText().toString());
            bean.setClientUserId(clientUserId);
            bean.setChannelId(ANDROID_ID);
            bean.setClientType(0);
            String jsonBean = gson.toJson(bean);
            // The whole bean travels as one JSON string under the single key param, not as
            // separate form fields.
            params.put("param", jsonBean);
            startProgressDialog("正在登录中...", 6);
            // One HealthService is created on first use and reused on later taps.
            if (services == null) {
                services = new HealthService();
            }
            services.loginMobleTheard(handler, params);
        }
    }

    /*****
     * 保存用户帐号信息到本地
     ******/
    private void saveUserDate(UserInfoBean userInfo) {

        // Writes to the userInfo preferences file, the same file MainActivity writes spUserStyle
        // into; keys not touched here keep their values, and commit writes synchronously.
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putString("username", userInfo.getUsername());
        spEd.remove("password"); // 不在本地保存密码
        spEd.putString("nickname", userInfo.getNickname());
        spEd.putString("userId", userInfo.getId());
        spEd.putInt("grade", userInfo.getGrade());
        spEd.putString("address", userInfo.getAddress());
        spEd.putInt("isTruename", userInfo.getIsTruename());
        spEd.putInt("isCompany", userInfo.getIsCompany());
        spEd.commit();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Only this field is swapped; LogoutDialogUtil keeps the instance it received in onCreate.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    // 处理数据校验
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message m) {
            // A what equal to BuyThreeApp.net_error marks a failed request; any other what is
            // treated as a reply whose obj is a JSON string.
            if (m.what == BuyThreeApp.net_error) {
                showRequestDialog("服务网络错误");
            } else {
                stopProgressDialog();

                Gson gson = new Gson();
                String jsonData = (String) m.obj;
                try {
                    JSONObject json = new JSONObject(jsonData);

                    System.out.println(json.getString("result"));

                    // parseBoolean is true only for the text true in any letter case, so a result
                    // of 1 or yes counts as failure and just shows msg.
                    if (Boolean.parseBoolean(json.getString("result"))) { // 登录成功
                        JSONObject userInfoJson = json.getJSONObject("userInfo");
                        showRequestDialog(json.getString("msg"));

                        // 存储用户登录信息

                        saveUserDate(gson.fromJson(userInfoJson.toString(), UserInfoBean.class));
                        // cartNum goes into a static that MainActivity.initData reads to show or
                        // hide the cart badge. saveUserDate has already run, so a reply without
                        // cartNum throws here with the profile saved but no navigation.
                        BuyThreeApp.cartNum = userInfoJson.getInt("cartNum");
                        goMyActivity();
                        // Finishing after goMyActivity removes the login screen from the back
                        // stack, so Back does not return to it.
                        finish();
                    } else {
                        // 提示登录失败
                        showRequestDialog(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed; the progress dialog was already stopped
                    // above, so the form stays up with no message.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back just closes the screen, with no confirmation.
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
