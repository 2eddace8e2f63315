/*
 * Presents a form for publishing a shop product, gathers its images through the camera or the
 * gallery followed by a square crop, and submits everything as one JSON request. Each cropped
 * image is added in one step to two lists: as a Bitmap in Bimp.tempSelectBitmap for the grid, and
 * as a Base64 JPEG string in imgList for the request. Category and city are chosen in dialogs that
 * fill display fields and companion id/code fields, which addGoods reads later. addGoods checks
 * the fields in a fixed order, serializes an AddGoodsBean with Gson and hands it to HealthService
 * together with handler. The reply either clears the images and opens the goods list, or shows the
 * server message.
 */
package com.galverex.zdh;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.GridAdapter;
import com.galverex.bean.AddGoodsBean;
import com.galverex.bean.GoodsDetailInfoBean;
import com.galverex.bean.ImageInfoBean;
import com.galverex.services.HealthService;
import com.galverex.util.Bimp;
import com.galverex.util.Common;
import com.galverex.util.ImageItem;
import com.galverex.zhaodonghuo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pw.h57.popupbuttonlibrary.bean.PopBean;
import pw.h57.popupbuttonlibrary.bean.ValueBean;

/**
 * @ClassName: MyShopGoodsAddActivity 
 * @Description: 我的商城->发布商品 
 *
 */
@SuppressLint("HandlerLeak")
public class MyShopGoodsAddActivity extends ActivitySupport implements View.OnClickListener{
	
	private Button title_left_button = null;	// 返回按钮
	private Button title_right_button = null;	// 确定按钮
	private Button title_share_button = null;// 特殊按钮
	private Button btn_add = null;// 添加按钮
	private TextView titleTv = null;			// 标题
	
	private TextView shop_goods = null;	// 商品列表
	private TextView shop_goods_add = null;	// 添加商品
	private TextView shop_order = null;	// 商城订单
	private EditText release_goods_title;// 商品标题
	private TextView release_goods_category;// 商品分类
	private TextView release_goods_category_id;// 商品分类ID
	private EditText release_goods_content;// 商品简介
	private EditText release_goods_brand;// 商品品牌
	private EditText release_goods_spec;// 商品规格
	private EditText release_goods_price;// 价格
	private EditText release_goods_moq;// 起订量
	private TextView release_city;// 城市
	private TextView release_city_code;// 城市编码
	private GridView noScrollgridview;
	
	private GridAdapter adapter;
	private CityPicker cityPicker;
	private String cityname;
	private String citycode;
	private String[] category;
	private String[] subCategory;
	private List<ValueBean> cList;
	
	/**
	 * Base64 JPEG strings of the cropped images, in the order they were added; sent as the goods
	 * image list and cleared after a successful publish.
	 */
	ArrayList<ImageInfoBean> imgList = new ArrayList<ImageInfoBean>();
	/**
	 * Scratch holder used while appending to imgList; it is set to null after each append and
	 * after a successful publish.
	 */
	private ImageInfoBean imgInfo = new ImageInfoBean();
	
	private HealthService services = null;
	private static final String PREFS_NAME = "LODINUSERINFO";
	/**
	 * Choices for the image-source dialog; index 0 leads to the camera and index 1 to the gallery
	 * in addImg.
	 */
	private String[] items = new String[] { "拍照", "相册"};

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int PHOTO_CARMERA = 1;// 拍照
	private static final int PHOTO_PICK = 2;// 相册
	private static final int PHOTO_CUT = 3;// 裁剪


