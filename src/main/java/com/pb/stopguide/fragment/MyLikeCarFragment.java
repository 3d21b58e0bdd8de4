/*
 * Shows the user's recorded parking spots: a map centred on the user's position with a marker, a
 * paged list of past records, and a button that records the current spot. When the user is logged
 * in, the button sends the current position to getSZAddress for an address, then shows a
 * confirmation dialog. Its OK button runs commitLocation, which uploads the spot and reloads page
 * 1. When the user is logged out, the button opens the login screen instead. Tapping a row starts
 * navigation from the user's location to that spot. onResume drops the list while the user is
 * logged out.
 */
package com.pb.stopguide.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.pb.stopguide.R;
import com.pb.stopguide.StopApplication;
import com.pb.stopguide.UserShare;
import com.pb.stopguide.activity.LoginActivity;
import com.pb.stopguide.adapter.StopFootAdapter;
import com.pb.stopguide.demol.SZAddressResult;
import com.pb.stopguide.demol.SZAddressVo;
import com.pb.stopguide.demol.StopPlaceVo;
import com.pb.stopguide.demol.StopPlaceVoJson;
import com.pb.stopguide.server.AppApi;
import com.pb.stopguide.server.IOnNetListener;
import com.pb.stopguide.server.OnNetListener;
import com.pb.stopguide.utils.Utils;
import com.pb.stopguide.views.LoadDataListView;
import com.szgis.util.SZGeoPoint;
import com.szgis.views.SZMapController;
import com.szgis.views.SZMapView;
import com.szgis.views.overlay.PoiOverlay;
import com.szmap.projection.Convertor;
import com.szmap.projection.GeoPoint;

import java.net.URISyntaxException;
import java.util.List;

public class MyLikeCarFragment extends Fragment implements View.OnClickListener {
	private LoadDataListView listView;
	private SZMapView mapView;
	private int currentPage = 1;
	private static final int SIZE = 10;
	private List<StopPlaceVo> stopPlaceVos;
	private StopFootAdapter stopFootAdapter;
	/**
	 * Set in onPreRequest and cleared on a response or an error, so bottom scrolls during a
	 * request send nothing.
	 */
	private boolean isLoad = false;
	private int total;
	// 上滑监听
	private LoadDataListView.OnScrollToEdgeCallBack edgeCallBack;
	// footView
	private View parkLoadMore = null;

	private SZMapController mapController;

	private Button btnRecordLocation;

