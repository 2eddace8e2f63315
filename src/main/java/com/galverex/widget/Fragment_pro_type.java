/*
 * Requests the first page of one category's goods when its view is made and fills the list from
 * the reply: onCreateView builds the request from the arguments and passes the handler to
 * HealthService, and the handler turns the reply's goodsList array into GoodsInfoBean objects for
 * a new adapter. The listView field is shared with the handler and cleared in onDestroyView, so a
 * reply that arrives after the view is gone is dropped.
 */
package com.galverex.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverex.adapter.Pro_type_adapter;
import com.galverex.bean.GoodsInfoBean;
import com.galverex.services.HealthService;
import com.galverex.zdh.BuyThreeApp;
import com.galverex.zhaodonghuo.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个分类的商品列表页。参数 "typeid" 是分类 id, "typename" 是分类名称。
 * 行由 Pro_type_adapter 绘制, 点击一行打开 GoodsActivity。
 */
public class Fragment_pro_type extends Fragment {

    private ListView listView;
    private HealthService services = null;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // 111 is a network error and is dropped, like the other goods lists do.
            if (m.what != BuyThreeApp.net_error && listView != null) {
                try {
                    JSONObject json = new JSONObject((String) m.obj);
                    if (Boolean.parseBoolean(json.getString("result"))) {
                        JSONArray goodsJson = json.getJSONArray("goodsList");
                        // TypeToken keeps the generic element type, which Gson needs to build
                        // GoodsInfoBean items instead of plain maps.
                        Type type = new TypeToken<ArrayList<GoodsInfoBean>>() {}.getType();
                        ArrayList<GoodsInfoBean> goodsList = new Gson().fromJson(goodsJson.toString(), type);
                        listView.setAdapter(new Pro_type_adapter(getActivity(), goodsList));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pro_type, container, false);
        listView = (ListView) view.findViewById(R.id.pro_type_list);
        TextView emptyView = (TextView) view.findViewById(R.id.pro_type_empty);
        // Arguments must be set before the view is made; the empty view shows whenever the list
        // has no adapter or no rows, so this text stands until a non-empty list arrives, and stays
        // when the reply's result is false.
        emptyView.setText(getArguments().getString("typename") + "：暂无商品");
        listView.setEmptyView(emptyView);

        // {"content":"","categoryId":"<typeid>","area":"","page":1}: the first page of the category.
        LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
        param.put("content", "");
        param.put("categoryId", getArguments().getString("typeid"));
        param.put("area", "");
        param.put("page", 1);
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("param", new Gson().toJson(param));
        // The service object is kept across view rebuilds, but a new request is still sent each
        // time the view is created.
        if (services == null) {
            services = new HealthService();
        }
        services.getGoodsListTheard(handler, params);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }
}
