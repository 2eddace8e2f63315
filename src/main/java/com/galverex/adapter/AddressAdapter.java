/*
 * Supplies the rows of a list in AddressActivity from a list of BBSInfoBean entries, each row
 * showing the bean's id, title and zhaiyao text. getView inflates item_address anew on every call
 * and marks only the row at position 0 by showing its defaultbg view. dialog builds a confirmation
 * AlertDialog on the same activity, and both of its buttons just close it.
 */
package com.galverex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galverex.bean.BBSInfoBean;
import com.galverex.zdh.AddressActivity;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {

    private AddressActivity context; // 运行上下文

    private LayoutInflater inflater; // 视图容器

    public ArrayList<BBSInfoBean> mBBSList;

    /**
     * Keeps the caller's list reference rather than a copy of its entries, and getCount reads its
     * size on each call, so the list view sees that same list; the inflater comes from the
     * activity.
     */
    public AddressAdapter(AddressActivity context,
                          ArrayList<BBSInfoBean> parmBBSList) {

        setContext(context);
        mBBSList = parmBBSList;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return mBBSList.size();
    }

    /**
     * Returns the position itself rather than the bean, so callers must index mBBSList to reach
     * the data.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is ignored and a fresh row is inflated each time, so the position-0 styling set
     * below never carries over into a row shown for another position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 引入自定义布局
        View view = inflater.inflate(R.layout.item_address, null);

        TextView tv_bbs_id = (TextView) view.findViewById(R.id.tv_bbs_id);
        TextView tv_bbs_title = (TextView) view.findViewById(R.id.tv_bbs_title);
        TextView tv_bbs_reading = (TextView) view.findViewById(R.id.tv_bbs_reading);
        TextView tv_bbs_default = (TextView) view.findViewById(R.id.tv_bbs_default);

        TextView defaultbg = (TextView) view.findViewById(R.id.defaultbg);


        tv_bbs_id.setText(mBBSList.get(position).getId());// id
        tv_bbs_title.setText(mBBSList.get(position).getTitle());
        tv_bbs_reading.setText(mBBSList.get(position).getZhaiyao());

        // Only the first entry gets this look; every other row keeps the layout's own defaults for
        // tv_bbs_default and defaultbg.
        if (position == 0) {//改变背景
            tv_bbs_default.setText("");
            defaultbg.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(AddressActivity context) {
        this.context = context;
    }

    public final class ViewHolder {
        public TextView tv_bbs_id;
        public TextView tv_bbs_title;
        public TextView tv_bbs_reading;
        public TextView tv_bbs_default;
        public TextView defaultbg;

    }

    /**
     * Both buttons only dismiss the dialog, so neither choice changes any data here.
     */
    protected void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定要设为默认收货地址吗?");
        builder.setTitle("是否设定默认地址?");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
