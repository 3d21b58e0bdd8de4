// Stand-in for the navigation engine's route-guidance state machine: takes the events it is run with; there is no guidance to move.
package com.baidu.navisdk.ui.routeguide.fsm;

public class RouteGuideFSM {
    private static final RouteGuideFSM INSTANCE = new RouteGuideFSM();

    public static RouteGuideFSM getInstance() {
        return INSTANCE;
    }

    public void run(String event) {
    }
}
