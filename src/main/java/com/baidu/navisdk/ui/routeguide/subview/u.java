/*
 * Lets the user pick a point on the map during route guidance and hands that point on. The
 * constructor inflates the layout into container, adds the bubble's view and attaches listeners v
 * and w to the back and confirm buttons. d() shows the layout and registers mapObserver, e() hides
 * it, and c() removes both the layout and the observer. A map tap arriving through access$1100
 * reaches handleSingleClick, which places the bubble with text chosen by
 * RGCacheStatus.sPickPointType and sets pointPicked. h() then lets g() pass the bubble's position
 * on, and f() runs the return event.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.a.a;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class u extends h implements View.OnClickListener {

    /**
     * Set by the first map tap and never cleared in this class. Before any tap, confirms are
     * ignored; after it, h() forwards every confirm.
     */
    private boolean pointPicked = false;
    /**
     * The same observer instance is added in d() and deleted in c(), so deleteObserver removes the
     * one that was registered.
     */
    private BNMapObserver mapObserver = new x(this);
    private Activity activity;
    private ViewGroup container;
    private View rootView;
    private com.baidu.navisdk.ui.routeguide.subview.widget.b bubble;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private ImageButton backButton;
    private ImageButton confirmButton;

    // Lets the helper classes of this view forward a map tap
    static void access$1100(u view, MotionEvent event) {
        view.handleSingleClick(event);
    }

    /**
     * controller is kept in the inherited field a_4. The inflated layout is added before the
     * bubble's view, so the bubble is drawn above it.
     */
    public u(Activity activity, ViewGroup container, b controller) {
        this.activity = activity;
        // Views are looked up through container, so the inflated layout must be added to it before
        // the findViewById calls below.
        a_4 = controller;
        this.container = container;
        rootView = JarUtils
                .inflate(activity, R.layout.nsdk_layout_rg_selectpt_view, null);
        container.addView(rootView);

        bubble = new com.baidu.navisdk.ui.routeguide.subview.widget.b(activity);
        bubble.a(false);
        // The bubble receives the same map controller singleton that handleSingleClick uses to
        // turn screen positions into GeoPoints.
        bubble.a(BNMapController
                .getInstance().getMapController());
        container.addView(bubble.d());

        titleLayout = (RelativeLayout) container.findViewById(R.id.pickpoint_title_layout);
        titleText = (TextView) container.findViewById(R.id.pickpoint_title_tv);
        backButton = (ImageButton) container.findViewById(R.id.btn_pickpoint_back);
        backButton.setOnClickListener(new v(this));
        confirmButton = (ImageButton) container.findViewById(R.id.btn_confirm_pickpoint);
        confirmButton.setOnClickListener(new w(this));

    }

    @Override
    protected void d() {
        super.d();
        BNMapController.getInstance().addObserver(mapObserver);
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
        a.b().b(4);
    }

    @Override
    protected void e() {
        super.e();
        if (rootView != null) {
            rootView.setVisibility(View.INVISIBLE);
        }
        a.b().b(3);
    }

    /**
     * Nulls rootView after removing it, so later d() and e() calls skip the visibility change. The
     * observer is removed even if the view was already gone.
     */
    public void c() {
        if (container != null && rootView != null) {
            container.removeView(rootView);
            rootView = null;
        }

        BNMapController.getInstance().deleteObserver(mapObserver);
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Switches the title color and the drawables of both buttons and the title bar between the day
     * and night resources. Does nothing if any of the four views is missing.
     */
    public void a(boolean isDayStyle) {
        if (backButton == null || confirmButton == null || titleLayout == null || titleText == null) {
            return;
        }
        titleText.setTextColor(isDayStyle ? 0xFF333333 : 0xFFB2BDC1);
        backButton.setBackgroundDrawable(JarUtils.getResources().
                getDrawable(isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
                                : R.drawable.nsdk_drawable_common_bg_prj_card_night));
        backButton.setImageDrawable(JarUtils.getResources().getDrawable(isDayStyle ? R.drawable.nsdk_drawable_common_ic_map_back
                : R.drawable.nsdk_drawable_common_ic_map_back_night));
        confirmButton.setBackgroundDrawable(JarUtils.getResources().
                getDrawable(isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
                                : R.drawable.nsdk_drawable_common_bg_prj_card_night));
        titleLayout.setBackgroundDrawable(JarUtils.getResources().
                getDrawable(isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
                        : R.drawable.nsdk_drawable_common_bg_prj_card_night));
    }

    /**
     * 点击地图选点
     */
    private void handleSingleClick(MotionEvent event) {
        LogUtil.e("RouteGuide", "handleSingleClick START");
        // Touch coordinates are truncated to ints before the map converts the screen position to a
        // GeoPoint.
        GeoPoint geoPoint = BNMapController.getInstance().getGeoPosByScreenPos((int) event.getX(), (int) event.getY());
        RoutePlanModel routePlanModel = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
        routePlanModel.getPointSelectNode().setFrom(4);
        // The generic pick-point text stays for any sPickPointType other than 1 or 2.
        String strPopupText = JarUtils.getResources().getString(
                R.string.nsdk_string_rg_pick_point);
        // 选点类型不同，地图气泡的文字不同
        if (RGCacheStatus.sPickPointType == 1) {
            strPopupText = JarUtils.getResources().getString(
                    R.string.nsdk_string_rg_pick_via_point);
        } else if (RGCacheStatus.sPickPointType == 2) {
            strPopupText = JarUtils.getResources()
                    .getString(R.string.nsdk_string_rg_pick_end_point);
        }
        if (bubble != null) {
            // The bubble is placed at the tapped GeoPoint with the chosen text. A null bubble only
            // skips this step, and pointPicked is still set.
            bubble.a(geoPoint, strPopupText, null, 0,
                    true, null);
        }
        pointPicked = true;

    }

    /**
     * Acts only while bubble.b() is true. Only types 1 (via) and 2 (end) pass the position on, and any
     * other type drops it.
     */
    final void g() {
        LogUtil.e("RouteGuide", "BNPoiSearcherObserver");
        if (bubble != null && bubble.b()) {
            bubble.c();
            // posGP comes from bubble.a(), not from a value kept by handleSingleClick.
            GeoPoint posGP = bubble.a();
            switch (RGCacheStatus.sPickPointType) {
                case 1:
                    com.baidu.navisdk.ui.routeguide.a.b.a().a(posGP);
                    LogUtil.e("RouteGuide", "PICK_VIA_POINT");
                    break;
                case 2:
                    com.baidu.navisdk.ui.routeguide.a.b.a().b(posGP);
                    LogUtil.e("RouteGuide", "PICK_END_POINT ");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Confirming is ignored until a map tap has set pointPicked.
     */
    final void h() {
        if (pointPicked) {
            g();
        }
    }

    /**
     * Runs the route guidance state machine with the return-button event and makes two calls on
     * a.c. It then calls bubble.c() only while bubble.b() holds, the same gate that g() uses.
     */
    public void f() {
        RouteGuideFSM.getInstance().run("[返回]按钮点击");
        com.baidu.navisdk.ui.routeguide.a.c.a().l();
        com.baidu.navisdk.ui.routeguide.a.c.a().m();
        if (bubble != null && bubble.b()) {
            bubble.c();
        }
    }
}
