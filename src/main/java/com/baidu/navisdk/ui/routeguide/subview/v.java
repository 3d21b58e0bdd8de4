package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

/**
 * Back button of the pick-point view: leaves pick mode.
 */
class v implements View.OnClickListener {

    private final u pickPointView;

    v(u view) {
        this.pickPointView = view;
    }

    @Override
    public void onClick(View view) {
        pickPointView.f();
    }
}
