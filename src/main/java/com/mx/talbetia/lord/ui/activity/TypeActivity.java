/*
 * Shows a two-level category picker. onCreate reads the "position" extra, and initview takes that
 * entry of Database.TYPE_LIST, lists its "children" on the left, and lists the first left entry's
 * own "children" on the right. Tapping a left row refills the right list in place, or opens
 * CommonGoodsListActivity for that row when it has no children. Tapping a right row opens the same
 * goods list for that entry. The return button finishes the activity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.adapter.TypeAdapter;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;

/**
 * 文件路径：com.mx.talbetia.lord.ui.activity.TypeActivity.java
 */
public class TypeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout left_return_btn;
    private ListView right_listView;
    private ListView left_listView;
    private TypeAdapter adapter1;
    private TypeAdapter adapter2;
    private View top;
    private TextView the_title;
    /**
     * Children of the chosen TYPE_LIST entry; it backs adapter1 and is indexed by left-list
     * position in the click handler.
     */
    private ArrayList<LinkedHashTreeMap<String, Object>> two;
    /**
     * The single list object handed to adapter2; it is emptied and refilled in place rather than
     * replaced, so notifyDataSetChanged on the existing adapter shows the new rows.
     */
    private ArrayList<LinkedHashTreeMap<String, Object>> three;
    /**
     * Index into Database.TYPE_LIST, set in onCreate before initview reads it.
     */
    private int postion;
    private TextView title_name;

    private void initview() {

        top = findViewById(R.string.website);
        top.setBackgroundColor(HomeActivity.TITLE_COLOR);

        left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
        left_return_btn.setVisibility(View.VISIBLE);

        the_title = (TextView) findViewById(com.mx.store25405.R.id.the_title);
        the_title.setVisibility(View.GONE);

        title_name = (TextView) findViewById(com.mx.store25405.R.id.title_name);
        title_name.setVisibility(View.VISIBLE);
        title_name.setText(getResources().getString(com.mx.store4247.R.id.todays_recommendation_gallery));

        left_return_btn.setOnClickListener(this);

        left_listView = (ListView) findViewById(com.mx.store25405.R.id.left_listview);
        right_listView = (ListView) findViewById(com.mx.store25405.R.id.right_listview);

        three = new ArrayList<LinkedHashTreeMap<String, Object>>();

        // A missing "children" key leaves two null, which the check below guards before the right
        // list is prefilled.
        two = Database.TYPE_LIST.get(postion).get("children");

        adapter1 = new TypeAdapter(two, 1);
        left_listView.setAdapter(adapter1);

        // The right list starts with the first left entry's children; if two is empty or that
        // entry has none, adapter2 stays null until a left row is tapped.
        if (two != null && two.size() > 0) {

            if (two.get(0).get("children") != null && ((ArrayList<LinkedHashTreeMap<String, Object>>) two.get(0).get("children")).size() != 0) {

                // Copies the first entry's children one by one into three, keeping their order.
                for (int i = 0; i < ((ArrayList<LinkedHashTreeMap<String, Object>>) two.get(0).get("children")).size(); i++) {
                    three.add(i, ((ArrayList<LinkedHashTreeMap<String, Object>>) two.get(0).get("children")).get(i));

                }

                if (adapter2 == null) {
                    adapter2 = new TypeAdapter(three, 2);
                    right_listView.setAdapter(adapter2);
                } else {
                    adapter2.notifyDataSetChanged();
                }
            }
        }

        left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {

                // Passes the tapped position to adapter1 through setbiaoshi, then redraws the left
                // list.
                adapter1.setbiaoshi(position);
                adapter1.notifyDataSetChanged();

                ArrayList<LinkedHashTreeMap<String, Object>> threeData = (ArrayList<LinkedHashTreeMap<String, Object>>) two.get(position).get("children");

                // Empties three without replacing it, so adapter2 keeps pointing at the list being
                // refilled.
                three.removeAll(three);

                for (int i = 0; i < threeData.size(); i++) {

                    three.add(i, threeData.get(i));

                }
                // Creates adapter2 here when the initial prefill was skipped because the first
                // entry had no children.
                if (adapter2 == null) {
                    adapter2 = new TypeAdapter(three, 2);
                    right_listView.setAdapter(adapter2);
                } else {
                    adapter2.notifyDataSetChanged();
                }

                // A row with an empty child list opens the goods list for that row directly,
                // passing its "name", "from" 0 and its "id" as "cid"; the right list has already
                // been cleared.
                if (threeData.size() == 0) {

                    Intent intent = new Intent(TypeActivity.this, CommonGoodsListActivity.class);
                    intent.putExtra("name", two.get(position).get("name").toString());
                    intent.putExtra("from", 0);
                    intent.putExtra("cid", two.get(position).get("id").toString());
                    startActivity(intent);
                }

            }
        });
        right_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {

                // three always holds exactly what the right list shows, so position indexes it
                // directly.
                Intent intent = new Intent(TypeActivity.this, CommonGoodsListActivity.class);
                intent.putExtra("name", three.get(position).get("name").toString());
                intent.putExtra("from", 0);
                intent.putExtra("cid", three.get(position).get("id").toString());
                startActivity(intent);
            }
        });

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mx.store4247.R.layout.type_layout);
        // With no "position" extra, the first TYPE_LIST entry (index 0) is used.
        postion = getIntent().getIntExtra("position", 0);
        initview();
    }
}
