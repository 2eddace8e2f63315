/*
 * Fills a grid of category cells from three parallel arrays of ids, titles and drawable ids, one
 * cell per title. Given a positive height, it stretches each cell to at least a quarter of that
 * height less a fixed 290 pixels.
 */
package com.galverex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galverex.zhaodonghuo.R;

//图文  
public class GoodsCategoryAdapter extends BaseAdapter {  
	private String[] mIdArr = null;
	private String[] mTitleArr = null;  
	private int[] mImgIdArr = null;  
	private LayoutInflater inflater = null; 
	/**
	 * Height in pixels used for cell sizing; a value of 0 or less keeps the layout's own cell
	 * height.
	 */
	private int mHeight;
	
	public GoodsCategoryAdapter(Context context,int height,String[] idArr,String[] titleArr,int[] imgId){  
		mHeight = height;
		mIdArr = idArr;
		mTitleArr = titleArr;  
	    mImgIdArr = imgId;
        inflater = LayoutInflater.from(context);  
   
	}  
   
	@Override  
	public int getCount() {  
		// The count comes from the titles alone, so idArr and imgId must be at least as long, or
		// getView throws ArrayIndexOutOfBoundsException.
		return mTitleArr.length;  
	}  
   
	@Override  
	public Object getItem(int position) {  
		// Returns the position itself, not an array entry.
		return position;  
	}  
   
	@Override  
	public long getItemId(int position) {  
		return position;  
	}  
   
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {  
		ViewHolder holder;
		
		// 判断是否有缓存
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grid, null);
			holder = new ViewHolder();
			// 赋值 (初始化)
			// id一定要传对，否则无法显示
			holder.titleName = (TextView) convertView.findViewById(R.id.gridview_text);
			holder.image = (ImageView) convertView.findViewById(R.id.gridview_img);
			holder.id = (TextView) convertView.findViewById(R.id.gridview_id);
			holder.gridview = (View) convertView.findViewById(R.id.gridview);
			holder.rlview = (View) convertView.findViewById(R.id.rlview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.titleName.setText(mTitleArr[position]);  
		holder.image.setBackgroundResource(mImgIdArr[position]);  
        holder.id.setText(mIdArr[position]);

        // 格子高度取内容高度与按屏幕高度均分后的较大值
        if(mHeight > 0){
        	ViewGroup.LayoutParams para = holder.gridview.getLayoutParams();
        	// Reads 0 on a freshly inflated cell that has not been laid out yet, so the quarter
        	// share wins in that case.
        	int h1 = holder.rlview.getHeight();
        	// For example, mHeight 1890 gives (1890 - 290) / 4 = 400; a content height of 450
        	// would raise it to 450.
        	int h2 = (mHeight - 290) / 4;
        	if(h1 > h2){
        		h2 = h1;
        	}
        	para.height = h2;
        	holder.gridview.setLayoutParams(para);  
        }
        
		return convertView;  
	}  
	
	private class ViewHolder {
		TextView titleName = null;
		TextView id = null;
        ImageView image = null; 
        View gridview = null;
        View rlview = null;
	}

}
