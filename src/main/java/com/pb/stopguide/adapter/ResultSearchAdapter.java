/*
 * Renders the park list, keeping a holder in each row view's tag so the four text views are found
 * once per row view and not on every bind.
 */
package com.pb.stopguide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pb.stopguide.R;
import com.pb.stopguide.demol.ParkInfoVo;

import java.util.List;

/**
 * Parks: name, address, free/total berths and distance. Each row's tag is a ViewHolder whose
 * infoVo is the park shown.
 */
public class ResultSearchAdapter extends ItemsAdapter<ParkInfoVo> {

    /**
     * Public so code outside the adapter can take infoVo from a row's tag.
     */
    public static class ViewHolder {
        public ParkInfoVo infoVo;
        TextView tvName;
        TextView tvAddress;
        TextView tvBerth;
        TextView tvDistance;
    }

    public ResultSearchAdapter(Context context) {
        super(context, R.layout.item_result_search, null);
    }

    public void setItems(List<ParkInfoVo> items) {
        setList(items);
    }

    @Override
    void bind(View row, ParkInfoVo vo) {
        // A recycled row already has its holder; a freshly inflated one has none and gets one
        // here.
        ViewHolder holder = (ViewHolder) row.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.tvName = (TextView) row.findViewById(R.id.tv_park_name);
            holder.tvAddress = (TextView) row.findViewById(R.id.tv_park_address);
            holder.tvBerth = (TextView) row.findViewById(R.id.tv_park_berth);
            holder.tvDistance = (TextView) row.findViewById(R.id.tv_park_distance);
            row.setTag(holder);
        }
        // Set on every bind so a recycled row never keeps the park it showed before.
        holder.infoVo = vo;
        holder.tvName.setText(vo.getParkName());
        holder.tvAddress.setText(vo.getAddress());
        // Without a live count only the total is known.
        holder.tvBerth.setText(vo.getOverPlus() == null ? "总共" + vo.getBerth() + "车位"
                : "剩余" + vo.getOverPlus() + "/" + vo.getBerth() + "车位");
        // Under 1000 shows whole metres, otherwise kilometres with one decimal: 850.4 gives 850米,
        // 1234 gives 1.2公里, and 999.6 stays under the threshold yet prints 1000米.
        Double distance = vo.getDistance();
        if (distance == null) {
            holder.tvDistance.setText("");
        } else if (distance < 1000) {
            holder.tvDistance.setText(String.format("%.0f米", distance));
        } else {
            holder.tvDistance.setText(String.format("%.1f公里", distance / 1000));
        }
    }
}
