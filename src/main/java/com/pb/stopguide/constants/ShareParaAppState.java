package com.pb.stopguide.constants;

import android.content.Context;

/**
 * Stores the app state (the version code whose guide was seen); 0 when never saved.
 */
public class ShareParaAppState {

    public static void saveAppState(Context context, int state) {
        context.getSharedPreferences("appstate", Context.MODE_PRIVATE).edit().putInt("appState", state).commit();
    }

    public static int getAppState(Context context) {
        return context.getSharedPreferences("appstate", Context.MODE_PRIVATE).getInt("appState", 0);
    }
}
