/*
 * Binds cart goods to rows showing a selection mark, id, name, price, spec and a quantity with
 * minus and plus controls. The delete, select, minus and plus clicks find the bean with the row's
 * id in the global BuyThreeApp.cartGoodsList, not in mBBSList. They then redraw the rows and call
 * the activity's allpriceShow to recompute the total. The rows therefore reflect those changes
 * only where mBBSList and cartGoodsList share beans with matching ids.
 */
package com.galverex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galverex.bean.BuyGoodsBean;
import com.galverex.zdh.BuyThreeApp;
import com.galverex.zdh.SubmitOrderActivity;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

/** 购物车商品数据的适配器 */
public class SubmitOrderAdapter extends BaseAdapter {

	private SubmitOrderActivity context;
	private LayoutInflater inflater;

	// 商品列表
	public ArrayList<BuyGoodsBean> mBBSList;

	/**
	 * The activity is used both for inflation and for the allpriceShow total refresh.
	 */
	public SubmitOrderAdapter(SubmitOrderActivity ctx, ArrayList<BuyGoodsBean> parmBBSList) {
		this.setContext(ctx);
		mBBSList = parmBBSList;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return mBBSList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;		
		// This local inflater shadows the field; both come from the same activity.
		LayoutInflater inflater = LayoutInflater.from(context);
		// Views are looked up when a row is first inflated; text and checkbox background are set
		// on every draw, so a recycled row shows its own goods.
		if (view == null) {
			view = inflater.inflate(R.layout.item_buy, null);
			holder = new ViewHolder();
			holder.defaultbg = (TextView) view.findViewById(R.id.defaultbg);			
			holder.buy_goods_id = (TextView) view.findViewById(R.id.buy_goods_id);						
			holder.item_delete_goods = (TextView) view.findViewById(R.id.item_delete_goods);
			holder.buy_goods_name = (TextView) view.findViewById(R.id.buy_goods_name);			
			holder.buy_goods_price = (TextView) view.findViewById(R.id.buy_goods_price);
			holder.buy_goods_format = (TextView) view.findViewById(R.id.buy_goods_format);
			
			holder.role_button_less = (TextView) view.findViewById(R.id.role_button_less);			
			holder.buy_goods_num = (TextView) view.findViewById(R.id.buy_goods_num);			
			holder.role_button_add = (TextView) view.findViewById(R.id.role_button_add);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A selected bean shows item_cart_option_1, an unselected one item_cart_option_0.
		if(mBBSList.get(position).isSelected()){
			holder.defaultbg.setBackgroundResource(R.drawable.item_cart_option_1);
		}else{
			holder.defaultbg.setBackgroundResource(R.drawable.item_cart_option_0);
		}

		// The id is written as text so the quantity buttons can read it back to find the cart
		// bean.
		holder.buy_goods_id.setText(mBBSList.get(position).getId()+"");
		holder.buy_goods_name.setText(mBBSList.get(position).getTitle());
		holder.buy_goods_price.setText(mBBSList.get(position).getPrice());
		holder.buy_goods_format.setText(mBBSList.get(position).getSpec());
		holder.buy_goods_num.setText(mBBSList.get(position).getNum()+"");
		
		holder.item_delete_goods.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// Removes the cart bean whose id matches this row, then redraws and refreshes the
				// total.
				for(int i=0;i<BuyThreeApp.cartGoodsList.size();i++){					
					if(BuyThreeApp.cartGoodsList.get(i).getId()==mBBSList.get(position).getId()){						
						BuyThreeApp.cartGoodsList.remove(i);
						notifyDataSetChanged();
						context.allpriceShow();
					}
				}
			}
		});
		
		holder.defaultbg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				for(int i=0;i<BuyThreeApp.cartGoodsList.size();i++){
					if(BuyThreeApp.cartGoodsList.get(i).getId()==mBBSList.get(position).getId()){
						
						// Flips the cart bean's selection and repaints the mark at once; the
						// redraw then repaints it from mBBSList's bean.
						if (BuyThreeApp.cartGoodsList.get(i).isSelected()) {
						     	BuyThreeApp.cartGoodsList.get(i).setSelect(false);
						     	holder.defaultbg.setBackgroundResource(R.drawable.item_cart_option_0);
						    }else{							    	
						    	BuyThreeApp.cartGoodsList.get(i).setSelect(true);
						    	holder.defaultbg.setBackgroundResource(R.drawable.item_cart_option_1);
						    }	
						context.allpriceShow();
						notifyDataSetChanged();
					}
					
				}	
			}
		});
		
		holder.role_button_less.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				// The count is taken from the displayed text, not from the bean.
				int bf = Integer.parseInt(holder.buy_goods_num.getText().toString());
				// At 1 the text stays "1" and no bean changes, so the quantity never drops below 1
				// here.
				if(bf==1){
					holder.buy_goods_num.setText("1");
				}else{
					// Example: a shown 3 becomes 2, and each cart bean with this id has its num
					// lowered by 1.
					bf--;
					holder.buy_goods_num.setText(bf+"");
					for(int i=0;i<BuyThreeApp.cartGoodsList.size();i++){
						// The id comes from the row's buy_goods_id text, which each draw fills
						// from getId.
						if(BuyThreeApp.cartGoodsList.get(i).getId()==Integer.parseInt(holder.buy_goods_id.getText().toString())){
							BuyThreeApp.cartGoodsList.get(i).setNum(BuyThreeApp.cartGoodsList.get(i).getNum()-1);
						}
					}
				}						
				notifyDataSetChanged();
				context.allpriceShow();
				
			}
		});
		
		holder.role_button_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: a shown 4 becomes 5, and each matching cart bean's num rises by 1;
				// there is no upper limit.
				int bf = Integer.parseInt(holder.buy_goods_num.getText().toString());
				bf++;
				holder.buy_goods_num.setText(bf+"");
				for(int i=0;i<BuyThreeApp.cartGoodsList.size();i++){
					if(BuyThreeApp.cartGoodsList.get(i).getId()==Integer.parseInt(holder.buy_goods_id.getText().toString())){
						BuyThreeApp.cartGoodsList.get(i).setNum(BuyThreeApp.cartGoodsList.get(i).getNum()+1);
					}
				}
				notifyDataSetChanged();
				context.allpriceShow();
			}
		});
		
		return view;
	}

	/**
	 * Caches the row's views in the row's tag for reuse.
	 */
	class ViewHolder {	
		TextView defaultbg;
		TextView buy_goods_id;
		TextView item_delete_goods;
		TextView role_button_less;
		TextView buy_goods_num;
		TextView role_button_add;
		TextView buy_goods_name;
		TextView buy_goods_price;
		TextView buy_goods_format;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(SubmitOrderActivity context) {
		this.context = context;
	}

}
