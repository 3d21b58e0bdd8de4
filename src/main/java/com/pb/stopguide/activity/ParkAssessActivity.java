/*
 * Lets the user rate a park on two rows of five stars, one for hardware and one for service, add a
 * text comment and submit it. initDataViews reads the park passed under the "eval_park" extra and
 * collects the star views into ivHard and ivServer. setListeners then wires the back button, the
 * submit button and every star. Each star click rewrites the matching flag array and the star
 * backgrounds. submitEval counts the zero flags in each array as that row's score and sends both
 * scores, the comment and the park's code and name through AppApi.submitEval.
 */
package com.pb.stopguide.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pb.stopguide.R;
import com.pb.stopguide.demol.ParkInfoVo;
import com.pb.stopguide.server.AppApi;
import com.pb.stopguide.server.OnNetListener;
import com.pb.stopguide.utils.Utils;

/**
 * @Description: 停车场评价页面
 */
public class ParkAssessActivity extends BaseActivity {

    private LinearLayout llLeft;
    private ImageView ivImage;
    private ImageView ivDel;
    private Button btnSubmit;
    private EditText commentEdit;

    /**
     * Highest star index: each row holds five stars at indexes 0 to EVAL_COUNT, and the listener
     * loops walk down from it.
     */
    private static final int EVAL_COUNT = 4; // 评价的 x+1 颗星

    String takePicturePath = null;// 直接拍照获取的照片的文件路径
    String cuttedImagePath = null;// 截剪之后图片的文件路径
    String compressedPath = null;// 压缩之后图片的文件路径
    ImageView[] ivHard = null; // 硬件list
    ImageView[] ivServer = null; // 服务list
    /**
     * Starts as all zeros, Java's default for int arrays, so an untouched row scores 5 in
     * submitEval. A flag of 1 goes with the collect_on_big background and 0 with
     * collect_hover_big.
     */
    int[] hardFlag = new int[5]; // 每个星星的点击情况,0为点过,1为没点过
    int[] serverFlag = new int[5]; // 每个星星的点击情况,0为点过,1为没点过

    /**
     * Set by the caller under the "eval_park" extra. submitEval reads its code and name, so it
     * must be present before submit.
     */
    ParkInfoVo extraParkInfoVo = null; // 传过来的参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCompent() {
        setContentView(R.layout.activity_assess);
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        ivDel = (ImageView) findViewById(R.id.iv_del);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        commentEdit = (EditText) findViewById(R.id.edt_comment);
    }

    @Override
    public void initDataViews() {
        extraParkInfoVo = (ParkInfoVo) getIntent().getSerializableExtra("eval_park");

        // 星星
        ivHard = new ImageView[5];
        ivServer = new ImageView[5];
        // Index i in each array is star i+1 on screen, and the click handlers depend on this
        // order.
        ivHard[0] = (ImageView) findViewById(R.id.iv_1);
        ivHard[1] = (ImageView) findViewById(R.id.iv_2);
        ivHard[2] = (ImageView) findViewById(R.id.iv_3);
        ivHard[3] = (ImageView) findViewById(R.id.iv_4);
        ivHard[4] = (ImageView) findViewById(R.id.iv_5);

        ivServer[0] = (ImageView) findViewById(R.id.iv_server1);
        ivServer[1] = (ImageView) findViewById(R.id.iv_server2);
        ivServer[2] = (ImageView) findViewById(R.id.iv_server3);
        ivServer[3] = (ImageView) findViewById(R.id.iv_server4);
        ivServer[4] = (ImageView) findViewById(R.id.iv_server5);
        // Wiring comes last because the listeners index into ivHard and ivServer, filled just
        // above, and use llLeft and btnSubmit, which initCompent must already have bound.
        setListeners();
    }

    private void setListeners() {
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() { // 提交
            @Override
            public void onClick(View arg0) {
                submitEval();
            }
        });

        // Each star gets its own listener that captures its index. Example on a fresh row: tapping
        // index 2 (flag 0) sets flags 4 and 3 to 1, leaving 0,0,0,1,1, a score of 3. Tapping index
        // 4 next (flag 1) resets flags 0 to 4 to 0, a score of 5.
        for (int i = EVAL_COUNT; i >= 0; i--) { // 硬件评分
            final int index = i;
            ivHard[i].setOnClickListener(new View.OnClickListener() {// 评分
                @Override
                public void onClick(View v) {
                    if (hardFlag[index] == 0) { // 全点亮
                        // Only stars after the tapped one change; the tapped star and those before
                        // it keep their flags.
                        for (int j = EVAL_COUNT; j > index; j--) { // 先把后面的标志位点过来并亮起来
                            hardFlag[j] = 1;
                            ivHard[j].setBackgroundResource(R.drawable.collect_on_big); // 变亮
                        }
                    } else {
                        for (int j = 0; j <= index; j++) { // 先把前面的标志位点过来并暗下来
                            hardFlag[j] = 0;
                            ivHard[j].setBackgroundResource(R.drawable.collect_hover_big); // 变暗
                        }
                    }
                }
            });
        }
        // Same scheme as the hardware row, applied to serverFlag and ivServer.
        for (int i = EVAL_COUNT; i >= 0; i--) { // 服务评分
            final int index = i;
            ivServer[i].setOnClickListener(new View.OnClickListener() {// 评分
                @Override
                public void onClick(View v) {
                    if (serverFlag[index] == 0) { // 全点亮
                        for (int j = EVAL_COUNT; j > index; j--) { // 先把后面的标志位点过来并亮起来
                            serverFlag[j] = 1;
                            ivServer[j].setBackgroundResource(R.drawable.collect_on_big); // 变亮
                        }
                    } else {
                        for (int j = 0; j <= index; j++) { // 先把前面的标志位点过来并暗下来
                            serverFlag[j] = 0;
                            ivServer[j].setBackgroundResource(R.drawable.collect_hover_big); // 变暗
                        }
                    }
                }
            });
        }
    }

    /**
     * 提交评价
     */
    private void submitEval() {
        String userCode = "";
        String parkCode = extraParkInfoVo.getCode();
        String parkName = extraParkInfoVo.getParkName();
        int hardScare = 0; // 硬件评分
        int serverScore = 0; // 服务评分

        // The score is the count of zero flags, from 0 to 5; the flags 0,0,0,1,1 give 3.
        for (int i = 0; i < hardFlag.length; i++) {
            if (hardFlag[i] == 0) {
                hardScare++;
            }
        }

        for (int i = 0; i < serverFlag.length; i++) {
            if (serverFlag[i] == 0) {
                serverScore++;
            }
        }

        // Both scores must be non-zero before anything is sent. Otherwise a prompt is shown and
        // the page stays open.
        if (hardScare == 0 || serverScore == 0) {
            Utils.toastMessage(this, "请对硬件或服务进行评价");
            return;
        }
        String comment = commentEdit.getText().toString();
        // On success the page thanks the user and closes. On error it only shows a toast and keeps
        // the input for another try.
        AppApi.submitEval(userCode, parkCode, parkName, hardScare, serverScore, comment,
                new OnNetListener<String>(this, "提交中...") {
                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);
                        Utils.toastMessage(ParkAssessActivity.this, "感谢您的评价");
                        finish();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        super.onError(errorMessage);
                        Utils.toastMessage(ParkAssessActivity.this, "网络访问失败");
                    }
                });
    }

}
