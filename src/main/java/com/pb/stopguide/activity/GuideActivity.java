/*
 * Shows a three-page intro pager. Each page is a plain view whose only content is a background
 * drawable, and the pages appear in the order they are added to the list. Only the third page
 * reacts to taps. A tap records the current app version code through ShareParaAppState, opens
 * MainActivity and finishes this screen, so back does not return here.
 */
package com.pb.stopguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pb.stopguide.R;
import com.pb.stopguide.adapter.ViewPagerAdapter;
import com.pb.stopguide.constants.ShareParaAppState;
import com.pb.stopguide.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager = null;
    private ViewPagerAdapter pagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCompent() {
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void initDataViews() {
        // The adapter gets the list after all three views exist. Pages one and two have no click
        // handler, so swiping is the only way forward from them.
        List<View> views = new ArrayList<View>();

        View viewA = new View(this);
        View viewB = new View(this);
        View viewC = new View(this);
        viewA.setBackgroundResource(R.drawable.first);
        viewB.setBackgroundResource(R.drawable.second);
        viewC.setBackgroundResource(R.drawable.third);
        views.add(viewA);
        views.add(viewB);
        views.add(viewC);
        viewC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareParaAppState.saveAppState(GuideActivity.this, Utils.getAppVersionCode(GuideActivity.this));
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        pagerAdapter = new ViewPagerAdapter(this);
        pagerAdapter.setViews(views);
        viewPager.setAdapter(pagerAdapter);
    }
}
