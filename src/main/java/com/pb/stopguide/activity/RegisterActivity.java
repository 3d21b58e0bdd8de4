/*
 * Collects an account (phone number or email) and a password typed twice, checks them on the
 * device, and only then sends them through AppApi.userRegister. The click handler runs its checks
 * in a fixed order and stops at the first failure with a toast, so each tap shows at most one
 * message. On success the activity hands the account and password back to the screen that started
 * it, under result code 6001, and closes. On error it stays open and shows the server's message.
 */
package com.pb.stopguide.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pb.stopguide.R;
import com.pb.stopguide.server.AppApi;
import com.pb.stopguide.server.OnNetListener;
import com.pb.stopguide.utils.Utils;
import com.pb.stopguide.utils.ValidatorUtil;

public class RegisterActivity extends BaseActivity {

	private LinearLayout llLeft;
	private EditText etPhoneNum;
	private EditText etPassword;
	private Button btnRegister;
	private EditText etPasswordConf;

	@Override
	public void initCompent() {
		setContentView(R.layout.activity_register);
		llLeft = (LinearLayout) findViewById(R.id.ll_left);
		etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etPasswordConf = (EditText) findViewById(R.id.etPasswordConf);
		btnRegister = (Button) findViewById(R.id.btn_register);
	}

	@Override
	public void initDataViews() {
		setListeners();
	}

	public void setListeners() {
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any of the three fields being empty stops here, before the format and match
				// checks run.
				if (etPhoneNum.getText().length() == 0 || etPassword.getText().length() == 0 || etPasswordConf.getText().length() == 0) {
					Utils.toastMessage(getApplicationContext(), "请输入用户名或密码");
					return;
				}
				
				// The account passes if either the mobile or the email pattern accepts it; it
				// fails only when both reject it.
				if (!ValidatorUtil.isMobile(etPhoneNum.getText().toString()) && !ValidatorUtil.isEmail(etPhoneNum.getText().toString())) {
					Utils.toastMessage(getApplicationContext(), "账户填写格式不正确");
					return;
				}
				
				if (!etPassword.getText().toString().equals(etPasswordConf.getText().toString())) {
					Utils.toastMessage(getApplicationContext(), "两次密码输入不一致");
					return;
				}
				
				// Length is checked last, on the first field only: 6 to 16 characters inclusive
				// pass, so 5 is rejected and 16 accepted.
				if (etPassword.length() < 6 || etPassword.length() > 16){
					Utils.toastMessage(getApplicationContext(), "请输入正确位数的密码");
					return;
				}
				onRegister();
			}
		});

		llLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	/**
	 * 注册
	 */
	private void onRegister(){
		AppApi.userRegister(etPhoneNum.getText().toString(), etPassword.getText().toString(), new OnNetListener<String>(this, "注册中...") {

			@Override
			public void onResponse(String result) {
				super.onResponse(result);
				Intent intent = new Intent();
				// The fields are read again when the response arrives, so the caller gets what
				// they hold at that moment.
				intent.putExtra("user_account", etPhoneNum.getText().toString());
				intent.putExtra("password", etPassword.getText().toString());
				RegisterActivity.this.setResult(6001, intent);
				RegisterActivity.this.finish();
			}
			
			@Override
			public void onError(String errorMessage) {
				super.onError(errorMessage);
				Utils.toastMessage(RegisterActivity.this, errorMessage);
			}

		});
	}

}
