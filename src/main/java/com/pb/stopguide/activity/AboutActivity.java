/*
 * Shows the About screen. initCompent sets the layout and finds the version label, agreement link
 * and back area. initDataViews uses those views, so it must run afterwards; it fills in the
 * version and wires the clicks. The agreement link opens ServiceTermActivity, and the back area
 * finishes the screen.
 */
package com.pb.stopguide.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pb.stopguide.R;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    private TextView tvVersion;
    private TextView tvAgreement;

    private LinearLayout llLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCompent() {
        setContentView(R.layout.activity_about);

        tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvAgreement = (TextView) findViewById(R.id.tvAgreement);

        llLeft = (LinearLayout) findViewById(R.id.ll_left);
    }

    @Override
    public void initDataViews() {
        try {
            // With a versionName of 1.2 the text is "Android版  1.2", with two spaces, because the
            // prefix already ends in a space and the format adds another. If the package lookup
            // fails, the label keeps its layout text.
            tvVersion.setText(String.format("%s %s", "Android版 ", getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        tvAgreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(AboutActivity.this, ServiceTermActivity.class);
                startActivity(it);
            }
        });

        llLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
