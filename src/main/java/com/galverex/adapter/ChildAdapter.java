/*
 * Lists order goods from BuyInfoBean2 items in item_order_goods rows, showing the article id,
 * title, an image loaded from BuyThreeApp.webUrl plus the bean's path, and a line of unit price,
 * spec and quantity. The data comes only through addAll, which replaces the held list.
 */
package com.galverex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galverex.bean.BuyInfoBean2;
import com.galverex.util.ToolImage;
import com.galverex.zdh.BuyThreeApp;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

public class ChildAdapter extends BaseAdapter {

	private ArrayList<BuyInfoBean2> list;
	private LayoutInflater inflater;

	private ImageLoader universalimageloader;
	private Context context;

	public ChildAdapter(Context context) {
		universalimageloader = ToolImage.initImageLoader(context);

		this.context = context;

	}

	/**
	 * Stores the caller's list itself and refreshes; getCount reads it, so it must be set before
	 * the adapter is attached to a list view.
	 */
	public void addAll(ArrayList<BuyInfoBean2> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Empties the held list in place, which is also the list the caller passed to addAll.
	 */
	public void clearAll() {
		this.list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParentListItem parentListItem;
		if (convertView == null) {
			parentListItem = new ParentListItem();
			// The inflater is fetched only when a new row is inflated, since recycled rows don't
			// need it.
			inflater = LayoutInflater.from(context);
			convertView = inflater
					.inflate(R.layout.item_order_goods, null, false);
			parentListItem.goods_id = (TextView) convertView
					.findViewById(R.id.goods_id);
			parentListItem.goods_img = (ImageView) convertView
					.findViewById(R.id.goods_img);
			parentListItem.goods_title = (TextView) convertView
					.findViewById(R.id.goods_title);
			parentListItem.goods_info = (TextView) convertView
					.findViewById(R.id.goods_info);
			convertView.setTag(parentListItem);
		} else {
			parentListItem = (ParentListItem) convertView.getTag();
		}
		parentListItem.goods_id.setText(list.get(position).getArticle_id()
				+ "");
		parentListItem.goods_title.setText(list.get(position).getGoods_title());
		universalimageloader.displayImage(BuyThreeApp.webUrl
				+ list.get(position).getImg_url(),
				parentListItem.goods_img,
				ToolImage.getFadeOptions(R.drawable.icon_noimg,
						R.drawable.icon_noimg, R.drawable.icon_noimg));
		// For example a price of 12.5, spec A and quantity 3 give 单价:￥12.5 规格:A ×3.
		parentListItem.goods_info
				.setText("单价:￥"
						+ list.get(position).getReal_price()
						+ " 规格:"
						+ list.get(position).getSpec_text()
						+ " ×"
						+ list.get(position).getQuantity());

		return convertView;
	}

	/**
	 * Holds the row's views, found once at inflation and kept as the row's tag.
	 */
	public class ParentListItem {
		TextView goods_id;
		ImageView goods_img;
		TextView goods_title;
		TextView goods_info;
	}

}
