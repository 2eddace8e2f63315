/*
 * Pages through product categories, giving each CategoryBean a Fragment_pro_type page whose
 * arguments carry the category title under typename and its id under typeid.
 */
package com.galverex.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galverex.bean.CategoryBean;
import com.galverex.widget.Fragment_pro_type;

import java.util.ArrayList;

public class CategoryAdapter extends FragmentPagerAdapter {
    private ArrayList<CategoryBean> mList;

    public CategoryAdapter(FragmentManager fm,ArrayList<CategoryBean> parmList) {
        super(fm);
        this.mList = parmList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // the arguments must be set here before the fragment is returned.
        Fragment fragment = new Fragment_pro_type();
        Bundle bundle = new Bundle();
        String typename = mList.get(position).getTitle();
        bundle.putString("typename", typename);
        String typeid = mList.get(position).getId();
        bundle.putString("typeid", typeid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
