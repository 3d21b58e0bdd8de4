// Stand-in for the navigation engine's route-guidance view controller: records the view state it is given.
package com.baidu.navisdk.ui.routeguide.a;

public class a {
    private static final a INSTANCE = new a();

    private int viewState;

    public static a b() {
        return INSTANCE;
    }

    public void b(int viewState) {
        this.viewState = viewState;
    }
}
