/*
 * Binds a list of GoodsInfoBean goods to rows of list_pro_type_item and opens GoodsActivity for a
 * tapped row. getView inflates a row once and keeps its child views in a MyView holder stored as
 * the row's tag. On every bind it writes the goods fields and shows the real-name and company
 * blocks only when their flags are 1. It also toggles the hot badge and loads the image through
 * Universal Image Loader. The list is held by reference and can be swapped with setList.
 */
package com.galverex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.util.DateTimeUtil;
import com.galverex.util.ToolImage;
import com.galverex.zdh.BuyThreeApp;
import com.galverex.zdh.GoodsActivity;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

public class Pro_type_adapter extends BaseAdapter {     
    private LayoutInflater mInflater;
    private ImageLoader universalimageloader;
    /**
     * Holds the bean of whichever row getView bound last; it is overwritten on every bind.
     */
    private GoodsInfoBean type;
    public ArrayList<GoodsInfoBean> list; 
    private Context context;

    
    public Pro_type_adapter(Context context,ArrayList<GoodsInfoBean> list) {                  
        this.mInflater = LayoutInflater.from(context);  
        // One loader per adapter, kept for every row image.
        this.universalimageloader =ToolImage.initImageLoader(context); 
        this.list=list;
        this.context=context;
    }

    public ArrayList<GoodsInfoBean> getList() {
		return list;
	}

	/**
	 * Swaps the backing list without refreshing; notifyDataSetChanged is needed for the ListView
	 * to show it.
	 */
	public void setList(ArrayList<GoodsInfoBean> list) {
		this.list = list;
	}
	
	@Override
    public int getCount() {  
        // A null or empty list both give 0 rows.
        return list != null && list.size() > 0 ? list.size() : 0;                  
    }
     
    @Override
    public Object getItem(int position) {                  
        return list.get(position);
    }
     
    @Override
    public long getItemId(int position) {                  
        // Every row reports id 0, so the id passed to item listeners does not tell rows apart.
        return 0;
    }
     
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        final MyView view;
          
        // With no recycled row the layout is inflated and its views looked up once; otherwise the
        // holder in the tag already points at the recycled row's views.
        if (convertView == null) {     
        	view = new MyView(); 
        	convertView = mInflater.inflate(R.layout.list_pro_type_item, null);   
        	
        	view.goodsItem=(LinearLayout)convertView.findViewById(R.id.typeview);     
        	view.imgUrl=(ImageView)convertView.findViewById(R.id.typeicon);
        	view.title=(TextView)convertView.findViewById(R.id.typetitle);
        	view.price = (TextView)convertView.findViewById(R.id.typeprice);
       		view.goodsid=(TextView)convertView.findViewById(R.id.typeid);
       		view.format=(TextView)convertView.findViewById(R.id.typeformat);
       		view.subscript=(ImageView)convertView.findViewById(R.id.subscript);
       		view.click=(TextView)convertView.findViewById(R.id.typeclick);
       		view.is_truename=(TextView)convertView.findViewById(R.id.is_truename);
       		view.is_company=(TextView)convertView.findViewById(R.id.is_company);
       		view.company_name=(TextView)convertView.findViewById(R.id.company_name);
       		view.true_name=(TextView)convertView.findViewById(R.id.true_name);
       		view.update_time=(TextView)convertView.findViewById(R.id.update_time);
       		view.address=(TextView)convertView.findViewById(R.id.address);
        	convertView.setTag(view);
        	
        }else{
        	view = (MyView) convertView.getTag();
        }
        
        if (list != null && list.size() > 0) {          
            type = list.get(position);

            view.goodsid.setText(type.getId()+"");//此句影响goodsid
            // Brand and title are joined with no separator.
            view.title.setText(type.getBrand()+type.getTitle());
            view.price.setText("￥"+type.getPrice());
            view.format.setText("规格:"+type.getSpec());
            view.click.setText(type.getClick()+"人浏览过");
            view.update_time.setText(DateTimeUtil.timeLogic(type.getTime()));
            
            // Every optional view is hidden first because a recycled row keeps the visibility of
            // the goods it showed before; the flag checks below then reveal only what this goods
            // has.
            view.is_truename.setVisibility(View.GONE);
            view.is_company.setVisibility(View.GONE);
            view.company_name.setVisibility(View.GONE);
            view.true_name.setVisibility(View.GONE);
            view.address.setVisibility(View.GONE);
            
			/*
				GONE代表完全隐藏	
				INVISIBLE代表不可见，控件仍占用layout位置	
				VISIBLE代表可见，系统默认
			 */
            if(Integer.parseInt(type.getIsTruename())==1)
            {
                // Real-name flag 1 reveals the real name and the address.
                view.is_truename.setVisibility(View.VISIBLE);
                view.true_name.setVisibility(View.VISIBLE);
                view.true_name.setText(type.getTruename());
                view.address.setVisibility(View.VISIBLE);
                view.address.setText(type.getAddress());
            }            
            // Checked apart from the real-name flag: when both are 1, both blocks show and the
            // address is written twice with the same value; parseInt throws NumberFormatException
            // if a flag is not an integer string.
            if(Integer.parseInt(type.getIsCompany())==1)
            {
                view.is_company.setVisibility(View.VISIBLE);
                view.company_name.setVisibility(View.VISIBLE);
                view.company_name.setText(type.getCompanyName());
                view.address.setVisibility(View.VISIBLE);
                view.address.setText(type.getAddress());
            } 
            // The badge is set in both branches so a recycled row never keeps another goods'
            // badge.
            if(type.isHot()==1)
            {
            	view.subscript.setVisibility(View.VISIBLE);
            }
            else
            {
            	view.subscript.setVisibility(View.GONE);
            }
            // The image path is appended to BuyThreeApp.webUrl, and icon_noimg is passed for all
            // three drawables of the fade options.
            universalimageloader.displayImage(BuyThreeApp.webUrl+type.getImgUrl(), view.imgUrl,ToolImage.getFadeOptions(R.drawable.icon_noimg, R.drawable.icon_noimg, R.drawable.icon_noimg));

        }
     
        // A new listener replaces the old one on each bind, so a recycled row opens the goods it
        // now shows.
        view.goodsItem.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context,GoodsActivity.class);
				// The id is read from the TextView at click time, so it is what this bind wrote
				// for the current goods. It travels as a String extra named goodsid.
				intent.putExtra("goodsid", view.goodsid.getText().toString());
				context.startActivity(intent);
			}
        	
        });
        return convertView; //返回需要显示的视图对象
    }
    
    
    /**
     * Holder for a row's child views, kept in the row's tag so recycled rows skip findViewById.
     */
    private class MyView { 
    	private LinearLayout goodsItem;
    	private ImageView imgUrl;
    	private TextView title;
    	private TextView brand;
    	private TextView price;
    	private TextView goodsid;
    	private TextView format;
    	private TextView click;
    	private ImageView subscript;
    	private TextView is_truename;
    	private TextView update_time;
    	private TextView is_company;
    	private TextView true_name;
    	private TextView address;
    	private TextView company_name;
    }

    
}
