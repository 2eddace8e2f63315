/*
 * Draws the images held in the shared static Bimp.tempSelectBitmap list as grid cells, followed by
 * one extra add cell. The count and every cell are read from that list at call time, so the grid
 * only matches the list after notifyDataSetChanged.
 */
package com.galverex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galverex.util.Bimp;
import com.galverex.zhaodonghuo.R;

/**
 * 已选图片的缩略图网格, 末尾多一格"添加"(位置等于 Bimp.tempSelectBitmap.size())
 */
public class GridAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public GridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // One more than the number of picked images, so with no images the grid shows only the add
        // cell.
        return Bimp.tempSelectBitmap.size() + 1;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_grid_image, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.item_grid_image);
        // For example, with 3 images, positions 0 to 2 show bitmaps and position 3 shows the
        // system add icon.
        if (position == Bimp.tempSelectBitmap.size()) {
            image.setImageResource(android.R.drawable.ic_input_add);
        } else {
            image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
        }
        return view;
    }
}
