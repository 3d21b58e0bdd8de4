package com.pb.stopguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pb.stopguide.R;
import com.pb.stopguide.demol.LeftDemol;

import java.util.List;

/**
 * The main screen's left menu: one icon and text row per entry.
 */
public class LeftMenuAdapter extends BaseAdapter {

    private Context context;
    private List<LeftDemol> demols;

    public LeftMenuAdapter(Context context, List<LeftDemol> demols) {
        this.context = context;
        this.demols = demols;
    }

    @Override
    public int getCount() {
        return demols == null ? 0 : demols.size();
    }

    @Override
    public Object getItem(int position) {
        return demols.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        }
        LeftDemol demol = demols.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_menu_icon)).setImageResource(demol.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_menu_text)).setText(demol.getText());
        return convertView;
    }
}
