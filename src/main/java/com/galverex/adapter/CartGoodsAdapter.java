/*
 * Lists the goods of one cart inside a CartAdapter row, drawing each BuyGoodsBean's selection
 * mark, id, image, name, price, spec and quantity. The delete, select, minus and plus controls
 * show a progress dialog on the owning CartActivity and send a JSON param string through a lazily
 * created HealthService to AppTheard, together with the activity's cartHandler and the action name
 * DeleteCart or EditCart; a minus tap at a count of 5 sends nothing. The adapter draws whatever
 * list addAll gave it, and quantity changes start from the number shown in the row rather than
 * from the bean.
 */
package com.galverex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galverex.bean.BuyGoodsBean;
import com.galverex.services.HealthService;
import com.galverex.util.ToolImage;
import com.galverex.zdh.BuyThreeApp;
import com.galverex.zdh.CartActivity;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CartGoodsAdapter extends BaseAdapter {
    private ArrayList<BuyGoodsBean> mList;
    private LayoutInflater inflater;

    private ImageLoader universalimageloader;
    private CartActivity context;
    /**
     * Created on the first tap that needs it and reused for later requests from this adapter.
     */
    private HealthService mService;

    public CartGoodsAdapter(CartActivity context) {
        universalimageloader = ToolImage.initImageLoader(context);
        this.context = context;
    }

    /**
     * Keeps the given list itself rather than appending to it, so it must be called before the
     * adapter is asked for its count, and later changes to that list are what the rows show.
     */
    public void addAll(ArrayList<BuyGoodsBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Clears the list object currently held, which also empties it for any caller that passed it
     * in.
     */
    public void clearAll() {
        this.mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Index of the cart row in the parent CartAdapter that this goods list belongs to.
     */
    private int parentItemId = 0;

    public void setParentItemId(int parentItemId) {
        this.parentItemId = parentItemId;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cart_goods, null);
            holder = new ViewHolder();
            holder.item_checked_goods = (TextView) convertView
                    .findViewById(R.id.item_checked_goods);//是否选中商品
            holder.cart_goods_id = (TextView) convertView
                    .findViewById(R.id.cart_goods_id);//商品id
            holder.item_delete_goods = (TextView) convertView
                    .findViewById(R.id.item_delete_goods);//删除商品
            holder.buy_subtotal_price = (TextView) convertView
                    .findViewById(R.id.buy_subtotal_price);//小计
            holder.role_button_less = (TextView) convertView.findViewById(R.id.role_button_less);//减少数量
            holder.cart_goods_num = (TextView) convertView.findViewById(R.id.cart_goods_num);//商品数量
            holder.role_button_add = (TextView) convertView.findViewById(R.id.role_button_add);//增加数量
            holder.cart_goods_name = (TextView) convertView
                    .findViewById(R.id.cart_goods_name);//商品名称
            holder.cart_goods_img = (ImageView) convertView
                    .findViewById(R.id.cart_goods_img);//商品图片
            holder.cart_goods_price = (TextView) convertView
                    .findViewById(R.id.cart_goods_price);//单价
            holder.cart_goods_format = (TextView) convertView
                    .findViewById(R.id.cart_goods_format);//商品规格
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every draw fills the row from its own goods, also when the row view is reused.
        // item_cart_option_1 marks a selected item and item_cart_option_0 an unselected one.
        if (mList.get(position).isSelected()) {
            holder.item_checked_goods.setBackgroundResource(R.drawable.item_cart_option_1);
        } else {
            holder.item_checked_goods.setBackgroundResource(R.drawable.item_cart_option_0);
        }

        holder.cart_goods_id.setText(mList.get(position).getId() + "");
        // The image URL is BuyThreeApp.webUrl with the bean's image path appended.
        universalimageloader.displayImage(BuyThreeApp.webUrl
                        + mList.get(position).getImgUrl(),
                holder.cart_goods_img,
                ToolImage.getFadeOptions(R.drawable.icon_noimg, R.drawable.icon_noimg,
                        R.drawable.icon_noimg));
        holder.cart_goods_name.setText(mList.get(position).getTitle());
        holder.cart_goods_price.setText(mList.get(position).getPrice());
        holder.cart_goods_format.setText(mList.get(position).getSpec());
        holder.cart_goods_num.setText(mList.get(position).getNum() + "");
        //删除商品
        holder.item_delete_goods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

                context.startProgressDialog("", 6);

                if (mService == null) {
                    mService = new HealthService();
                }
                // For id 12 and spUserId 7 this yields {"id":12,"userId":7}; values are inserted
                // unquoted, so they must be numbers for the text to be valid JSON.
                params.put("param", "{\"id\":"
                        + mList.get(position).getId()
                        + ",\"userId\":"
                        + context.spUserId
                        + "}");
                mService.AppTheard(context.cartHandler, params, "DeleteCart");
            }
        });

        //是否选中商品
        holder.item_checked_goods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

                context.startProgressDialog("", 6);

                if (mService == null) {
                    mService = new HealthService();
                }
                // The flag sent is the opposite of the bean's current state: a selected item sends
                // 0 and an unselected one sends 1. The bean itself is not changed here.
                Integer isSelected = 0;
                if (!mList.get(position).isSelected()) {
                    isSelected = 1;
                }
                params.put("param", "{\"id\":"
                        + mList.get(position).getId()
                        + ",\"userId\":"
                        + context.spUserId
                        + ",\"isSelected\":"
                        + isSelected
                        + "}");
                mService.AppTheard(context.cartHandler, params, "EditCart");
            }
        });

        // Captured as final so the quantity listeners read and write this row's count text.
        final ViewHolder viewHolder = holder;
        //减数量
        holder.role_button_less.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The count comes from the row's text, so taps made before the row is redrawn
                // build on each other: at 6, one tap sends 5 and the next tap meets the floor.
                int num = Integer.parseInt(viewHolder.cart_goods_num.getText().toString());
                // A shown count of 5 is kept and a toast says the order minimum is 5; other counts
                // drop by one, so 7 becomes 6 and quantity 6 is sent.
                if (num == 5) {
                    viewHolder.cart_goods_num.setText("5");
                    Toast.makeText(context, "5件起订", 200).show();
                } else {
                    --num;
                    viewHolder.cart_goods_num.setText(num + "");
                    LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

                    context.startProgressDialog("", 6);

                    if (mService == null) {
                        mService = new HealthService();
                    }
                    Integer isSelected = 0;
                    if (!mList.get(position).isSelected()) {
                        isSelected = 1;
                    }
                    params.put("param", "{\"id\":"
                            + mList.get(position).getId()
                            + ",\"userId\":"
                            + context.spUserId
                            + ",\"quantity\":"
                            + num
                            + "}");
                    mService.AppTheard(context.cartHandler, params, "EditCart");
                }


            }
        });
        //增加数量
        holder.role_button_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plus has no upper bound here: 5 becomes 6, quantity 6 is sent, and the new count
                // is written to the row after the request is handed to AppTheard.
                int num = Integer.parseInt(viewHolder.cart_goods_num.getText().toString());
                ++num;

                LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

                context.startProgressDialog("", 6);

                if (mService == null) {
                    mService = new HealthService();
                }
                Integer isSelected = 0;
                if (!mList.get(position).isSelected()) {
                    isSelected = 1;
                }
                params.put("param", "{\"id\":"
                        + mList.get(position).getId()
                        + ",\"userId\":"
                        + context.spUserId
                        + ",\"quantity\":"
                        + num
                        + "}");
                mService.AppTheard(context.cartHandler, params, "EditCart");
                viewHolder.cart_goods_num.setText(num + "");


            }
        });


        return convertView;
    }

    /**
     * Views reused across recycled rows; fields are looked up once when the row is inflated.
     */
    public class ViewHolder {
        TextView item_checked_goods;//是否选中商品
        TextView item_delete_goods;//删除商品信息
        TextView buy_subtotal_price;//小计

        TextView role_button_less;//减按钮
        TextView role_button_add;//加按钮
        TextView cart_goods_num;//数量

        TextView cart_goods_id;//商品id
        TextView cart_goods_name;//商品名称
        ImageView cart_goods_img;//商品图片
        TextView cart_goods_price;//单价
        TextView cart_goods_format;//商品规格
    }
}
