/*
 * Shows a map of parking lots near a point and lets the user open a park's details. On view
 * creation it marks the stored user location and requests parks near it. After a scroll ends, a
 * fast fling, a zoom out below the start level, a new location fix or a result from another
 * screen, it clears every overlay, redraws the user marker, recenters and requests parks near the
 * new center. Each returned park becomes a marker coloured by its level; tapping one requests the
 * distance from the user point and then fills the popup panel, whose click opens the detail
 * screen.
 */
package com.pb.stopguide.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.pb.stopguide.R;
import com.pb.stopguide.StopApplication;
import com.pb.stopguide.activity.ParkDetailActivity;
import com.pb.stopguide.demol.Distance;
import com.pb.stopguide.demol.ParkInfoVo;
import com.pb.stopguide.demol.ParkInfoVoJson;
import com.pb.stopguide.server.AppApi;
import com.pb.stopguide.server.IOnNetListener;
import com.pb.stopguide.server.OnNetListener;
import com.pb.stopguide.utils.Utils;
import com.pb.stopguide.views.MapMarkerPopupWindow;
import com.szgis.events.MapListener;
import com.szgis.events.ScrollEvent;
import com.szgis.events.ZoomEvent;
import com.szgis.tileprovider.tilesource.SZTileSourceFactory;
import com.szgis.util.SZGeoPoint;
import com.szgis.views.SZMapController;
import com.szgis.views.SZMapView;
import com.szgis.views.overlay.OverlayManager;
import com.szgis.views.overlay.PoiOverlay;
import com.szmap.projection.Convertor;
import com.szmap.projection.GeoPoint;

import java.util.List;

public class FindParkFragment extends Fragment {
	/**
	 * Zoom level set at start and after results from other screens; zooming out below it triggers
	 * a reload.
	 */
	private static final int MAP_LEVEL = 8;
	private TextView tvMap;
	private TextView tvWx;
	private TextView tvDw;
	private SZMapView mapView;
	private MapMarkerPopupWindow mpwParkInfo;
	private SZMapController mapController;
	private List<ParkInfoVo> parkInfoVos;
	/**
	 * Last known user position in map coordinates, taken from the application at view creation and
	 * replaced by each successful location fix; distances are measured from it and removeChild
	 * redraws its marker. May be null.
	 */
	private SZGeoPoint userPoint;
	/**
	 * Set by any scroll event and consumed on the next ACTION_UP, which then reloads parks for the
	 * new center.
	 */
	boolean isScroller = false;
	/**
	 * Set by a fast fling; the next scroll event clears it together with isScroller, so that
	 * gesture's ACTION_UP does not reload again.
	 */
	boolean isFling = false;
	/**
	 * The single user-location marker; disPalyLocation removes the previous one before adding a
	 * new one.
	 */
	PoiOverlay mCurrLocationPoi;
	private OverlayManager manager = null;

