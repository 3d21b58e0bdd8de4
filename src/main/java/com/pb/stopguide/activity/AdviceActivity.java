/*
 * Collects feedback text and submits it, with the stored user code, through AppApi.softBack.
 * initCompent finds the views that initDataViews then wires. The send button validates the text
 * before sendAdvice runs, and the back area finishes the screen. On success the keyboard is
 * closed, thanks are shown and the screen closes. On failure the screen stays open and shows the
 * error.
 */
package com.pb.stopguide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pb.stopguide.R;
import com.pb.stopguide.UserShare;
import com.pb.stopguide.server.AppApi;
import com.pb.stopguide.server.OnNetListener;
import com.pb.stopguide.utils.Utils;

/**
 * 意见反馈
 */
public class AdviceActivity extends BaseActivity {

    private EditText etAdvice;
    private Button btnSend;
    private LinearLayout llLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCompent() {
        setContentView(R.layout.activity_feed_back);

        etAdvice = (EditText) findViewById(R.id.edt_advice);
        btnSend = (Button) findViewById(R.id.btn_send);

        llLeft = (LinearLayout) findViewById(R.id.ll_left);
    }

    @Override
    public void initDataViews() {
        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an empty box is rejected. Whitespace-only text, such as three spaces,
                // passes this check and is sent as is.
                if (TextUtils.isEmpty(etAdvice.getText().toString())) {
                    Utils.toastMessage(AdviceActivity.this, "请输入您的宝贵意见。");
                } else {
                    sendAdvice();
                }
            }
        });

        llLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void sendAdvice() {
        // The text is read again here rather than passed in from the check. The user code is
        // whatever getUserCode returns, even if no code has been saved.
        AppApi.softBack(UserShare.getUserCode(this), etAdvice.getText().toString(), new OnNetListener<String>(this, "正在提交反馈信息...") {

            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                Utils.closeKeyboard(AdviceActivity.this);
                Utils.toastMessage(AdviceActivity.this, "非常感谢您的宝贵意见。");
                AdviceActivity.this.finish();
            }

            @Override
            public void onError(String errorMessage) {
                // The toast uses the application context, so showing it does not depend on this
                // activity still running.
                Utils.toastMessage(AdviceActivity.this.getApplicationContext(), "发送失败，请稍后再试！错误信息：" + errorMessage);
            }
        });
    }
}
