package com.pb.stopguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: onCreate runs initCompent() then initDataViews(), and open screens are
 * kept in a list so closeAllActivity() can finish them all.
 */
public abstract class BaseActivity extends FragmentActivity {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public interface OnFragmentListener {
		void onFragmentCall(Intent intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activities.add(this);
		initCompent();
		initDataViews();
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}

	public abstract void initCompent();

	public abstract void initDataViews();

	public void closeAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
