/*
 * Renders one row per order with shop, number, status, time and total, and shows cancel,
 * confirm-receipt or reply buttons according to the order's status fields. Each row also holds a
 * nested goods list that shows at most two items until its expand button is pressed. A cancel or
 * confirm click queues the status change in edits and sends the edit request through the
 * activity's HealthService with this adapter's handler. The handler settles the oldest queued
 * change when a reply arrives, applying it and redrawing only on a "true" result.
 */
package com.galverex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galverex.bean.BuyInfoBean2;
import com.galverex.bean.OrderInfoBean;
import com.galverex.services.HealthService;
import com.galverex.zdh.BuyThreeApp;
import com.galverex.zdh.ChildLiistView;
import com.galverex.zdh.GoodsActivity;
import com.galverex.zdh.MyOrderActivity;
import com.galverex.zdh.ShopActivity;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	// 填充数据的list
	public ArrayList<OrderInfoBean> list;
	// 上下文
	private MyOrderActivity context;
	// Status changes whose request awaits its reply, oldest first; each applies once accepted.
	private ArrayList<Runnable> edits = new ArrayList<Runnable>();

	// 构造器
	public OrderAdapter(MyOrderActivity context, ArrayList<OrderInfoBean> list) {
		// The inflater is taken from the same activity, so rows are inflated with its theme.
		this.setContext(context);
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void addAll(ArrayList<OrderInfoBean> arr) {
		// Appends after the existing rows; nothing here redraws the list.
		this.list.addAll(this.list.size(), arr);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the OrderInfoBean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ChildListViewItem holderListViewItem;
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {
			// The holder is built only when a row is inflated and rides on the view's tag, so
			// recycled rows skip every findViewById below.
			holderListViewItem = new ChildListViewItem();
			convertView = inflater.inflate(R.layout.item_order, null, false);

			holderListViewItem.order_shop_name = (TextView) convertView
					.findViewById(R.id.order_shop_name);
			holderListViewItem.order_no = (TextView) convertView
					.findViewById(R.id.order_no);
			holderListViewItem.order_status_text = (TextView) convertView
					.findViewById(R.id.order_status_text);
			holderListViewItem.order_add_time = (TextView) convertView
					.findViewById(R.id.order_add_time);
			holderListViewItem.order_total = (TextView) convertView
					.findViewById(R.id.order_total);
			holderListViewItem.btn_order_reply = (Button) convertView
					.findViewById(R.id.btn_order_reply);
			holderListViewItem.btn_order_cancel = (Button) convertView
					.findViewById(R.id.btn_order_cancel);
			holderListViewItem.btn_order_complete = (Button) convertView
					.findViewById(R.id.btn_order_complete);
			holderListViewItem.parent_lv = (ChildLiistView) convertView
					.findViewById(R.id.parent_lv);

			convertView.setTag(holderListViewItem);

		} else {
			holderListViewItem = (ChildListViewItem) convertView.getTag();
		}

		int status = list.get(position).getStatus();
		int expressStatus = list.get(position).getExpressStatus();
		Boolean paymentStatus = list.get(position).getPaymentStatus();
		String orderNo = list.get(position).getOrderNo();
		holderListViewItem.order_shop_name.setText(list.get(position)
				.getShopName());

		holderListViewItem.order_no.setText(orderNo);

		holderListViewItem.order_status_text.setText(list.get(position)
				.getStatusText());

		holderListViewItem.order_add_time.setText(list.get(position).getTime());

		holderListViewItem.order_total.setText("共" + list.get(position)
				.getGoodsNum()
				+ "件商品"
				+ " "
				+ "实付:"
				+ "￥"
				+ list.get(position).getOrderAmount());

		// All three buttons are hidden first because a recycled row keeps the visibility of the
		// order it showed before.
		holderListViewItem.btn_order_cancel.setVisibility(View.GONE);
		holderListViewItem.btn_order_complete.setVisibility(View.GONE);
		holderListViewItem.btn_order_reply.setVisibility(View.GONE);
		// Example: status 1 with expressStatus 0 shows cancel; status 2 with expressStatus 2 shows
		// confirm; status 2 with expressStatus 1, or any status of 3 or 4, shows neither.
		if (status < 2 && expressStatus < 2) {
			holderListViewItem.btn_order_cancel.setVisibility(View.VISIBLE);
		} else if (status == 2 && expressStatus == 2) {
			holderListViewItem.btn_order_complete.setVisibility(View.VISIBLE);
		}
		if (paymentStatus) {
			holderListViewItem.btn_order_reply.setVisibility(View.VISIBLE);
		}

		// This button is not cached in the holder and is looked up on every bind; a new
		// ChildAdapter is built for each bind as well.
		final Button bt_jz = (Button) convertView.findViewById(R.id.bt_jz);
		final ChildAdapter daAdapter = new ChildAdapter(context);
		final ArrayList<BuyInfoBean2> goodsList = list.get(position)
				.getGoodsList();
		final ArrayList<BuyInfoBean2> goodsList1 = new ArrayList<BuyInfoBean2>();

		// 超过两个商品时先只显示前两个，点击按钮展开其余
		int z = goodsList.size();
		// Example: five goods show the first two, and the button reads "查看其它3个商品 ▼".
		if (z <= 2) {
			bt_jz.setVisibility(View.GONE);
			daAdapter.addAll(goodsList);
			holderListViewItem.parent_lv.setAdapter(daAdapter);
		} else {
			bt_jz.setVisibility(View.VISIBLE);
			bt_jz.setText("查看其它" + (z - 2) + "个商品 ▼");
			for (int i = 0; i < 2; i++) {
				goodsList1.add(goodsList.get(i));
			}
			daAdapter.addAll(goodsList1);
			holderListViewItem.parent_lv.setAdapter(daAdapter);

			bt_jz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click hides the button and passes the order's full goods list to the
					// child adapter.
					bt_jz.setVisibility(View.GONE);
					daAdapter.addAll(goodsList);
				}
			});
		}

		holderListViewItem.btn_order_cancel
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 取消订单
						LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
						// The param value is a JSON object string holding the stored user name,
						// this row's order number and the edit type order_cancel.
						params.put("param", "{\"username\":" + "\""
								+ context.spUserName + "\"" + ","
								+ "\"orderNo\":" + "\""
								+ list.get(position).getOrderNo() + "\"" + ","
								+ " \"editType\":\"order_cancel\"}");
						// The service is created lazily on the activity and then shared by every
						// later click.
						if (context.services == null) {
							context.services = new HealthService();
						}

						// The new text and status are written, and redrawn, only when the
						// handler sees a true result.
						final OrderInfoBean order = list.get(position);
						// The change is queued before the request goes out, so it is already
						// waiting when the handler takes the reply. It captures the bean, not the
						// position, and sets status 4.
						edits.add(new Runnable() {
							public void run() {
								order.setStatusText("已取消");
								order.setStatus(4);
							}
						});
						context.services.orderEditTheard(handler, params);
					}
				});

		holderListViewItem.btn_order_complete
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 确认收货
						LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
						params.put("param", "{\"username\":" + "\""
								+ context.spUserName + "\"" + ","
								+ "\"orderNo\":" + "\""
								+ list.get(position).getOrderNo() + "\"" + ","
								+ " \"editType\":\"order_complete\"}");
						if (context.services == null) {
							context.services = new HealthService();
						}
						// Same flow as cancel, but the queued change sets status 3 with the
						// completed text.
						final OrderInfoBean order = list.get(position);
						edits.add(new Runnable() {
							public void run() {
								order.setStatusText("已完成");
								order.setStatus(3);
							}
						});
						context.services.orderEditTheard(handler, params);
					}
				});

		holderListViewItem.parent_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The goods id is read from the clicked child view's goods_id text, not
						// from the order list; this listener's position parameter shadows the row
						// position.
						Intent intent = new Intent(context,
								GoodsActivity.class);
						String goodsId = ((TextView) view
								.findViewById(R.id.goods_id)).getText()
								.toString();
						intent.putExtra("goodsid", goodsId);
						context.startActivity(intent);
					}
				});

		holderListViewItem.order_shop_name
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ShopActivity.class);
						// The shop id comes from the order at the row position captured when this
						// row was bound.
						intent.putExtra("shopId", list.get(position)
								.getShopId());
						context.startActivity(intent);
					}
				});

		return convertView;
	}

	/**
	 * Holder for the views of one inflated row, filled once and then reused through the view's
	 * tag.
	 */
	public class ChildListViewItem {
		TextView order_shop_name;
		TextView order_no;
		TextView order_status_text;
		TextView order_add_time;
		TextView order_total;
		Button btn_order_reply;
		Button btn_order_cancel;
		Button btn_order_complete;
		ChildLiistView parent_lv;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(MyOrderActivity context) {
		this.context = context;
	}

	/**
	 * new Handler() binds to the Looper of the thread that builds the adapter. What 111 shows the
	 * network-error dialog. Any other message must carry a JSON string with "result" and "msg".
	 * Only a "true" result applies the order's new status and redraws the list, and a parse error
	 * is just logged.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Replies come in the order the requests went out, so each one settles the oldest.
			Runnable edit = edits.remove(0);
			if (msg.what == BuyThreeApp.net_error) {
				context.showRequestDialog("NETERROR");
			} else {
				String reason = (String) msg.obj;
				JSONObject json1;
				try {
					json1 = new JSONObject(reason);

					// Boolean.parseBoolean is true only for "true" in any letter case, so a value
					// such as "1" counts as a failure.
					if (Boolean.parseBoolean(json1.getString("result"))) {
						context.showRequestDialog(json1.getString("msg"));
						edit.run();
						// The redraw rebinds the rows; an order now at status 3 or 4 matches
						// neither button branch, so its cancel and confirm buttons disappear.
						notifyDataSetChanged();
					} else {
						context.showRequestDialog(json1.getString("msg"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		};
	};

	/**
	 * @return the handler
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * @param handler
	 *            the handler to set
	 */
	public void setHandler(Handler handler) {
		// The click listeners read this field at click time, so a replaced handler receives the
		// replies to every later request.
		this.handler = handler;
	}

}
