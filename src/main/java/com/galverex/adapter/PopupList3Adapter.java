/*
 * Builds a three-level province, city and county chooser inside a PopupButton from the area.json
 * asset. The constructor parses area0 into a flat province list and area1 and area2 into lists
 * keyed by parent id, and this adapter's own rows show mList, which starts as the province list.
 * setPopupView wires three ListViews so that each click either fills the next level, with a "全部"
 * entry for the parent inserted first, or ends the choice. Ending the choice sets the button's
 * text and value id, hides the popup and calls the activity's LoadMoreDataView(1). The child
 * adapters and their current lists are fields shared between the click listeners.
 */
package com.galverex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galverex.zdh.GoodsListActivity;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pw.h57.popupbuttonlibrary.CitycodeUtil;
import pw.h57.popupbuttonlibrary.FileUtil;
import pw.h57.popupbuttonlibrary.PopupButton;
import pw.h57.popupbuttonlibrary.adapter.PopupStringAdapter;
import pw.h57.popupbuttonlibrary.bean.PopBean;
import pw.h57.popupbuttonlibrary.bean.ValueBean;

public class PopupList3Adapter extends BaseAdapter {

	private int normalBg;
	private int pressBg;
	public GoodsListActivity context;
	private int resource;
	/**
	 * A selection of -1 matches no row, so no row starts highlighted.
	 */
	private int selection;

	private CitycodeUtil citycodeUtil;
	private PopBean popBean;
	private LayoutInflater inflater;
	private List<ValueBean> province_list = new ArrayList<ValueBean>();
	private HashMap<String, List<ValueBean>> city_map = new HashMap<String, List<ValueBean>>();
	private HashMap<String, List<ValueBean>> couny_map = new HashMap<String, List<ValueBean>>();

	public PopupList3Adapter(GoodsListActivity context) {
		this.context = context;
		this.resource = R.layout.popup_item;
		// Must run before getCount, since it is what sets mList.
		getaddressinfo();
		this.selection = -1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			// Each row is inflated from popup_item, the layout stored in resource.
			view = LayoutInflater.from(context).inflate(resource, null);
			holder = new ViewHolder();
			holder.tv = (TextView) view.findViewById(R.id.tv);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.tv.setText(mList.get(position).getTitle());

		// Every row sets a background because recycled rows would otherwise keep the highlight of
		// an earlier position.
		if (position == selection) {
			holder.tv.setBackgroundResource(R.drawable.press);
		} else {
			holder.tv.setBackgroundResource(R.drawable.normal);
		}
		return view;
	}

	class ViewHolder {
		TextView tv;
	}

	/**
	 * 获取地址信息
	 */
	private void getaddressinfo() {
		JSONParser parser = new JSONParser();
		String area_str = FileUtil.readAssets(context, "area.json");
		// area0 maps ids to names; area1 and area2 map a parent id to an array of [name, id]
		// pairs, e.g. {"p1": [["A", "c1"]]} gives city_map "p1" a list holding one entry titled A
		// with id c1.
		province_list = parser.getJSONParserResult(area_str, "area0");
		city_map = parser.getJSONParserResultArray(area_str, "area1");
		couny_map = parser.getJSONParserResultArray(area_str, "area2");
		// 开始先赋给省份
		mList = province_list;

	}

