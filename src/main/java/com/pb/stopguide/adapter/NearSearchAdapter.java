/*
 * Lists search results in item_near_search rows, starting empty because the base adapter counts a
 * null list as zero rows.
 */
package com.pb.stopguide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pb.stopguide.R;
import com.pb.stopguide.demol.SearchNearList;

import java.util.List;

/**
 * Places found by the map web service: name and address.
 */
public class NearSearchAdapter extends ItemsAdapter<SearchNearList> {

    public NearSearchAdapter(Context context) {
        super(context, R.layout.item_near_search, null);
    }

    /**
     * Swaps in the new list and redraws; null empties the list.
     */
    public void setData(List<SearchNearList> data) {
        setList(data);
    }

    @Override
    void bind(View row, SearchNearList item) {
        ((TextView) row.findViewById(R.id.tv_near_name)).setText(item.getName());
        ((TextView) row.findViewById(R.id.tv_near_address)).setText(item.getAddress());
    }
}
