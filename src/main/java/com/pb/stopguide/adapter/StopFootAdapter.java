/*
 * Lists recorded parking spots showing only the place text; the row layout's root must be a
 * TextView, because bind casts the row itself.
 */
package com.pb.stopguide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pb.stopguide.R;
import com.pb.stopguide.demol.StopPlaceVo;

import java.util.List;

/**
 * Recorded parking spots: the place. Each row's tag is a ViewHolder whose placeVoCache is the spot
 * shown.
 */
public class StopFootAdapter extends ItemsAdapter<StopPlaceVo> {

    /**
     * Holds no views, only the bound spot, so code holding a row can recover the spot from its
     * tag.
     */
    public static class ViewHolder {
        public StopPlaceVo placeVoCache;
    }

    public StopFootAdapter(Context context) {
        super(context, R.layout.item_stop_foot, null);
    }

    public void setPlaceVos(List<StopPlaceVo> placeVos) {
        setList(placeVos);
    }

    @Override
    void bind(View row, StopPlaceVo placeVo) {
        ViewHolder holder = (ViewHolder) row.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            row.setTag(holder);
        }
        // Overwritten on every bind so a recycled row always carries the spot it now shows.
        holder.placeVoCache = placeVo;
        ((TextView) row).setText(placeVo.getPlace());
    }
}
