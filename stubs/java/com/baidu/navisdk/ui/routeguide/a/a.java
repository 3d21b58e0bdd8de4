// Stand-in for the navigation engine's route-guidance view controller: takes the view state; there are no guidance views.
package com.baidu.navisdk.ui.routeguide.a;

public class a {
    private static final a INSTANCE = new a();

    public static a b() {
        return INSTANCE;
    }

    public void b(int viewState) {
    }
}
