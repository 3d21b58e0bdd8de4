package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

/**
 * Confirm button of the pick-point view: hands the picked point on.
 */
class w implements View.OnClickListener {

    private final u pickPointView;

    w(u view) {
        this.pickPointView = view;
    }

    @Override
    public void onClick(View view) {
        pickPointView.h();
    }
}
