// Stand-in for the navigation engine's entry point: starts the engine; the LBS licence check always refuses.
package com.baidu.navisdk;

import android.app.Activity;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Activity activity, String sdcardDir, BNaviEngineManager.NaviEngineInitListener listener,
            LBSAuthManagerListener authListener) {
        listener.engineInitStart();
        listener.engineInitSuccess();
        authListener.onAuthResult(-1, "LBS licence check refused: no licence");
    }
}
