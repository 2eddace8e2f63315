/*
 * Fills each item_car_source row of a list with one CarsInfoBean's driver, remaining tonnage,
 * route, plate, load, parking spot and times, reusing recycled rows through ItemCarSourceHolder.
 * Each row's call button passes that item's phone number to callContent, which asks for
 * confirmation in a dialog before starting a phone call. The item-click, click and slide callbacks
 * the class declares have empty bodies here.
 */
package com.galverex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galverex.bean.CarsInfoBean;
import com.galverex.bean.MyCarsInfoBean;
import com.galverex.services.HealthService;
import com.galverex.util.ToolImage;
import com.galverex.zdh.SlideView;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

/**
 * 车源适配器
 */
public class CarSourceAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener, View.OnClickListener, SlideView.OnSlideListener {
    private LayoutInflater mInflater;

    /**
     * Held by reference, not copied, so changes the caller makes to this list show once
     * notifyDataSetChanged is called on the adapter.
     */
    public ArrayList<CarsInfoBean> mMessageItems;// 展示数据
    private HealthService services = null;
    private int deletePostion = 0;
    private CarsInfoBean item;
    private MyCarsInfoBean type;
    private Context context;
    private ImageLoader universalimageloader;

    public CarSourceAdapter(Context _context, ArrayList<CarsInfoBean> messageItems) {
        mInflater = LayoutInflater.from(_context);

        universalimageloader = ToolImage.initImageLoader(_context);

        this.context = _context;

        mMessageItems = messageItems;
    }

    @Override
    public int getCount() {
        return mMessageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemCarSourceHolder holder;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are cached in a holder stored as the row's tag; otherwise the cached holder is
        // read back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_car_source, null);

            holder = new ItemCarSourceHolder(convertView);

            convertView.setTag(holder);
        } else {

            holder = (ItemCarSourceHolder) convertView.getTag();
        }
        // item is overwritten on every call, so outside this method it only holds the bean of the
        // row drawn last.
        item = mMessageItems.get(position);

        //司机
        holder.getName().setText("司    机:"+item.getDriver());
        //剩余吨位
        holder.getTimes().setText("剩余"+item.getLastLoad()+"吨");
        //始发地
        holder.getStartPlace().setText(item.getFromAdd());
        //目的地
        holder.getEndPlace().setText(item.getToAdd());
        //车牌号
        holder.getCarNum().setText("车 牌 号:"+item.getCode());
        //货车载重
        holder.getCarWeight().setText(item.getLoad());
        //停车点
        holder.getLocation().setText("停 车 点:"+item.getParkAdd());
        //发车时间
        holder.getTime().setText("发车时间:"+item.getEndTime());
        //发布时间
        holder.getReleaseTime().setText("发布时间:"+item.getAddTime());

        holder.getCall().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the list when the button is tapped, not when the row was
                // drawn, so it belongs to whatever bean sits at this position at that moment.
                callContent(mMessageItems.get(position).getTel());
            }
        });
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSlide(View view, int status) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            final int position, long l) {

    }

    /**
     * Shows a two-button dialog with the number; only the positive button starts an ACTION_CALL
     * intent with a tel: URI, which dials directly and needs the CALL_PHONE permission, else
     * startActivity throws a SecurityException. The negative button just closes the dialog.
     */
    public void callContent(final String tel) {
        new AlertDialog.Builder(context)
                .setTitle("客服")
                .setMessage("联系客服：" + tel)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                .parse("tel:"+ tel));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

}
