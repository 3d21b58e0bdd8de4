/*
 * Logs a user in by phone number and password. obtainData rejects an empty field with a toast;
 * otherwise onLogin calls AppApi.userLogin. On success the returned code is saved through
 * UserShare, and the screen finishes with result 1001. The overridden finish reports 1003 whenever
 * no user code is stored. The right header area opens RegisterActivity for a result, and a return
 * from it can fill in both fields and log in automatically.
 */
package com.pb.stopguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pb.stopguide.R;
import com.pb.stopguide.UserShare;
import com.pb.stopguide.demol.UserInfoVo;
import com.pb.stopguide.server.AppApi;
import com.pb.stopguide.server.OnNetListener;
import com.pb.stopguide.utils.Utils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhoneNum;
    private EditText etPassword;

    private Button btnLogin;

    private LinearLayout llLeft;
    private LinearLayout llRight;

    private String account, password;
    private UserInfoVo userVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCompent() {
        setContentView(R.layout.activity_login);

        etPhoneNum=(EditText) findViewById(R.id.etPhoneNum);
        etPassword=(EditText) findViewById(R.id.etPassword);

        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        llRight = (LinearLayout) findViewById(R.id.ll_right);

        btnLogin = (Button) findViewById(R.id.btn_login);
    }

    @Override
    public void initDataViews() {
        setListeners();
    }

    private void setListeners() {
        btnLogin.setOnClickListener(this);
        llLeft.setOnClickListener(this);
        llRight.setOnClickListener(this);
    }

    private void onLogin(String account, String password) {
        AppApi.userLogin(account, password, new OnNetListener<UserInfoVo>(this, "登录中...") {

            @Override
            public void onResponse(UserInfoVo result) {
                super.onResponse(result);
                userVo=result;
                // The save must happen before finish. The overridden finish checks the stored
                // code, so a save after it would turn this 1001 into 1003.
                UserShare.saveUserCode(LoginActivity.this, userVo.getCode());
                LoginActivity.this.setResult(1001);
                LoginActivity.this.finish();
            }

            @Override
            public void onError(String errorMessage) {
                // Every failure, whatever its message, is shown as a wrong username or password.
                Utils.toastMessage(LoginActivity.this, "用户名或密码错误");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_right:
                toRegister();
                break;
            case R.id.btn_login:
                obtainData();
                break;
        }
    }

    @Override
    public void finish() {
        if (TextUtils.isEmpty(UserShare.getUserCode(this))) {
            setResult(1003);
        }
        super.finish();
    }

    private void toRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivityForResult(intent, 6001);
    }

    private void obtainData() {
        // Fields are checked only for emptiness, phone number first. With both empty, only the
        // phone-number message appears.
        account = etPhoneNum.getText().toString();
        password = etPassword.getText().toString();

        if (TextUtils.isEmpty(account)) {
            Utils.toastMessage(LoginActivity.this, "手机号不能为空");
        } else if (TextUtils.isEmpty(password)) {
            Utils.toastMessage(LoginActivity.this, "密码不能为空");
        } else {
            onLogin(account, password);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功后，自动填充用户名和密码，并登录
        if (resultCode == 6001) {
            final String userAccount = data.getStringExtra("user_account");
            final String password = data.getStringExtra("password");
            etPhoneNum.setText(userAccount);
            etPassword.setText(password);
            Handler handler = new Handler();
            // Login starts 500 ms after the fields are filled in. It is posted on a Handler bound
            // to the thread running onActivityResult.
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    onLogin(userAccount, password);
                }}, 500);
        }
    }
}
