/*
 * Hosts a slide-out left menu and a top bar over a container that swaps five fragments tagged "0"
 * to "4", one per menu position. Menu taps, top-bar clicks, login results and fragment callbacks
 * each pick a page, call changeTopBar to restyle the bar, then call changeFragment to hide the
 * shown fragment and show or add the chosen one. The fields currentItem, currentPosition and
 * leftShow are shared by click handlers, lifecycle callbacks and animation callbacks, and they
 * steer what each of these does. At start-up it shows page "0", fills the menu, wires listeners
 * and asks the server for an update, which can start a download service.
 */
package com.pb.stopguide.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.pb.stopguide.R;
import com.pb.stopguide.UserShare;
import com.pb.stopguide.adapter.LeftMenuAdapter;
import com.pb.stopguide.demol.LeftDemol;
import com.pb.stopguide.demol.UpdateInfo;
import com.pb.stopguide.fragment.FindParkFragment;
import com.pb.stopguide.fragment.HistorySearchFragment;
import com.pb.stopguide.fragment.MyCollcetFragment;
import com.pb.stopguide.fragment.MyLikeCarFragment;
import com.pb.stopguide.fragment.SettingFragment;
import com.pb.stopguide.server.AppApi;
import com.pb.stopguide.server.OnNetListener;
import com.pb.stopguide.utils.UpdateService;
import com.pb.stopguide.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * app main activty
 * 
 * 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		BaseActivity.OnFragmentListener {

	private LinearLayout llLeft, llCenter, llRight;
	private FrameLayout rlMainContainer;
	private View layoutLeft;
	private ListView lvLeft;
	private ImageView ivCenter, ivRight;
	private TextView tvCenter, tvRight, tvLeft;
	/**
	 * Static, so the time of the last back press is kept across instances of this activity in the
	 * same process.
	 */
	private static long back_pressed = 0;
	private LeftMenuAdapter menuAdapter;
	private List<LeftDemol> demols;

	// flag for left show
	private boolean leftShow = false;

	/**
	 * Selected page, 0 to 4; onClick, onResume and onPause read it to choose per-page behaviour.
	 */
	private int currentItem;
	/**
	 * Each page reference is set by changeFragment when it creates that fragment, so
	 * onActivityResult and the dialogs can call into it.
	 */
	private MyCollcetFragment collcetFragment;
	private MyLikeCarFragment likeCarFragment;
	private FindParkFragment findParkFragment;
	private SettingFragment settingFragment;
	private HistorySearchFragment historySearchFragment;

	/**
	 * Tag of the fragment now shown; it starts empty so the first changeFragment("0") does not
	 * return early.
	 */
	String currentPosition = "";

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps only act while the menu is open; the tapped position is used both as the
			// top-bar case and as the fragment tag.
			if (leftShow) {
				currentItem = position;
				
				if (position == 2) { // 我的收藏
					// When logged out, the login screen opens with request code 1002 and the menu
					// stays open; onActivityResult opens page 2 if login returns 1001.
					if (!Utils.isLogin(MainActivity.this)) {
						toLogin();
						return;
					}
				}
				changeTopBar(position);
				changeFragment(position + "");
				// hide the left
				showLeft(false);

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restyles the right button after returning from another screen, such as login, so the
		// settings page shows the logout text only while logged in.
		if (currentItem == 4) { // 我的设置
			if (Utils.isLogin(this)) {
				tvRight.setText("注销");
				ivRight.setVisibility(View.GONE);
				tvRight.setVisibility(View.VISIBLE);
			} else {
				ivRight.setVisibility(View.VISIBLE);
				tvRight.setVisibility(View.GONE);
				ivRight.setBackgroundResource(R.drawable.ic_menu_account);
			}
		}
	}

	@Override
	public void initCompent() {
		// initDataViews uses every view bound here, so this must run first.
		setContentView(R.layout.activity_main);
		initEngine();
		lvLeft = (ListView) findViewById(R.id.lv_left);
		layoutLeft = findViewById(R.id.layout_left);
		llLeft = (LinearLayout) findViewById(R.id.ll_left);
		llCenter = (LinearLayout) findViewById(R.id.ll_center);
		llRight = (LinearLayout) findViewById(R.id.ll_right);
		tvCenter = (TextView) findViewById(R.id.tv_bar_name);
		ivCenter = (ImageView) findViewById(R.id.iv_bar_center);
		tvRight = (TextView) findViewById(R.id.tv_right);
		ivRight = (ImageView) findViewById(R.id.iv_bar_right);
		rlMainContainer = (FrameLayout) findViewById(R.id.rl_main_container);
		tvLeft = (TextView) findViewById(R.id.tv_left);
	}

	private void toLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Request code 1002 is what onActivityResult matches to open the favourites page after
		// login.
		startActivityForResult(intent, 1002);
	}

	@Override
	public void initDataViews() {
		// Created in advance so onActivityResult can call getParkFav before page 2 has ever been
		// opened; changeFragment replaces it when it first adds tag "2".
		collcetFragment = new MyCollcetFragment();
		// Shows page 0 and sets findParkFragment.
		changeFragment("0");
		initLeftItems();
		initEvent();
		checkUpdate();
	}

	private void initLeftItems() {
		// The order of this list sets positions 0 to 4, which must match the fragment tags in
		// changeFragment and the cases in changeTopBar.
		demols = new ArrayList<LeftDemol>();
		LeftDemol demol_0 = new LeftDemol(R.string.main_left_zcw,
				R.drawable.main_left_list_item_zcw_ic);
		LeftDemol demol_1 = new LeftDemol(R.string.main_left_tczc,
				R.drawable.main_left_list_item_tczc_ic);
		LeftDemol demol_2 = new LeftDemol(R.string.main_left_wdsc,
				R.drawable.main_left_list_item_wdsc_ic);
		LeftDemol demol_3 = new LeftDemol(R.string.main_left_lsss,
				R.drawable.main_left_list_item_ss_ic);
		LeftDemol demol_4 = new LeftDemol(R.string.main_left_sz,
				R.drawable.main_left_list_item_sz_ic);
		demols.add(demol_0);
		demols.add(demol_1);
		demols.add(demol_2);
		demols.add(demol_3);
		demols.add(demol_4);
		menuAdapter = new LeftMenuAdapter(this, demols);
		lvLeft.setAdapter(menuAdapter);
		menuAdapter.notifyDataSetChanged();
	}

	private void initEvent() {
		llLeft.setOnClickListener(this);
		llCenter.setOnClickListener(this);
		llRight.setOnClickListener(this);
		rlMainContainer.setOnClickListener(this);
		lvLeft.setOnItemClickListener(onItemClickListener);
		// showLeft makes tvLeft visible only while the menu is open. A touch on it closes the menu
		// unless a close animation is running. Returning true consumes every touch.
		tvLeft.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (leftShow) {
					if (!isOnTounch) {
						showLeft(false);
						return true;
					}
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {

		// The left button toggles the menu and the centre button opens search with code 2001. The
		// right button depends on the page: 0 or 2 opens favourites, 4 logs in or out, 3 asks to
		// clear history, and 1 does nothing.
		switch (v.getId()) {
		case R.id.ll_left:
			if (leftShow) {
				showLeft(false);
			} else {
				showLeft(true);
			}
			break;
		case R.id.ll_center:
			toSearchActivity();
			break;
		case R.id.ll_right: // 根据不同的页面使用。
			if (currentItem == 0 || currentItem == 2) {
				collectRightClick();
			} else if (currentItem == 4) {
				settingRightClick();

			} else if (currentItem == 3) {
				showDeleteDialog();
			}

			break;
		}
	}

	private void toSearchActivity() {
		Intent searchIntent = new Intent(this, SearchActivity.class);
		startActivityForResult(searchIntent, 2001);
	}

	private void collectRightClick() {
		// An empty stored user code means logged out. This switches to page 2 but leaves
		// currentItem as it was.
		if (TextUtils.isEmpty(UserShare.getUserCode(this))) {
			toLogin();
		} else {
			changeTopBar(2);
			changeFragment(2 + "");
		}
	}

	private void settingRightClick() {
		// When logged out, it opens login with code 1001 and onResume restyles the button
		// afterwards. When logged in, it clears the stored user code and puts back the account
		// icon.
		if (!Utils.isLogin(this)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 1001);
		} else {
			UserShare.saveUserCode(this, "");
			ivRight.setVisibility(View.VISIBLE);
			tvRight.setVisibility(View.GONE);
			ivRight.setBackgroundResource(R.drawable.ic_menu_account);
		}
	}

	private Dialog deleteDialog;

	private void showDeleteDialog() {
		// A new dialog is built on each click, reusing the update layout with its texts replaced.
		// Its Yes button calls clearHistory on the fragment that changeFragment created for tag
		// "3".
		deleteDialog = new Dialog(MainActivity.this, R.style.FullHeightDialog);
		deleteDialog.setContentView(R.layout.dialog_update);
		Button btnOk = (Button) deleteDialog.findViewById(R.id.dialog_ok);
		Button btnCancle = (Button) deleteDialog
				.findViewById(R.id.dialog_cancle);
		TextView tvTitle = (TextView) deleteDialog.findViewById(R.id.tv_title);
		TextView content = (TextView) deleteDialog
				.findViewById(R.id.dialog_content);
		tvTitle.setText("提示");
		content.setText("是否清空搜索记录?");
		btnOk.setText("是");
		btnCancle.setText("否");
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				historySearchFragment.clearHistory();
				deleteDialog.dismiss();
			}

		});
		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}

		});
		deleteDialog.setCanceledOnTouchOutside(true);
		deleteDialog.show();
	}

	@Override
	public void onBackPressed() {
		// For example, a press at t=10000 stores 10000. A press at t=11500 is within
		// 10000+2000, so it closes every activity. A press at t=12500 only shows the toast.
		if (back_pressed + 2000 > System.currentTimeMillis()) {
			// closeAllActivity comes from BaseActivity; the default back handling then finishes
			// this activity.
			super.closeAllActivity();
			super.onBackPressed();
		} else {
			Toast.makeText(getBaseContext(),
					getString(R.string.str_double_close), Toast.LENGTH_SHORT)
					.show();
		}
		// The time is stored on every press, including the press that exits.
		back_pressed = System.currentTimeMillis();

	}

	/**
	 * True while the close animation runs, so the tvLeft touch handler does not start a second
	 * close.
	 */
	private boolean isOnTounch = false;

	/**
	 * show or hide the left menu
	 * 
	 * @param isShow
	 */
	private void showLeft(boolean isShow) {
		if (!isShow) { // 当前显示,变为不显示
			// The animation only moves the drawn container. setFillAfter holds it in place until
			// onAnimationEnd sets real margins and clears the animation. leftShow flips only at
			// the end, so the handlers see the old value for those 300 ms.
			isOnTounch = true;
			Animation transAnimation = new TranslateAnimation(0f,
					-layoutLeft.getWidth(), 0f, 0f);
			transAnimation.setDuration(300);
			transAnimation.setFillAfter(true);
			transAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Zero margins make the container fill the screen again, and hiding tvLeft
					// stops it catching touches.
					rlMainContainer.clearAnimation();
					isOnTounch = false;
					RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					ll.setMargins(0, 0, 0, 0);
					rlMainContainer.setLayoutParams(ll);
					tvLeft.setVisibility(View.GONE);
					leftShow = false;
				}
			});
			rlMainContainer.startAnimation(transAnimation);
		} else {// 当前不显示，变为显示
			// Opening sets no isOnTounch guard. The container moves right by the menu width to
			// uncover the menu.
			Animation transAnimation = new TranslateAnimation(0f,
					layoutLeft.getWidth(), 0f, 0f);
			transAnimation.setDuration(300);
			transAnimation.setFillAfter(true);
			transAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rlMainContainer.clearAnimation();
					RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					// Shifting both margins by the menu width keeps the container as wide as the
					// screen. For example, a width of 300 gives a left margin of 300 and a
					// right margin of -300.
					ll.setMargins(layoutLeft.getWidth(), 0,
							-layoutLeft.getWidth(), 0);
					rlMainContainer.setLayoutParams(ll);
					// tvLeft becomes visible so its touch handler can close the menu.
					tvLeft.setVisibility(View.VISIBLE);
					leftShow = true;
				}
			});
			rlMainContainer.startAnimation(transAnimation);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 我的爱车结果分发
		if (likeCarFragment != null) {
			// Every result goes to likeCarFragment once it exists. Result codes 2004 and 2002 go
			// to findParkFragment.
			likeCarFragment.onActivityResult(requestCode, resultCode, data);
		}

		// 查找停车位结果分发
		if (resultCode == 2004 || resultCode == 2002) {
			if (findParkFragment != null)
				findParkFragment.onActivityResult(requestCode, resultCode, data);
		}

		// A login started from favourites (1002) that returns 1001 opens page 2 and reloads
		// favourites with getParkFav(1).
		if (requestCode == 1002 && resultCode == 1001) {
			changeTopBar(2);
			changeFragment("2");
			if (collcetFragment != null) {
				collcetFragment.getParkFav(1);
			}

		}

	}

	@Override
	protected void onPause() {
		// For example, tapping favourites while logged out sets currentItem to 2 and starts login
		// with the menu open. The pause that follows closes the menu and shows page 0.
		if (leftShow) { // 菜单栏显示时
			if (currentItem == 2) {
				showLeft(false);
				changeTopBar(0);
				changeFragment("0");
			}
		}
		super.onPause();
	}

	@Override
	public void onFragmentCall(Intent intent) {
		// Fragments call this to start an activity. The view first returns to page 0, and code
		// 2001 is the same code used for search.
		currentItem = 0;
		changeTopBar(0);
		changeFragment("0");
		startActivityForResult(intent, 2001);
	}

	// 切换Fragment
	private void changeFragment(String selectPosition) {
		// Reselecting the page already shown does nothing.
		if (currentPosition.equals(selectPosition)) {
			return;
		}
		// 开启Fragment事务
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();

		// 把当前显示的Fragment隐藏掉
		Fragment currentFragment = fm.findFragmentByTag(currentPosition);
		if (currentFragment != null) {
			// hide and show alone do not call onPause or onResume, so they are called here by
			// hand.
			currentFragment.onPause();
			tr.hide(currentFragment);
		}

		// 找到当前要切换的fragment，利用tag。
		Fragment foundFragment = fm.findFragmentByTag(selectPosition);

		// A fragment is built only when none has that tag. For example, the first "3" creates
		// HistorySearchFragment and stores it, and a later "3" finds it by tag. A tag outside 0 to
		// 4 leaves foundFragment null, so the current page is only hidden.
		if ("0".equals(selectPosition) && foundFragment == null) {
			foundFragment = new FindParkFragment();
			findParkFragment = (FindParkFragment) foundFragment;
		} else if ("1".equals(selectPosition) && foundFragment == null) {
			foundFragment = new MyLikeCarFragment();
			likeCarFragment = (MyLikeCarFragment) foundFragment;
		} else if ("2".equals(selectPosition) && foundFragment == null) {
			if (foundFragment == null) {
				foundFragment = new MyCollcetFragment();
				collcetFragment = (MyCollcetFragment) foundFragment;
			}
		} else if ("3".equals(selectPosition) && foundFragment == null) {
			foundFragment = new HistorySearchFragment();
			historySearchFragment = (HistorySearchFragment) foundFragment;
		} else if ("4".equals(selectPosition) && foundFragment == null) {
			foundFragment = new SettingFragment();
			settingFragment = (SettingFragment) foundFragment;
		}

		// 如果已经创建就显示出来，
		if (foundFragment != null) {
			if (foundFragment.isAdded()) {
				tr.show(foundFragment);
				foundFragment.onResume();
			} else {
				// Added with the position as its tag so findFragmentByTag finds it later.
				tr.add(R.id.rl_container, foundFragment, selectPosition);
			}
		}

		// 提交
		tr.commitAllowingStateLoss();

		// 更变数据
		currentPosition = selectPosition;
	}

	private void changeTopBar(int currentItem) {
		// The parameter shadows the field, and only the bar views change. Case 0 re-attaches the
		// centre listener that cases 1 to 4 remove. No case removes the right listener.
		switch (currentItem) {
		case 0:// 找车位fragment
			ivCenter.setVisibility(View.VISIBLE);
			tvCenter.setVisibility(View.GONE);
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setBackgroundResource(R.drawable.ic_bar_sc);
			tvRight.setVisibility(View.GONE);
			llCenter.setOnClickListener(this);
			llRight.setOnClickListener(this);

			break;
		case 1:// 我的爱车
			ivCenter.setVisibility(View.GONE);
			tvCenter.setVisibility(View.VISIBLE);
			tvCenter.setText("我的爱车");
			ivRight.setVisibility(View.INVISIBLE);
			tvRight.setVisibility(View.GONE);
			llCenter.setOnClickListener(null);
			break;
		case 2:// 我的收藏
			ivCenter.setVisibility(View.GONE);
			tvCenter.setVisibility(View.VISIBLE);
			tvCenter.setText("我的收藏");
			ivRight.setVisibility(View.INVISIBLE);
			tvRight.setVisibility(View.GONE);
			llCenter.setOnClickListener(null);
			break;
		case 3:// 历史搜索
			ivCenter.setVisibility(View.GONE);
			tvCenter.setVisibility(View.VISIBLE);
			tvCenter.setText("历史搜索");
			ivRight.setVisibility(View.VISIBLE);
			tvRight.setVisibility(View.GONE);
			ivRight.setBackgroundResource(R.drawable.ic_bar_delete);
			llCenter.setOnClickListener(null);
			break;
		case 4:// 设置
			ivCenter.setVisibility(View.GONE);
			tvCenter.setVisibility(View.VISIBLE);
			tvCenter.setText("设置");
			llCenter.setOnClickListener(null);
			if (TextUtils.isEmpty(UserShare.getUserCode(this))) {
				ivRight.setVisibility(View.VISIBLE);
				tvRight.setVisibility(View.GONE);
				ivRight.setBackgroundResource(R.drawable.ic_menu_account);
			} else {
				tvRight.setText("注销");
				ivRight.setVisibility(View.GONE);
				tvRight.setVisibility(View.VISIBLE);
			}

			break;
		}
	}

	/**
	 * build engine
	 */
	private void initEngine() {
		// getSdcardDir returns null when storage is not mounted, and that value is passed as it
		// is. The auth result is ignored.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int status, String msg) {
					}
				});
	}

	private boolean mIsEngineInitSuccess = false;

	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

		@Override
		public void engineInitSuccess() {
			mIsEngineInitSuccess = true;
		}

		@Override
		public void engineInitStart() {
		}

		@Override
		public void engineInitFail() {
		}

	};

	private String getSdcardDir() {
		// Returns the external storage path when it is mounted, and null otherwise.
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	void checkUpdate() {
		// Sends the app version. Every successful response opens the update dialog with the
		// returned content and APK URL.
		AppApi.softCheck(Utils.getAppVersion(this),
				new OnNetListener<UpdateInfo>(this) {

					@Override
					public void onResponse(UpdateInfo result) {
						super.onResponse(result);
						update(result.getContent(), result.getApkUrl());
					}
					
					@Override
					public void onError(String errorMessage) {
						super.onError("");
					}
				});

	}

	private Dialog dialog;

	void update(String content, final String url) {
		// The dialog cannot be closed by touching outside it. OK starts UpdateService with the app
		// name as titleId and the URL as apkurl.
		dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.dialog_update);
		Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
		Button btnCancle = (Button) dialog.findViewById(R.id.dialog_cancle);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent updateIntent = new Intent(MainActivity.this,
						UpdateService.class);
				updateIntent.putExtra("titleId", R.string.app_name);
				updateIntent.putExtra("apkurl", url);
				startService(updateIntent);
				dialog.dismiss();
			}

		});
		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
