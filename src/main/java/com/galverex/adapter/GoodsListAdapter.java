/*
 * Shows goods as grid cells with title, price, a hidden id, an image loaded from the server base
 * URL and a hot badge. Cells are reused through a tagged ViewHolder. Tapping a cell starts
 * GoodsActivity for the goods id that cell displays.
 */
package com.galverex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.util.ToolImage;
import com.galverex.zdh.BuyThreeApp;
import com.galverex.zdh.GoodsActivity;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

public class GoodsListAdapter extends BaseAdapter {  
	private String[] mTitleArr = null;  
	private int[] mImgIdArr = null;  
	private LayoutInflater inflater = null; 
	private ImageLoader universalimageloader;
	private Context context;
	/**
	 * Read on every getView; changes made through this public field appear after
	 * notifyDataSetChanged.
	 */
	public ArrayList<GoodsInfoBean> mList;
	
	public GoodsListAdapter(Context context,ArrayList<GoodsInfoBean> parmList){  
		this.context = context;
		mList = parmList;
		universalimageloader = ToolImage.initImageLoader(context);
        inflater = LayoutInflater.from(context);  
	}  
   
	@Override  
	public int getCount() {  
		return mList.size();
	}  
   
	@Override  
	public Object getItem(int position) {  
		// Returns the position, not the GoodsInfoBean.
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
			// Inflating with a null parent means the cell root's layout parameters are not applied
			// from the grid.
			convertView = inflater.inflate(R.layout.item_goods_grid, null);
			holder = new ViewHolder();
			// 赋值 (初始化)
			// id一定要传对，否则无法显示
			holder.goodsGrid=(RelativeLayout)convertView.findViewById(R.id.goods_view);
			holder.titleName = (TextView) convertView.findViewById(R.id.gridview_text);
			holder.price = (TextView) convertView.findViewById(R.id.gridview_price);
			holder.image = (ImageView) convertView.findViewById(R.id.gridview_img);
			holder.subscript = (ImageView) convertView.findViewById(R.id.subscript);
			holder.id = (TextView) convertView.findViewById(R.id.gridview_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.titleName.setText(mList.get(position).getTitle()); 
		holder.price.setText("￥" + mList.get(position).getPrice()); 

		holder.id.setText(mList.get(position).getId()+"");  
		  
		// Both branches set the badge because a reused cell may still show the previous goods'
		// badge.
		if (mList.get(position).isHot() == 1) {
			holder.subscript.setVisibility(View.VISIBLE);  
		}else{
			holder.subscript.setVisibility(View.GONE);  
		}
		// The URL is the app-wide webUrl followed by the item's relative image path; the same
		// no-image drawable fills all three option slots.
		universalimageloader
		.displayImage(
				BuyThreeApp.webUrl
				+mList.get(position).getImgUrl(),
				holder.image, ToolImage.getFadeOptions(
						R.drawable.icon_noimg,
						R.drawable.icon_noimg,
						R.drawable.icon_noimg));
		
		
		// A final copy lets the anonymous listener reach this cell's views.
		final ViewHolder holder1=holder;
		
        // Each bind replaces the listener left by the cell's previous item.
        holder.goodsGrid.setOnClickListener(new View.OnClickListener() {  
			
			
            @Override  
            public void onClick(View v) {  
            	Intent intent = new Intent();
				intent.setClass(context, GoodsActivity.class);
				
				// The id is read from the cell's TextView at click time, so a reused cell opens
				// the goods it currently shows. The extra is a String.
				intent.putExtra("goodsid",holder1.id.getText().toString());
				context.startActivity(intent);
            }  
		});
        
		return convertView;  
	}  
	
	private class ViewHolder {
		TextView titleName = null;
		TextView price = null;
		TextView id = null;
        ImageView image = null; 
        ImageView subscript = null;
        RelativeLayout goodsGrid = null;
	}

}
