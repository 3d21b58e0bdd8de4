/*
 * Shows one park's live details and offers favourites, rating, error reports, a drawn driving
 * route and navigation. initDataViews reads the park passed under "park_info_vo" and fetches its
 * berth counts, charge and favourite state through getParkInfo. It then asks Baidu route search
 * for a driving route from the user's location and starts a Timer. The Timer thread posts message
 * 1 every GAP milliseconds to handler, which calls getParkInfo. cancelTimer and startTimer share
 * the timer field, so at most one Timer runs: it stops in onPause and on manual refresh, and
 * restarts in onResume and after each successful fetch.
 */
package com.pb.stopguide.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pb.stopguide.R;
import com.pb.stopguide.StopApplication;
import com.pb.stopguide.UserShare;
import com.pb.stopguide.demol.ParkInfoVo;
import com.pb.stopguide.server.AppApi;
import com.pb.stopguide.server.OnNetListener;
import com.pb.stopguide.utils.Utils;
import com.pb.stopguide.views.RoundProgressBar;
import com.szmap.projection.Convertor;
import com.szmap.projection.GeoPoint;

import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 停车场详情页面，查看停车的位置和怎么去，收藏的功能，评价的功能
 */
public class ParkDetailActivity extends BaseActivity implements OnGetRoutePlanResultListener {

    /**
     * Refresh period in milliseconds: 30 * 1000 = 30000, one fetch every 30 seconds.
     */
    private static final long GAP = 30 * 1000;
    // top
    private LinearLayout llLeft;
    private LinearLayout llCenter;
    private LinearLayout llRight;
    private TextView tvName;

    private RoundProgressBar rpgParking = null; // 还剩车位
    private TextView tvParkingDes;
    private TextView tvCharge; // 计费
    private CheckBox cbAddFav; // 是否收藏
    private TextView tvAssess;
    private TextView tvCheckError; // 纠错

    /**
     * Never replaced after initDataViews: fetched data updates only the views. This object
     * supplies the code, name and X/Y used by every request, the route search, navigation and the
     * rating page.
     */
    private ParkInfoVo extraParkInfoVo = null; // 传过来的参数
    private Dialog dialog; // 纠错的dlg

    protected BaiduMap mBaiduMap = null; // 百度地图对象
    private MapView mapView; // MapView 是地图主控件

    private boolean isLoadData = false; // 正在加载数据

    /**
     * Null whenever no refresh cycle runs. startTimer creates a Timer only while it is null, and
     * cancelTimer sets it back to null.
     */
    private Timer timer = null;
    private TimerTask timerTask;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCompent() {
        setContentView(R.layout.activity_park_detail);

        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        llCenter = (LinearLayout) findViewById(R.id.ll_center);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        tvName = (TextView) findViewById(R.id.tv_bar_name);

        rpgParking = (RoundProgressBar) findViewById(R.id.rpgParking);// 还剩车位
        tvParkingDes = (TextView) findViewById(R.id.tvParkingDes); // 车位数详细描述
        tvCharge = (TextView) findViewById(R.id.tvCharge); // 计费
        cbAddFav = (CheckBox) findViewById(R.id.cbAddFav); // 是否收藏
        tvAssess = (TextView) findViewById(R.id.tvAssess); // 评论
        tvCheckError = (TextView) findViewById(R.id.tvCheckError); // 纠错
        // bmapView
        mapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mapView.getMap();
    }

