/*
 * Shows the user's warranty cards. onCreate reads the "from" extra, and when it is "myactivity"
 * initview sends a "UFIXS" request with the stored uid and token through WarrantyCardDetailTask.
 * The task's callback either shows the no-card button or fills the list through MyAdapter, and
 * reports the result to UnNetWork either way. Each row shows product fields and an online or
 * offline icon. It also has a collapsible warranty-record panel that addGoods wires up and fills
 * with record rows on first expand.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.WarrantyCardDetailTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文件路径：com.mx.talbetia.lord.ui.activity.WarrantyCardActivity.java
 */
public class WarrantyCardActivity extends BaseActivity implements View.OnClickListener {

    // --------------------------标题栏-------------------------------//
    private View top;
    private TextView title_name;
    private RelativeLayout left_return_btn;
    private TextView the_title;

    // --------------------------标题栏--------------------------------//

    private ListView listView;
    private MyAdapter adapter;
    /**
     * Null until the first successful request, then set to the task's result list in the success
     * callback and passed on to MyAdapter and UnNetWork.
     */
    private ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD = null;
    /**
     * Source tag from the intent extra "from"; it must be set before initview. initview compares
     * it with "myactivity" and MyAdapter with "qrcode".
     */
    private String FROM;
    private Button no_warranty_card;
    /**
     * Created on the first request and reused afterwards; both callbacks hand it the current
     * WARRANTY_CARD.
     */
    private UnNetWork netWork;

    private void initview() {

        top = findViewById(R.string.website);
        top.setBackgroundColor(HomeActivity.TITLE_COLOR);

        left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
        left_return_btn.setVisibility(View.VISIBLE);

        the_title = (TextView) findViewById(com.mx.store25405.R.id.the_title);
        the_title.setVisibility(View.VISIBLE);
        the_title.setText(getResources().getString(com.mx.store4247.R.id.free_shipping_line));// 设置title名字

        title_name = (TextView) findViewById(com.mx.store25405.R.id.title_name);
        title_name.setVisibility(View.GONE);// 中间的标题名

        listView = (ListView) findViewById(com.mx.store25405.R.id.result_bxk_listview);

        no_warranty_card = (Button) findViewById(com.mx.store25405.R.id.no_warranty_card);

        // Only the "myactivity" source triggers a fetch; any other value leaves the list without
        // an adapter.
        if (FROM.equals("myactivity")) {

            // Falls back to an empty token when USER_MAP is missing or holds no non-empty token,
            // so the request still carries a "token" key.
            String token = "";

            if (Database.USER_MAP != null && Database.USER_MAP.get("token") != null && Database.USER_MAP.get("token").length() != 0) {
                token = Database.USER_MAP.get("token");
            }

            getWarrantyCardDetails("", Constant.UID, token, getResources().getString(com.mx.store4247.R.id.search_clean_word), null);// 保修卡详情
        }

        left_return_btn.setOnClickListener(this);
    }

