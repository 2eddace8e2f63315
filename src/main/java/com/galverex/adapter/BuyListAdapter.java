/*
 * Shows purchase entries from mList in a RecyclerView through the andview refresh adapter base,
 * one item_mybuy row per entry and a single view type. Binding copies the bean's fields into the
 * row and sets a tap handler that opens PurchaseDetailActivity only when the saved user profile
 * marks the user as truename or company. setData swaps the list and redraws, while insert, remove
 * and clear pass mList to the base-class helpers of the same name.
 */
package com.galverex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galverex.bean.MyBuyInfoBean;
import com.galverex.util.DateTimeUtil;
import com.galverex.util.ToolImage;
import com.galverex.zdh.PurchaseDetailActivity;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

public class BuyListAdapter extends BaseRecyclerAdapter<BuyListAdapter.SimpleAdapterViewHolder> {

    private LayoutInflater inflater = null;

    private Context context;
    public ArrayList<MyBuyInfoBean> mList;
    private ImageLoader universalimageloader;

    public BuyListAdapter(Context context, ArrayList<MyBuyInfoBean> parmList) {
        this.context = context;
        this.mList = parmList;
        universalimageloader = ToolImage.initImageLoader(context);
    }


    /**
     * Holds the bean of the most recent bind; it is shared by all rows and overwritten on each
     * onBindViewHolder call.
     */
    private MyBuyInfoBean type;

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_mybuy, parent, false);
        // Passing true makes the holder look up its row views; holders made by getViewHolder pass
        // false and leave those fields null.
        SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder viewHolder, int position, boolean isItem) {

        // With a null or empty list the row's text is left as it was, but the tap handler below is
        // still set.
        if (mList != null && mList.size() > 0) {
            type = mList.get(position);
            viewHolder.itembuy_id.setText("" + type.getId());
            viewHolder.itembuy_title.setText(type.getTitle());

            viewHolder.itembuy_content.setText("" + type.getContent());
            viewHolder.itembuy_num.setText("" + type.getNum());
            viewHolder.itembuy_address.setText("" + type.getAddress());

            //调用时间逻辑方法计算时间
            viewHolder.itembuy_time.setText("" + DateTimeUtil.timeLogic(type.getTime()));
        }

        viewHolder.buyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads isTruename and isCompany from the private userInfo preferences, each 0
                // when missing; either one above 0 allows the detail screen, e.g. isTruename 0 and
                // isCompany 1 opens it.
                SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                Integer spIsTruename = sp.getInt("isTruename", 0);
                Integer spIsCompany = sp.getInt("isCompany", 0);
                Intent intent = new Intent();
                if (spIsTruename > 0 || spIsCompany > 0) {
                    intent.setClass(context, PurchaseDetailActivity.class);
                    // The id extra is the text shown in the row, so it is passed as a String.
                    intent.putExtra("id", viewHolder.itembuy_id.getText().toString());
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return mList.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    public void setData(ArrayList<MyBuyInfoBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void insert(MyBuyInfoBean person, int position) {
        insert(mList, person, position);
    }

    public void remove(int position) {
        remove(mList, position);
    }

    public void clear() {
        clear(mList);
    }

    /**
     * Positions at or past the end give null: with three entries, getItem(3) returns null, while a
     * negative position still reaches ArrayList.get and throws.
     */
    public MyBuyInfoBean getItem(int position) {
        return position < mList.size() ? mList.get(position) : null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public int position;

        private TextView itembuy_id;
        private TextView itembuy_title;
        private TextView itembuy_content;
        private TextView itembuy_num;
        private TextView itembuy_address;
        private TextView itembuy_time;

        private LinearLayout buyItem;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                buyItem = (LinearLayout) itemView.findViewById(R.id.itembuy);
                itembuy_id = (TextView) itemView.findViewById(R.id.itembuy_id);
                itembuy_title = (TextView) itemView.findViewById(R.id.itembuy_title);
                itembuy_content = (TextView) itemView.findViewById(R.id.itembuy_content);
                itembuy_num = (TextView) itemView.findViewById(R.id.itembuy_num);
                itembuy_address = (TextView) itemView.findViewById(R.id.itembuy_address);
                itembuy_time = (TextView) itemView.findViewById(R.id.itembuy_time);
            }
        }
    }
}