	/**
	 * 设置弹出的布局
	 * 
	 * @param popupBtn
	 */
	public void setPopupView(final PopupButton popupBtn) {
		inflater = LayoutInflater.from(context);
		View popView = inflater.inflate(R.layout.popup3, null);
		ListView pLv = (ListView) popView.findViewById(R.id.parent_lv);
		cLv = (ListView) popView.findViewById(R.id.child_lv);
		aLv = (ListView) popView.findViewById(R.id.child_lv_1);
		final PopupStringAdapter pAdapter = new PopupStringAdapter(context,
				province_list);

		pLv.setAdapter(pAdapter);
		// The city and county adapters stay null until the first click that needs them creates
		// them.
		cLv.setAdapter(cAdapter);
		aLv.setAdapter(aAdapter);

		pLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cities are looked up by the clicked province's id.
				cList = city_map.get(province_list.get(position).getId());
				// 地址纠错，如果省级里面没有city就给当前省的ID

				if (position == 0 || cList == null) {
					pAdapter.setPressPostion(position);
					pAdapter.notifyDataSetChanged();
					// Lists of an earlier province are hidden, as cList no longer follows them.
					cLv.setVisibility(View.GONE);
					aLv.setVisibility(View.GONE);
					// 省份不在进行筛选
					popupBtn.setText(province_list.get(position).getTitle());
					popupBtn.setValueId(province_list.get(position).getId()
							+ "");
					popupBtn.hidePopup();

					context.LoadMoreDataView(1);
				} else {
					// 给他们塞满数据
					if (cAdapter == null) {
						// The adapter is created once and then reused, with its list swapped for
						// each province below.
						cAdapter = new PopupStringAdapter(context, cList);
					}
					cLv.setAdapter(cAdapter);
					cLv.setVisibility(View.VISIBLE);
					aLv.setVisibility(View.GONE);

					pAdapter.setPressPostion(position);
					pAdapter.notifyDataSetChanged();

					// The "全部" entry carries the province's own id and title, so choosing it
					// selects the whole province.
					ValueBean valueBean = new ValueBean();
					valueBean.setId(province_list.get(position).getId());
					valueBean.setTitle(province_list.get(position).getTitle());
					valueBean.setSubTitle("全部");
					cAdapter.mList = city_map.get(province_list.get(position)
							.getId());
					// cAdapter.mList is the very list held in city_map, so the insert changes the
					// stored data, and this check keeps a reopened province from gaining a second
					// header.
					if (cAdapter.mList.get(0).getSubTitle() != "全部") {
						cAdapter.mList.add(0, valueBean);
					}

					cList = cAdapter.mList;
					// Index 1 is the first real city after the inserted header.
					cAdapter.setPressPostion(1);
					cAdapter.notifyDataSetChanged();
				}

			}
		});
		cLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 完善逻辑，进行数据加载

				aList = couny_map.get(cList.get(position).getId());
				// Row 0 is the "全部" header carrying the province id; it and any city without
				// counties end the choice at the city level.
				if (position == 0 || aList == null) {
					cAdapter.setPressPostion(position);
					cAdapter.notifyDataSetChanged();
					// Counties of an earlier city are hidden, as aList no longer follows them.
					aLv.setVisibility(View.GONE);
					popupBtn.setText(cList.get(position).getTitle());
					// 保留一个值类型
					popupBtn.setValueId(cList.get(position).getId() + "");
					popupBtn.hidePopup();

					context.LoadMoreDataView(1);
				} else {
					// 给他们塞满数据

					if (aAdapter == null) {
						aAdapter = new PopupStringAdapter(context, aList);
					}
					aLv.setAdapter(aAdapter);
					aLv.setVisibility(View.VISIBLE);

					cAdapter.setPressPostion(position);
					cAdapter.notifyDataSetChanged();

					// As with cities, the county list comes straight from couny_map, so the header
					// insert below changes the stored list.
					aAdapter.mList = couny_map.get(cList.get(position).getId());

					ValueBean valueBean = new ValueBean();
					valueBean.setId(cList.get(position).getId());
					valueBean.setTitle(cList.get(position).getTitle());
					valueBean.setSubTitle("全部");
					// 如果第一个是非“全部”的情况就添加
					if (aAdapter.mList.get(0).getSubTitle() != "全部") {
						aAdapter.mList.add(0, valueBean);
					}

					aList = aAdapter.mList;
					aAdapter.notifyDataSetChanged();
					// 第一次默认不选择任何，，在选择的时候再进行切换
					aAdapter.setPressPostion(-1);
					aLv.setSelection(0);
				}
			}
		});

		aLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A county click always ends the choice, since no level lies below it.
				aAdapter.setPressPostion(position);
				aAdapter.notifyDataSetChanged();
				popupBtn.setText(aList.get(position).getTitle());
				// 保留一个值类型
				popupBtn.setValueId(aList.get(position).getId() + "");
				popupBtn.hidePopup();
				context.LoadMoreDataView(1);
			}
		});

		// The PopupButton takes over showing and hiding the built view.
		popupBtn.setPopupView(popView);
	}

	/**
	 * 设置选中
	 * 
	 * @param position
	 */
	public void setPressPostion(int position) {
		// Read by getView, which highlights only this row; -1 highlights none.
		selection = position;
	}

	/**
	 * 解析省市县的Json数据工具类
	 * 
	 */
	public static class JSONParser {
		/**
		 * Both code lists gather every id read, across all calls on the same parser instance.
		 */
		public ArrayList<String> province_list_code = new ArrayList<String>();
		public ArrayList<String> city_list_code = new ArrayList<String>();

		/**
		 * 将JSON的键值对转换成 为地址实体类 返回地址实体类的数组
		 * 
		 * @param JSONString
		 *            json的数据
		 * @param key
		 *            area0 为第一层JSON数组 area1为第二层JSON数组的 键 area2为第三层JSON数组的键
		 * @return 地址实体类的数组
		 */
		public List<ValueBean> getJSONParserResult(String JSONString, String key) {
			List<ValueBean> list = new ArrayList<ValueBean>();

			JsonParser parser = new JsonParser();
			// The whole string is reparsed on each call, and only the object under the given key
			// is read.
			JsonObject object = parser.parse(JSONString)
					.getAsJsonObject().getAsJsonObject(key);
			Set<Map.Entry<String, JsonElement>> set = object.entrySet();
			Iterator<?> it = set.iterator();

			while (it.hasNext()) {
				Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) it
						.next();
				ValueBean Cityinfo = new ValueBean();
				// In the flat form each entry's key is the id and its value the display name.
				Cityinfo.setTitle(entry.getValue().getAsString());
				Cityinfo.setId(entry.getKey());
				// key为id
				province_list_code.add(entry.getKey());
				list.add(Cityinfo);
			}

			return list;
		}

		/**
		 * 将JSON的键值对转换成 为地址实体类 返回地址实体类的数组
		 * 
		 * @param JSONString
		 *            json的数据
		 * @param key
		 *            area0 为第一层JSON数组 area1为第二层JSON数组的 键 area2为第三层JSON数组的键
		 * @return 地址实体类的数组
		 */
		public HashMap<String, List<ValueBean>> getJSONParserResultArray(
				String JSONString, String key) {
			HashMap<String, List<ValueBean>> hashMap = new HashMap<String, List<ValueBean>>();

			JsonParser parser = new JsonParser();
			JsonObject object = parser.parse(JSONString)
					.getAsJsonObject().getAsJsonObject(key);
			Set<Map.Entry<String, JsonElement>> set = object.entrySet();
			Iterator<?> it = set.iterator();

			while (it.hasNext()) {
				Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) it
						.next();

				List<ValueBean> list = new ArrayList<ValueBean>();
				JsonArray array = entry.getValue().getAsJsonArray();
				for (int i = 0; i < array.size(); i++) {
					ValueBean valueBean = new ValueBean();
					// Each array element is itself a two-item array: index 0 is the title and
					// index 1 the id.
					valueBean.setTitle((array.get(i)).getAsJsonArray().get(0)
							.getAsString());
					valueBean.setId((array.get(i)).getAsJsonArray().get(1)
							.getAsString());

					city_list_code.add((array.get(i)).getAsJsonArray().get(1)
							.getAsString());
					list.add(valueBean);
				}
				// key 为id
				hashMap.put(entry.getKey(), list);
			}

			return hashMap;
		}
	}

	/**
	 * 省级和全部以下的adapter
	 */
	public PopupStringAdapter cAdapter;

	/**
	 * Both ListViews are assigned in setPopupView; cList and aList hold the lists currently shown,
	 * header included, and the click handlers index into them.
	 */
	public ListView cLv;
	public List<ValueBean> cList;

	public PopupStringAdapter aAdapter;

	public ListView aLv;
	public List<ValueBean> aList;

	/**
	 * 主内容
	 */
	public List<ValueBean> mList;

}
