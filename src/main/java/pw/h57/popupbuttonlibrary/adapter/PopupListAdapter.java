/*
 * Drives a two-column popup for a PopupButton from a PopBean. The left column shows the bean's
 * parent list, and the right column shows the child list stored at the same index among its child
 * lists. setPopupView builds one PopupStringAdapter per column, starts on parent 0 and puts a 全部
 * header, standing for the whole parent, at the top of the child column. Clicking a parent refills
 * and resets the child column, and clicking any child row writes its title and id to the button
 * and closes the popup.
 */
package pw.h57.popupbuttonlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import pw.h57.popupbuttonlibrary.PopupButton;
import pw.h57.popupbuttonlibrary.R;
import pw.h57.popupbuttonlibrary.bean.PopBean;
import pw.h57.popupbuttonlibrary.bean.ValueBean;

public class PopupListAdapter extends BaseAdapter {

    class ViewHolder {
        TextView tv;
    }

    private Context context;
    private LayoutInflater inflater;

    public List<ValueBean> mList;
    public List<ValueBean> tempList;
    public List<ValueBean> cList;

    private int resource;
    private int normalBg,pressBg;
    private PopBean popBean;
    private int selection;
    public ListView cLv;

    public PopupListAdapter(Context context, PopBean pop) {
        this.context = context;
        resource = R.layout.popup_item;
        selection = -1;
        popBean = pop;
        // mList takes the PopBean's parent list, so getCount and getView render it directly.
        mList = popBean.getpList();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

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
        ViewHolder holder;
        View v;
        if (null == convertView) {
            v = LayoutInflater.from(context).inflate(resource, null);
            holder = new ViewHolder();
            holder.tv = (TextView) v.findViewById(R.id.tv);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        holder.tv.setText(mList.get(position).getTitle());
        // Both branches set a background because recycled views keep the last one drawn.
        if(position == selection){
            holder.tv.setBackgroundResource(R.drawable.press);
        }else{
            holder.tv.setBackgroundResource(R.drawable.normal);
        }

        return v;
    }

    public void setPopupView(final PopupButton popupBtn) {

        inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.popup2, null);
        ListView pLv = (ListView) v.findViewById(R.id.parent_lv);
        cLv = (ListView) v.findViewById(R.id.child_lv);
        // Header for parent 0, built from the parent's id and title so that choosing it reports
        // the parent itself.
        ValueBean valueBean = new ValueBean();
        valueBean.setId(popBean.getpList().get(0).getId());
        valueBean.setTitle(popBean.getpList().get(0).getTitle());
        valueBean.setSubTitle("全部");
        final PopupStringAdapter pAdapter = new PopupStringAdapter(context, popBean.getpList());
        // Child list i belongs to parent i, so index 0 matches the initial highlight below.
        final PopupStringAdapter cAdapter = new PopupStringAdapter(context, popBean.getcList().get(0));
        cAdapter.mList.add(0, valueBean);
        pAdapter.setPressPostion(0);
        pLv.setAdapter(pAdapter);
        cLv.setAdapter(cAdapter);
        // cList tracks the child adapter's current list for the child click handler.
        cList = cAdapter.mList;
        pLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pAdapter.setPressPostion(position);
                pAdapter.notifyDataSetChanged();
                ValueBean valueBean = new ValueBean();
                valueBean.setId(popBean.getpList().get(position).getId());
                valueBean.setTitle(popBean.getpList().get(position).getTitle());
                valueBean.setSubTitle("全部");
                cAdapter.mList = popBean.getcList().get(position);
                // 子列表首项插入"全部"，已插入过则跳过
                if(cAdapter.mList.isEmpty() || cAdapter.mList.get(0).getSubTitle() != "全部"){
                    cAdapter.mList.add(0, valueBean);
                }
                cList = cAdapter.mList;
                cAdapter.notifyDataSetChanged();
                // After a refill, no child row is highlighted and the list scrolls back to the
                // header.
                cAdapter.setPressPostion(-1);
                cLv.setSelection(0);
            }
        });

        cLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the header, so choosing it reports the parent's id and title.
                cAdapter.setPressPostion(position);
                cAdapter.notifyDataSetChanged();
                popupBtn.setText(cList.get(position).getTitle());
                popupBtn.setValueId(cList.get(position).getId() + "");
                popupBtn.hidePopup();
            }
        });
        popupBtn.setPopupView(v);
    }

    /**
     * Stores the highlighted row for getView; call notifyDataSetChanged to redraw.
     */
    public void setPressPostion(int position){
        selection = position;
    }
}
