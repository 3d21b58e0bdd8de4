package com.pb.stopguide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Shows strings in a row layout whose root is a TextView.
 */
public class StringAdapter extends ItemsAdapter<String> {

    public StringAdapter(Context context, int layout) {
        super(context, layout, null);
    }

    public void setItems(List<String> items) {
        setList(items);
    }

    @Override
    void bind(View row, String item) {
        ((TextView) row).setText(item);
    }
}
