/*
 * Builds a six-entry settings menu and dispatches each tap by its list position: sharing,
 * feedback, rating, about, adding a park, or checking for an update. The share controller and its
 * config are obtained when the fragment is constructed. onCreateView then finds the list view,
 * fills the menu and registers the share platforms, and only after that attaches the click
 * handler, since each step needs the list view found first. An update check that returns info
 * opens a dialog whose confirm button starts a download service with the returned apk url.
 */
package com.pb.stopguide.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pb.stopguide.R;
import com.pb.stopguide.activity.AboutActivity;
import com.pb.stopguide.activity.AdviceActivity;
import com.pb.stopguide.activity.ParkAddActivity;
import com.pb.stopguide.adapter.RightMenuAdapter;
import com.pb.stopguide.demol.LeftDemol;
import com.pb.stopguide.demol.UpdateInfo;
import com.pb.stopguide.server.AppApi;
import com.pb.stopguide.server.OnNetListener;
import com.pb.stopguide.utils.UpdateService;
import com.pb.stopguide.utils.Utils;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends Fragment {

	private ListView lvRight;
	private RightMenuAdapter menuAdapter;
	private List<LeftDemol> demols;
	/**
	 * The controller is looked up by a descriptor string, and the constructor reads its config
	 * from it, so both fields refer to the same share setup.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	private SocializeConfig config;
	/**
	 * Kept as a field so the button listeners can dismiss it; each call to update replaces it with
	 * a new dialog.
	 */
	private Dialog dialog;

	public SettingFragment() {
		config = mController.getConfig();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_setting, container,
				false);
		initCompent(rootView);
		// Must run after initCompent, because it sets an adapter on lvRight.
		initDataViews();
		setListeners();
		return rootView;
	}

	private void initCompent(View rootView) {
		lvRight = (ListView) rootView.findViewById(R.id.lv_right);
	}

	private void initDataViews() {
		demols = new ArrayList<LeftDemol>();
		LeftDemol demol_0 = new LeftDemol(R.string.menu_share,
				R.drawable.ic_menu_share);
		LeftDemol demol_1 = new LeftDemol(R.string.menu_feedback,
				R.drawable.ic_menu_feedback);
		LeftDemol demol_2 = new LeftDemol(R.string.menu_comment,
				R.drawable.ic_menu_comment);
		LeftDemol demol_3 = new LeftDemol(R.string.menu_about,
				R.drawable.ic_menu_about);
		LeftDemol demol_4 = new LeftDemol(R.string.menu_add_park,
				R.drawable.main_left_list_item_zcw_ic);
		LeftDemol demol_5 = new LeftDemol(R.string.menu_check_update,
				R.drawable.reload);
		// The order of these adds fixes each entry's list position, which the switch in
		// setListeners maps to an action; for example demol_5 sits at index 5, which triggers
		// checkUpdate, so reordering here needs matching case changes.
		demols.add(demol_0);
		demols.add(demol_1);
		demols.add(demol_2);
		demols.add(demol_3);
		demols.add(demol_4);
		demols.add(demol_5);
		menuAdapter = new RightMenuAdapter(getActivity(), demols);
		lvRight.setAdapter(menuAdapter);
		menuAdapter.notifyDataSetChanged();
		// 开启短信、邮件分享
		config.setShareSms(true);
		config.setShareMail(true);
		// ---------------------设置短信-----------------------------
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		// ---------------------设置邮箱-----------------------------
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
		// ---------------------设置微信-----------------------------
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(getActivity(), "YOUR_WEIXIN_APP_ID");
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(),"YOUR_WEIXIN_APP_ID");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// setPlatforms chooses which platforms the share panel offers, while setPlatformOrder sets
		// their display order, listing SMS before EMAIL.
		config.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS,
				SHARE_MEDIA.EMAIL);
		// 设置分享内容
		mController.setShareContent("帮停车，帮您停车！下载地址：http://www.app.example/guide");
	}

	private void setListeners() {
		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// Positions 0 to 5 match the order in which initDataViews adds entries; any other
				// position falls through to default and does nothing.
				switch (position) {
				case 0:// 分享
					mController.openShare(getActivity(), false);
					break;
				case 1:// 意见反馈
					Intent adviceIntent = new Intent(getActivity(),
							AdviceActivity.class);
					startActivity(adviceIntent);
					break;
				case 2:// 评论
					Utils.goToScore(getActivity());
					break;
				case 3:// 关于
					Intent intent = new Intent(getActivity(),
							AboutActivity.class);
					startActivity(intent);
					break;
				case 4:// 添加停车场
					Intent parkAddIntent = new Intent(getActivity(),
							ParkAddActivity.class);
					startActivity(parkAddIntent);
					break;
				case 5://升级
					checkUpdate();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	void checkUpdate(){
		// Sends the installed app version for comparison, and the listener is built with the
		// activity and a progress message to show while the request runs.
		AppApi.softCheck(Utils.getAppVersion(getActivity()), new OnNetListener<UpdateInfo>(getActivity(), "获取版本信息...") {
			@Override
			public void onResponse(UpdateInfo result) {
				super.onResponse(result);
				update(result.getContent(),result.getApkUrl());
			}
			@Override
			public void onError(String errorMessage) {
				// Any error, whatever its message, is reported to the user as already being on the
				// latest version.
				Utils.toastMessage(getActivity(), "您当前是最新版本");
				super.onError("");
			}
		});
	}
	
	void update(String content,final String url){
		dialog = new Dialog(getActivity(),R.style.FullHeightDialog);
		dialog.setContentView(R.layout.dialog_update);
		Button btnOk = (Button) dialog.findViewById(R.id.dialog_ok);
		Button btnCancle = (Button) dialog.findViewById(R.id.dialog_cancle);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The service receives the app name resource under titleId and the download
				// address under apkurl.
				Intent updateIntent = new Intent(getActivity(),UpdateService.class);
				updateIntent.putExtra("titleId", R.string.app_name);
				updateIntent.putExtra("apkurl", url);
				getActivity().startService(updateIntent);
				dialog.dismiss();
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Touching outside the dialog does not close it, so the user must pick a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