    /**
     * Builds the body {"request":"UFIXS","param":{"uid":uid,"token":token}}, serialises it with
     * JsonHelper, and runs WarrantyCardDetailTask against the warranty_card container; all view
     * changes happen in the callback once the task finishes.
     */
    public void getWarrantyCardDetails(String type, String uid, String token, String register_name, ViewGroup viewGroup) {

        if (netWork == null) {
            netWork = new UnNetWork();
        }

        // 保修卡详情

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("uid", uid);
        param.put("token", token);

        HashMap<String, Object> json = new HashMap<String, Object>();
        json.put("request", "UFIXS");
        json.put("param", param);

        // Final so the callback can read the task's code and WARRANTY_CARD after it completes.
        final WarrantyCardDetailTask detailTask = new WarrantyCardDetailTask("", WarrantyCardActivity.this, (ViewGroup) findViewById(com.mx.store25405.R.id.warranty_card), JsonHelper.toJson(json));
        detailTask.execute(new TaskCallback() {

            @Override
            public void onSucceed() {

                WARRANTY_CARD = detailTask.WARRANTY_CARD;

                // Code 1001 shows the no-card button and hides the list, and 1000 shows the list.
                // Any other code changes neither view, though WARRANTY_CARD is still copied and
                // UnNetWork is still notified.
                if (detailTask.code == 1001) {// 没有保修卡

                    no_warranty_card.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);

                } else if (detailTask.code == 1000) {
                    // 有保修卡

                    no_warranty_card.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    // The first success builds MyAdapter on the current list; later successes only
                    // ask the existing adapter to redraw.
                    if (adapter == null) {
                        adapter = new MyAdapter(WarrantyCardActivity.this, WARRANTY_CARD, FROM);
                        listView.setAdapter(adapter);
                    } else {

                        adapter.notifyDataSetChanged();
                    }
                }

                // Runs on success and, further down, on failure too, passing the warranty_card
                // container id and the current list.
                netWork.setNetWorkParameter(null, com.mx.store25405.R.id.warranty_card, WARRANTY_CARD, 1);
            }

            @Override
            public void onFailed() {
                // Failure shows the same state as code 1001 (no-card button shown, list hidden)
                // and adds a short toast.
                no_warranty_card.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                Toast.makeText(WarrantyCardActivity.this, getResources().getString(com.mx.store4247.R.id.goods_add), Toast.LENGTH_SHORT).show();
                netWork.setNetWorkParameter(null, com.mx.store25405.R.id.warranty_card, WARRANTY_CARD, 1);
            }
        });

    }

    /**
     * Adapter with one row per warranty card; each row carries its own expandable record panel.
     */
    class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private ArrayList<LinkedHashTreeMap<String, Object>> list;
        private String from;

        /**
         * Keeps the passed list reference and the source tag, which getCount uses to decide how
         * many rows to show.
         */
        public MyAdapter(Context context, ArrayList<LinkedHashTreeMap<String, Object>> list, String from) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
            this.from = from;
        }

        /**
         * Caches a row's child views in the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        public final class ViewHolder {
            public ImageView image_view;
            public TextView product_name;// 商品名字
            public TextView product_labeling;// 商品的唯一标识符
            public TextView starting_time;// 购买时间
            public TextView warranty_time;// 保修时间
            public TextView product_description;// 商品信息
            public TextView warranty_record;// 保修记录
            public LinearLayout warranty_record_lay;
            public LinearLayout have_record;
            public Button but_hidden;
        }

        @Override
        public int getCount() {

            // A "qrcode" source gives one row whenever the list is non-null, even if the list is
            // empty; other sources give one row per entry. A null list gives 0. For example, a
            // three-card list shows 1 row under "qrcode" and 3 otherwise.
            int temp = 0;

            if (from.equals("qrcode")) {
                if (list != null) {
                    temp = 1;
                }
            } else {
                if (list != null) {
                    temp = list.size();
                }
            }

            return temp;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            if (convertView == null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(com.mx.store4247.R.layout.warranty_card_children, null);

                holder.image_view = (ImageView) convertView.findViewById(com.mx.store25405.R.id.image_view);

                holder.product_name = (TextView) convertView.findViewById(com.mx.store25405.R.id.product_name);// 商品名字
                holder.product_labeling = (TextView) convertView.findViewById(com.mx.store25405.R.id.product_labeling);// 商品的唯一标识符
                holder.starting_time = (TextView) convertView.findViewById(com.mx.store25405.R.id.starting_time);// 购买时间
                holder.warranty_time = (TextView) convertView.findViewById(com.mx.store25405.R.id.warranty_time);// 保修时间
                holder.product_description = (TextView) convertView.findViewById(com.mx.store25405.R.id.product_description);// 商品信息
                holder.warranty_record = (TextView) convertView.findViewById(com.mx.store25405.R.id.warranty_record);// 保修记录

                holder.warranty_record_lay = (LinearLayout) convertView.findViewById(com.mx.store25405.R.id.warranty_record_lay);
                holder.have_record = (LinearLayout) convertView.findViewById(com.mx.store25405.R.id.have_record);

                holder.but_hidden = (Button) convertView.findViewById(com.mx.store25405.R.id.but_hidden);
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows may arrive expanded, so each bind resets the record toggle's text,
            // background and text colour and hides the panel, matching what the collapse button
            // restores.
            holder.warranty_record.setText(getResources().getString(com.mx.store4247.R.id.address_content_lay));

            holder.warranty_record.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);

            holder.warranty_record.setTextColor(0xff838281);

            holder.warranty_record_lay.setVisibility(View.GONE);

            // Each text field is filled only when its key is present in the card map.
            if (list.get(position).get("goods_name") != null) {
                holder.product_name.setText(String.valueOf(list.get(position).get("goods_name")));
            }

            if (list.get(position).get("good_unique") != null) {
                holder.product_labeling.setText(String.valueOf(list.get(position).get("good_unique")));
            }
            if (list.get(position).get("addtime") != null) {
                holder.starting_time.setText(String.valueOf(list.get(position).get("addtime")));
            }
            if (list.get(position).get("warrant") != null) {
                // The warranty value may come as float text, so it is parsed as a float and
                // truncated: "12.0" and "12.9" both give 12. A tab and a resource string are then
                // appended.
                int temp = (int) Float.parseFloat(String.valueOf(list.get(position).get("warrant")));
                holder.warranty_time.setText(temp + "\t" + getResources().getString(com.mx.store4247.R.id.integral_price_2));
            }
            if (list.get(position).get("description") != null) {
                holder.product_description.setText(String.valueOf(list.get(position).get("description")));
            }

            // Clears the icon before one is chosen below.
            holder.image_view.setImageResource(0);

            // 判断线上还是线下
            if (list.get(position).get("gid") != null) {
                // A gid of 0 gets the offline icon; any other gid, or a missing gid, gets the
                // online icon.
                if (Integer.valueOf(String.valueOf(list.get(position).get("gid"))) == 0) {
                    holder.image_view.setImageResource(com.mx.store4247.R.drawable.offline);
                } else {
                    holder.image_view.setImageResource(com.mx.store4247.R.drawable.online);
                }
            } else {
                holder.image_view.setImageResource(com.mx.store4247.R.drawable.online);
            }

            // 保修记录
            ArrayList<LinkedHashTreeMap<String, Object>> child_list = null;
            // m_log counts as a record list only when it is non-null and not "". An empty list is
            // turned into null so addGoods shows the single no-record row instead.
            if (!(list.get(position).get("m_log") == null || list.get(position).get("m_log").equals(""))) {

                LinkedHashTreeMap<String, Object> child_map = list.get(position);

                if (!(child_map == null || child_map.equals(""))) {

                    child_list = (ArrayList<LinkedHashTreeMap<String, Object>>) child_map.get("m_log");
                    if (child_list.size() <= 0) {
                        child_list = null;
                    }
                }
            }

            // Drops record rows left from a recycled row, so the child-count guard in addGoods
            // rebuilds this card's records on the next expand.
            holder.have_record.removeAllViews();
            addGoods(child_list, holder.warranty_record, holder.warranty_record_lay, holder.have_record, holder.but_hidden);

            return convertView;
        }

        /**
         * Wires the expand and collapse actions for one row. Tapping the toggle text greys it,
         * shows the panel and fills have_record, but only while it has no children, so repeated
         * taps never duplicate rows. The button restores the collapsed look and keeps the inflated
         * records for the next expand.
         */
        public void addGoods(final ArrayList<LinkedHashTreeMap<String, Object>> record, final TextView layout /* 点击的条目 */, final LinearLayout layout2 /* 布局 */,
                             final LinearLayout have_record, Button button) {
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    layout.setText(getResources().getString(com.mx.store4247.R.id.item_information_title));

                    layout.setBackgroundColor(Color.LTGRAY);

                    layout.setTextColor(Color.WHITE);

                    layout2.setVisibility(View.VISIBLE);

                    // A non-null record list inflates one warranty_card_record view per entry,
                    // showing its "addtime" and "info". Otherwise a single view of that layout is
                    // added with its no-record text made visible.
                    if (!(record == null || record.equals(""))) {

                        if (!(have_record.getChildCount() > 0)) {

                            LayoutInflater inflater = getLayoutInflater();

                            for (int i = 0; i < record.size(); i++) {

                                View view = inflater.inflate(com.mx.store4247.R.layout.warranty_card_record, null);

                                TextView warranty_time = (TextView) view.findViewById(com.mx.store25405.R.id.record_warranty_time);
                                TextView warranty_describe = (TextView) view.findViewById(com.mx.store25405.R.id.record_warranty_describe);

                                warranty_time.setText(String.valueOf(record.get(i).get("addtime")));
                                warranty_describe.setText(String.valueOf(record.get(i).get("info")));

                                have_record.addView(view);

                            }

                        }

                    } else {

                        if (!(have_record.getChildCount() > 0)) {

                            LayoutInflater inflater = getLayoutInflater();
                            View view = inflater.inflate(com.mx.store4247.R.layout.warranty_card_record, null);
                            TextView no_record_warranty = (TextView) view.findViewById(com.mx.store25405.R.id.no_record_warranty);
                            no_record_warranty.setVisibility(View.VISIBLE);
                            no_record_warranty.setText(getResources().getString(com.mx.store4247.R.id.order_detial_listview));
                            have_record.addView(view);
                        }
                    }
                }
            });
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Restores the same text, background and colour that getView sets for a
                    // collapsed row.
                    layout.setText(getResources().getString(com.mx.store4247.R.id.address_content_lay));

                    layout.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);

                    layout.setTextColor(0xff838281);

                    layout2.setVisibility(View.GONE);

                }
            });

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Return button: plays a zoom animation at scale 0.75, then finishes the activity.
            case R.string.yixin_client_inavailable:

                ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
                finish();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mx.store4247.R.layout.warranty_card);
        // Read before initview, because initview branches on it and the adapter's row count
        // depends on it.
        FROM = (String) (getIntent().getExtras()).get("from");
        initview();

    }
}
