/*
 * Binds a list of seller orders to rows. Each row shows the buyer, order number, status text, time
 * and a goods-count and amount summary, with a nested list of the order's goods. The action
 * buttons shown depend on the order's status and express status. Cancel, confirm and ship clicks
 * send an edit request through the activity's HealthService and queue the matching local change in
 * edits; the shared handler applies the oldest queued change only when the reply's result is true,
 * then redraws. Other clicks open goods detail, call the buyer, or open CarSourceActivity.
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
import com.galverex.zdh.CarSourceActivity;
import com.galverex.zdh.ChildLiistView;
import com.galverex.zdh.GoodsActivity;
import com.galverex.zdh.MyShopOrderActivity;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 用于展现卖家订单数据的适配器 */
public class SellAdapter extends BaseAdapter {

	/**
	 * The owning activity supplies the user name, the shared HealthService, request dialogs and
	 * calling, and is used to start activities.
	 */
	private MyShopOrderActivity context;
	private LayoutInflater inflater;

	// 订单
	public ArrayList<OrderInfoBean> list;
	// Status changes whose request awaits its reply, oldest first; each applies once accepted.
	private ArrayList<Runnable> edits = new ArrayList<Runnable>();

	/**
	 * The list is stored as given, so the handler's edits change beans in that same list object.
	 */
	public SellAdapter(MyShopOrderActivity context,
						ArrayList<OrderInfoBean> list) {
		this.setContext(context);
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(MyShopOrderActivity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position boxed as an Integer rather than the bean, so code needing the order
	 * must index list itself.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildListViewItem childListViewItem;

		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// kept in the tag.
		if (convertView == null) {
			childListViewItem = new ChildListViewItem();
			// ConvertView为null的时候初始化自定义的布局
			convertView = inflater.inflate(R.layout.item_order_shop, null, false);

			childListViewItem.order_user_name = (TextView) convertView
					.findViewById(R.id.order_user_name);
			childListViewItem.order_contact = (TextView) convertView
					.findViewById(R.id.order_contact);
			childListViewItem.order_no = (TextView) convertView
					.findViewById(R.id.order_no);
			childListViewItem.order_status_text = (TextView) convertView
					.findViewById(R.id.order_status_text);
			childListViewItem.order_add_time = (TextView) convertView
					.findViewById(R.id.order_add_time);
			childListViewItem.order_total = (TextView) convertView
					.findViewById(R.id.order_total);

			childListViewItem.btnOrderExpress = (Button) convertView
					.findViewById(R.id.btn_order_express);
			childListViewItem.btnOrderCancel = (Button) convertView
					.findViewById(R.id.btn_order_cancel);
			childListViewItem.btnOrderCar = (Button) convertView
					.findViewById(R.id.btn_order_car);
			childListViewItem.btnOrderConfirm = (Button) convertView
					.findViewById(R.id.btn_order_confirm);

			childListViewItem.parent_lv = (ChildLiistView) convertView
					.findViewById(R.id.parent_lv);

			convertView.setTag(childListViewItem);
		} else {
			// 从缓存中取出对应的position位置的ChildListViewItem对象.
			childListViewItem = (ChildListViewItem) convertView.getTag();
		}

		// These two values alone decide which action buttons the row offers.
		int status 		 = list.get(position).getStatus();                        //主订单状态(2-已确认; 4-已取消)
		int expressStatus= list.get(position).getExpressStatus();                 //发货状态(2-已发货)
		Boolean paymentStatus= list.get(position).getPaymentStatus();                 //主订单支付状态
		String orderNo   = list.get(position).getOrderNo();

		childListViewItem.order_user_name.setText(list.get(position).getAcceptName());
		childListViewItem.order_no.setText(orderNo);
		childListViewItem.order_status_text.setText(list.get(position).getStatusText());
		childListViewItem.order_add_time.setText(list.get(position).getTime());
		childListViewItem.order_total.setText("共" + list.get(position).getGoodsNum() + "件商品 实付:￥" + list.get(position).getOrderAmount());

		// All four buttons are hidden first because a recycled row may still show the buttons of
		// another order.
		childListViewItem.btnOrderExpress.setVisibility(View.GONE);
		childListViewItem.btnOrderCancel.setVisibility(View.GONE);
		childListViewItem.btnOrderCar.setVisibility(View.GONE);
		childListViewItem.btnOrderConfirm.setVisibility(View.GONE);

		// Example: status 1 with expressStatus 0 shows confirm and cancel; status 2 with
		// expressStatus 0 shows ship and car; status 4, or expressStatus 2, shows none.
		if(status<2 && expressStatus<2){ //可确认
			childListViewItem.btnOrderConfirm.setVisibility(View.VISIBLE);
			childListViewItem.btnOrderCancel.setVisibility(View.VISIBLE);
		}else if(status==2 && expressStatus<2){ //可发货
			childListViewItem.btnOrderExpress.setVisibility(View.VISIBLE);
			childListViewItem.btnOrderCar.setVisibility(View.VISIBLE);
		}

		// bt_jz is found again on every draw rather than kept in the holder.
		final Button bt_jz = (Button) convertView.findViewById(R.id.bt_jz);
		// A fresh ChildAdapter is made on every draw, so the nested list is rebuilt from this
		// order's goods each time.
		final ChildAdapter daAdapter = new ChildAdapter(context);
		final ArrayList<BuyInfoBean2> goodsList  = list.get(position).getGoodsList();
		ArrayList<BuyInfoBean2> goodsList1 = new ArrayList<BuyInfoBean2>();

		int z = goodsList.size();

		// Example: with 5 goods the arrow reads "查看其它3个商品 ▼" and only the first two are listed
		// until it is tapped.
		if(z<=2){ //商品不超过2个,不显示下拉箭头

			bt_jz.setVisibility(View.GONE);
			daAdapter.addAll(goodsList); //ListView 设置数据：
			childListViewItem.parent_lv.setAdapter(daAdapter);
		}else{

			bt_jz.setVisibility(View.VISIBLE);
			bt_jz.setText("查看其它" + (z-2) +"个商品 ▼");

			for (int i = 0; i < 2; i++) {
				goodsList1.add(goodsList.get(i));
			}

			daAdapter.addAll(goodsList1); //ListView 设置数据：
			childListViewItem.parent_lv.setAdapter(daAdapter);

			bt_jz.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					bt_jz.setVisibility(View.GONE);
					// On tap the whole goods list is passed to the same daAdapter and the arrow is
					// hidden.
					daAdapter.addAll(goodsList); //ListView 设置数据：
				}
			});
		}
		
		childListViewItem.btnOrderCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//请求后台并在改变在显示
				LinkedHashMap<String, Object> params = new LinkedHashMap<>();
				// The param value is a JSON string built by concatenation from the activity's user
				// name, the order number and the edit type.
				params.put("param", "{\"username\":\""+context.spUserName+"\",\"orderNo\":\""+list.get(position).getOrderNo()+"\", \"editType\":\"order_cancel\"}");

				// The service is created lazily and stored on the activity, so later clicks reuse
				// it.
				if(context.services==null){
					context.services = new HealthService();
				}

				// The bean changes, and the list redraws, only when the handler sees result "true".
				final OrderInfoBean order = list.get(position);
				edits.add(new Runnable() {
					public void run() {
						order.setStatusText("已取消");
						order.setStatus(4);
					}
				});

				// The reply reaches handler, which removes one queued change per message.
				context.services.orderEditTheard(handler, params);
			}
		});

		childListViewItem.btnOrderConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//请求后台并在改变在显示
				LinkedHashMap<String, Object> params = new LinkedHashMap<>();
				// On success the status becomes 2, so the next redraw swaps confirm and cancel for
				// ship and car.
				params.put("param", "{\"username\":\""+context.spUserName+"\",\"orderNo\":\""+list.get(position).getOrderNo()+"\", \"editType\":\"order_confirm\"}");

				if(context.services==null){
					context.services = new HealthService();
				}

				final OrderInfoBean order = list.get(position);
				edits.add(new Runnable() {
					public void run() {
						order.setStatusText("已确认");
						order.setStatus(2);
					}
				});

				context.services.orderEditTheard(handler, params);
			}
		});

		childListViewItem.btnOrderExpress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//请求后台并在改变在显示
				LinkedHashMap<String, Object> params = new LinkedHashMap<>();
				// On success expressStatus becomes 2, which hides ship and car on the next redraw.
				params.put("param", "{\"username\":\""+context.spUserName+"\",\"orderNo\":\""+list.get(position).getOrderNo()+"\", \"editType\":\"order_express\"}");

				if(context.services==null){
					context.services = new HealthService();
				}

				final OrderInfoBean order = list.get(position);
				edits.add(new Runnable() {
					public void run() {
						order.setStatusText("已发货");
						order.setExpressStatus(2);
					}
				});

				context.services.orderEditTheard(handler, params);
			}
		});

		// 点击子ListView中的商品进入商品详情
		childListViewItem.parent_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The goods id is read from the tapped child row's goods_id text, not from a bean.
			public void onItemClick(AdapterView<?> parent, View view, int listviewposition, long id) {
				Intent intent = new Intent(context, GoodsActivity.class);
				String gid = ((TextView) view.findViewById(R.id.goods_id)).getText().toString();

				intent.putExtra("goodsid", gid);
				context.startActivity(intent);
			}
		});

		/** 点击联系买家 */
		childListViewItem.order_contact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The buyer's mobile number is handed to the activity to place the call.
				context.callContent(list.get(position).getMobile());
			}
		});

		childListViewItem.btnOrderCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();				

				// CarSourceActivity receives the order's address as toAdd and its id as orderId.
				intent.putExtra("toAdd", list.get(position).getAddress());
				intent.putExtra("orderId", list.get(position).getId());
				intent.setClass(context, CarSourceActivity.class);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * A Handler made with the no-argument constructor binds to the looper of the thread that
	 * creates the adapter.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Replies come in the order the requests went out, so each one settles the oldest.
			Runnable edit = edits.remove(0);
			// On a network error only the NETERROR dialog is shown and the bean is left as it was.
			if(msg.what == BuyThreeApp.net_error){
				context.showRequestDialog("NETERROR");
			}else{
				String jsonData = (String)msg.obj;
				try {
					JSONObject json = new JSONObject(jsonData);
					// result is read as a string; Boolean.parseBoolean treats anything but "true",
					// in any case, as false.
					boolean type	= Boolean.parseBoolean(json.getString("result"));		
					if(type==true){					
						context.showRequestDialog(json.getString("msg"));
						edit.run();
						notifyDataSetChanged();
					}else{
						context.showRequestDialog(json.getString("msg"));	
					}
					
				} catch (JSONException e) {
					// A malformed reply is only logged: no dialog is shown and the removed change
					// is not applied.
					e.printStackTrace();
				}
			}
		}
		
	};

	/**
	 * Holds a row's views so recycled rows skip findViewById.
	 */
	public class ChildListViewItem {
		TextView order_user_name;
		TextView order_contact;
		TextView order_no;
		TextView order_status_text;
		TextView order_add_time;
		TextView order_total;	

		private Button btnOrderCancel;  
		private Button btnOrderConfirm;
		private Button btnOrderExpress;
		private Button btnOrderCar;

		// 父ListView对应的子ListView.
		ChildLiistView parent_lv;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Clicks read the handler field when they fire, so a handler set here receives the replies to
	 * later requests.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
