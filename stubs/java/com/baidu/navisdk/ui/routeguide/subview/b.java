// Stand-in for the navigation engine's route-guidance subview controller, handed to each subview.
package com.baidu.navisdk.ui.routeguide.subview;

public class b {
}
