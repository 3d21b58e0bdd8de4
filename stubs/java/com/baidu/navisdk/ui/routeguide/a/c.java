// Stand-in for the navigation engine's pick-mode controller: the engine's own pick state is not rebuilt, so these do nothing.
package com.baidu.navisdk.ui.routeguide.a;

public class c {
    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    // Drops the picked point
    public void l() {
    }

    // Leaves pick mode
    public void m() {
    }
}
