/*
 * Binds goods records into a RecyclerView through a refresh library's BaseRecyclerAdapter. Each
 * card shows brand and title, price, spec, view count, update time, an image and optional
 * verification labels. onCreateViewHolder inflates the item cards, while getViewHolder builds
 * holders that look up no views. setData swaps the whole list and refreshes; insert, remove and
 * clear pass mList to the base class helpers of the same name. A card tap opens GoodsActivity with
 * the id the card currently shows.
 */
package com.galverex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.util.DateTimeUtil;
import com.galverex.util.ToolImage;
import com.galverex.zdh.BuyThreeApp;
import com.galverex.zdh.GoodsActivity;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

public class GoodsList2Adapter extends BaseRecyclerAdapter<GoodsList2Adapter.SimpleAdapterViewHolder>{
	private LayoutInflater inflater = null; 
	private ImageLoader universalimageloader;
	private GoodsInfoBean type;
	private Context context;
	/**
	 * Public and replaceable through setData; getAdapterItemCount reads it directly, so it must be
	 * non-null whenever items are counted.
	 */
	public ArrayList<GoodsInfoBean> mList;
	
	public GoodsList2Adapter(Context context,ArrayList<GoodsInfoBean> parmList){
		this.context = context;
		mList = parmList;
		universalimageloader = ToolImage.initImageLoader(context);
	}

	@Override
	public void onBindViewHolder(SimpleAdapterViewHolder holder, int position, boolean isItem) {
		final SimpleAdapterViewHolder holder1 = holder;
		
		// An empty or null list binds no data, but the click listener below is still attached.
		if (mList != null && mList.size() > 0) {
			type = mList.get(position);
			
			holder.goodsid.setText(type.getId() + "");
			// Brand and title are joined with no separator.
			holder.title.setText(type.getBrand() + type.getTitle());
			holder.price.setText("￥" + type.getPrice());
			holder.format.setText("规格:" + type.getSpec());
			holder.click.setText(type.getClick() + "人浏览过");
			// The time text is whatever DateTimeUtil.timeLogic returns for the stored time.
			holder.time.setText(DateTimeUtil.timeLogic(type.getTime()));

			// Every label is hidden first, because a recycled holder keeps the visibility set for
			// its previous item.
			holder.is_truename.setVisibility(View.GONE);
			holder.is_company.setVisibility(View.GONE);
			holder.company_name.setVisibility(View.GONE);
			holder.true_name.setVisibility(View.GONE);
			holder.address.setVisibility(View.GONE);
			// Integer.parseInt throws NumberFormatException if the flag is null or not a number.
			// When both flags are 1, both blocks run and the address is set twice with the same
			// text.
			if(Integer.parseInt(type.getIsTruename()) == 1){
				holder.is_truename.setVisibility(View.VISIBLE);
				holder.true_name.setVisibility(View.VISIBLE);
				holder.true_name.setText(type.getTruename());
				holder.address.setVisibility(View.VISIBLE);
				holder.address.setText(type.getAddress());
			}
			if(Integer.parseInt(type.getIsCompany()) == 1){
				holder.is_company.setVisibility(View.VISIBLE);
				holder.company_name.setVisibility(View.VISIBLE);
				holder.company_name.setText(type.getCompanyName());
				holder.address.setVisibility(View.VISIBLE);
				holder.address.setText(type.getAddress());
			}
			
			// The hot badge is set in both branches so a recycled holder never keeps the previous
			// item's badge.
			if (type.isHot() == 1) {
				holder.subscript.setVisibility(View.VISIBLE);  
			}else{
				holder.subscript.setVisibility(View.GONE);  
			}
			universalimageloader
					.displayImage(
							BuyThreeApp.webUrl
							+ type.getImgUrl(),
							holder.imgUrl, ToolImage.getFadeOptions(
									R.drawable.icon_noimg,
									R.drawable.icon_noimg,
									R.drawable.icon_noimg));
		}
		
		holder.goodsItem.setOnClickListener(new View.OnClickListener() {  
			
            @Override  
            public void onClick(View v) {  
            	Intent intent = new Intent();
				intent.setClass(context, GoodsActivity.class);
				// Reads the id the holder shows at click time, so a recycled holder opens the item
				// it is now bound to. The extra is a String, as GoodsActivity reads it.
				intent.putExtra("goodsid",holder1.goodsid.getText().toString());
				context.startActivity(intent);
            }  
		});
	}

	@Override
	public int getAdapterItemViewType(int position) {
		 // There is a single view type, so every item row comes from onCreateViewHolder with the
		 // same layout.
		 return 0;
	}
	
	@Override
	public int getAdapterItemCount() {
		return mList.size();
	}


	@Override
	public GoodsList2Adapter.SimpleAdapterViewHolder getViewHolder(View view) {
		// Passes false, so every view field of this holder stays null.
		return new GoodsList2Adapter.SimpleAdapterViewHolder(view, false);  
	}
	
	public void setData(ArrayList<GoodsInfoBean> list){
			mList = list;
			this.notifyDataSetChanged();
	}

	@Override
	  public GoodsList2Adapter.SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {  
	     final View v = LayoutInflater.from(parent.getContext())  
	    		 .inflate(R.layout.list_pro_type_item, parent, false);  
	     GoodsList2Adapter.SimpleAdapterViewHolder vh = new GoodsList2Adapter.SimpleAdapterViewHolder(v, true);  
	     return vh;  
	}

	public GoodsInfoBean getItem(int position) {
        // A position at or past the end gives null instead of throwing; a negative position still
        // throws.
        return position < mList.size() ? mList.get(position) : null;
    }

    public void insert(GoodsInfoBean person, int position) {
        insert(mList, person, position);
    }

    public void remove(int position) {
        remove(mList, position);
    }
    
    public void clear() {
        clear(mList);
    }
	
	public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder  
    {

		/**
		 * Not assigned anywhere in this adapter.
		 */
		public int position;
		private TextView title;
		private TextView price;
		private TextView format;
		private TextView click;
		private TextView time;
		private TextView goodsid;
		private ImageView imgUrl;
		private ImageView subscript;
		private TextView brand;
		private TextView is_truename;
		private TextView is_company;
		private TextView true_name;
		private TextView company_name;
		private TextView address;
		private LinearLayout goodsItem;
		
		public SimpleAdapterViewHolder(View itemView, boolean isItem) {
			super(itemView);
			// Only item holders look up their views; otherwise all fields remain null.
			if(isItem){
				goodsItem=(LinearLayout)itemView.findViewById(R.id.typeview);
				imgUrl = (ImageView) itemView.findViewById(R.id.typeicon);
				title = (TextView) itemView.findViewById(R.id.typetitle);
				price = (TextView) itemView.findViewById(R.id.typeprice);
				goodsid = (TextView) itemView.findViewById(R.id.typeid);
				format = (TextView) itemView.findViewById(R.id.typeformat);
				subscript = (ImageView) itemView.findViewById(R.id.subscript);
				click = (TextView) itemView.findViewById(R.id.typeclick);
				time = (TextView) itemView.findViewById(R.id.update_time);
				is_truename = (TextView) itemView.findViewById(R.id.is_truename);
				is_company = (TextView) itemView.findViewById(R.id.is_company);
				true_name = (TextView) itemView.findViewById(R.id.true_name);
				company_name = (TextView) itemView.findViewById(R.id.company_name);
				address = (TextView) itemView.findViewById(R.id.address);
				
			}
		}
    }
}
