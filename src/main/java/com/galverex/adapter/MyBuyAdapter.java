/*
 * Shows the user's buy entries in a list whose rows slide to reveal a delete control, and deletes
 * an entry on the server when that control is tapped. The constructor copies each MyBuyInfoBean
 * into a MessageItemBean, and from then on only those copies drive the rows. A tap queues the
 * row's bean in deleting, and initData sends the request with the handler field. handleMessage
 * then takes the oldest queued bean and drops it from the rows on success. The handler is built
 * without a Looper argument, so it runs on the thread that created the adapter.
 */
package com.galverex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galverex.bean.MessageItemBean;
import com.galverex.bean.MyBuyInfoBean;
import com.galverex.services.HealthService;
import com.galverex.util.ToolImage;
import com.galverex.zdh.BuyThreeApp;
import com.galverex.zdh.SlideView;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


public class MyBuyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener, SlideView.OnSlideListener {

    private MessageItemBean mItem;
    private MyBuyInfoBean type;
    private HealthService services = null;
    // Rows whose delete awaits its reply, oldest first.
    private List<MessageItemBean> deleting = new ArrayList<MessageItemBean>();
    /**
     * Built once in the constructor, so later changes to the public list field do not reach the
     * rows.
     */
    private List<MessageItemBean> mMessageItems = new ArrayList<MessageItemBean>();

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // Replies come in the order the deletes went out, so each one settles the oldest.
            MessageItemBean deleted = deleting.remove(0);
            // 111 is ignored, every other result is parsed
            if (m.what != BuyThreeApp.net_error) {

                Gson gson = new Gson();
                String jsonData = (String) m.obj;
                JSONObject json = null;
                try {
                    json = new JSONObject(jsonData);
                    // Boolean.parseBoolean is true only for "true" in any letter case. For
                    // example, "result":"false" keeps the row and shows the server's msg text. A
                    // missing result or msg key, or text that is not JSON, throws JSONException,
                    // which is only printed, so the row stays and no toast appears.
                    if (Boolean.parseBoolean(json.getString("result"))) {
                        //成功
                        mMessageItems.remove(deleted);
                        // The row is removed by object, not by position, so the right bean is
                        // found even if rows were bound or removed after the tap.
                        notifyDataSetChanged();
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }
    };

    private LayoutInflater mInflater;
    private ImageLoader universalimageloader;
    public ArrayList<MyBuyInfoBean> list = null;
    private Context context;

    /**
     * Status 0 shows as "已审核" and any other value as "未审核". iconRes is set to an empty string
     * rather than taken from the bean. The list must not be null, since its size is read at once.
     */
    public MyBuyAdapter(Context ctx, ArrayList<MyBuyInfoBean> list) {
        this.mInflater = LayoutInflater.from(ctx);
        universalimageloader = ToolImage.initImageLoader(ctx);
        this.list = list;
        this.context = ctx;
        for (int i = 0; i < list.size(); i++) {
            MessageItemBean itemBean = new MessageItemBean();
            itemBean.id = list.get(i).getId();
            itemBean.iconRes = "";
            itemBean.title = list.get(i).getTitle();
            itemBean.msg = list.get(i).getContent();
            itemBean.time = list.get(i).getStatus() == 0 ? "已审核" : "未审核";
            mMessageItems.add(itemBean);

        }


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
    public long getItemId(int position) {
        // Ids are positions, so they shift after every delete.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is cast straight to SlideView, so recycled views must come from this
        // adapter. A new row wraps the inflated item layout in a SlideView, and its ViewHolder is
        // kept in the view's tag for later reuse.
        SlideView slideView = (SlideView) convertView;
        ViewHolder holder = null;
        if (slideView == null) {
            View itemView = mInflater.inflate(
                    R.layout.item_listview_delete, null);
            slideView = new SlideView(context, R.layout.activity_listview_delete_slide_view_merge);
            slideView.setContentView(itemView);
            holder = new ViewHolder(slideView);
            slideView.setOnSlideListener(this);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }

        // mItem is overwritten on every bind, so it holds only the last row drawn. The click
        // listener below therefore looks the bean up again by position.
        mItem = mMessageItems.get(position);
        mItem.slideView = slideView;
        mItem.slideView.shrink();

        universalimageloader.displayImage(BuyThreeApp.webUrl + mItem.iconRes, holder.icon,
                ToolImage.getFadeOptions(R.drawable.icon_noimg, R.drawable.icon_noimg,
                        R.drawable.icon_noimg));
        holder.title.setText(mItem.title);
        holder.msg.setText(mItem.msg);
        holder.time.setText(mItem.time);
        holder.tv_id.setText("" + mItem.id);
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is the one captured when this row was bound. The bean is queued before
                // the request goes out, so handleMessage can match the reply to it.
                mItem = mMessageItems.get(position);
                deleting.add(mItem);
                initData(mItem.getId());
            }
        });
        return slideView;
    }

    @Override
    public void onSlide(View view, int status) {


    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }


    /**
     * Sends the id as a JSON string inside the "param" entry, with the id quoted: id 42 becomes
     * {"id":"42"}. The service object is made on the first delete and reused after that.
     */
    public void initData(int id) {

        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("param", "{\"id\":\"" + id + "\"}");

        if (services == null) {
            services = new HealthService();
        }
        services.DeleteMyCarsTheard(handler, params);


    }


    private static class ViewHolder {
        public ImageView icon;
        public TextView tv_id;
        public TextView title;
        public TextView msg;
        public TextView time;
        public ViewGroup deleteHolder;


        ViewHolder(View view) {
            tv_id = (TextView) view.findViewById(R.id.tv_id);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            msg = (TextView) view.findViewById(R.id.msg);
            time = (TextView) view.findViewById(R.id.time);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Replies to deletes sent after this call go to mhandler instead of the built-in handler that
     * removes rows and shows toasts, because initData reads this field on each call.
     */
    public void setHandler(Handler mhandler) {
        this.handler = mhandler;
    }
}
