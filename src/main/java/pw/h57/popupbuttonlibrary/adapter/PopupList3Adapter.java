/*
 * Loads a three-level region hierarchy from the asset area1.json and drives a popup of three
 * linked lists attached to a PopupButton. The constructor parses the asset once with JSONParser.
 * That gives a top-level list and two maps that key each child list by its parent's id.
 * setPopupView then wires one PopupStringAdapter per column. Clicking a row in the first or second
 * column refills the next column from the maps, while clicking row 0 of either of those columns,
 * or any third-column row, writes that row's title and id to the button and closes the popup.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pw.h57.popupbuttonlibrary.CitycodeUtil;
import pw.h57.popupbuttonlibrary.FileUtil;
import pw.h57.popupbuttonlibrary.PopupButton;
import pw.h57.popupbuttonlibrary.R;
import pw.h57.popupbuttonlibrary.bean.PopBean;
import pw.h57.popupbuttonlibrary.bean.ValueBean;

/**
 * Also works as a BaseAdapter over the top-level list, drawing the row set by setPressPostion with
 * the press background.
 */
public class PopupList3Adapter extends BaseAdapter {

    /**
     * Keeps the row's TextView in the view tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv;
    }

    public Context context;
    private LayoutInflater inflater;
    /**
     * Top-level entries parsed from the area0 object; mList points at this same list after
     * construction.
     */
    private List<ValueBean> province_list = new ArrayList<ValueBean>();
    /**
     * Second-level lists keyed by the id of their top-level parent, from area1; a list gains a 全部
     * header at index 0 the first time its parent is clicked.
     */
    private HashMap<String, List<ValueBean>> city_map = new HashMap<String, List<ValueBean>>();
    /**
     * Third-level lists keyed by second-level id, from area2; each gains its header the same way
     * when its parent is clicked in the second column.
     */
    private HashMap<String, List<ValueBean>> couny_map = new HashMap<String, List<ValueBean>>();

    private CitycodeUtil citycodeUtil;

    public List<ValueBean> mList;
    /**
     * Current second- and third-level lists; the click handlers index into them, so they are
     * reassigned whenever the matching adapter's list changes.
     */
    public List<ValueBean> cList;
    public List<ValueBean> aList;

    public ListView aLv;

    private int resource;
    private int normalBg,pressBg;
    private PopBean popBean;
    /**
     * Row index drawn with the press background; -1 highlights no row.
     */
    private int selection;
    public ListView cLv;

    public PopupList3Adapter(Context context) {
        this.context = context;
        resource = R.layout.popup_item;
        // Parsing happens here, before any list is shown, so getCount can read mList straight
        // away.
        getaddressinfo();
        selection = -1;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the bean; callers needing the bean read mList.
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

        // Both branches set a background because a recycled view may still carry the press
        // drawable from another row.
        if(position == selection){
            holder.tv.setBackgroundResource(R.drawable.press);
        }else{
            holder.tv.setBackgroundResource(R.drawable.normal);
        }


        return v;
    }
    /**
     * Reads the asset once as a string and parses it three times, once per level, with one parser
     * whose code lists grow across all three calls.
     */
    private void getaddressinfo(){
        JSONParser parser_area = new JSONParser();
        String area_str = FileUtil.readAssets(context, "area1.json");
        province_list = parser_area.getJSONParserResult(area_str, "area0");
        city_map = parser_area
                .getJSONParserResultArray(area_str, "area1");
        couny_map = parser_area
                .getJSONParserResultArray(area_str, "area2");
        mList = province_list;
    }

