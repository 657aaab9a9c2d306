package com.mx.talbetia.lord.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/**
 * One row per category, showing its "name". Level 1 is the left list, whose chosen row is
 * marked; level 2 is the right list.
 */
public class TypeAdapter extends BaseAdapter {

    private ArrayList<LinkedHashTreeMap<String, Object>> list;
    private int level;
    private int biaoshi = 0;

    public TypeAdapter(ArrayList<LinkedHashTreeMap<String, Object>> list, int level) {
        this.list = list;
        this.level = level;
    }

    /** Marks the chosen row of the left list. */
    public void setbiaoshi(int position) {
        biaoshi = position;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(com.mx.store4247.R.layout.type_item, parent, false);
        }
        TextView name = (TextView) convertView;
        name.setText(String.valueOf(list.get(position).get("name")));
        // The marked left row takes the right list's white, the others the left list's grey.
        name.setBackgroundColor(level == 1 && position != biaoshi ? 0xffeeeeee : Color.WHITE);
        return convertView;
    }
}
