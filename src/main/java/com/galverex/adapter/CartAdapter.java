/*
 * Shows one row per CartListBean in a shopping cart, each with the shop name and id, a goods count
 * with subtotal, and a nested ChildLiistView of that cart's goods fed by a fresh CartGoodsAdapter.
 * Carts with more than two goods show only the first two plus a button that expands the nested
 * list to all of them. A Handler field turns a reply message into a dialog on the owning
 * CartActivity, and it can be swapped through setHandler.
 */
package com.galverex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galverex.bean.BuyGoodsBean;
import com.galverex.bean.CartListBean;
import com.galverex.zdh.BuyThreeApp;
import com.galverex.zdh.CartActivity;
import com.galverex.zdh.ChildLiistView;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends BaseAdapter {
    public ArrayList<CartListBean> list;
    private LayoutInflater inflater;
    /**
     * Typed as CartActivity rather than Context because the nested goods adapter and the handler
     * call activity methods on it.
     */
    private CartActivity context;


    public CartAdapter(CartActivity context, ArrayList<CartListBean> list) {
        this.setContext(context);
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the cart bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChildListViewItem childListViewItem;
        if (convertView == null) {
            childListViewItem = new ChildListViewItem();
            convertView = inflater.inflate(R.layout.item_cart, null, false);
            childListViewItem.cartNoText = (TextView) convertView.findViewById(R.id.cart_no_text);//订单号
            childListViewItem.cartShopName = (TextView) convertView.findViewById(R.id.cart_shop_name);//店铺名称
            childListViewItem.cartShopId = (TextView) convertView.findViewById(R.id.cart_shop_id);//店铺id
            childListViewItem.cartStatusText = (TextView) convertView.findViewById(R.id.cart_status_text);//状态
            childListViewItem.parentLv = (ChildLiistView) convertView.findViewById(R.id.parent_lv);//商品列表
            childListViewItem.btJz = (Button) convertView.findViewById(R.id.bt_jz);//查看全部
            childListViewItem.cartTotal = (TextView) convertView.findViewById(R.id.cart_total);//总价

            convertView.setTag(childListViewItem);
        } else {
            childListViewItem = (ChildListViewItem) convertView.getTag();
        }
        childListViewItem.cartShopName.setText(list.get(position).getShopName());
        childListViewItem.cartShopId.setText("" + list.get(position).getShopId());
        childListViewItem.cartShopId.setText("" + list.get(position).getShopId());
        // For example 3 goods and an amount of 58.00 give 共3件商品 小计:￥58.00.
        childListViewItem.cartTotal.setText("共" + list.get(position).getGoodsNum() + "件商品 小计:￥" + list.get(position).getCartAmount());


        // Held in a final local so the click listener below can hide it.
        final Button bt_jz = (Button) convertView.findViewById(R.id.bt_jz);

        // A new goods adapter is built on every draw, so an expanded list falls back to two goods
        // whenever the row is redrawn.
        final CartGoodsAdapter daAdapter = new CartGoodsAdapter(context);
        daAdapter.setParentItemId(position);
        final ArrayList<BuyGoodsBean> goodsList = list.get(position).getGoodsList();
        final ArrayList<BuyGoodsBean> goodsList1 = new ArrayList<BuyGoodsBean>();
        int z = goodsList.size();
        // With z = 5 goods the else branch copies goods 0 and 1 into goodsList1 and labels the
        // button 查看其它3个商品 ▼; with z = 2 or fewer the whole list is shown and the button is hidden.
        if (z <= 2) {
            bt_jz.setVisibility(View.GONE);

            // Here the goods adapter holds the bean's own list, so clearAll must not be called on
            // it or the cart's goods would be emptied.
            daAdapter.addAll(goodsList);
            childListViewItem.parentLv.setAdapter(daAdapter);
        } else {
            bt_jz.setVisibility(View.VISIBLE);

            bt_jz.setText("查看其它" + (z - 2) + "个商品" + " ▼");
            for (int i = 0; i < 2; i++) {
                goodsList1.add(goodsList.get(i));
            }
            daAdapter.addAll(goodsList1);
            childListViewItem.parentLv.setAdapter(daAdapter);
            bt_jz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bt_jz.setVisibility(View.GONE);
                    // clearAll empties goodsList1, the copy the adapter holds at this point, so
                    // the bean's full goodsList is still intact when it is handed over next.
                    daAdapter.clearAll();
                    daAdapter.addAll(goodsList);
                }
            });

        }


        return convertView;
    }

    // 创建Handler对象
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // A message whose what equals BuyThreeApp.net_error shows a fixed NETERROR dialog; any
            // other message must carry a JSON string in obj, whose msg is shown whatever result
            // says. A reply that is not valid JSON or lacks these keys is only printed.
            if (m.what == BuyThreeApp.net_error) {
                context.showRequestDialog("NETERROR");
            } else {
                String jsonData = (String) m.obj;
                try {
                    JSONObject json = new JSONObject(jsonData);

                    if (Boolean.parseBoolean(json.getString("result"))) {
                        context.showRequestDialog(json.getString("msg"));
                    } else {
                        context.showRequestDialog(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Caches the row's views once at inflation so recycled rows skip the findViewById lookups.
     */
    public class ChildListViewItem {
        private TextView cartNoText;
        private TextView cartShopName;
        private TextView cartShopId;
        private TextView cartStatusText;
        private ChildLiistView parentLv;
        private Button btJz;
        private TextView cartTotal;

    }


    public void setContext(CartActivity context) {
        this.context = context;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

}
