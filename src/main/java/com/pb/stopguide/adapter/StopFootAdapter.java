package com.pb.stopguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pb.stopguide.R;
import com.pb.stopguide.demol.StopPlaceVo;

import java.util.List;

/**
 * Recorded parking spots: the place. Each row's tag is a ViewHolder whose placeVoCache is the spot
 * shown.
 */
public class StopFootAdapter extends BaseAdapter {

    private Context context;
    private List<StopPlaceVo> placeVos;

    public static class ViewHolder {
        public StopPlaceVo placeVoCache;
        TextView tvPlace;
    }

    public StopFootAdapter(Context context) {
        this.context = context;
    }

    public void setPlaceVos(List<StopPlaceVo> placeVos) {
        this.placeVos = placeVos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return placeVos == null ? 0 : placeVos.size();
    }

    @Override
    public Object getItem(int position) {
        return placeVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_stop_foot, parent, false);
            holder = new ViewHolder();
            holder.tvPlace = (TextView) convertView.findViewById(R.id.tv_stop_place);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.placeVoCache = placeVos.get(position);
        holder.tvPlace.setText(holder.placeVoCache.getPlace());
        return convertView;
    }
}
