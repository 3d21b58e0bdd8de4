/*
 * Process-wide holder for one Volley RequestQueue, created lazily through the nested holder class
 * and used by AppApi to enqueue every request. init must run before add, cancelAll, start or stop,
 * since each of them uses mRequestQueue.
 */
package com.pb.stopguide.server;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyNetCall {
    private RequestQueue mRequestQueue;

    private static class EasyNetCallHolder {
        static VolleyNetCall instance = new VolleyNetCall();
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public static VolleyNetCall getInstance() {
        return EasyNetCallHolder.instance;
    }

    /**
     * Volley.newRequestQueue already starts the queue, so start is needed only after stop.
     */
    public void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public Request<?> add(Request<?> request) {
        return mRequestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    public void cancelAll(final RequestQueue.RequestFilter filter) {
        mRequestQueue.cancelAll(filter);
    }

    public void start() {
        mRequestQueue.start();
    }

    public void stop() {
        mRequestQueue.stop();
    }
}
