package com.pb.stopguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pb.stopguide.R;
import com.pb.stopguide.demol.ParkInfoVo;

import java.util.List;

/**
 * Parks: name, address, free/total berths and distance. Each row's tag is a ViewHolder whose
 * infoVo is the park shown.
 */
public class ResultSearchAdapter extends BaseAdapter {

    private Context context;
    private List<ParkInfoVo> items;

    public static class ViewHolder {
        public ParkInfoVo infoVo;
        TextView tvName;
        TextView tvAddress;
        TextView tvBerth;
        TextView tvDistance;
    }

    public ResultSearchAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ParkInfoVo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_result_search, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_park_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_park_address);
            holder.tvBerth = (TextView) convertView.findViewById(R.id.tv_park_berth);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_park_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ParkInfoVo vo = items.get(position);
        holder.infoVo = vo;
        holder.tvName.setText(vo.getParkName());
        holder.tvAddress.setText(vo.getAddress());
        // Without a live count only the total is known.
        holder.tvBerth.setText(vo.getOverPlus() == null ? "总共" + vo.getBerth() + "车位"
                : "剩余" + vo.getOverPlus() + "/" + vo.getBerth() + "车位");
        Double distance = vo.getDistance();
        if (distance == null) {
            holder.tvDistance.setText("");
        } else if (distance < 1000) {
            holder.tvDistance.setText(String.format("%.0f米", distance));
        } else {
            holder.tvDistance.setText(String.format("%.1f公里", distance / 1000));
        }
        return convertView;
    }
}
