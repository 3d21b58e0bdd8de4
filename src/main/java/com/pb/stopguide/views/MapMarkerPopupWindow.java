/*
 * Builds the parking-lot card shown for a map marker. The constructors inflate the layout into
 * this LinearLayout and look up its child views once. updateViews fills those views from a
 * ParkInfoVo and keeps that object for getParkInfoVo, which returns null until updateViews has
 * run.
 */
package com.pb.stopguide.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pb.stopguide.R;
import com.pb.stopguide.demol.ParkInfoVo;

/**
 * 地图标注点弹出的停车场信息视图
 */
public class MapMarkerPopupWindow extends LinearLayout {

	TextView tvTitle;
	TextView tvAddress;

	TextView tvCharge;
	TextView tvOverPlus;
	TextView tvDistance;
	ImageView ivNavi;

	private ParkInfoVo parkInfoVo;

	public ParkInfoVo getParkInfoVo() {
		return parkInfoVo;
	}

	public MapMarkerPopupWindow(Context context) {
		super(context);
		init();
	}

	public MapMarkerPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		// Inflating with this as root attaches the layout's children here, so the findViewById
		// calls below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.map_marker_popup_window, this);
		
		setBackgroundResource(R.drawable.bg_bottom);
		// setPadding takes raw pixels, not dp.
		setPadding(16, 16, 16, 16);
		setGravity(Gravity.CENTER_VERTICAL);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvCharge = (TextView) findViewById(R.id.tvCharge);
		tvOverPlus = (TextView) findViewById(R.id.tvOverPlus);
		tvDistance = (TextView) findViewById(R.id.tvDistance);
		ivNavi = (ImageView) findViewById(R.id.ivNavi);
	}

	/**
	 * 更新显示内容
	 */
	public void updateViews(ParkInfoVo parkInfoVo,double disatnceCurr) {
		
		this.parkInfoVo = parkInfoVo;
		
		// Park levels 1 to 4 pick the dot drawable beside the spaces text; any other level leaves
		// the drawable as it was.
		if (parkInfoVo.getParkLevel() == 1) {
			tvOverPlus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_point_green, 0, 0, 0);
	    } else if (parkInfoVo.getParkLevel() == 2) {
	    	tvOverPlus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_point_yellow, 0, 0, 0);
	    } else if (parkInfoVo.getParkLevel() == 3) {
	    	tvOverPlus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_point_red, 0, 0, 0);
	    } else if (parkInfoVo.getParkLevel() == 4) {
	    	tvOverPlus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_point_gray, 0, 0, 0);
	    }
		
		tvTitle.setText(parkInfoVo.getParkName());
		// A caller distance of -1 or more is used directly, e.g. 850 shows "850米" and 2345 shows
		// "2.3公里"; below -1 the object's own distance is used instead.
		if (disatnceCurr >=-1) {
			double distance = disatnceCurr / 1000;
			if (distance < 1) {
				tvDistance.setText(String.format("%.0f",disatnceCurr) + "米");
			} else {
				tvDistance.setText(String.format("%.1f",distance) + "公里");
			}
		} else {
			if (parkInfoVo.getDistance() != null) {
				// intValue truncates before dividing, so 999.6 tests as 0.999 and shows "999.6米";
				// a null distance leaves the text unchanged.
				double distance = parkInfoVo.getDistance().intValue() / 1000.0;
				if (distance < 1) {
					tvDistance.setText(String.format("%.1f",parkInfoVo.getDistance()) + "米");
				} else {
					tvDistance.setText(String.format("%.1f",distance) + "公里");
				}
			}
		}
		tvAddress.setText(parkInfoVo.getAddress());
		tvCharge.setText(parkInfoVo.getCharge());
		if (parkInfoVo.getOverPlus() == null) {// 无剩余数时显示总车位
			tvOverPlus.setText(String.format("总共%s车位", parkInfoVo.getBerth()));
		} else {// 显示剩余车位
			tvOverPlus.setText(String.format("剩余%s车位", parkInfoVo.getOverPlus()));
		}
		
	}

}
