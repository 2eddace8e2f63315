/*
 * Shows the signed-in user's cars as a list fetched from the server, and links to the add and edit
 * screens. onCreate wires the title bar and tab views, then LoadMoreDataView asks HealthService
 * for page 1 and hands it handler. The reply arrives in handleMessage as a JSON string; Gson turns
 * it into MyCarsInfoBean objects, and a new MyCarsAdapter is bound to the list. Row taps, title
 * buttons and tabs each start another activity and finish this one, while onSlide keeps track of
 * the row that was last slid open.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.MyCarsAdapter;
import com.galverex.bean.MessageItemBean;
import com.galverex.bean.MyCarsInfoBean;
import com.galverex.services.HealthService;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyCarsActivity  extends ActivitySupport implements AdapterView.OnItemClickListener,View.OnClickListener,
		 SlideView.OnSlideListener {
	private static final String TAG = "MainActivity";
	private ListViewCompat mListView;
	private Button title_left_button=null;
	private Button title_right_button=null;
	private Button title_share_button=null;
	private TextView titleTv=null;
	private TextView my_car=null;
	private TextView my_car_add=null;
	private TextView my_car_msg=null;

    private MyCarsAdapter adapter;
    /**
     * Row last reported as slid open; onSlide collapses it when a different row opens.
     */
    private SlideView mLastSlideViewWithStatusOn;
    private List<MessageItemBean> mMessageItems = new ArrayList<MessageItemBean>();
    private HealthService services = null;
    /**
     * Replaced as a whole by each successful reply and handed to a new adapter.
     */
    private ArrayList<MyCarsInfoBean> mList=null;
    
 @Override
 protected void onCreate(Bundle savedInstanceState) {
 	super.onCreate(savedInstanceState);
 	setContentView(R.layout.activity_my_car);
 	initView();
 	// Runs after initView so the views exist; the data arrives later through handler.
 	LoadMoreDataView(0,1);
 }



 
 @SuppressLint("NewApi")
 public void initView(){
 	title_left_button = (Button) this.findViewById(R.id.title_left_button);
 	title_left_button.setVisibility(View.VISIBLE);
 	title_right_button = (Button) this.findViewById(R.id.title_right_button);
 	title_right_button.setVisibility(View.VISIBLE);
 	title_share_button = (Button) this.findViewById(R.id.title_share_button);
 	title_share_button.setVisibility(View.GONE);
 	title_left_button.setOnClickListener(this);
 	title_right_button.setOnClickListener(this);
 	title_right_button.setText("\u6dfb\u52a0");
 	// Clearing the background leaves the right button showing only its text; setBackground is the
 	// newer API that the NewApi suppression covers.
 	title_right_button.setBackground(null);
 	titleTv=(TextView)findViewById(R.id.titleTv);
 	titleTv.setText("\u6211\u7684\u8d27\u8f66");
 	
 	my_car = (TextView) this.findViewById(R.id.my_car);
	my_car_add = (TextView) this.findViewById(R.id.my_car_add);
	my_car_msg = (TextView) this.findViewById(R.id.my_car_msg);
	my_car.setOnClickListener(this);
	my_car_add.setOnClickListener(this);
	my_car_msg.setOnClickListener(this);

 }

 
 
 
 //加载我的车源数据
 public void LoadMoreDataView(int categoryId,int pageIndex){
 	LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
 	// The request body is JSON built by string concatenation, with userId quoted as a string and
 	// page as a number; a user id of 42 and page 1 give {"userId":"42","page":1 }.
 	params.put("param", "{\"userId\":\""+spUserId+"\",\"page\":"+pageIndex+" }");
 	// The service is created on the first load and reused on later loads.
 	if (services==null) {
 		services=new HealthService();
 	}
			// The service gets handler, so its reply is delivered to handleMessage below.
			services.getMyCarsListTheard(handler, params);
 }

 
 
 
 /**
  * Created as a field while the activity is built on the main thread, so handleMessage runs on the
  * main looper, where views may be changed.
  */
 Handler handler=new Handler(){
 	public void handleMessage(Message msg) {
 		// Messages tagged net_error are dropped with no change to the screen; any other message
 		// must carry the JSON text in obj.
 		if(msg.what != BuyThreeApp.net_error){
		 		Gson gson = new Gson();
		 		String jsonData=(String)msg.obj;
		 		try {
		 			JSONObject json = new JSONObject(jsonData);
		 			// The result field is read as a string, and only "true" (in any case) lets the
		 			// list update.
		 			if(Boolean.parseBoolean(json.getString("result"))){
		 				//用JSON解析服务端传过来的数据
		 				if(json.getString("carsList")!=null){
		 					JSONArray carsJson=json.getJSONArray("carsList");
		 					
			 	 			//列表数据
			 	    		mList=new ArrayList<MyCarsInfoBean>();
			 	    		Type type= new TypeToken<ArrayList<MyCarsInfoBean>>(){}.getType();
			 	    		// The TypeToken keeps the element type that erasure would lose, so
			 	    		// Gson builds MyCarsInfoBean objects instead of plain maps.
			 	    		mList=gson.fromJson(carsJson.toString(), type);
			 	    		// Each reply looks up the list and installs a new adapter, so the old
			 	    		// rows are replaced rather than extended.
			 	    		mListView = (ListViewCompat) findViewById(R.id.list);
			 	    		adapter=new MyCarsAdapter(MyCarsActivity.this,mList);
			 	    		mListView.setAdapter(adapter);
			 	    		mListView.setOnItemClickListener(MyCarsActivity.this);

		 					
		 				}else{
		 					adapter.notifyDataSetChanged();
		 				}

		 			}
		 		} catch (JSONException e) {
		 			// Malformed JSON or a missing key ends up here; the error is logged and the
		 			// list keeps its old contents.
		 			e.printStackTrace();
		 		}
 		}
     }
 };
 
 
 @Override
 public void onItemClick(AdapterView<?> parent, View view,int position, long id) { 
 	// The id comes from the text of the row's tv_id view, not from mList by position.
 	TextView tv_cars_id = (TextView) view.findViewById(R.id.tv_id);
 	String carsId = tv_cars_id.getText().toString();
 	Intent intent=new Intent();
 	intent.putExtra("carsId", carsId);
 	intent.setClass(MyCarsActivity.this,MyCarSourceAddActivity.class);
 	startActivity(intent);
 	// Finishing keeps this screen off the back stack, so returning from the edit screen does not
 	// land here.
 	finish();
 }


 @Override
 public void onSlide(View view, int status) {

     // Collapses the previously opened row when a different one slides, so only the latest row
     // stays expanded.
     if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
         mLastSlideViewWithStatusOn.shrink();
     }

     // Only the ON status is recorded; other statuses leave the stored row unchanged.
     if (status == SlideView.SLIDE_STATUS_ON) {
         mLastSlideViewWithStatusOn = (SlideView) view;
     }
 }

@Override
public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button:
			finish();
			break;
		// The title's right button and the my_car_add tab both lead to the same add screen.
		case R.id.title_right_button:
			goMyCarAddActivity();
			break;
		case R.id.my_car:
			goMyCar();
			break;
			
		case R.id.my_car_add:
			goMyCarAddActivity();
			break;



		}
	}

	private void goMyCarAddActivity(){
		Intent intent=new Intent();  
        intent.setClass(MyCarsActivity.this,MyCarAddActivity.class);  
        startActivity(intent);
		finish();
	}
	
	private void goMyCar(){
		Intent intent=new Intent();  
        // Starts a fresh copy of this activity and finishes the current one, which reloads page 1
        // from scratch.
        intent.setClass(MyCarsActivity.this,MyCarsActivity.class);  
        startActivity(intent);
		finish();
	}
	

    public Handler getHandler() {
		return handler;
	}



	public void setHandler(Handler handler) {
		// Later calls to LoadMoreDataView pass the replaced handler to the service.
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
