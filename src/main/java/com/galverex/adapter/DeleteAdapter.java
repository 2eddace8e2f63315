/*
 * Shows a user's goods as swipeable rows with delete and update buttons, built from a list of
 * GoodsInfoBean that it keeps index-aligned with its own MessageItemBean rows. getView wraps each
 * row in a SlideView and wires its two buttons. A delete click queues the row in pending and sends
 * a request; an update click queues null and sends another. Both replies arrive on the shared
 * handler, which pops the oldest pending entry for each reply. Only when a delete reply reports
 * success does it drop that row from both lists and refresh. Tapping a row opens GoodsActivity for
 * the goods at that index.
 */
package com.galverex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.bean.MessageItemBean;
import com.galverex.services.HealthService;
import com.galverex.util.ToolImage;
import com.galverex.zdh.BuyThreeApp;
import com.galverex.zdh.GoodsActivity;
import com.galverex.zdh.SlideView;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		View.OnClickListener, SlideView.OnSlideListener {

	private LayoutInflater mInflater;
	/**
	 * Holds the last row bound or clicked. The click handlers reassign it from their captured
	 * position, because by click time getView may have moved it to another row.
	 */
	private MessageItemBean mItem;
	private ImageLoader universalimageloader;
	private GoodsInfoBean type;
	public ArrayList<GoodsInfoBean> list;
	private Context context;
	/**
	 * Created by the first delete or update request and reused for later ones.
	 */
	private HealthService services = null;
	// Rows whose request awaits its reply, oldest first; null stands for an update request.
	private List<MessageItemBean> pending = new ArrayList<MessageItemBean>();
	
	/**
	 * Has one entry per element of list, in the same order, so an index in one names the same
	 * goods in the other.
	 */
	private List<MessageItemBean> mMessageItems = new ArrayList<MessageItemBean>();

	public DeleteAdapter(Context context,ArrayList<GoodsInfoBean> list) {
		mInflater = LayoutInflater.from(context);
		universalimageloader = ToolImage.initImageLoader(context);
		this.list = list;
		this.context = context;
		
		//构造资讯列表集合
		for (int i=0; i < list.size(); i++) {
			MessageItemBean item = new MessageItemBean();
			item.id = list.get(i).getId();
			item.iconRes = list.get(i).getImgUrl();
			String title = "【" + list.get(i).getBrand() + "】" + list.get(i).getTitle();
			item.title = title;
			item.msg = "￥" + list.get(i).getPrice() + " 规格：" + list.get(i).getSpec();
			item.time = "";
			
			mMessageItems.add(item);
		}
	}

	@Override
	public int getCount() {
		return mMessageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled view can be cast here because this method only returns SlideViews.
		SlideView slideView = (SlideView) convertView;
		ViewHolder holder;
		if (slideView == null) {
			View itemView = mInflater.inflate(R.layout.item_listview_delete,
					null);
			slideView = new SlideView(context, R.layout.myshop_slide_view_merge);
			slideView.setContentView(itemView);
			holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(this);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		mItem = mMessageItems.get(position);
		mItem.slideView = slideView;
		// Closes a recycled row that was left swiped open for a previous item.
		mItem.slideView.shrink();

		universalimageloader
				.displayImage(
						BuyThreeApp.webUrl
								+ mItem.iconRes,
						holder.icon, ToolImage.getFadeOptions(
								R.drawable.icon_noimg,
								R.drawable.icon_noimg,
								R.drawable.icon_noimg));
		holder.title.setText(mItem.title);
		holder.msg.setText(mItem.msg);
		holder.time.setText(mItem.time);
		holder.tv_id.setText(mItem.id + "");

		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row stays until the server reply reports success.
				mItem = mMessageItems.get(position);
				pending.add(mItem);
				initData(mItem.getId());
			}
		});

		holder.updateHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				// Update is allowed only when the stored userInfo preferences flag the user as
				// real-name or company verified; missing keys read as 0.
				if( sp.getInt("isTruename", 0) > 0 || sp.getInt("isCompany", 0) > 0){
					mItem = mMessageItems.get(position);
					// The null entry keeps the pending queue at one entry per request, so the
					// update reply does not consume a queued delete.
					pending.add(null);
					updateData(mItem.getId());
				}else{
					Toast.makeText(context, "请联系客服进行认证！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		return slideView;

	}

	private static class ViewHolder {
		public TextView tv_id;
		public ImageView icon;
		public TextView title;
		public TextView msg;
		public TextView time;
		public ViewGroup deleteHolder;
		public ViewGroup updateHolder;

		ViewHolder(View view) {
			tv_id = (TextView) view.findViewById(R.id.tv_id);
			icon = (ImageView) view.findViewById(R.id.icon);
			title = (TextView) view.findViewById(R.id.title);
			msg = (TextView) view.findViewById(R.id.msg);
			time = (TextView) view.findViewById(R.id.time);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder_delete);
			updateHolder = (ViewGroup) view.findViewById(R.id.holder_update);
		}
	}

	// 点击项目跳到商品详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(context, GoodsActivity.class);
		// Uses list at the clicked index, which matches the shown row because both lists are kept
		// in the same order.
		intent.putExtra("goodsid", list.get(position).getId());
		context.startActivity(intent);
	}

	@Override
	public void onSlide(View view, int status) {

	}

	@Override
	public void onClick(View v) {

	}

	// -- 请求删除商品
	public void initData(final int id) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// The id is sent as a quoted string inside a JSON text; for example, id 42 gives
		// {"id":"42"}.
		params.put("param", "{\"id\":\""+ id +"\"}");
		if (services == null) {
			services = new HealthService();
		}
		services.deleteGoodsTheard(handler, params);
	}
	
	// -- 请求更新商品
	public void updateData(final int id) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("param", "{\"id\":\""+ id +"\"}");
		if (services == null) {
			services = new HealthService();
		}
		// Replies to both requests reach the same handler; only a delete's success removes a row.
		services.AppTheard(handler, params, "UpdateMyGoods");
	}

	/**
	 * Replies are matched to requests only by their position in the pending queue.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			// Replies come in the order the requests went out, so each one settles the oldest.
			MessageItemBean deleted = pending.remove(0);
			// Popping before the switch keeps the queue aligned even when the reply is code 111 or
			// fails to parse.
			switch (m.what) {
			case 111:
				break;
			default:
				Gson gson = new Gson();
				String jsonData = (String) m.obj;

				// 处理返回数据结果
				JSONObject json;
				try {
					json = new JSONObject(jsonData);
					// Boolean.parseBoolean yields true only for "true" in any letter case, so any
					// other result text counts as failure.
					boolean result = Boolean.parseBoolean(json
							.getString("result"));
					if (result) {
						if (deleted != null) {
							// Must run before the next line: indexOf finds the row only while it
							// is still in mMessageItems, and that index is the matching position
							// in list.
							list.remove(mMessageItems.indexOf(deleted));
							mMessageItems.remove(deleted);
						}
						// Also refreshes after a successful update, even though no row was
						// removed.
						notifyDataSetChanged();
						Toast.makeText(context,
								json.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(context,
								json.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					// A malformed reply shows no toast and leaves the rows as they were.
					e.printStackTrace();
				}

				break;
			}
		}
	};
	
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Later requests deliver their replies to the given handler instead of the one defined above.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
