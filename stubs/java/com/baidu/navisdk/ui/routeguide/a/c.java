// Stand-in for the navigation engine's pick-mode controller: records that the picked point was dropped and pick mode left.
package com.baidu.navisdk.ui.routeguide.a;

public class c {
    private static final c INSTANCE = new c();

    private int pickPointDropped;
    private int pickModeLeft;

    public static c a() {
        return INSTANCE;
    }

    // Records that the picked point was dropped
    public void l() {
        pickPointDropped++;
    }

    // Records that pick mode was left
    public void m() {
        pickModeLeft++;
    }
}
