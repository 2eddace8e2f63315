/*
 * Shows one article fetched by its call index, with only the back button active in the title bar.
 * initData reads the "callIndex" extra, wraps it in a small JSON string and asks HealthService to
 * run GetArticle, passing this activity's handler. The handler parses the JSON reply and fills the
 * title bar, the heading and the HTML-rendered body.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galverex.services.HealthService;
import com.galverex.zhaodonghuo.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ArticleActivity extends ActivitySupport implements View.OnClickListener  {
	
	private Button title_left_button = null;	//返回按钮
	
	private Button title_right_button = null;
	
	private Button title_share_button = null;	//分享按钮
	
	private TextView titleTv = null;   
	private TextView tv_title;
	private TextView tv_content = null;
	
	private HealthService services = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);
		
		initView();
		initData();
	}
	
	public void initView() {
		title_left_button = (Button)findViewById(R.id.title_left_button);	//返回按钮
		title_left_button.setVisibility(View.VISIBLE);
		

		title_right_button= (Button)findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.INVISIBLE);
		
		title_share_button= (Button)findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.GONE);
		
		titleTv = (TextView)findViewById(R.id.titleTv);
		
		titleTv.setText("关于我们");
		
		title_left_button.setOnClickListener(this);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
        
		tv_content = (TextView)findViewById(R.id.tv_content);
		
	}

	public void initData(){
		String call_index = getIntent().getStringExtra("callIndex");
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// The index is placed between quotes as it is; for a callIndex of abc the param value
		// becomes {"callIndex":"abc"}.
		params.put("param", "{\"callIndex\":\""+call_index+"\"}");
		
		startProgressDialog("正在加载中...", 6);
		// The service is created once per activity and reused if initData runs again.
		if(this.services == null){
			this.services = new HealthService();
		}
		// The reply comes back through handler, which closes the progress dialog started just
		// above.
		this.services.AppTheard(handler, params,"GetArticle");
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
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.title_left_button:
			finish();
			break;
		default:
			break;
		}
	}	
	
	Handler handler = new Handler() {
		public void handleMessage(Message m) {
			if (m.what == BuyThreeApp.net_error) {
				showRequestDialog( "服务网络错误");
			} else {
				stopProgressDialog();				

				String jsonData = (String) m.obj;
				
				try{
					JSONObject json = new JSONObject(jsonData);
					// result is read as a string and then parsed, so only the text true, in any
					// letter case, counts as success; any other value leaves the views unchanged.
					boolean result = Boolean.parseBoolean(json.getString("result"));
					if(result){
						// The article title replaces the default heading in the title bar and also
						// fills tv_title.
						JSONObject articleJson = json.getJSONObject("article");
						titleTv.setText(articleJson.getString("title"));
						tv_title.setText(articleJson.getString("title"));
						tv_content.setText(Html.fromHtml(articleJson.getString("content")));
						
					}
				}catch(JSONException e){
					// A malformed reply or a missing key is only logged, and the screen stays as
					// it was.
					e.printStackTrace();
				}
				

			}
		}
	};	

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}	
	
}
