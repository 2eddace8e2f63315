/*
 * Binds each BBSInfoBean in mBBSList to an item_news_list row, writing the id into a hidden field
 * and showing the title and summary. mBBSList is public and held by reference, so callers can
 * change it directly and then call notifyDataSetChanged.
 */
package com.galverex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galverex.bean.BBSInfoBean;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

/**
 * 新闻列表行: 标题、摘要, 以及隐藏的 tv_bbs_id(点击时读出新闻 id)
 */
public class NewsListAdapter extends BaseAdapter {

    private LayoutInflater inflater; // 视图容器

    public ArrayList<BBSInfoBean> mBBSList;

    public NewsListAdapter(Context context, ArrayList<BBSInfoBean> parmBBSList) {
        mBBSList = parmBBSList;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return mBBSList.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position rather than the bean, so callers must index mBBSList
        // themselves or read tv_bbs_id from the row.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_news_list, null);

        TextView tv_bbs_id = (TextView) view.findViewById(R.id.tv_bbs_id);
        TextView tv_bbs_title = (TextView) view.findViewById(R.id.tv_bbs_title);
        TextView tv_bbs_reading = (TextView) view.findViewById(R.id.tv_bbs_reading);

        // The id is set on every call because rows are recycled; without this, a click would read
        // the id of whichever item the view showed before.
        tv_bbs_id.setText(mBBSList.get(position).getId());// id
        tv_bbs_title.setText(mBBSList.get(position).getTitle());
        // tv_bbs_reading shows the summary text, not a count.
        tv_bbs_reading.setText(mBBSList.get(position).getZhaiyao());
        return view;
    }
}
