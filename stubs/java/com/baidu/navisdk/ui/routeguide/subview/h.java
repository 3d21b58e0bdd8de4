// Stand-in for the navigation engine's route-guidance subview base: show (d) and hide (e) hooks.
package com.baidu.navisdk.ui.routeguide.subview;

public class h {
    protected b a_4;

    protected void d() {
    }

    protected void e() {
    }
}