    @Override
    public void initDataViews() {
        extraParkInfoVo = (ParkInfoVo) getIntent().getSerializableExtra("park_info_vo"); // 传过来
        tvName.setText(extraParkInfoVo.getParkName());
        setListeners();
        getParkInfo(); // 查询停车信息
        calLine();

        // Created without a looper argument, so it is bound to the thread running initDataViews,
        // and getParkInfo runs there rather than on the Timer's own thread.
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 1) {
                    getParkInfo(); // 定时刷新数据
                }
                super.handleMessage(msg);
            }
        };
        // The task's first run has zero delay, so starting here requests the park data once more,
        // right after the getParkInfo call above.
        startTimer();
    }

    public void setListeners() {
        llLeft.setOnClickListener(new View.OnClickListener() { // 返回
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        llCenter.setOnClickListener(new View.OnClickListener() { // 刷新
            @Override
            public void onClick(View arg0) {
                // Cancelling first stops the timer from firing during the manual request; the
                // successful response restarts it through startTimer.
                cancelTimer();
                getParkInfo();
            }
        });
        llRight.setOnClickListener(new View.OnClickListener() { // 导航
            @Override
            public void onClick(View arg0) {
                openBaiduNavi();
            }
        });

        tvAssess.setOnClickListener(new View.OnClickListener() { // 评论
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ParkDetailActivity.this, ParkAssessActivity.class);
                // ParkAssessActivity reads this same key to know which park is being rated.
                intent.putExtra("eval_park", extraParkInfoVo);
                startActivity(intent);

            }
        });

        // Only changes the label. It also fires when code calls setChecked, as after getParkInfo
        // or a favourite request.
        cbAddFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // 添加收藏
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isChecked) { // 改变样式
                if (isChecked) {
                    cbAddFav.setText(getString(R.string.already_fav));
                } else {
                    cbAddFav.setText(getString(R.string.add_fav));
                }
            }
        });
        // A CheckBox flips its checked state before this listener runs, so isChecked here is the
        // state the user asked for. Each branch flips it back and lets the server callback set the
        // final state, so the box changes only after a successful request. Example: an unchecked
        // box is tapped and becomes checked, is set back to false, and favAdd checks it once the
        // server answers.
        cbAddFav.setOnClickListener(new View.OnClickListener() { // 添加到收藏
            @Override
            public void onClick(View arg0) {
                if (!Utils.isLogin(ParkDetailActivity.this)) {
                    // Not logged in: the tap is undone and the login page opened, and no request
                    // is made.
                    cbAddFav.setChecked(!cbAddFav.isChecked());
                    Intent intent = new Intent(ParkDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (cbAddFav.isChecked()) {
                    cbAddFav.setChecked(false);
                    favAdd();
                } else {
                    cbAddFav.setChecked(true);
                    favCance();
                }
            }
        });
        tvCheckError.setOnClickListener(new View.OnClickListener() { // 纠错
            @Override
            public void onClick(View arg0) {
                // Each tap builds a new Dialog and stores it in dialog, which the shared listener
                // below dismisses.
                final View view = LayoutInflater.from(ParkDetailActivity.this).inflate(R.layout.check_error_view, null);
                dialog = new Dialog(ParkDetailActivity.this, R.style.FullHeightDialog);
                dialog.setContentView(R.layout.check_error_view);
                final EditText etInputError = (EditText) dialog.findViewById(R.id.etInputError);
                Button tvUpload = (Button) dialog.findViewById(R.id.dialog_ok);
                Button tvCancel = (Button) dialog.findViewById(R.id.dialog_cancle);

                View.OnClickListener listener = new View.OnClickListener() {
                    public void onClick(View v) {
                        Utils.closeKeyboard(ParkDetailActivity.this, view);
                        int id = v.getId();
                        if (id == R.id.dialog_ok) {
                            // Empty input keeps the dialog open with a prompt. Otherwise the
                            // report is sent and the dialog dismissed at once, without waiting for
                            // the reply; the reply's callback clears the field and thanks the
                            // user.
                            if (etInputError.length() == 0) {
                                Utils.toastMessage(ParkDetailActivity.this, "请输入错误信息");
                                return;
                            }
                            AppApi.errorUp(//
                                    UserShare.getUserCode(ParkDetailActivity.this), //
                                    extraParkInfoVo.getCode(), //
                                    etInputError.getText().toString(), //
                                    new OnNetListener<String>(ParkDetailActivity.this, "提交中...") {
                                        @Override
                                        public void onResponse(String result) {
                                            super.onResponse(result);
                                            etInputError.setText("");
                                            Utils.toastMessage(ParkDetailActivity.this, "感谢您的反馈");
                                        }
                                    });

                            // 没有取消,上传信息
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                };
                tvUpload.setOnClickListener(listener);
                tvCancel.setOnClickListener(listener);
                dialog.show();

            }
        });
    }

    /**
     * 添加到收藏
     */
    private void favAdd() {
        // On success the box is checked and a toast shown. onError is not overridden here, so a
        // failed request leaves the box unchecked, as the click handler set it.
        AppApi.favAdd(UserShare.getUserCode(this), extraParkInfoVo.getCode(),
                new OnNetListener<String>(this, "新增收藏...") {
                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);
                        cbAddFav.setChecked(true);
                        Utils.toastMessage(ParkDetailActivity.this, "收藏成功");
                    }
                });
    }

    /**
     * 取消收藏
     */
    private void favCance() {
        // Mirror of favAdd: the box becomes unchecked only once the server confirms the removal.
        AppApi.favCance(UserShare.getUserCode(this), extraParkInfoVo.getCode(),
                new OnNetListener<String>(this, "取消收藏...") {
                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);
                        cbAddFav.setChecked(false);
                        Utils.toastMessage(ParkDetailActivity.this, "取消收藏成功");
                    }
                });
    }

    /**
     * 查询停车场信息，包括车位,收费标准,是否收藏
     */
    private void getParkInfo() {
        // Keyed by the passed park's code and the stored user code. The reply is a separate
        // ParkInfoVo carrying berth, overPlus, charge and isFav.
        AppApi.getParkInfo(extraParkInfoVo.getCode(), UserShare.getUserCode(this),
                new OnNetListener<ParkInfoVo>(this, "") {
                    @Override
                    public void onPreRequest() {
                        super.onPreRequest();
                        isLoadData = true;
                    }

                    @Override
                    public void onResponse(ParkInfoVo result) {
                        super.onResponse(result);
                        isLoadData = false;
                        // No free-space count: the ring is filled to the total berths, and 暂无
                        // replaces the free and parked numbers.
                        if (result.getOverPlus() == null) {
                            rpgParking.setText("暂无");
                            rpgParking.setMax(result.getBerth());
                            rpgParking.setProgress(result.getBerth());

                            tvParkingDes.setText(Html.fromHtml(String.format("<font color='#22C66D'>剩余 %s</font><br><font color='#F0A552'>总共 %s 车位</font><br><font color='#EB5D49'>已停 %s</font>", "暂无", result.getBerth(), "暂无")));
                        } else {
                            // The ring's max is the total and its progress the spaces in use.
                            // Example: berth 120 and overPlus 30 give the ring text 剩余\n30车位,
                            // progress 90, and a description of 30 free, 120 total and 90 parked.
                            rpgParking.setText(String.format("剩余\n%s车位", result.getOverPlus()));
                            rpgParking.setMax(result.getBerth());
                            rpgParking.setCricleColor(getResources().getColor(R.color.cicle_green));
                            rpgParking.setProgress(result.getBerth() - result.getOverPlus());
                            rpgParking.setCricleProgressColor(getResources().getColor(R.color.cicle_red));

                            tvParkingDes.setText(Html.fromHtml(String.format("<font color='#22C66D'>剩余 %s 车位</font><br><font color='#F0A552'>总共 %s 车位</font><br><font color='#EB5D49'>已停 %s 车位</font>", result.getOverPlus(), result.getBerth(),
                                    result.getBerth() - result.getOverPlus())));
                        }
                        tvCharge.setText(result.getCharge()); // 车位多少和计费
                        // isFav of 1 checks the box, and any other value unchecks it. setChecked
                        // also runs the label listener.
                        cbAddFav.setChecked(result.getIsFav() == 1); // 收没收藏
                        // Restarts refreshing if a manual refresh cancelled it; when a timer
                        // already exists this does nothing.
                        startTimer();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        super.onError(errorMessage);
                        // onError does not call startTimer, so after a failed manual refresh
                        // automatic updates stay off until onResume or a later successful fetch.
                        isLoadData = false;
                    }
                });
    }

    /**
     * 通过高德地图和百度地图进行导航，如果2个都没有，那么，不能导航
     * 1)如果2个地图都有，使用百度地图
     * 2)如果只有高德地图，使用高德地图
     */
    private void showMap(ParkInfoVo placeVo) {
        GeoPoint points = new GeoPoint(Double.valueOf(extraParkInfoVo.getY()), Double.valueOf(extraParkInfoVo.getX()));
        GeoPoint baiduPoint = null;
        try {
            baiduPoint = Convertor.getInstance().fromSUZHOU2BD09(points);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (baiduPoint != null) {
            double latBaidu = baiduPoint.getLat();
            double lngBaidu = baiduPoint.getLng();

            try {
                Intent intentAMap = new Intent(
                        "android.intent.action.VIEW", //
                        Uri.parse("androidamap://showTraffic?sourceApplication=softname&poiid=BGVIS1&lat=" + latBaidu
                                        + "&lon=" + lngBaidu + "&level=10&dev=0"));
                intentAMap.setPackage("com.autonavi.minimap");

                Intent intentBaidu = Intent
                        .getIntent("intent://map/direction?origin=" + "我的位置" + "&destination=latlng:" + latBaidu + ","
                                + lngBaidu + "|name:" + "" + "&mode=driving" + "#Intent;" + "scheme=bdapp;package=com.baidu.BaiduMap;end");

                if (intentBaidu.resolveActivity(getPackageManager()) != null) {
                    startActivity(intentBaidu);
                } else if (intentAMap.resolveActivity(getPackageManager()) != null) {
                    startActivity(intentAMap);
                } else {
                    Utils.toastMessage(this, "请安装百度或高德地图客户端");
                }
            } catch (URISyntaxException e) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops refresh requests while the page is not in the foreground. onResume starts them
        // again.
        cancelTimer();
    }

    /**
     * Timer.cancel drops the scheduled task. Nulling the field lets the next startTimer build a
     * fresh Timer, since a cancelled Timer cannot accept new tasks.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // 已经调度过的TimerTask不能再次调度，每次新建
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    // Runs on the Timer thread, so it only posts message 1 and leaves the request
                    // and view updates to handler.
                    handler.sendMessage(message);
                }
            };
            // Delay 0, then every GAP ms, so the first fetch is immediate.
            timer.schedule(timerTask, 0, GAP);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the refresh cycle stopped in onPause; does nothing if a timer already exists.
        startTimer();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    /**
     * Only driving searches are issued, so transit and walking results are ignored.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult arg0) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

    }

    /**
     * 驾车路线
     */
    private void calLine() {
        // The start point is the location StopApplication holds at call time; calLine runs once,
        // from initDataViews.
        BDLocation bdLocation = StopApplication.getInstance().getUserLocation();
        // Without a location fix there is no start point, and nothing is done.
        if (bdLocation == null) {
            return;
        }
        LatLng latlngStart = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        PlanNode stNode = PlanNode.withLocation(latlngStart);

        GeoPoint baiduPoint = null;
        try {
            // The park's Y and X strings are parsed and converted by Convertor.fromSUZHOU2BD09. A
            // parse or conversion failure is only logged, leaves baiduPoint null and skips the
            // search.
            baiduPoint = Convertor.getInstance().fromSUZHOU2BD09(new GeoPoint(Double.valueOf(extraParkInfoVo.getY()), Double.valueOf(extraParkInfoVo.getX())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baiduPoint != null) {
            LatLng latlngEnd = new LatLng(baiduPoint.getLat(), baiduPoint.getLng());
            PlanNode enNode = PlanNode.withLocation(latlngEnd);

            // A new search object per call; its result arrives asynchronously in
            // onGetDrivingRouteResult.
            RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
            mSearch.setOnGetRoutePlanResultListener(this);
            mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
        }
    }
    
    /**
     * Passes the current location, the converted park position and the park name to
     * Utils.navigation. With no location fix or a failed conversion, the tap does nothing.
     */
    private void openBaiduNavi(){
        BDLocation bdLocation = StopApplication.getInstance().getUserLocation();
        // Without a location fix there is no start point, and nothing is done.
        if (bdLocation == null) {
            return;
        }
        LatLng latlngStart = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        GeoPoint baiduPoint = null;
        try {
            // Same conversion as in calLine; any failure leaves baiduPoint null, and navigation is
            // skipped.
            baiduPoint = Convertor.getInstance().fromSUZHOU2BD09(new GeoPoint(Double.valueOf(extraParkInfoVo.getY()), Double.valueOf(extraParkInfoVo.getX())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baiduPoint != null) {
            LatLng latlngEnd = new LatLng(baiduPoint.getLat(), baiduPoint.getLng());
            Utils.navigation(ParkDetailActivity.this, latlngStart, latlngEnd, extraParkInfoVo.getParkName());
        }
    }

}
