/*
 * Base listener that shows an optional ProgressDialog while a request runs and dismisses it on
 * response or error; subclasses that override these hooks should call super so the dialog closes.
 */
package com.pb.stopguide.server;

import android.app.ProgressDialog;
import android.content.Context;

public abstract class OnNetListener<T> implements IOnNetListener<T> {

    private Context mContext = null;

    private ProgressDialog progressDialog = null;

    public OnNetListener(Context context) {
        mContext = context;
    }

    /**
     * A dialog is created only for a non-empty message; otherwise all three hooks do nothing.
     */
    public OnNetListener(Context context, String processMsg) {
        mContext = context;
        if (processMsg != null && !processMsg.equals("")) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(processMsg);
        }
    }

    @Override
    public void onPreRequest() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onResponse(T response) {
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onError(String error) {
        if (progressDialog != null) progressDialog.dismiss();
    }
}
