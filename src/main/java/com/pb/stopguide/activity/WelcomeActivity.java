/*
 * Splash screen that sets a location callback, asks StopApplication for a location, then after two
 * seconds opens the guide or main screen. The callback converts each BD09 fix to Suzhou
 * coordinates and saves both forms; the callback is set before the request.
 */
package com.pb.stopguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.pb.stopguide.R;
import com.pb.stopguide.StopApplication;
import com.pb.stopguide.constants.ShareParaAppState;
import com.pb.stopguide.utils.Utils;
import com.szgis.util.SZGeoPoint;
import com.szmap.projection.Convertor;
import com.szmap.projection.GeoPoint;

/**
 * 欢迎界面
 * 
 */
public class WelcomeActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initCompent() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	public void initDataViews() {
		initLocation();
		findLocation();
		// Runs on the main thread after 2000 ms, unless the user has left this screen with back.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    goMainActivity();
                }
            }
        }, 2000); //延迟2秒
	}

	private void findLocation() {
		StopApplication.getInstance().requestLocation();
	}

	private void initLocation() {

		StopApplication.getInstance().setLocationCallBack(new StopApplication.LocationCallBack() {
			
			@Override
			public void setLocation(BDLocation location) {
				GeoPoint currPoint = null;
				try {
					// A null location or a failed conversion is caught, leaving currPoint null so
					// nothing is saved.
					currPoint = Convertor.getInstance().fromBD092SUZHOU(new GeoPoint(location.getLatitude(), location.getLongitude()));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(currPoint != null){
					SZGeoPoint szGeopoint = new SZGeoPoint(currPoint.getLat(), currPoint.getLng());
					StopApplication.getInstance().saveLocation(szGeopoint);
					StopApplication.getInstance().saveUserLocation(location);
				}
			}
		});
	}
	
	private void goMainActivity(){
		// The guide opens when the stored app state is below the current version code; otherwise
		// the main screen opens.
		if(ShareParaAppState.getAppState(this) < Utils.getAppVersionCode(this)){
			startActivity(new Intent(this, GuideActivity.class));
		}else{
			startActivity(new Intent(this, MainActivity.class));
		}
		// Finishing keeps back from returning to the splash.
		finish();
	}
	
}
