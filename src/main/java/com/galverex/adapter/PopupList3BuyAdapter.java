/*
 * Drives a three-level province, city and county picker that sits in a PopupButton. The
 * constructor reads area.json from assets through JSONParser. It builds a province list and two
 * maps from a parent id to its children, and the adapter itself lists the provinces. setPopupView
 * builds three ListViews and chains their clicks: a province fills the city list and a city fills
 * the county list. A final pick or a 全部 row writes the title and id to the button, closes it and
 * calls the activity's LoadMoreDataView(1), while cList and aList carry the rows on screen between
 * listeners.
 */
package com.galverex.adapter;

import android.annotation.SuppressLint;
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
import com.galverex.zdh.PurchaseListActivity;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pw.h57.popupbuttonlibrary.CitycodeUtil;
import pw.h57.popupbuttonlibrary.FileUtil;
import pw.h57.popupbuttonlibrary.PopupButton;
import pw.h57.popupbuttonlibrary.adapter.PopupStringAdapter;
import pw.h57.popupbuttonlibrary.bean.PopBean;
import pw.h57.popupbuttonlibrary.bean.ValueBean;

/**
 * 采购报价 三级联动
 *
 */
@SuppressLint("UseSparseArrays")
public class PopupList3BuyAdapter extends BaseAdapter {
	/**
	 * Typed as PurchaseListActivity rather than Context so the click listeners can call its
	 * LoadMoreDataView.
	 */
	public PurchaseListActivity context;
	private LayoutInflater inflater;
	private int resource;
	/**
	 * mList is what getCount and getView show and points at the province list; cList and aList
	 * hold the city and county rows currently on screen, so click positions map back to beans.
	 */
	public List<ValueBean> mList, aList, cList;
	public ListView aLv, cLv;
	public PopupStringAdapter aAdapter, cAdapter;
	private List<ValueBean> province_list = new ArrayList<ValueBean>();
	/**
	 * Keyed by province id, each value is that province's cities; these lists are changed in place
	 * when a 全部 row is put at their head.
	 */
	private HashMap<String, List<ValueBean>> city_map = new HashMap<String, List<ValueBean>>();
	/**
	 * Keyed by city id, each value is that city's counties, changed in place the same way as
	 * city_map.
	 */
	private HashMap<String, List<ValueBean>> couny_map = new HashMap<String, List<ValueBean>>();
	private CitycodeUtil citycodeUtil;
	private PopBean popBean;
	private int normalBg, pressBg;
	/**
	 * Row that getView draws with the press background; -1, as set by the constructor, marks none.
	 */
	private int selection;
	
	public PopupList3BuyAdapter(PurchaseListActivity context) {
		this.context = context;
		this.resource = R.layout.popup_item;

		// Must run here: getCount and getView read mList, which stays null until getaddressinfo
		// assigns it.
		getaddressinfo();
		this.selection = -1;
	}

