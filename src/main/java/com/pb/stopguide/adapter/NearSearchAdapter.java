package com.pb.stopguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pb.stopguide.R;
import com.pb.stopguide.demol.SearchNearList;

import java.util.List;

/**
 * Places found by the map web service: name and address.
 */
public class NearSearchAdapter extends BaseAdapter {

    private Context context;
    private List<SearchNearList> data;

    public NearSearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SearchNearList> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_near_search, parent, false);
        }
        SearchNearList item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_near_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_near_address)).setText(item.getAddress());
        return convertView;
    }
}
