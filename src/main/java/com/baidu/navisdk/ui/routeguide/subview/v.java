package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

/**
 * Back button of the pick-point view: leaves pick mode.
 */
class v implements View.OnClickListener {

    private final u a;

    v(u view) {
        this.a = view;
    }

    @Override
    public void onClick(View view) {
        a.f();
    }
}
