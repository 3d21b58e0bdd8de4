/*
 * Lets a user pick a spot on a map and submit a parking place description for it. initDataViews
 * puts a pin on the user's location. Each map press converts the pixel to a geo point, moves the
 * pin and asks the server for that point's address, which fills the text field and sets addressVo.
 * Send posts the user code, the addressVo coordinates and the text.
 */
package com.pb.stopguide.activity;

import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pb.stopguide.R;
import com.pb.stopguide.StopApplication;
import com.pb.stopguide.UserShare;
import com.pb.stopguide.demol.SZAddressResult;
import com.pb.stopguide.demol.SZAddressVo;
import com.pb.stopguide.server.AppApi;
import com.pb.stopguide.server.IOnNetListener;
import com.pb.stopguide.server.OnNetListener;
import com.pb.stopguide.utils.SZGeocodeToArea;
import com.pb.stopguide.utils.Utils;
import com.szgis.util.SZGeoPoint;
import com.szgis.views.SZMapController;
import com.szgis.views.SZMapView;
import com.szgis.views.overlay.OverlayManager;
import com.szgis.views.overlay.PoiOverlay;

/**
 * add park info
 * 
 */
public class ParkAddActivity extends BaseActivity {

	private SZMapView mapView;
	private SZMapView.SZProjection project;
	/**
	 * Latest address lookup result; addParkInfo takes the coordinates it sends from here.
	 */
	private SZAddressVo addressVo;
	private double lng;
	private double lat;
	private Button btnSend;
	private EditText etPlaceInfo;

	private LinearLayout llLeft;

	private SZMapController mapController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initCompent() {
		setContentView(R.layout.activity_park_add);
		mapView = (SZMapView) findViewById(R.id.mapView);
		mapController = new SZMapController(mapView);
		// Starting zoom level for the map.
		mapController.setZoom(7);
		btnSend = (Button) findViewById(R.id.btn_send);
		etPlaceInfo = (EditText) findViewById(R.id.etPlaceInfo);
		llLeft = (LinearLayout) findViewById(R.id.ll_left);
	}

	@Override
	public void initDataViews() {
		// If the user location is null, showCurrentLocationPoi only clears the overlays.
		SZGeoPoint userPoint = StopApplication.getInstance().getSZUserPoint();
		showCurrentLocationPoi(userPoint);
		project = mapView.getProjection();

		mapView.setOnClickListener(new SZMapView.OnClickListener() {

			@Override
			public boolean onPressEvent(PointF point) {

				SZGeoPoint szGeoPoint = new SZGeoPoint(point.x, point.y);
				// The projection is fetched again on each press so the conversion uses the map's
				// current pan and zoom. The point built from raw pixels is replaced by the result.
				project = mapView.getProjection();
				szGeoPoint = (SZGeoPoint) project.fromPixels(point.x, point.y);
				getSZAddress(szGeoPoint);
				showCurrentLocationPoi(szGeoPoint);
				return false;
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etPlaceInfo.getText().toString())) {
					Utils.toastMessage(ParkAddActivity.this, "请输入停车场信息...");
					return;
				}
				addParkInfo();
			}
		});

		llLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ParkAddActivity.this.finish();
			}
		});
	}

	private void addParkInfo() {
		// The coordinates stay at 0 when no address lookup has succeeded.
		double lat = 0;
		double lng = 0;
		if (addressVo != null) {
			lat = Double.valueOf(addressVo.getLat());
			lng = Double.valueOf(addressVo.getLng());
		}
		AppApi.parkAdd(UserShare.getUserCode(this), lat, lng, etPlaceInfo
				.getText().toString(), new OnNetListener<String>(this, "提交中...") {

			@Override
			public void onResponse(String result) {
				super.onResponse(result);
				// The text is cleared only after a successful submit.
				etPlaceInfo.setText("");
				Utils.toastMessage(ParkAddActivity.this, "感谢您的添加");
			}
		});
	}

	/**
	 * The address arrives asynchronously and is written into etPlaceInfo, and the return value is
	 * an empty string in every case. A result without an address empties the field.
	 */
	private String getSZAddress(final SZGeoPoint point) {

		AppApi.getAddress(point.getLongitude(), point.getLatitude(),
				new IOnNetListener<SZAddressResult>() {

					@Override
					public void onPreRequest() {
						// A failed lookup then sends no position of an earlier spot.
						addressVo = null;
					}

					@Override
					public void onResponse(SZAddressResult result) {
						StringBuilder builder = new StringBuilder();
						if (result != null && result.getAddress() != null) {
							addressVo = result.getAddress();
							// For example, an area name without "市", such as a district, gets
							// "苏州市" in front, then the area, then the street address.
							if (!SZGeocodeToArea.getArea(
									addressVo.getGeocode()).contains("市")) {
								builder.append("苏州市");
							}
							builder.append(SZGeocodeToArea.getArea(addressVo
									.getGeocode()));
							builder.append(addressVo.getAddress());
						}
						etPlaceInfo.setText(builder.toString());
					}

					@Override
					public void onError(String errorMessage) {

					}

				});
		return "";
	}

	private void showCurrentLocationPoi(SZGeoPoint szPoint) {
		// Clearing first leaves one draggable pin, anchored at its bottom centre, at the given
		// point.
		removeChild();
		if (szPoint != null) {
			mapController.setCenter(szPoint);
			PoiOverlay poi = new PoiOverlay(mapView);
			poi.setPosition(szPoint); // 图钉位置
			poi.setAnchor(0.5f, 1.0f); // 图钉锚点
			poi.setDraggable(true);// 可拖动
			poi.setPopupEnable(true);
			poi.setIcon(getResources().getDrawable(R.drawable.ic_loc_green));
			mapView.getOverlays().add(poi);
			mapView.invalidate(); // 刷新视图
		}
	}

	private void removeChild() {
		// Clears every overlay the manager holds, not just the pin.
		OverlayManager manager = mapView.getOverlayManager();
		manager.clear();
		mapView.invalidate();
	}
}
