/*
 * Binds cart goods from mBBSList into item_buy rows for BuyActivity and turns taps on a row into
 * cart requests. Each tap starts the activity's progress dialog and sends a JSON string built by
 * concatenation through a HealthService created on first use. The request carries the action name
 * DeleteCart or EditCart and the activity's appHandler. The adapter then changes the matching
 * entry of the shared BuyThreeApp.cartGoodsList by id, redraws with notifyDataSetChanged and asks
 * the activity to refresh its total through allpriceShow.
 */
package com.galverex.adapter;

import android.content.Context;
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
import com.galverex.zdh.BuyActivity;
import com.galverex.zdh.BuyThreeApp;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BuyAdapter extends BaseAdapter {

    private BuyActivity context; // 运行上下文

    private LayoutInflater inflater; // 视图容器
    public ArrayList<BuyGoodsBean> mBBSList;
    /**
     * Set up once in the constructor through ToolImage and used by every getView call to load the
     * goods picture.
     */
    private ImageLoader universalimageloader;
    /**
     * Null until the first tap, then reused by every listener of every row of this adapter.
     */
    private HealthService mService;

    public BuyAdapter(BuyActivity context, ArrayList<BuyGoodsBean> parmBBSList) {
        universalimageloader = ToolImage.initImageLoader(context);
        setContext(context);
        mBBSList = parmBBSList;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return mBBSList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the view-holder pattern: a new row is inflated and its views looked up once, then
     * stored as the tag, and a recycled row takes its holder back from the tag. All data and
     * listeners are then set again for the current position, so nothing from a previous item stays
     * on a reused row.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 引入自定义布局
        final ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_buy, null);
            holder = new ViewHolder();

            holder.item_checked_goods = (TextView) convertView.findViewById(R.id.item_checked_goods);

            holder.buy_goods_id = (TextView) convertView.findViewById(R.id.buy_goods_id);
            holder.item_delete_goods = (TextView) convertView.findViewById(R.id.item_delete_goods);
            holder.buy_goods_name = (TextView) convertView.findViewById(R.id.buy_goods_name);
            holder.buy_goods_img = (ImageView) convertView.findViewById(R.id.buy_goods_img);
            holder.buy_goods_price = (TextView) convertView.findViewById(R.id.buy_goods_price);
            holder.buy_goods_format = (TextView) convertView.findViewById(R.id.buy_goods_format);

            holder.buy_subtotal_price = (TextView) convertView.findViewById(R.id.buy_subtotal_price);

            holder.role_button_less = (TextView) convertView.findViewById(R.id.role_button_less);
            holder.buy_goods_num = (TextView) convertView.findViewById(R.id.buy_goods_num);
            holder.role_button_add = (TextView) convertView.findViewById(R.id.role_button_add);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every draw fills the row from its own goods, also when the row view is reused.
        if (mBBSList.get(position).isSelected()) {
            holder.item_checked_goods.setBackgroundResource(R.drawable.item_cart_option_1);
        } else {
            holder.item_checked_goods.setBackgroundResource(R.drawable.item_cart_option_0);
        }

        holder.buy_goods_id.setText("" + mBBSList.get(position).getId());// id
        // The picture URL is BuyThreeApp.webUrl followed by the bean's image path; icon_noimg is
        // given for all three placeholder states of the fade options.
        universalimageloader.displayImage(BuyThreeApp.webUrl + mBBSList.get(position).getImgUrl(), holder.buy_goods_img, ToolImage.getFadeOptions(R.drawable.icon_noimg, R.drawable.icon_noimg, R.drawable.icon_noimg));
        holder.buy_goods_name.setText(mBBSList.get(position).getTitle());
        holder.buy_goods_price.setText(mBBSList.get(position).getPrice());
        holder.buy_goods_format.setText(mBBSList.get(position).getSpec());
        holder.buy_goods_num.setText("" + mBBSList.get(position).getNum());
        // Subtotal is price times count rounded to two decimals: price "3.333" and num 3 give
        // 9.999, times 100 is 999.9, Math.round gives 1000 and dividing by 100.0 shows "10.0". A
        // price that is not a number makes parseDouble throw NumberFormatException.
        double price = Double.parseDouble(mBBSList.get(position).getPrice());
        double num = mBBSList.get(position).getNum();
        holder.buy_subtotal_price.setText(Double.valueOf(Math.round(price * num * 100) / 100.0).toString());

        // Deletes the item on the server, then drops the entry with the same id from
        // BuyThreeApp.cartGoodsList, redrawing the rows and the total after the removal.
        holder.item_delete_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
                context.startProgressDialog("", 6);

                if (mService == null) {
                    mService = new HealthService();
                }

                // The JSON is built by plain concatenation, so id and spUserId are written as they
                // are, unquoted.
                params.put("param", "{\"id\":" + mBBSList.get(position).getId() + ",\"userId\":" + context.spUserId + "}");
                mService.AppTheard(context.appHandler, params, "DeleteCart");

                for (int i = 0; i < BuyThreeApp.cartGoodsList.size(); i++) {
                    if (BuyThreeApp.cartGoodsList.get(i).getId() == mBBSList.get(position).getId()) {
                        BuyThreeApp.cartGoodsList.remove(i);
                        notifyDataSetChanged();
                        context.allpriceShow();
                    }
                }

            }
        });


        // Toggles selection: the value sent is the new state, 1 when the item is currently
        // unselected and 0 when it is selected.
        holder.item_checked_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
                context.startProgressDialog("", 6);

                if (mService == null) {
                    mService = new HealthService();
                }
                Integer isSelect = 0;
                if (!mBBSList.get(position).isSelected()) {
                    isSelect = 1;
                }

                params.put("param", "{\"id\":" + mBBSList.get(position).getId() + ",\"userId\":" + context.spUserId + ",\"isSelected\":" + isSelect + "}");
                mService.AppTheard(context.appHandler, params, "EditCart");

                // The local flip follows the entry in cartGoodsList rather than the mBBSList bean
                // read above, and the checkbox background is set at once, before the redraw.
                for (int i = 0; i < BuyThreeApp.cartGoodsList.size(); i++) {
                    if (BuyThreeApp.cartGoodsList.get(i).getId() == mBBSList.get(position).getId()) {
                        if (BuyThreeApp.cartGoodsList.get(i).isSelected()) {
                            BuyThreeApp.cartGoodsList.get(i).setSelect(false);
                            holder.item_checked_goods.setBackgroundResource(R.drawable.item_cart_option_0);
                        } else {
                            BuyThreeApp.cartGoodsList.get(i).setSelect(true);
                            holder.item_checked_goods.setBackgroundResource(R.drawable.item_cart_option_1);
                        }
                        context.allpriceShow();
                        notifyDataSetChanged();
                    }
                }
            }
        });

        //减
        holder.role_button_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from the displayed text, so that text must hold a plain integer
                // or parseInt throws NumberFormatException.
                int num = Integer.parseInt(holder.buy_goods_num.getText().toString());
                // Only a count of exactly 5 is held: the text is reset to "5", a toast is shown
                // and no request is sent. Any other count, e.g. 7, becomes 6, is written to the
                // row, lowered by one in the matching cart entry and sent as quantity 6.
                if (num == 5) {
                    holder.buy_goods_num.setText("5");
                    Toast.makeText(context, "", 200).show();
                } else {
                    num--;
                    holder.buy_goods_num.setText("" + num);
                    for (int i = 0; i < BuyThreeApp.cartGoodsList.size(); i++) {
                        // The cart entry is matched against the id shown in the row, parsed back
                        // from buy_goods_id.
                        if (BuyThreeApp.cartGoodsList.get(i).getId() == Integer.parseInt(holder.buy_goods_id.getText().toString())) {
                            BuyThreeApp.cartGoodsList.get(i).setNum(BuyThreeApp.cartGoodsList.get(i).getNum() - 1);
                        }
                    }

                    LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
                    context.startProgressDialog("", 6);

                    if (mService == null) {
                        mService = new HealthService();
                    }
                    Integer isSelecteded = 0;
                    if (mBBSList.get(position).isSelected()) {
                        isSelecteded = 0;
                    } else {
                        isSelecteded = 1;
                    }

                    params.put("param", "{\"id\":" + mBBSList.get(position).getId() + ",\"userId\":" + context.spUserId + ",\"quantity\":" + num + "}");
                    mService.AppTheard(context.appHandler, params, "EditCart");
                }

                // Runs on both branches, so the subtotal is recomputed from the bean's num even
                // when the count was held at 5.
                notifyDataSetChanged();
                double price = Double.parseDouble(mBBSList.get(position).getPrice());
                double num1 = mBBSList.get(position).getNum();
                holder.buy_subtotal_price.setText(Double.valueOf(Math.round(price * num1 * 100) / 100.0).toString());

                context.allpriceShow();
            }
        });

        //加
        holder.role_button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding has no upper limit; the raised count is sent as quantity before the row
                // text and the cart entry are updated.
                int num = Integer.parseInt(holder.buy_goods_num.getText().toString());
                num++;

                LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
                context.startProgressDialog("", 6);

                if (mService == null) {
                    mService = new HealthService();
                }
                Integer isSelecteded = 0;
                if (mBBSList.get(position).isSelected()) {
                    isSelecteded = 0;
                } else {
                    isSelecteded = 1;
                }

                params.put("param", "{\"id\":" + mBBSList.get(position).getId() + ",\"userId\":" + context.spUserId + ",\"quantity\":" + num + "}");
                mService.AppTheard(context.appHandler, params, "EditCart");


                holder.buy_goods_num.setText("" + num);
                for (int i = 0; i < BuyThreeApp.cartGoodsList.size(); i++) {
                    if (BuyThreeApp.cartGoodsList.get(i).getId() == Integer.parseInt(holder.buy_goods_id.getText().toString())) {
                        BuyThreeApp.cartGoodsList.get(i).setNum(BuyThreeApp.cartGoodsList.get(i).getNum() + 1);
                    }
                }

                // Same rounding as in getView, using the bean's num after the cart entry was
                // raised.
                double price = Double.parseDouble(mBBSList.get(position).getPrice());
                double num1 = mBBSList.get(position).getNum();
                holder.buy_subtotal_price.setText(Double.valueOf(Math.round(price * num1 * 100) / 100.0).toString());

                notifyDataSetChanged();
                context.allpriceShow();
            }
        });

        return convertView;
    }



    public Context getContext() {
        return context;
    }

    public void setContext(BuyActivity context) {
        this.context = context;
    }

    /**
     * Holds a row's views so a recycled row skips findViewById; getView stores it as the row's
     * tag.
     */
    class ViewHolder {
        TextView buy_goods_id;
        TextView role_button_less;
        TextView buy_goods_num;
        TextView role_button_add;
        TextView buy_subtotal_price;
        TextView item_checked_goods;
        TextView item_delete_goods;
        TextView buy_goods_name;
        ImageView buy_goods_img;
        TextView buy_goods_price;
        TextView buy_goods_format;
    }
}
