package com.mx.talbetia.lord.constant;

public class Constant {

    /** The logged-in user's id, set at login. */
    public static String UID;

    /** The shop server that the tasks post to. */
    public static String SERVER_URL = "http://localhost:8080/";
}
