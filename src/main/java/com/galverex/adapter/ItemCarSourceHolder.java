/*
 * Looks up the child views of one row in the vehicle-source list once, from the row view given to
 * the constructor. Getters hand those views out so list code can fill them without calling
 * findViewById again. Each field is set only in the constructor and never changed afterwards, and
 * the holder keeps no row data of its own, only view references.
 */
package com.galverex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galverex.zhaodonghuo.R;

/**
 * Description:车源列表中的item界面
 */


public class ItemCarSourceHolder {

    private ImageView avatar;
    private TextView name;
    private TextView location;
    private TextView carNum;
    private TextView length;
    private TextView carType;
    private TextView startPlace;
    private TextView endPlace;
    private TextView time;
    private TextView releaseTime;
    private TextView times;
    private LinearLayout takeOrderContainer;
    private ImageView arrow;
    private TextView carWeight;
    private LinearLayout call;
    /**
     * 抢单
     */
    private TextView takeOrder;
    private LinearLayout locationLl;
    private LinearLayout carInfoLl;
    private ImageView carInfoTitle;


    /**
     * Must be given the inflated row itself. Any id not found leaves its field null, and callers
     * get that null back from the matching getter.
     */
    public ItemCarSourceHolder(View view) {
        this.avatar = (ImageView) view.findViewById(R.id.avatar);
        this.name = (TextView) view.findViewById(R.id.name);
        this.times = (TextView) view.findViewById(R.id.times);
        this.arrow = (ImageView) view.findViewById(R.id.arrow);
        this.startPlace = (TextView) view.findViewById(R.id.start_place);
        this.endPlace = (TextView) view.findViewById(R.id.end_place);
        this.carInfoTitle = (ImageView) view.findViewById(R.id.car_info_title);
        // carInfoLl is read before the four car fields below because they are searched for inside
        // it only. If car_info_ll is absent the next line throws NullPointerException, and an id
        // that exists in the row but outside this container is not found.
        this.carInfoLl = (LinearLayout) view.findViewById(R.id.car_info_ll);
        this.carNum = (TextView) carInfoLl.findViewById(R.id.car_num);
        this.length = (TextView) carInfoLl.findViewById(R.id.length);
        this.carType = (TextView) carInfoLl.findViewById(R.id.car_type);
        this.carWeight = (TextView) carInfoLl.findViewById(R.id.car_weight);

        // The same rule holds for the location text: it must sit inside location_ll, and that
        // container must exist.
        this.locationLl = (LinearLayout) view.findViewById(R.id.location_ll);
        this.location = (TextView) locationLl.findViewById(R.id.location);
        this.time = (TextView) view.findViewById(R.id.time);
        this.releaseTime = (TextView) view.findViewById(R.id.release_time);

        this.call = (LinearLayout) view.findViewById(R.id.call);

        // The take-order text is found only under take_order_container, so the container lookup
        // has to succeed first.
        this.takeOrderContainer = (LinearLayout) view.findViewById(R.id.take_order_container);
        this.takeOrder = (TextView) takeOrderContainer.findViewById(R.id.take_order);

    }

    /**
     * Every getter returns the stored view reference unchanged, so changes made through it show in
     * the row at once.
     */
    public TextView getEndPlace() {
        return endPlace;
    }

    public TextView getCarType() {
        return carType;
    }

    public TextView getName() {
        return name;
    }

    public TextView getTime() {
        return time;
    }

    public TextView getStartPlace() {
        return startPlace;
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public LinearLayout getLocationLl() {
        return locationLl;
    }

    public ImageView getArrow() {
        return arrow;
    }

    public ImageView getCarInfoTitle() {
        return carInfoTitle;
    }

    public TextView getLocation() {
        return location;
    }

    public LinearLayout getCarInfoLl() {
        return carInfoLl;
    }

    public LinearLayout getTakeOrderContainer() {
        return takeOrderContainer;
    }

    public TextView getTakeOrder() {
        return takeOrder;
    }

    public TextView getTimes() {
        return times;
    }

    public TextView getCarNum() {
        return carNum;
    }

    public TextView getLength() {
        return length;
    }

    public LinearLayout getCall() {
        return call;
    }

    public TextView getReleaseTime() {
        return releaseTime;
    }

    public TextView getCarWeight() {
        return carWeight;
    }
}
