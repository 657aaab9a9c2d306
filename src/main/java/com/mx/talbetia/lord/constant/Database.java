package com.mx.talbetia.lord.constant;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * App state that the screens outside these files fill.
 */
public class Database {

    /** The category tree: each top-level entry's "children" are its second-level entries. */
    public static ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>> TYPE_LIST = new ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>>();

    /** The logged-in user, holding "token"; null until login. */
    public static HashMap<String, String> USER_MAP = null;
}
