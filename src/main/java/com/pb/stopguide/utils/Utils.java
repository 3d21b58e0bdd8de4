/*
 * Groups static Android helpers: reading the installed version, a login check through UserShare,
 * opening the store page, hiding the soft keyboard, rounding to five decimals and launching Baidu
 * Map navigation. The search-history methods share one comma-joined string under the
 * "search_history" key in the default SharedPreferences, with every entry followed by a comma,
 * oldest first. addSearchHistory appends to it and getAllSearchHistory reverses it to newest
 * first. getAllSearchHistorySort reverses that back, and the delete and clear methods rewrite or
 * remove the key.
 */
package com.pb.stopguide.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.IllegalNaviArgumentException;
import com.baidu.mapapi.navi.NaviParaOption;
import com.pb.stopguide.UserShare;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Utils {

	/**
	 * 获取应用的版本信息
	 * 
	 * @return
	 */
	public static String getAppVersion(Context context) {
		// Falls back to "1" when the package lookup throws NameNotFoundException.
		String version = "1";
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static int getAppVersionCode(Context context) {
		// Same lookup as getAppVersion, with 1 as the fallback code.
		int versionCode = 1;
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static void toastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 检测是否登录 包括：检测是否存在code参数
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		// Logged in means only that UserShare holds a non-empty user code; null or "" gives false.
		boolean isLogin = true;
		String userCode = UserShare.getUserCode(context);
		if (TextUtils.isEmpty(userCode)) {
			isLogin = false;
		}
		return isLogin;
	}

	/**
	 * 去评分
	 */
	public static void goToScore(Context context) {
		try {
			Uri uri = Uri.parse("market://details?id="
					+ context.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Needed because context may not be an Activity, and starting an activity from a
			// non-Activity context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Thrown when no installed app handles the market: URI, so the user gets a toast
			// instead.
			toastMessage(context, "没有对应的软件");
		} catch (Exception e) {
			Log.e("method:goToScore", e.getMessage());
		}
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeKeyboard(Activity context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = context.getWindow().getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (focus == null) {
			return;
		}
		imm.hideSoftInputFromWindow(focus.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeKeyboard(Activity context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 添加新的搜索记录
	 * 
	 * @param context
	 * @param searchKey
	 */
	public static void addSearchHistory(Context context, String searchKey) {
		// History is one comma-joined string, and every entry ends with a comma. New keys go last,
		// so adding "a" then "b" stores "a,b,". The contains check, on whole entries, keeps a key
		// from being added twice.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		String keys = sp.getString("search_history", "");
		if (!("," + keys).contains("," + searchKey + ",")) {
			SharedPreferences.Editor ed = sp.edit();
			keys += (searchKey + ",");
			ed.putString("search_history", keys);
			ed.commit();
		}
	}

	/**
	 * 获取所有的的搜索记录
	 * 
	 * @param context
	 * @return
	 */
	public static List<String> getAllSearchHistory(Context context) {
		List<String> list = new ArrayList<String>();
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		String keys = sp.getString("search_history", "");
		if (!keys.equals("")) {
			// split drops trailing empty strings, so "a,b," gives [a, b], and reading from the end
			// returns [b, a], newest first.
			String[] tmpStrings = keys.split(",");
			for (int i = 0; i < tmpStrings.length; i++) {
				String str = tmpStrings[tmpStrings.length - i - 1];
				// Skips empty pieces such as the one from "a,,", which adding an empty key to "a,"
				// produces.
				if (str == null || str.equals("")) {
					continue;
				}
				list.add(str);
			}
			return list;
		}
		return list;
	}

	/**
	 * 获取所有的的搜索记录
	 * 
	 * @param context
	 * @return
	 */
	public static List<String> getAllSearchHistorySort(Context context) {
		// Reverses getAllSearchHistory back to oldest first, e.g. [b, a] becomes [a, b]; with no
		// history it returns null rather than an empty list.
		List<String> tmpLists = null;
		List<String> list = getAllSearchHistory(context);
		if (null != list && list.size() != 0) {
			tmpLists = new ArrayList<String>();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				tmpLists.add(list.get(size - i - 1));
			}
		}
		return tmpLists;
	}

	/**
	 * 删除单个的搜索记录
	 * 
	 * @param context
	 * @param searchKey
	 */
	public static void deleteOneSearchHistory(Context context, String searchKey) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = sp.edit();
		String keys = sp.getString("search_history", "");
		if (keys != null) {
			// Removes the whole entry, key and comma, and leaves longer entries that end with it.
			keys = ("," + keys).replace("," + searchKey + ",", ",").substring(1);
		}
		ed.putString("search_history", keys);
		ed.commit();
	}

	/**
	 * 清除所有的搜索记录
	 * 
	 * @param context
	 */
	public static void clearSearchHistory(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = sp.edit();
		// Removing the key makes later reads fall back to the "" default, so both readers return
		// no entries.
		ed.remove("search_history");
		ed.commit();
	}

	/**
	 * 保留五位小数
	 * 
	 * @param data
	 * @return
	 */
	public static double to2DotDouble(double data) {
		// Formats with exactly five decimals and parses the result back, e.g. 31.2345678 becomes
		// "31.23457" and then 31.23457; DecimalFormat rounds half-even by default.
		DecimalFormat df = new DecimalFormat("######0.00000");
		return Double.valueOf(df.format(data));
	}

	/**
	 * 启动百度地图导航(Native)
	 */
	public static void navigation(Context context, LatLng startPoint,
			LatLng endPoint,String endName) {
		// 构建 导航参数
		NaviParaOption para = new NaviParaOption();
		para.startPoint(startPoint);
		para.endPoint(endPoint);
		para.endName(endName);
		// The start label is fixed; only the end name comes from the caller.
		para.startName("我的位置");
		try {
			// Either failure is reported by a toast, and navigation is not started.
			BaiduMapNavigation.openBaiduMapNavi(para, context);
		} catch (BaiduMapAppNotSupportNaviException e) {
			toastMessage(context, "请先安装百度地图客户端");
		} catch (IllegalNaviArgumentException e) {
			toastMessage(context, "非法导航参数");
		}
	}
}
