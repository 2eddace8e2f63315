/*
 * Lists image records, showing each id in a text view and loading its picture from the server base
 * URL with a new AsynImageLoader per bind. When type is positive, tapping an entry starts the
 * activity class given to the constructor, with the entry's id as the int extra "image_id".
 * Otherwise entries have no tap handler.
 */
package com.galverex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galverex.bean.ImageInfoBean;
import com.galverex.util.AsynImageLoader;
import com.galverex.zdh.BuyThreeApp;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {  
	
    private Context mContext;  
    private ArrayList<ImageInfoBean> slideList;

    private LayoutInflater mInflater;  
    
    /**
     * Shared across calls and overwritten on each getView, so these fields only refer to the last
     * bound row.
     */
    private TextView img_title;
    private TextView img_id;
    private ImageView img_view;
    /**
     * The activity opened on tap; used only when type is positive.
     */
    private Class<?> cls;
    private int type;

    public ImageAdapter(Context context,Class<?> imgcls,ArrayList<ImageInfoBean> imgSlideList,int imgType) {  
        mContext = context;  
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cls = imgcls;
        slideList = imgSlideList;
        type = imgType;
    }  
  
    @Override  
    public int getCount() {  
        return slideList.size();  
    }  
  
    @Override  
    public Object getItem(int position) {  
        // Returns the position rather than the ImageInfoBean.
        return position;  
    }  
  
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
              
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
        if (convertView == null) {  
            convertView = mInflater.inflate(R.layout.image_item, null);  
        }  
        // Views are looked up again on every call because no holder is stored in the tag.
        img_id = (TextView) convertView.findViewById(R.id.img_id);
        img_title = (TextView) convertView.findViewById(R.id.img_title);
        img_view = (ImageView) convertView.findViewById(R.id.img_view);

        img_id.setText(slideList.get(position).getId()+"");
        AsynImageLoader asynImageLoader = new AsynImageLoader();
		asynImageLoader.showImageAsyn(img_view, 
				BuyThreeApp.webUrl
				+slideList.get(position).getImgUrl(),
		        R.drawable.icon_noimg);
        // type is fixed for the adapter's life, so either every row gets the listener or none
        // does.
        if(type > 0){
        	// 记住本项的 id 控件，避免点击时读到最后绑定项的 id
        	final TextView idView = img_id;
        	convertView.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			Intent intent=new Intent(mContext, cls);   
        			Bundle bundle = new Bundle();   
        			// Integer.parseInt throws NumberFormatException if the shown text is not a
        			// whole number; the text comes from getId()+"" above.
        			bundle.putInt("image_id", Integer.parseInt(idView.getText().toString()));    
        			intent.putExtras(bundle);   
        			mContext.startActivity(intent); 
        		}
        	});
        }
        return convertView;  
    } 
}