	public FindParkFragment() { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_find_park, container, false);
		initCompent(rootView);
		setClickListener();
		// Views and listeners are set up first because drawing the location and loading parks both
		// use mapView and mapController.
		userPoint = StopApplication.getInstance().getSZUserPoint();
        disPalyLocation(userPoint);
        loadScrollNearPark(userPoint);
		return rootView;
	}
	
	private void initCompent(View rootView) {
		mapView = (SZMapView) rootView.findViewById(R.id.mapView);
		tvMap = (TextView) rootView.findViewById(R.id.tv_szmap);
		tvWx = (TextView) rootView.findViewById(R.id.tv_szwx);
		tvDw = (TextView) rootView.findViewById(R.id.tv_szdw);
		mpwParkInfo = (MapMarkerPopupWindow) rootView.findViewById(R.id.mpwParkInfo);
		mapController = new SZMapController(mapView);
		mapController.setZoom(MAP_LEVEL);
		// removeChild clears this manager to drop every marker at once.
		manager = mapView.getOverlayManager();
	}

	View.OnClickListener tvListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each choice clears all three highlights first, so only the chosen label stays gray.
			switch (v.getId()) {
			case R.id.tv_szmap:
				clearTvBackGround();
				tvMap.setBackgroundColor(Color.GRAY);
				mapView.setBaseTileSource(SZTileSourceFactory.SZ_MAP);	
				break;
			case R.id.tv_szwx:
				clearTvBackGround();
				tvWx.setBackgroundColor(Color.GRAY);
				mapView.setBaseTileSource(SZTileSourceFactory.SZ_SATELLITE);
				break;
			case R.id.tv_szdw:
				// Only asks for a fresh fix; the map is updated later in the location callback.
				requestLocation();
				clearTvBackGround();
				tvDw.setBackgroundColor(Color.GRAY);
				mapView.setBaseTileSource(SZTileSourceFactory.SZ_MAP);
				break;
			}	
		}
	};

	private void setClickListener() {
		tvMap.setOnClickListener(tvListener);
		tvWx.setOnClickListener(tvListener);
		tvDw.setOnClickListener(tvListener);
		mapView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reacts only to the finger lifting after a scroll; returning false lets the map
				// still handle the touch itself.
				if (isScroller && event.getAction() == MotionEvent.ACTION_UP) {
					hideSZPoiWindow();
					isScroller = false;
					// The center is read before removeChild because removeChild recenters on the
					// user point through disPalyLocation; setCenter then puts the map back where
					// the user scrolled.
					SZGeoPoint szGeoPoint = (SZGeoPoint) mapView.getMapCenter();
					removeChild();
					mapController.setCenter(szGeoPoint);
	        		loadScrollNearPark(szGeoPoint);
				}
				return false;
			}
		});
		mapView.setOnScrollListener(new SZMapView.OnScrollListener() {

			@Override
			public boolean onScrollEvent(PointF pt1,
					PointF pt2, float distanceX, float distanceY) {
				isScroller = true;
				if (isFling) {
					isFling = false;
					isScroller = false;
				}
				return false;
			}
		});
		mapView.setOnFlingListener(new SZMapView.OnFlingListener() {
			
			@Override
			public boolean onFlingEvent(PointF pt1,
					PointF pt2, float velocityX, float velocityY) {
				// Only flings faster than 50 on either axis reload; velocities (30, -80) qualify,
				// (30, 40) do not.
				if (Math.abs(velocityX) > 50 || Math.abs(velocityY) > 50) {
					isFling = true;
					hideSZPoiWindow();
					SZGeoPoint szGeoPoint = (SZGeoPoint) mapView.getMapCenter();
					removeChild();
					mapController.setCenter(szGeoPoint);
	        		loadScrollNearPark(szGeoPoint);
				}
				return false;
			}
		});
		mapView.setMapListener(new MapListener() {
			@Override
            public boolean onScroll(ScrollEvent event) {
                return false;
            }
			@Override
            public boolean onZoom(ZoomEvent event) {
            	SZGeoPoint szGeoPoint = (SZGeoPoint) mapView.getMapCenter();
            	// Only zooming out past the start level reloads: with MAP_LEVEL 8 a change to
            	// level 7 clears and reloads around the current center, while level 9 does
            	// nothing.
            	if (mapView.getZoomLevel() < MAP_LEVEL) {
            		removeChild();
            		// Restores the center that removeChild moved to the user point.
            		showClickLocation(szGeoPoint);
            		loadScrollNearPark(szGeoPoint);
				}
                return false;
            }
        });
		SZMapView.OnClickListener listener = new SZMapView.OnClickListener() {

			@Override
			public boolean onPressEvent(PointF point) {
				// A plain press on the map closes the park popup.
				hideSZPoiWindow();
				return false;
			}

		};	
		mapView.setOnClickListener(listener);
	}

	private void showClickLocation(SZGeoPoint szPoint) {
    	mapController.setCenter(szPoint);
	}

	private void removeCurrLocation() {
		// Nothing to do when no marker has been placed yet or it was already cleared.
		if (manager.contains(mCurrLocationPoi)) {
			manager.remove(mCurrLocationPoi);
			mapView.invalidate();
		}
	}

	public void disPalyLocation(SZGeoPoint geoPoint) {
		// A null point leaves the existing marker and the map center as they are.
		if (geoPoint != null) {
			removeCurrLocation();
			mCurrLocationPoi = new PoiOverlay(mapView);
			// Recenters on the point, which is why callers that need another center set it again
			// afterwards.
			mapController.setCenter(geoPoint);
			mCurrLocationPoi.setPosition(geoPoint);
			mCurrLocationPoi.setAnchor(0.5f, 1.0f);
			mCurrLocationPoi.setDraggable(true);
			mCurrLocationPoi.setPopupEnable(true);
			mCurrLocationPoi.setIcon(getResources().getDrawable(R.drawable.icon_center_big));
			mapView.getOverlays().add(mCurrLocationPoi);
			mapView.invalidate();
		}
	}
	
	private void loadScrollNearPark(final SZGeoPoint point) {
		if (point != null) {
			// The current zoom level is sent along with the center, a 500.0 radius and the fixed
			// argument "2".
			int level = mapView.getZoomLevel();
			AppApi.getParkNear(point.getLatitude(), 
					point.getLongitude(), 500.0, "2", level, 
					new OnNetListener<ParkInfoVoJson>(getActivity()){
				@Override
				public void onResponse(ParkInfoVoJson result) {
					super.onResponse(result);
					// The list is kept in parkInfoVos and its markers are added on top of the
					// existing overlays; callers clear old markers beforehand with removeChild.
					parkInfoVos = result.getParkList();
					updateMapViewPoi(parkInfoVos);
				}

				@Override
				public void onError(String errorMessage) {
					super.onError(errorMessage);
					// A failure only shows a toast; the map is left as it is.
					Utils.toastMessage(getActivity(), "周边没有停车场，请搜索试试看哦~");
				}
			});
		}
	}
	
	/**
	 * Measures from the stored user point to the park. On error the popup is simply not shown.
	 * Without a user point the popup shows the park's own distance (any value below -1).
	 */
	protected void calDistance(SZGeoPoint szPoint,final ParkInfoVo parkInfoVo) {
		// With no user point no request is made and the popup opens at once with -2 as the
		// distance.
		if (userPoint == null) {
			showSZPoiWindow(parkInfoVo, -2);
			return;
		}
		// The popup is opened only from the response callback; onError and onPreRequest do
		// nothing, so a failed request shows nothing.
		AppApi.getDistance(userPoint.getLatitude(), userPoint.getLongitude(), 
				szPoint.getLatitude(), szPoint.getLongitude(),
				new IOnNetListener<Distance>() {

					@Override
					public void onResponse(Distance result) {
						showSZPoiWindow(parkInfoVo,result.getDistance());
					}
					
					@Override
					public void onPreRequest() {}
					
					@Override
					public void onError(String errorMessage) {}
		});
	}
	
	private void showSZPoiWindow(ParkInfoVo parkInfoVo,double diatance) {
		mpwParkInfo.updateViews(parkInfoVo,diatance);
		mpwParkInfo.setVisibility(View.VISIBLE);
		// The click listener is replaced on each show and reads the park from the popup at click
		// time rather than capturing parkInfoVo.
		mpwParkInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ParkDetailActivity.class);
				intent.putExtra("park_info_vo", mpwParkInfo.getParkInfoVo());
				 startActivity(intent);
			}
		});
	}

	private void hideSZPoiWindow() {
		mpwParkInfo.setVisibility(View.GONE);
	}
	
	private void removeChild() {
		// Drops every overlay, park markers and user marker alike, then redraws the user marker,
		// which also recenters on userPoint when it is set.
		manager.clear();
		disPalyLocation(userPoint);
		mapView.invalidate();
	}
	
	protected void updateMapViewPoi(List<ParkInfoVo> parkInfoVos) {
		// Each park is added on its own; a park that fails inside disPalyNearPoi is skipped
		// without stopping the loop.
		for (ParkInfoVo parkInfoVo : parkInfoVos) {
			disPalyNearPoi(parkInfoVo);
		}
	}

	private void disPalyNearPoi(final ParkInfoVo parkInfoVo) {
		int level = parkInfoVo.getParkLevel();
		final GeoPoint point = new GeoPoint(parkInfoVo.getLat(), parkInfoVo.getLon());
		try {
			Convertor.getInstance().fromBD092SUZHOU(point);
			// The marker uses the park's Y string as latitude and X as longitude; a non-numeric
			// value throws into the catch below, so that park gets no marker.
			final SZGeoPoint szPoint = new SZGeoPoint(Double.valueOf(parkInfoVo.getY()), Double.valueOf(parkInfoVo.getX()));
			PoiOverlay poi = new PoiOverlay(mapView);
			poi.setPosition(szPoint);
			poi.setAnchor(0.5f, 1.0f);
			poi.setDraggable(true);
			poi.setPopupEnable(true);
			// Icon by park level: 1 green, 2 yellow, 3 red, any other value gray.
			poi.setIcon(getResources().getDrawable(level == 1 ? R.drawable.ic_loc_green : (level == 2 ? R.drawable.ic_loc_yellow : 
				(level == 3 ? R.drawable.ic_loc_red : R.drawable.ic_loc_gray))));
			poi.setOnMarkerClickListener(new PoiOverlay.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(PoiOverlay arg0,SZMapView arg1) {
					// Tapping a marker requests the distance from the user and then opens the
					// popup for this park.
					calDistance(szPoint, parkInfoVo);
					return false;
				}
			});
			mapView.getOverlays().add(poi);
			mapView.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Builds the same kind of marker as disPalyNearPoi, but from a point already in map
     * coordinates, and centers the map on it first; used for a park chosen on another screen.
     */
    private void showClickLocation(final SZGeoPoint szPoint,int level,final ParkInfoVo parkInfoVo) {
    	mapController.setCenter(szPoint);
		PoiOverlay poi = new PoiOverlay(mapView);
		poi.setPosition(szPoint);
		poi.setAnchor(0.5f, 1.0f);
		poi.setDraggable(true);
		poi.setPopupEnable(true);
		poi.setIcon(getResources().getDrawable(level == 1 ? R.drawable.ic_loc_green : (level == 2 ? R.drawable.ic_loc_yellow : 
			(level == 3 ? R.drawable.ic_loc_red : R.drawable.ic_loc_gray))));
		poi.setOnMarkerClickListener(new PoiOverlay.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(PoiOverlay marker,SZMapView mapView) {
				calDistance(szPoint, parkInfoVo);
				return false;
			}
		});
		mapView.getOverlays().add(poi);
		mapView.invalidate();
	}
	
	private void clearTvBackGround() {
		// Resets all three labels to the same translucent white before one is highlighted.
		tvMap.setBackgroundColor(Color.parseColor("#AFFFFFFF"));
		tvWx.setBackgroundColor(Color.parseColor("#AFFFFFFF"));
		tvDw.setBackgroundColor(Color.parseColor("#AFFFFFFF"));
	}
	
	private void requestLocation() { 
		StopApplication.getInstance().requestLocation();
		StopApplication.getInstance().setLocationCallBack(new StopApplication.LocationCallBack() {
			@Override
			public void setLocation(BDLocation location) {
				// If the conversion throws, geoPoint stays null and this fix is ignored entirely.
				GeoPoint geoPoint = null;
				try {
					geoPoint = Convertor.getInstance().fromBD092SUZHOU(
							new GeoPoint(location.getLatitude(),location.getLongitude()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (geoPoint != null) {
		            SZGeoPoint szGeoPoint = new SZGeoPoint(geoPoint.getLat(),geoPoint.getLng());
					// The new fix becomes the base for later distance requests and for the marker
					// redrawn by removeChild.
					userPoint = szGeoPoint;
					StopApplication.getInstance().saveLocation(szGeoPoint);
					StopApplication.getInstance().saveUserLocation(location);
					loadScrollNearPark(szGeoPoint);
					disPalyLocation(szGeoPoint);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 2002 brings one chosen park under "search_result_list"; 2004 brings a point to search
		// around. Other result codes are ignored.
		if (resultCode == 2002) {
			removeChild();
			ParkInfoVo parkInfoVo = (ParkInfoVo) intent.getSerializableExtra("search_result_list");
			try {
				mapController.setZoom(MAP_LEVEL);
				// A park lacking either coordinate is not shown, and the map stays cleared except
				// for the user marker.
				if (parkInfoVo.getX() != null && parkInfoVo.getY() != null) {
					SZGeoPoint szPoint = new SZGeoPoint(Double.valueOf(parkInfoVo.getY()), Double.valueOf(parkInfoVo.getX()));
					showClickLocation(szPoint, parkInfoVo.getParkLevel(), parkInfoVo);
					calDistance(szPoint, parkInfoVo);
				}
			} catch (Exception e) {
				// Errors here, such as a missing extra or an unparsable coordinate, are only
				// logged; the overlays were already cleared.
				Log.e("", e.getMessage());
			}
		} else if (resultCode == 2004) {
			mapController.setZoom(MAP_LEVEL);
			removeChild();
			hideSZPoiWindow();
			final double baidu_lat = intent.getDoubleExtra("near_lat", 0);
			final double baidu_lng = intent.getDoubleExtra("near_lng", 0);
			final double szLat = intent.getDoubleExtra("sznear_lat", 0);
			final double szLng = intent.getDoubleExtra("sznear_lng", 0);
			// The point is built from the sznear_ extras; a missing extra becomes 0.
			SZGeoPoint szGeoPoint = new SZGeoPoint(szLat, szLng);
			loadScrollNearPark(szGeoPoint);
			// Recenters after removeChild, which had moved the map to the user point.
			showClickLocation(szGeoPoint);
		}
	}
	
}