	@Override
	public int getCount() {
		return mList.size();
	} 

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ValueBean; the bean is read from mList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(resource, null);
			holder = new ViewHolder();
			holder.tv = (TextView) view.findViewById(R.id.tv);
			view.setTag(holder);
		} else
			holder = ((ViewHolder) (view = convertView).getTag());
		holder.tv.setText(mList.get(position).getTitle());
		// Only the row matching selection gets the press drawable, and every other row is reset to
		// normal, which also clears the look a recycled view carried.
		if(position == selection){
			holder.tv.setBackgroundResource(R.drawable.press);
		}else{
			holder.tv.setBackgroundResource(R.drawable.normal);
		}
		return view;
	}

	private void getaddressinfo() {
		JSONParser JSONparser = new JSONParser();
		String area_str = FileUtil.readAssets(context, "area.json");
		// area0 maps an id straight to a name, while area1 and area2 map a parent id to an array
		// of [name, id] pairs.
		province_list = JSONparser.getJSONParserResult(area_str, "area0");	// 省表
		city_map = JSONparser.getJSONParserResultArray(area_str, "area1");	//市表
		couny_map = JSONparser.getJSONParserResultArray(area_str, "area2");	//县表	,城市行政区域表

		mList = province_list;
	}

	/**
	 * 三级联动：省列表 pLv，市列表 cLv，县列表 aLv；选中值时显示对应的下级选项，无下级或点击“全部”时更新按钮值
	 */
	public void setPopupView(final PopupButton popupBtn) {
		inflater = LayoutInflater.from(context);
		View popView = inflater.inflate(R.layout.popup3, null);
		ListView pLv = (ListView) popView.findViewById(R.id.parent_lv);
		cLv = (ListView) popView.findViewById(R.id.child_lv);
		aLv = (ListView) popView.findViewById(R.id.child_lv_1);
		// pAdapter shows province_list itself, the same list mList points at.
		final PopupStringAdapter pAdapter = new PopupStringAdapter(context, province_list);
		pLv.setAdapter(pAdapter);
		// On a first call cAdapter and aAdapter are still null, so both child lists start empty
		// until a province or city is picked.
		cLv.setAdapter(cAdapter);
		aLv.setAdapter(aAdapter);

		pLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 父列表点击，加载子列表
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

							// 根据省的id 取内部市的list
							cList = city_map.get(province_list.get(position).getId());
							// Row 0 of the provinces, or a province with no key in city_map (cList
							// null), ends the choice at this level and the button takes the
							// province.
							if (position == 0 || cList == null) {//点击第一项或无下级，则直接更新按钮值

									pAdapter.setPressPostion(position);
									pAdapter.notifyDataSetChanged();
									// Lists of an earlier province are hidden, as cList no longer
									// follows them.
									cLv.setVisibility(View.GONE);
									aLv.setVisibility(View.GONE);
									
									popupBtn.setText(province_list.get(position).getTitle());
									popupBtn.setValueId(""+ province_list.get(position).getId());
									popupBtn.hidePopup();
									context.LoadMoreDataView(1);
								
							} else {//更新下级联动列表
								// The city adapter is built once and reused; later province clicks
								// only swap its mList.
								if (cAdapter == null) {
									cAdapter = new PopupStringAdapter(context, cList);
								}
								cLv.setAdapter(cAdapter);
								cLv.setVisibility(View.VISIBLE);
								aLv.setVisibility(View.GONE);

								pAdapter.setPressPostion(position);
								pAdapter.notifyDataSetChanged();

								// Extra 全部 row carrying the province's own id and title, so
								// picking it selects the whole province.
								ValueBean valueBean = new ValueBean();					
								valueBean.setId(province_list.get(position).getId());	
								valueBean.setTitle(province_list.get(position).getTitle());	
								valueBean.setSubTitle("全部");
								// Takes the map's own list, so the 全部 row added below stays in
								// city_map for later clicks on the same province.
								cAdapter.mList = city_map.get(province_list.get(position).getId());
								if(cAdapter.mList.get(0).getSubTitle() != "全部"){
									cAdapter.mList.add(0, valueBean);
								}
								// cList must follow the list on screen, because the city listener
								// indexes it by click position.
								cList = cAdapter.mList;
								
								// Marks row 1, the first real city after the 全部 row, as pressed.
								cAdapter.setPressPostion(1);
								cAdapter.notifyDataSetChanged();
							}
					}
				});

		cLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 子列表点击，切换子列表标题，列表重新读取，相连接的三级联动内容进行更新
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 给按钮赋值 ,重新读取对应的列表内容
						aList = couny_map.get(cList.get(position).getId());
						// Position 0 is the 全部 row, whose id is the province's, so picking it
						// selects the province; a city with no entry in couny_map is likewise
						// final.
						if (position == 0 || aList == null) {//无下级或点击全部 ，则更新按钮值 否则不更新
							
							cAdapter.setPressPostion(position);
							cAdapter.notifyDataSetChanged();
							// Counties of an earlier city are hidden, as aList no longer follows them.
							aLv.setVisibility(View.GONE);
							
							popupBtn.setText(cList.get(position).getTitle());
							popupBtn.setValueId(""+ cList.get(position).getId());							
							popupBtn.hidePopup();
							context.LoadMoreDataView(1);
							
						} else {//更新下级联动列表
							if (aAdapter == null) {
								aAdapter = new PopupStringAdapter(context, aList);
							}
							aLv.setAdapter(aAdapter);
							aLv.setVisibility(View.VISIBLE);
							
							cAdapter.setPressPostion(position);
							cAdapter.notifyDataSetChanged();
							
							// Same in-place pattern as the city list: the county list comes from
							// couny_map and gains a 全部 row carrying the city's id and title.
							aAdapter.mList = couny_map.get(cList.get(position).getId());
							
							ValueBean valueBean = new ValueBean();					
							valueBean.setId(cList.get(position).getId());	
							valueBean.setTitle(cList.get(position).getTitle());	
							valueBean.setSubTitle("全部");
							
							if(aAdapter.mList.get(0).getSubTitle() != "全部"){
								aAdapter.mList.add(0, valueBean);
							}
							aList = aAdapter.mList;
							aAdapter.notifyDataSetChanged();
							// Clears any pressed county and scrolls the county list back to its
							// top for the newly picked city.
							aAdapter.setPressPostion(-1);
							aLv.setSelection(0);
						}
					}
				});
		
		aLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 子列表点击，切换子列表标题，列表重新读取
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 给按钮赋值 ,可以切换页面

				aAdapter.setPressPostion(position);
				aAdapter.notifyDataSetChanged();
				// aList was set by the last city click to the list aLv shows, so the position
				// picks the matching county.
				popupBtn.setText(aList.get(position).getTitle());
				popupBtn.setValueId(""+ aList.get(position).getId());
				popupBtn.hidePopup();
				
				context.LoadMoreDataView(1);
			}
		});
		
		popupBtn.setPopupView(popView);
	}

	class ViewHolder {
		TextView tv;
	}
	/**
	 * Converts sections of area.json into ValueBeans with Gson; each instance also records, in
	 * parse order, the ids it produces.
	 */
	public static class JSONParser {
		public ArrayList<String> province_list_code = new ArrayList<String>();
		public ArrayList<String> city_list_code = new ArrayList<String>();

		public List<ValueBean> getJSONParserResult(String JSONString,
				String ListNameString) {
			List<ValueBean> list = new ArrayList<ValueBean>();
			JsonParser parser = new JsonParser();
			// For a key missing from the root object Gson's getAsJsonObject yields null, and the
			// entrySet call below then fails.
			JsonObject tginfos = parser.parse(JSONString).getAsJsonObject()
					.getAsJsonObject(ListNameString);// 属性名称

			@SuppressWarnings("rawtypes")
			Iterator iterator = tginfos.entrySet().iterator();
			while (iterator.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) iterator
						.next();

				ValueBean Cityinfo = new ValueBean();
				// Each entry's key becomes the id and its string value the title, e.g. "11": "A"
				// gives a bean with id 11 and title A.
				Cityinfo.setTitle(entry.getValue().getAsString());
				Cityinfo.setId(entry.getKey());
				province_list_code.add(entry.getKey());
				list.add(Cityinfo);
			}
			return list;
		}

		@SuppressWarnings("rawtypes")
		public HashMap<String, List<ValueBean>> getJSONParserResultArray(
				String JSONString, String ListNameString) {
			HashMap<String, List<ValueBean>> jsonList = new HashMap<String, List<ValueBean>>();
			JsonParser parser = new JsonParser();
			JsonObject tginfos = parser.parse(JSONString).getAsJsonObject()
					.getAsJsonObject(ListNameString);// 属性名称

			Iterator iterator = tginfos.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				List<ValueBean> list = new ArrayList<ValueBean>();
				JsonArray asJsonArray = ((JsonElement) entry.getValue())
						.getAsJsonArray();
				// Each element is a two-item array, title at index 0 and id at index 1; e.g. "11":
				// [["A","1101"]] maps key 11 to one bean titled A with id 1101.
				for (int i = 0; i < asJsonArray.size(); i++) {
					ValueBean info = new ValueBean();
					info.setTitle(asJsonArray.get(i).getAsJsonArray().get(0)
							.getAsString());
					info.setId(asJsonArray.get(i).getAsJsonArray().get(1)
							.getAsString());
					city_list_code.add(asJsonArray.get(i).getAsJsonArray()
							.get(1).getAsString());
					list.add(info);
				}
				jsonList.put((String) entry.getKey(), list);
			}
			return jsonList;
		}
	}
	/**
	 * Sets the row getView draws pressed; a notifyDataSetChanged call is needed before the list
	 * shows it.
	 */
	public void setPressPostion(int postion){
		selection = postion;
	}
}
