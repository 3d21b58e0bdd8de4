/*
 * Shows the text returned by ReadFileUtil.getFileText in one TextView, set when the view is built;
 * tapping the left bar closes the screen.
 */
package com.pb.stopguide.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pb.stopguide.R;
import com.pb.stopguide.utils.ReadFileUtil;

/**
 * 免责声明界面
 */
public class ServiceTermActivity extends BaseActivity {

	private TextView txtService;
	private LinearLayout llLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initCompent() {
		setContentView(R.layout.activity_service_term);
		txtService = (TextView) findViewById(R.id.txt_service);
		llLeft = (LinearLayout) findViewById(R.id.ll_left);
	}

	@Override
	public void initDataViews() {
		txtService.setText(ReadFileUtil.getFileText(this));
		llLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ServiceTermActivity.this.finish();
			}
		});
	}

}
