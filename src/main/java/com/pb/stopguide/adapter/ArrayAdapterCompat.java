package com.pb.stopguide.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * An ArrayAdapter over a TextView row layout; clear, addAll and getItem come from ArrayAdapter.
 */
public class ArrayAdapterCompat<T> extends ArrayAdapter<T> {

    public ArrayAdapterCompat(Context context, int resource) {
        super(context, resource);
    }
}
