/*
 * Binds each entry's drawable and string resource ids into an item_menu row; the list passed in is
 * shown as it is, so later changes to it appear on the next redraw.
 */
package com.pb.stopguide.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pb.stopguide.R;
import com.pb.stopguide.demol.LeftDemol;

import java.util.List;

/**
 * The main screen's left menu: one icon and text row per entry.
 */
public class LeftMenuAdapter extends ItemsAdapter<LeftDemol> {

    public LeftMenuAdapter(Context context, List<LeftDemol> demols) {
        super(context, R.layout.item_menu, demols);
    }

    /**
     * Both views are looked up on every bind, since these rows carry no holder.
     */
    @Override
    void bind(View row, LeftDemol demol) {
        ((ImageView) row.findViewById(R.id.iv_menu_icon)).setImageResource(demol.getIcon());
        ((TextView) row.findViewById(R.id.tv_menu_text)).setText(demol.getText());
    }
}
