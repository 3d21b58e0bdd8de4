package com.pb.stopguide.adapter;

import android.content.Context;

import com.pb.stopguide.demol.LeftDemol;

import java.util.List;

/**
 * The settings list: the same icon and text rows as the left menu.
 */
public class RightMenuAdapter extends LeftMenuAdapter {

    public RightMenuAdapter(Context context, List<LeftDemol> demols) {
        super(context, demols);
    }
}
