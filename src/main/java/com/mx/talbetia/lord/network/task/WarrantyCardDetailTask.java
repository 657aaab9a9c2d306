/*
 * Sends one JSON body by HTTP POST to Constant.SERVER_URL on a new thread and parses the answer
 * into the public fields code and WARRANTY_CARD. execute writes the body, reads the whole reply,
 * then posts exactly one callback to the main looper of the given context. Callers therefore read
 * both fields from onSucceed on the main thread. The constructor keeps only the context and the
 * body.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.interfaces.TaskCallback;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Posts a warranty card request to the server and reads {"code":N,"data":[cards]}.
 */
public class WarrantyCardDetailTask {

    /**
     * Filled from the answer's "code", which arrives as a Double and is narrowed through Number.
     */
    public int code;
    /**
     * The answer's "data"; it stays null when the answer has no "data".
     */
    public ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD;

    private Context context;
    private String json;

    public WarrantyCardDetailTask(String message, Context context, ViewGroup viewGroup, String json) {
        this.context = context;
        this.json = json;
    }

    /**
     * Sends the request off the main thread, then calls back on the main thread: onFailed when
     * the request fails or the answer is not such JSON.
     */
    public void execute(final TaskCallback callback) {
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean succeeded = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(Constant.SERVER_URL).openConnection();
                    // With output enabled, HttpURLConnection sends the request as a POST.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(json.getBytes("UTF-8"));
                    out.close();
                    // The \A delimiter matches only at the start of input, so next() returns the
                    // whole body as one token. An empty body throws and counts as a failure.
                    String answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                    // A reply that is not a JSON object fails this cast. A reply without "code"
                    // fails on the next line. Either way the catch turns it into onFailed.
                    LinkedHashTreeMap<String, Object> result = (LinkedHashTreeMap<String, Object>) JsonHelper.fromJson(answer);
                    code = ((Number) result.get("code")).intValue();
                    WARRANTY_CARD = (ArrayList<LinkedHashTreeMap<String, Object>>) result.get("data");
                    succeeded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the posted Runnable can read it.
                final boolean done = succeeded;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (done) {
                            callback.onSucceed();
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        }).start();
    }
}
