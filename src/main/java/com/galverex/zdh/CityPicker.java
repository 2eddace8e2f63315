/*
 * Parses the area data once in the constructor into a province list and two maps from parent id to
 * children, then adds three equal-width spinners in a row. The spinners share one selection
 * callback: a province choice fills the city spinner and a city choice fills the county spinner,
 * so each level is rebuilt from the one above. cityList always mirrors the city spinner's
 * contents, and the getters rely on that to map its position back to a city.
 */
package com.galverex.zdh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.galverex.adapter.PopupList3Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pw.h57.popupbuttonlibrary.FileUtil;
import pw.h57.popupbuttonlibrary.bean.ValueBean;

/**
 * 省、市、区三级选择, 数据来自 assets/area.json(area0 省, area1 省 id → 市, area2 市 id → 区)。
 * 每次选择改变都回调 OnSelectingListener.selected(true);
 * getCity_string / getCity_code_string 给出选中的市的名称和编号。
 */
public class CityPicker extends LinearLayout implements AdapterView.OnItemSelectedListener {

    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner countySpinner;
    private List<ValueBean> provinceList = new ArrayList<ValueBean>();
    private List<ValueBean> cityList = new ArrayList<ValueBean>();
    /**
     * Maps a province id to its cities.
     */
    private HashMap<String, List<ValueBean>> cityMap;
    /**
     * Maps a city id to its counties.
     */
    private HashMap<String, List<ValueBean>> countyMap;
    private OnSelectingListener onSelectingListener;

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        PopupList3Adapter.JSONParser parser = new PopupList3Adapter.JSONParser();
        String area = FileUtil.readAssets(context, "area.json");
        cityMap = parser.getJSONParserResultArray(area, "area1");
        countyMap = parser.getJSONParserResultArray(area, "area2");
        // 只列出有下属城市的省, 文件开头用于筛选的"全部"不在其中
        for (ValueBean province : parser.getJSONParserResult(area, "area0")) {
            if (cityMap.containsKey(province.getId())) {
                provinceList.add(province);
            }
        }
        provinceSpinner = addSpinner(context);
        citySpinner = addSpinner(context);
        countySpinner = addSpinner(context);
        // Filling a spinner makes it report its first item as selected, which fills the cities and
        // then the counties.
        show(provinceSpinner, provinceList);
    }

    private Spinner addSpinner(Context context) {
        Spinner spinner = new Spinner(context);
        spinner.setOnItemSelectedListener(this);
        // Zero width with weight 1 shares the row equally.
        addView(spinner, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return spinner;
    }

    private List<ValueBean> show(Spinner spinner, List<ValueBean> list) {
        // A parent id with no entry gives an empty spinner.
        if (list == null) {
            list = new ArrayList<ValueBean>();
        }
        List<String> titles = new ArrayList<String>();
        for (ValueBean bean : list) {
            titles.add(bean.getTitle());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Returns the list actually shown, never null, so spinner positions match it.
        return list;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == provinceSpinner) {
            // Stored so later city positions index the same list.
            cityList = show(citySpinner, cityMap.get(provinceList.get(position).getId()));
        } else if (parent == citySpinner) {
            // County choices are not kept; the county spinner only displays them.
            show(countySpinner, countyMap.get(cityList.get(position).getId()));
        }
        if (onSelectingListener != null) {
            // Called for every level, the county included, always with true.
            onSelectingListener.selected(true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private ValueBean getSelectedCity() {
        // Precondition: the city spinner has a selection, i.e. the chosen province has cities.
        return cityList.get(citySpinner.getSelectedItemPosition());
    }

    public String getCity_string() {
        return getSelectedCity().getTitle();
    }

    public String getCity_code_string() {
        return getSelectedCity().getId();
    }

    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    public interface OnSelectingListener {
        void selected(boolean selected);
    }
}