	private Dialog dialog;
	private SZAddressVo addressVo;
	/**
	 * Spot waiting for confirmation in the dialog. It is created on first use and overwritten by
	 * each address response.
	 */
	private StopPlaceVo currentStopPlaceVo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_like_car, container,
				false);
		initCompent(rootView);
		initDateViews();
		setListener();
		// The marker is drawn only if a user position is already known when the view is built.
		disPalyLocation(StopApplication.getInstance().getSZUserPoint());
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	private void initCompent(View rootView) {
		btnRecordLocation = (Button) rootView
				.findViewById(R.id.btnRecordLocation);
		listView = (LoadDataListView) rootView.findViewById(R.id.listView);
		mapView = (SZMapView) rootView.findViewById(R.id.mapView);
		mapController = new SZMapController(mapView);
		// Fixed starting zoom for the map. The centre is set later by disPalyLocation.
		mapController.setZoom(8);
		parkLoadMore = getActivity().getLayoutInflater().inflate(
				R.layout.item_loading, null);

		// The first line is a three-character span of 20 pixels, the size AbsoluteSizeSpan(int)
		// uses. The second line is appended after it in the button's default size.
		SpannableString spanString = new SpannableString("记一记");
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(20);
		spanString.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		btnRecordLocation.append(spanString);
		btnRecordLocation.append("\n记录停车位置");

	}

	private void initDateViews() {
		stopFootAdapter = new StopFootAdapter(getActivity());
		listView.setAdapter(stopFootAdapter);
		// data
		if (Utils.isLogin(getActivity())) {
			getStopList(1);
		}
	}

	private void setListener() {
		// click
		btnRecordLocation.setOnClickListener(this);
		// listView
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final StopFootAdapter.ViewHolder tag = (StopFootAdapter.ViewHolder) view.getTag();
				StopPlaceVo placeVo = tag.placeVoCache;
				// Uses the StopPlaceVo stored in the row's ViewHolder by the adapter.
				openBaiduNavi(placeVo);//开启百度导航
			}

		});
		// 下划加载
		parkLoadMore.setOnClickListener(null);
		// Hidden until the first response arrives.
		parkLoadMore.setVisibility(View.GONE);
		listView.addFooterView(parkLoadMore);
		// 下拉监听
		edgeCallBack = new LoadDataListView.OnScrollToEdgeCallBack() {

			@Override
			public void toBottom() {
				if (!isLoad) {
					getStopList(currentPage + 1);
				}

			}
		};
		listView.setOnScrollToEdgeCallBack(edgeCallBack);
	}

	private void openBaiduNavi(StopPlaceVo placeVo) {
		BDLocation bdLocation = StopApplication.getInstance().getUserLocation();
		// Without a location fix there is no start point, and the tap does nothing.
		if (bdLocation == null) {
			return;
		}
		// The origin is the user's fix as given. The destination is converted from the spot's
		// stored coordinates to BD09, so both points share one coordinate system for
		// Utils.navigation.
		LatLng currLatLng = new LatLng(bdLocation.getLatitude(),
				bdLocation.getLongitude());
		try {
			// A failed conversion throws and is only printed; the tap then does nothing.
			GeoPoint geoPoint = Convertor.getInstance().fromSUZHOU2BD09(
					new GeoPoint(placeVo.getLat().doubleValue(),
							placeVo.getLon().doubleValue()));

			if (geoPoint != null) {
				LatLng desLatLng = new LatLng(geoPoint.getLat(),
						geoPoint.getLng());
				Utils.navigation(getActivity(), currLatLng, desLatLng,
						placeVo.getPlace());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Converts the spot to BD09, then tries the Baidu Map app's direction intent. If no activity
	 * can handle it, it tries a second map app's intent, and if neither resolves it shows a toast.
	 * A URISyntaxException from parsing the Baidu URI is ignored.
	 */
	private void showMap(StopPlaceVo placeVo) {
		GeoPoint szPoint = new GeoPoint(placeVo.getLat().doubleValue(), placeVo
				.getLon().doubleValue());
		try {
			GeoPoint bdPoint = Convertor.getInstance().fromSUZHOU2BD09(szPoint);
			double lat = bdPoint.getLat();
			double lon = bdPoint.getLng();
			try {
				final Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("androidamap://showTraffic?sourceApplication=softname&poiid=BGVIS1&lat="
								+ lat + "&lon=" + lon + "&level=10&dev=0"));
				intent.setPackage("com.autonavi.minimap");
				String url = "intent://map/direction?origin=我的位置"
						+ "&destination=latlng:" + lat + "," + lon
						+ "|name:&mode=driving" + "#Intent;scheme=bdapp;"
						+ "package=com.baidu.BaiduMap;end";
				// Intent.getIntent parses the "intent:" URI, taking the bdapp scheme and target
				// package from the part after #Intent.
				final Intent intent_baidu = Intent.getIntent(url);

				if (intent_baidu.resolveActivity(getActivity()
						.getPackageManager()) != null) {
					startActivity(intent_baidu);
				} else if (intent.resolveActivity(getActivity()
						.getPackageManager()) != null) {
					startActivity(intent);
				} else {
					Utils.toastMessage(getActivity(), "请安装百度或高德地图客户端");
				}
			} catch (URISyntaxException e) {
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		// The login check runs on every resume. When the user is logged out, the list is dropped,
		// the adapter gets null and the footer is hidden.
		if (!Utils.isLogin(getActivity())) {
			stopPlaceVos = null;
			stopFootAdapter.setPlaceVos(stopPlaceVos);
			parkLoadMore.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRecordLocation:
			if (Utils.isLogin(getActivity())) {
				// 记录当前停车位置
				getSZAddress(StopApplication.getInstance().getSZUserPoint());
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				// Opens the login screen with request code 1001; onActivityResult compares the
				// result code with this same number.
				startActivityForResult(intent, 1001);
			}

			break;

		default:
			break;
		}

	}

	private void getSZAddress(final SZGeoPoint szGeoPoint) {
		// With no user position the press does nothing.
		if (szGeoPoint != null) {
			AppApi.getAddress(szGeoPoint.getLongitude(),
					szGeoPoint.getLatitude(),
					new IOnNetListener<SZAddressResult>() {

						@Override
						public void onResponse(SZAddressResult result) {
							// The dialog opens and the pending spot is filled only when the
							// response has an address. Latitude and longitude come from the point
							// captured at the press, and only the place name comes from the
							// response.
							if (result != null && result.getAddress() != null) {
								addressVo = result.getAddress();
								disPalyDialog(addressVo.getAddress());
								if (currentStopPlaceVo == null) {
									currentStopPlaceVo = new StopPlaceVo();
								}
								currentStopPlaceVo
										.setLat(szGeoPoint.getLatitude());
								currentStopPlaceVo.setLon(szGeoPoint
										.getLongitude());
								currentStopPlaceVo.setPlace(addressVo
										.getAddress());
							}

						}

						@Override
						public void onPreRequest() {

						}

						@Override
						public void onError(String errorMessage) {

						}
					});
		}
	}

	public void commitLocation(StopPlaceVo stopPlaceVo) {

		AppApi.stopRecod(UserShare.getUserCode(getActivity()),
				stopPlaceVo.getLat(), stopPlaceVo.getLon(),
				stopPlaceVo.getPlace(), new OnNetListener<String>(
						getActivity(), "正在提交停车位置信息...") {

					@Override
					public void onResponse(String result) {
						super.onResponse(result);
						// On success page 1 is reloaded and the confirmation dialog is closed.
						Utils.toastMessage(getActivity(), "记录成功,刷新列表");
						// 刷新数据列表
						getStopList(1);
						dialog.dismiss();
					}

					@Override
					public void onError(String errorMessage) {
						// On failure only a toast appears and the dialog stays open, so OK can be
						// pressed again.
						Utils.toastMessage(getActivity(), "记录失败，请稍后再试！");
					}

				});
	}

	/**
	 * 获取列表
	 * 
	 */
	public void getStopList(int page) {
		// Page 1 resets the view's paging and scroll callback. It also empties the current rows in
		// the adapter at once, so the list clears before the new answer arrives.
		if (page == 1) {
			listView.resetVar();
			listView.resetFootView();
			listView.addOnScrollListener();
			listView.setOnScrollToEdgeCallBack(edgeCallBack);
			if (stopPlaceVos != null) {
				stopPlaceVos.clear();
				stopFootAdapter.setPlaceVos(stopPlaceVos);
			}
		}
		AppApi.getStopList(page, UserShare.getUserCode(getActivity()),
				new OnNetListener<StopPlaceVoJson>(getActivity()) {

					@Override
					public void onPreRequest() {
						super.onPreRequest();
						isLoad = true;
					}

					@Override
					public void onResponse(StopPlaceVoJson result) {
						super.onResponse(result);
						isLoad = false;
						parkLoadMore.setVisibility(View.VISIBLE);
						currentPage = result.getPage();
						total = result.getTotal();
						currentPage = result.getPage();
						total = result.getTotal();

						// Page 0 means no records: the view gets one empty page. The adapter is
						// not touched here; a page-1 call has already emptied it.
						if (currentPage == 0) {

							listView.setTotalPageCount(1);
							listView.setTotal(0);
							listView.setCurrentPage(1);

						} else {
							if (currentPage == 1) {
								// Rounds up. For example, total 11 gives 11 / 10 + 1 = 2 pages;
								// total 10 gives 1.
								if (total % SIZE == 0) {

									listView.setTotalPageCount(total / SIZE);

								} else {

									listView.setTotalPageCount((total / SIZE) + 1);
								}
								listView.setTotal(total);
								stopPlaceVos = result.getStopList();
							} else {
								// Later pages extend the list returned with page 1.
								stopPlaceVos.addAll(result.getStopList());
							}

							listView.setCurrentPage(currentPage);
							stopFootAdapter.setPlaceVos(stopPlaceVos);
						}

					}

					@Override
					public void onError(String errorMessage) {
						isLoad = false;
						// On an error, the rows already shown stay in place.
						Utils.toastMessage(getActivity(), "暂无数据");
					}

				});

	}

	/**
	 * Centres the map on the point and adds a draggable marker with a popup. Anchor (0.5, 1.0)
	 * puts the icon's bottom centre on the point. A null point leaves the map as it is.
	 */
	private void disPalyLocation(SZGeoPoint szGeoPoint) {
		PoiOverlay mCurrLocationPoi;
		if (szGeoPoint != null) {
			mCurrLocationPoi = new PoiOverlay(mapView);
			mapController.setCenter(szGeoPoint);
			mCurrLocationPoi.setPosition(szGeoPoint);
			mCurrLocationPoi.setAnchor(0.5f, 1.0f);
			mCurrLocationPoi.setDraggable(true);
			mCurrLocationPoi.setPopupEnable(true);
			mCurrLocationPoi.setIcon(getResources().getDrawable(
					R.drawable.icon_center_big));
			mapView.getOverlays().add(mCurrLocationPoi);
			mapView.invalidate();
		}
	}

	private void disPalyDialog(String address) {
		// A new dialog is built for each address and kept in the field, so commitLocation's
		// response can dismiss it.
		dialog = new Dialog(getActivity(), R.style.FullHeightDialog);
		dialog.setContentView(R.layout.dialog_location);
		TextView tvContent = (TextView) dialog
				.findViewById(R.id.dialog_content);
		Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
		Button btnCancle = (Button) dialog.findViewById(R.id.dialog_cancle);
		tvContent.setText("当前地址:" + address);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the pending spot filled in by the latest address response.
				commitLocation(currentStopPlaceVo);

			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Only the two buttons close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads page 1 when the returned result code is 1001, the number used as the request
		// code when starting the login screen.
		if (resultCode == 1001) {
			getStopList(1);
		}
	}
}
