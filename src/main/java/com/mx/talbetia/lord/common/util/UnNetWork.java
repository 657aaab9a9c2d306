package com.mx.talbetia.lord.common.util;

import android.view.View;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/**
 * Keeps what a screen last loaded, for the view that shows the network state.
 */
public class UnNetWork {

    private View view;
    private int layoutId;
    private ArrayList<LinkedHashTreeMap<String, Object>> list;
    private int type;

    public void setNetWorkParameter(View view, int layoutId, ArrayList<LinkedHashTreeMap<String, Object>> list, int type) {
        this.view = view;
        this.layoutId = layoutId;
        this.list = list;
        this.type = type;
    }
}