	private int PICK_IMAGE = 100;
	private int CUT_IMAGE = 200;
	/**
	 * Camera output target, named by getPhotoFileName when the activity object is created;
	 * cutImage later points it at the fixed crop file, so once a crop starts it no longer names
	 * the camera file.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
	/**
	 * Crop output location, set in cutImage and read back when the PHOTO_CUT result arrives.
	 */
	private Uri outPutUri;
	/**
	 * Set only when no activity handles the crop intent; nothing resets it, and while it is true a
	 * crop result with no data does not reopen the gallery.
	 */
	private boolean flag;
	private ImageView image;

	
    /**
     * The quoted PNG is literal, so the name is PNG_, eight date digits, an underscore, six time
     * digits, then .png.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }
    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shop_goods_add);
		
		// initView must run first: the two listeners set below replace the ones it registers on
		// release_city and release_goods_category, and they need the views it looks up.
		this.initView();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Opens an AlertDialog that holds the CityPicker layout.
		release_city.setOnClickListener(new TextView.OnClickListener() {
			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(MyShopGoodsAddActivity.this);
				final View view = inflater.inflate(R.layout.citypicker_dialog, null);
				Builder alertDialog = new Builder(MyShopGoodsAddActivity.this);
				cityPicker = (CityPicker) view.findViewById(R.id.citypicker);
				// Each selection change overwrites cityname and citycode; only the positive button
				// copies them into the form, so cancelling leaves the fields unchanged.
				cityPicker.setOnSelectingListener(new CityPicker.OnSelectingListener() {
					@Override
					public void selected(boolean selected) {
						
						cityname = cityPicker.getCity_string();
						citycode = cityPicker.getCity_code_string();
					}
				});
				alertDialog.setTitle("选择城市列表");
				alertDialog.setView(view);
				alertDialog.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// If the picker never reported a selection, the fields get whatever
						// cityname and citycode held before, possibly null.
						release_city.setText(cityname);
						release_city_code.setText(citycode);
					}
				});
				alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();
			}
		});
		// Builds a two-level chooser from the category JSON held in BuyThreeApp.categoryList.
		release_goods_category.setOnClickListener(new TextView.OnClickListener() {
			 @Override  
              public void onClick(View v) {  
                
		        Gson gson = new Gson();  
		        Type typeBean = new TypeToken<PopBean>(){}.getType();
		        // Parsed again on every tap; pList holds the top-level categories, and getcList()
		        // holds, at the same index, the subcategory list for each of them.
		        final PopBean sortBean = gson.fromJson(BuyThreeApp.categoryList, typeBean);
		       
		        Builder mDialogBuilder = new AlertDialog.Builder(MyShopGoodsAddActivity.this);
				//设置对话框的标题
				mDialogBuilder.setTitle("请选择商品类型");
				List<ValueBean> pList = sortBean.getpList();
				category = new String[pList.size()];
			    for(int i=0;i<pList.size();i++){
			    	category[i] = pList.get(i).getTitle();
			    }
			    mDialogBuilder.setItems(category,new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
						 Builder mDialogBuilder = new AlertDialog.Builder(MyShopGoodsAddActivity.this);
						//设置对话框的标题
						mDialogBuilder.setTitle("请选择商品类型");
						// The top-level index arg1 selects the matching subcategory list, so pList
						// and getcList() must stay aligned by position; cList is kept in a field
						// so the inner listener can read the chosen item.
						cList = sortBean.getcList().get(arg1);
						subCategory = new String[cList.size()];
					    for(int i=0;i<cList.size();i++){
					    	subCategory[i] = cList.get(i).getTitle();
					    }
					    
					    mDialogBuilder.setItems(subCategory,new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								 // Writes the subcategory title for display and its id for
								 // addGoods, which parses that id as an integer.
								 String select_item = cList.get(arg1).getTitle();
								 release_goods_category.setText(select_item);
								 release_goods_category_id.setText(cList.get(arg1).getId());
									
							}
					    	
					    });
						mDialogBuilder.show();
					}
					
				});
				mDialogBuilder.show();
              }
			
		}); 
	}
	
	@SuppressLint("NewApi")
	public void initView(){
		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setVisibility(View.VISIBLE);
		title_left_button.setOnClickListener(this);
		
		title_right_button = (Button) findViewById(R.id.title_right_button);
		title_right_button.setVisibility(View.VISIBLE);
		title_right_button.setOnClickListener(this);
		
		title_share_button = (Button) findViewById(R.id.title_share_button);
		title_share_button.setVisibility(View.GONE);
		title_share_button.setOnClickListener(this);
		
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		title_right_button.setText("确定");
		title_right_button.setBackground(null);
		
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("发布商品");
		
		shop_goods = (TextView) findViewById(R.id.shop_goods);
		shop_goods_add = (TextView) findViewById(R.id.shop_goods_add);
		shop_order = (TextView) findViewById(R.id.shop_order);
		
		shop_goods.setOnClickListener(this);
		shop_goods_add.setOnClickListener(this);
		shop_order.setOnClickListener(this);
		
		release_goods_title = (EditText) findViewById(R.id.release_goods_title);
		release_goods_title.setOnClickListener(this);
		
		release_goods_category = (TextView) findViewById(R.id.release_goods_category);
		release_goods_category_id = (TextView) findViewById(R.id.release_goods_category_id);
		release_goods_category.setOnClickListener(this);
		release_goods_brand = (EditText) findViewById(R.id.release_goods_brand);
		release_goods_brand.setOnClickListener(this);
		release_goods_spec = (EditText) findViewById(R.id.release_goods_spec);
		release_goods_spec.setOnClickListener(this);
		release_goods_moq = (EditText) findViewById(R.id.release_goods_moq);
		release_goods_moq.setOnClickListener(this);
		release_goods_content = (EditText) findViewById(R.id.release_goods_content);
		release_goods_content.setOnClickListener(this);
		release_goods_price= (EditText) findViewById(R.id.release_goods_price);
		release_goods_price.setOnClickListener(this);
		release_goods_moq = (EditText) findViewById(R.id.release_goods_moq);
		release_goods_moq.setOnClickListener(this);
		release_city = (TextView) findViewById(R.id.release_city);
		release_city.setOnClickListener(this);
		release_city_code = (TextView) findViewById(R.id.release_city_code);
		release_city_code.setOnClickListener(this);
		
		noScrollgridview = (GridView) findViewById(R.id.allPic);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Reset on every initView because Bimp.tempSelectBitmap is static and would otherwise
		// carry images over from an earlier screen.
		Bimp.tempSelectBitmap = new ArrayList<ImageItem>();
		adapter = new GridAdapter(this);
	    noScrollgridview.setAdapter(adapter);
	    adapter.notifyDataSetChanged();
	    noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// Only the cell just after the last selected image opens the source dialog; e.g.
				// with two images, position 2 does and positions 0 and 1 do nothing.
				if(position==Bimp.tempSelectBitmap.size()){
					Log.i("ddddddd", "----------");
					addImg();
				}
			}
	    });
		
	    release_goods_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

	            // Returning false leaves the editor action to its default handling.
	            return false;
	        }
	    });
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.title_left_button:
				finish();
				break;
			case R.id.title_right_button:
				addGoods();
				break;
			case R.id.btn_add:
				addGoods();
				break;	
			case R.id.shop_goods:
				goShopGoodsActivity();
				break;	
			case R.id.shop_goods_add:
				goRightActivity();
				break;	
			case R.id.shop_order:
				goShopOrderActivity();
				break;	
			default:
				break;
		}
	}
	
	private void goShopGoodsActivity(){
		Intent intent = new Intent();
		intent.setClass(this, MyShopActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Starts a new instance of this screen and finishes the current one, giving an empty form and
	 * image list.
	 */
	private void goRightActivity(){
		Intent intent = new Intent();
		intent.setClass(this, MyShopGoodsAddActivity.class);
		startActivity(intent);
		finish();
	}
	private void goShopOrderActivity(){
		Intent intent = new Intent();
		intent.setClass(this, MyShopOrderActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 添加商品
	 */
	public void addGoods() {
		
			// Checks run in this order and stop at the first failure: images, title, category,
			// spec, price, moq, content; brand and city may be empty. The first four failures use
			// showRequestDialog, the rest a short Toast.
			if (imgList.size()==0){
				showRequestDialog("商品图片不能为空！");
			}
			else if (release_goods_title.getText().toString().equals("")){
				showRequestDialog("商品名称不能为空！");
				release_goods_title.requestFocus();
			}
			else if (release_goods_category.getText().toString().equals("")){
				showRequestDialog("商品类别不能为空！");
				release_goods_category.requestFocus();
			}
			else if (release_goods_spec.getText().toString().equals("")){
				showRequestDialog("商品规格不能为空！");
				release_goods_spec.requestFocus();
			}
			else if (release_goods_price.getText().toString().equals("")){
				Toast.makeText(this, "商品价格不能为空！", Toast.LENGTH_SHORT).show();
				release_goods_price.requestFocus();
			}
			else if (!Common.isNumeric(release_goods_price.getText().toString())){
				Toast.makeText(this, "商品价格必须是数字！", Toast.LENGTH_SHORT).show();
				release_goods_price.requestFocus();
			}
			else if (release_goods_moq.getText().toString().equals("")){
				Toast.makeText(this, "商品起订量不能为空！", Toast.LENGTH_SHORT).show();
				release_goods_moq.requestFocus();
			}
			else if (!Common.isNumeric(release_goods_moq.getText().toString())){
				Toast.makeText(this, "商品起订量必须是数字！", Toast.LENGTH_SHORT).show();
				release_goods_moq.requestFocus();
			}
			else if (release_goods_content.getText().toString().equals("")){
				Toast.makeText(this, "商品简介不能为空！", Toast.LENGTH_SHORT).show();
				release_goods_content.requestFocus();
			}
			else{
				// The whole AddGoodsBean becomes one JSON string under the single key param.
				LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
				Gson gson = new Gson();
				AddGoodsBean beanAddGoods= new AddGoodsBean();
				GoodsDetailInfoBean bean = new GoodsDetailInfoBean();
				// The id is filled together with the category title in the subcategory dialog, so
				// a non-empty category normally has an id; parseInt throws if the text is not a
				// plain integer.
				bean.setCategoryId(Integer.parseInt(release_goods_category_id.getText().toString()));
				bean.setTitle(release_goods_title.getText().toString());
				bean.setContent(release_goods_content.getText().toString());
				bean.setBrand(release_goods_brand.getText().toString());
				bean.setSpec(release_goods_spec.getText().toString());
				bean.setPrice(release_goods_price.getText().toString());
				// Passes the list itself, so every Base64 string collected so far goes into the
				// request.
				bean.setImgList(imgList);
				bean.setMoq(release_goods_moq.getText().toString());
				bean.setAddress(release_city.getText().toString());
				bean.setArea(release_city_code.getText().toString());
				beanAddGoods.setUsername(spUserName);
				beanAddGoods.setGoodsInfo(bean);
				
				String jsonBean = gson.toJson(beanAddGoods);
				params.put("param", jsonBean);
				
				// The progress dialog stays up until handler receives the reply and calls
				// stopProgressDialog.
				this.startProgressDialog("正在发布中...",120);
				// HealthService is created on the first submit and reused for later ones.
				if (services==null){
					services = new HealthService();
				}
				services.addGoodsTheard(handler, params);
			}
	}
	
	/**
	 * A net_error message shows a network error. Any other message's obj is read as JSON text, and
	 * its result field goes through Boolean.parseBoolean, so only a case-insensitive true counts
	 * as success.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == BuyThreeApp.net_error) {
				stopProgressDialog();
				showRequestDialog("服务网络错误");
			} else {
				stopProgressDialog();
				String jsonData = (String) msg.obj;
				try {
					
					JSONObject json = new JSONObject(jsonData);
					boolean res = Boolean.parseBoolean(json.getString("result"));
					if (res){
						showRequestDialog(json.getString("msg"));
						// On success the static image list, imgInfo and imgList are cleared before
						// moving to the goods list, so a later form starts without these images.
						Bimp.tempSelectBitmap = new ArrayList<ImageItem>();
						imgInfo = null;
						imgList.clear();
						goShopGoodsActivity();
					}
					else{
						showRequestDialog(json.getString("msg"));			
					}
					
				} catch (JSONException e) {
					// A reply that is not valid JSON, or that lacks result or msg, ends here after
					// the progress dialog was already stopped.
					e.printStackTrace();
				}
			}
		}
	};
	
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		// addGoods reads this field at call time, so a handler set here before submitting receives
		// the reply.
		this.handler = handler;
	}
	@Override
	public void onBackPressed() {
		// Finishes directly, the same as the title back button.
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

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	 
	/**
	 * Shows the two-item source dialog; the chosen index selects the camera or the gallery, and
	 * each path dismisses the dialog before starting its activity.
	 */
	protected void addImg() {
		// 先选择类型
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择照片");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// 拍照
					startCamera(dialog);
					break;
				case 1:
					// 相册
					startPick(dialog);
					break;

				default:
					break;
				}
			}

		});
		builder.show();

	}

	protected void startCamera(DialogInterface dialog) {
		dialog.dismiss();
		int sensorType = 2;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("camerasensortype", sensorType);
		intent.putExtra("autofocus", true);
		intent.putExtra("fullScreen", false);
		intent.putExtra("showActionIcons", false);
		// The camera writes the full photo to tempFile rather than returning a thumbnail; the
		// PHOTO_CARMERA result then crops that file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, PHOTO_CARMERA);
	}

	protected void startPick(DialogInterface dialog) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// Picks from the external image store; the chosen item's Uri arrives as the result's data.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PHOTO_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each image passes through two results: first camera or pick, then PHOTO_CUT, which
		// decodes the cropped file and appends it to both lists.
		switch (requestCode) {
		case PHOTO_CARMERA:
			// Only a taken photo goes to the crop step; a cancelled camera leaves no file.
			if (resultCode == RESULT_OK) {
				cutImage(Uri.fromFile(tempFile));
			}
			break;

		case PHOTO_PICK:
			// A cancelled pick has no data and returns early, skipping the super call at the end.
			if (data != null) {
				Uri uri = data.getData();
				cutImage(uri);
			} else {
				return;
			}
			break;

		case PHOTO_CUT:
			// With no crop data the gallery opens again unless flag was set, and the method
			// returns before the super call.
			if (data == null) {
				// 裁剪失败，按用户的选择执行动作
				if (!flag) {
					selectImage();
				}
				return;
			} else {
				// Decodes from outPutUri, the file the crop wrote, rather than from the returned
				// Intent, because cutImage sets return-data to false.
				Bitmap bitmap = getBitmapFromBigImagByUri(outPutUri);
				// A crop file that can't be opened or decoded adds no image.
				if (bitmap == null) {
					break;
				}
				
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bitmap);
				// The Bitmap and its Base64 string are appended in the same step, so index n of
				// the grid list and index n of imgList describe the same image.
				Bimp.tempSelectBitmap.add(takePhoto);
				adapter.notifyDataSetChanged();
				imgInfo = new ImageInfoBean();
				imgInfo.setImgUrl(this.bitmaptoString(bitmap));
				imgList.add(imgInfo);
				imgInfo = null;
				// tempFile now names the crop output, so this removes the cropped file once its
				// data is held in memory.
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
			}
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void selectImage() {
		// Same request as startPick, but started without a dialog to dismiss.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The picked image comes back as PHOTO_PICK and goes to the crop step like any pick.
		startActivityForResult(intent, PHOTO_PICK);
	}

	private void cutImage(Uri uri) {
		// A null Uri starts nothing; otherwise tempFile and outPutUri are pointed at the fixed
		// crop file, then a 1:1 crop scaled to 300 by 300 is requested and written there.
		if (uri != null) {
			try {
				tempFile = getTempFile();
				outPutUri = Uri.fromFile(tempFile);

				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);// 裁剪框比例
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 300);// 输出图片大小
				intent.putExtra("outputY", 300);
				intent.putExtra("return-data", false);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
				intent.putExtra("scale", true);
				intent.putExtra("scaleUpIfNeeded", true);
				intent.putExtra("noFaceDetection", true);
				startActivityForResult(intent, PHOTO_CUT);
			} catch (ActivityNotFoundException e) {
				// When no app handles the crop action, flag is set and any crop file is removed;
				// no image is added.
				flag = true;
				// 返回裁剪失败，执行相关操作
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
			}
		}
	}

	private File getTempFile() {
		// Always the same path under external storage, so each crop overwrites the previous one.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_crop_image.jpg");
		return file;
	}

	/**
	 * Opens the Uri twice: the first stream only measures the image with inJustDecodeBounds,
	 * because decoding consumes a stream, and the second decodes it reduced. Any exception leaves
	 * result null, which the caller treats as no image.
	 */
	private Bitmap getBitmapFromBigImagByUri(Uri uri) {
		InputStream stream1 = null;
		InputStream stream2 = null;
		Bitmap result = null;
		final int WIDTH = 300;
		final int HIGH = 300;
		try {
			stream1 = getContentResolver().openInputStream(uri);
			stream2 = getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(stream1, null, options);
			int bmpWidth = options.outWidth;
			int bmpHeight = options.outHeight;
			// 这个取值不一定取的对哈，你可以规定一个值
			int scale = Math.max(bmpWidth / WIDTH, bmpHeight / HIGH);
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			options.inPurgeable = true;
			options.inJustDecodeBounds = false;
			result = BitmapFactory.decodeStream(stream2, null, options);
		} catch (Exception e) {

		} finally {
			if (stream1 != null) {
				try {
					stream1.close();
				} catch (IOException e) {
				}
			}
			if (stream2 != null) {
				try {
					stream2.close();
				} catch (IOException e) {
				}
			}

		}
		return result;
	}

	@SuppressWarnings("unused")
	private void startPhotoZoom(Uri uri, int size) {
		// Requests a crop whose bitmap comes back inside the result Intent instead of in a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", true);

		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CUT);
	}

	private void setPicToView(Intent data) {
		Bundle extras = null;
		if (extras != null) {
			Bitmap bmp = extras.getParcelable("data");
			ImageItem takePhoto = new ImageItem();
			takePhoto.setBitmap(bmp);
			Bimp.tempSelectBitmap.add(takePhoto);
			adapter.notifyDataSetChanged();
			
			imgInfo = new ImageInfoBean();
			imgInfo.setImgUrl(this.bitmaptoString(bmp));
			imgList.add(imgInfo);
			imgInfo = null;

			this.saveCropPic(bmp);
		}
	}
	
	//bitmap转String
	public String bitmaptoString(Bitmap bitmap){
		   //将Bitmap转换成字符串
		String string=null;    
		// JPEG at quality 100, encoded with Base64.DEFAULT, which breaks the output into lines;
		// the whole image becomes one string inside the request JSON, so the request grows with
		// each image.
		ByteArrayOutputStream bStream=new ByteArrayOutputStream();      
		bitmap.compress(Bitmap.CompressFormat.JPEG,100,bStream);     
		byte[]bytes=bStream.toByteArray();  
		string=Base64.encodeToString(bytes,Base64.DEFAULT);  
		return string;          
    }
	
	private void saveCropPic(Bitmap bmp) {
		// Writes the bitmap as JPEG at quality 100 to whatever file tempFile names at that moment;
		// write errors are printed, not rethrown.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileOutputStream fis = null;
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		try {
			fis = new FileOutputStream(tempFile);
			fis.write(baos.toByteArray());
			fis.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public static Bitmap bimap ;
	
}
