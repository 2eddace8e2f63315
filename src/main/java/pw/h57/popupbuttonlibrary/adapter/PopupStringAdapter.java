/*
 * Each row shows a ValueBean title, and one position is drawn with the press background.
 * setPressPostion only stores the position and does not notify the list, so the caller must make
 * the list redraw for the highlight to show. setPopupView inflates a popup holding a ListView,
 * binds this adapter to it and hands the view to the PopupButton.
 */
package pw.h57.popupbuttonlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import pw.h57.popupbuttonlibrary.PopupButton;
import pw.h57.popupbuttonlibrary.R;
import pw.h57.popupbuttonlibrary.bean.ValueBean;

/**
 * One-level list of ValueBean titles. It serves as a column of the two- and three-level pickers,
 * or, through setPopupView, as a popup of its own whose ListView lv the caller gives a click
 * listener.
 */
public class PopupStringAdapter extends BaseAdapter {

    class ViewHolder {
        TextView tv;
    }

    private Context context;

    public List<ValueBean> mList;

    private int resource;
    /**
     * A value of -1 highlights nothing, because no row position is negative.
     */
    private int selection;
    public ListView lv;

    public PopupStringAdapter(Context context, List<ValueBean> list) {
        this.context = context;
        resource = R.layout.popup_item;
        selection = -1;
        // Keeps the caller's list itself, not a copy.
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position, not the ValueBean; the bean is reached through mList.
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
        // Only new rows inflate the layout and look up tv; recycled rows reuse the holder stored
        // in their tag.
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
        // Both branches set a background, so a recycled row that was highlighted loses the press
        // drawable when it shows another position.
        if(position == selection){
            holder.tv.setBackgroundResource(R.drawable.press);
        }else{
            holder.tv.setBackgroundResource(R.drawable.normal);
        }

        return v;
    }

    public void setPopupView(PopupButton popupBtn) {
        View v = LayoutInflater.from(context).inflate(R.layout.popup1, null);
        // lv stays null until this runs. It is public so the caller can attach an item click
        // listener afterwards.
        lv = (ListView) v.findViewById(R.id.lv);
        lv.setAdapter(this);
        popupBtn.setPopupView(v);
    }

    public void setPressPostion(int position){
        selection = position;
    }
}
