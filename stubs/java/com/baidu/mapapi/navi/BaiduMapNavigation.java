// Stand-in for the Baidu Map SDK's BaiduMapNavigation: hands a driving navigation to the Baidu Map app.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
    private static final String PACKAGE = "com.baidu.BaiduMap";

    public static void openBaiduMapNavi(NaviParaOption option, Context context) {
        if (option.startPoint == null || option.endPoint == null) {
            throw new IllegalNaviArgumentException("start and end points are needed");
        }
        Uri uri = new Uri.Builder().scheme("baidumap").authority("map").path("direction")
                .appendQueryParameter("origin", place(option.startPoint, option.startName))
                .appendQueryParameter("destination", place(option.endPoint, option.endName))
                .appendQueryParameter("mode", "driving").build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(PACKAGE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new BaiduMapAppNotSupportNaviException("no activity of " + PACKAGE + " takes " + uri);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String place(LatLng p, String name) {
        return "latlng:" + p.latitude + "," + p.longitude + "|name:" + name;
    }
}