    public void setPopupView(final PopupButton popupBtn) {

        inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.popup3, null);
        ListView pLv = (ListView) v.findViewById(R.id.parent_lv);
        cLv = (ListView) v.findViewById(R.id.child_lv);
        // Opens on the top-level entry at index 1 and its child at index 1, so the top-level list
        // and that child list each need at least two entries.
        cList = city_map.get(province_list.get(1).getId());
        aLv = (ListView) v.findViewById(R.id.child_lv_1);
        aList = couny_map.get(cList.get(1).getId());
        final PopupStringAdapter pAdapter = new PopupStringAdapter(context, province_list);
        final PopupStringAdapter cAdapter = new PopupStringAdapter(context, cList);
        final PopupStringAdapter aAdapter = new PopupStringAdapter(context, aList);
        // Highlights index 1 to match the entry chosen for the initial columns.
        pAdapter.setPressPostion(1);
        pLv.setAdapter(pAdapter);
        cLv.setAdapter(cAdapter);
        aLv.setAdapter(aAdapter);
        pLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 counts as a final choice: the popup closes without refilling the other
                // columns.
                if(position==0){
                    pAdapter.setPressPostion(position);
                    pAdapter.notifyDataSetChanged();
                    popupBtn.setText(province_list.get(position).getTitle());
                    popupBtn.setValueId(province_list.get(position).getId() + "");
                    popupBtn.hidePopup();
                } else {
                    pAdapter.setPressPostion(position);
                    pAdapter.notifyDataSetChanged();
                    // The header bean carries the parent's id and title, so picking it in the
                    // second column reports the whole parent; its 全部 subtitle marks it as a
                    // header.
                    ValueBean valueBean = new ValueBean();
                    valueBean.setId(province_list.get(position).getId());
                    valueBean.setTitle(province_list.get(position).getTitle());
                    valueBean.setSubTitle("全部");
                    // HashMap.get returns the stored list, so the insert below changes city_map
                    // itself and lasts across clicks; the first-item check stops a repeat click on
                    // the same parent from adding a second header.
                    cAdapter.mList = city_map.get(province_list.get(position).getId());
                    // 列表首项插入"全部"，已插入过则跳过
                    if(cAdapter.mList.get(0).getSubTitle() != "全部"){
                        cAdapter.mList.add(0, valueBean);
                    }
                    // cList must follow the adapter's list because the second-column handler
                    // indexes it.
                    cList = cAdapter.mList;
                    // Index 1 is the first real child after the header; its third-level list fills
                    // the last column.
                    cAdapter.setPressPostion(1);
                    cAdapter.notifyDataSetChanged();
                    aAdapter.mList = couny_map.get(cList.get(1).getId());
                    aList = aAdapter.mList;
                    aAdapter.notifyDataSetChanged();
                }
            }
        });

        cLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a top-level click, row 0 is the header, so choosing it reports the
                // parent's id and closes the popup.
                if(position==0){

                    cAdapter.setPressPostion(position);
                    cAdapter.notifyDataSetChanged();
                    popupBtn.setText(cList.get(position).getTitle());
                    popupBtn.setValueId(cList.get(position).getId() + "");
                    popupBtn.hidePopup();
                }else{
                    cAdapter.setPressPostion(position);
                    cAdapter.notifyDataSetChanged();
                    // Same header insertion as in the first column, applied to the third-level
                    // list stored in couny_map.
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
                    // After a refill, no third-level row is highlighted and the list scrolls back
                    // to its header.
                    aAdapter.setPressPostion(-1);
                    aLv.setSelection(0);
                }
            }
        });

        aLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every third-level row, header included, is a final choice.
                aAdapter.setPressPostion(position);
                aAdapter.notifyDataSetChanged();
                popupBtn.setText(aList.get(position).getTitle());
                popupBtn.setValueId(aList.get(position).getId() + "");
                popupBtn.hidePopup();
            }
        });
        popupBtn.setPopupView(v);
    }

    /**
     * Only stores the index; the redraw happens when notifyDataSetChanged is called, as the
     * handlers do.
     */
    public void setPressPostion(int position){
        selection = position;
    }

    /**
     * 分析得到省，市，镇
     */
    public static class JSONParser{
        /**
         * These collect every key read by getJSONParserResult and every child code read by
         * getJSONParserResultArray, across all calls on this instance; neither list is ever
         * cleared.
         */
        public ArrayList<String> province_list_code = new ArrayList<String>();
        public ArrayList<String> city_list_code = new ArrayList<String>();

        //json转化成省的list
        public List<ValueBean> getJSONParserResult(String JSONString, String key) {
            // The value under key must be a JSON object whose values are name strings keyed by
            // code.
            List<ValueBean> mValueBeans = new ArrayList<ValueBean>();
            JsonObject mjS = new JsonParser().parse(JSONString).getAsJsonObject()
                    .getAsJsonObject(key);
            Iterator<?> it = mjS.entrySet().iterator();
            while (it.hasNext()) {
                // Entries arrive in the order Gson's JsonObject yields them, which sets the row
                // order of the top-level list.
                Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) it
                        .next();
                ValueBean Cityinfo = new ValueBean();
                Cityinfo.setTitle(entry.getValue().getAsString());//省市名
                Cityinfo.setId(entry.getKey());
                // 存省code
                province_list_code.add(entry.getKey());
                mValueBeans.add(Cityinfo);
            }
            return  mValueBeans;
        }
        //json转化成HashMap<String, List<ValueBean>>，每项为[名称, code]
        public HashMap<String,List<ValueBean>> getJSONParserResultArray( String JSONString,String key) {
            // The value under key maps each parent code to an array of [name, code] pairs; for
            // example {"p1":[["A","c1"],["B","c2"]]} yields p1 mapped to two beans, A with id c1,
            // then B with id c2.
            HashMap<String, List<ValueBean>> mValueBeans=new HashMap<String, List<ValueBean>>();
            JsonObject mjS = new JsonParser().parse(JSONString).getAsJsonObject()
                    .getAsJsonObject(key);
            Iterator<?> it = mjS.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) it
                        .next();
                List<ValueBean> mValueBean = new ArrayList<ValueBean>();
                JsonArray mListTwo = entry.getValue().getAsJsonArray();
                for (int i=0;i<mListTwo.size();i++) {
                    ValueBean Cityinfo = new ValueBean();
                    // Element 0 of each pair is the title and element 1 is the id; further
                    // elements are not read.
                    Cityinfo.setTitle(mListTwo.get(i).getAsJsonArray().get(0).getAsString());//省市名
                    Cityinfo.setId(mListTwo.get(i).getAsJsonArray().get(1)
                            .getAsString());
                    // 存市code
                    city_list_code.add(mListTwo.get(i).getAsJsonArray().get(1).getAsString());
                    mValueBean.add(Cityinfo);
                }
                mValueBeans.put(entry.getKey(), mValueBean);
            }
            return mValueBeans;
        }

    }
}
