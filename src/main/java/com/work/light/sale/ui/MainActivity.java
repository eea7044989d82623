/*
 * Hosts the app's three-tab main screen and runs its start-up work. onCreate wires a ViewPager to
 * a tab strip, registers for unread-message counts and push registration, starts an update check,
 * and then either shows a permission-consent dialog or inspects the clipboard. The adapter caches
 * one fragment per tab in activity fields, and jumpTo, onPageSelected and onMessageViewClick reach
 * those fragments through the cached fields. A link copied to the clipboard whose query has
 * path=user and a value is looked up on the server, and the first matching user is offered in a
 * dialog. onDestroy unregisters the listeners and receiver that onCreate registered.
 */
package com.work.light.sale.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lhh.apst.library.APSTSViewPager;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip2;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.work.light.sale.R;
import com.work.light.sale.data.AnonUserQO;
import com.work.light.sale.data.UserInfoObj;
import com.work.light.sale.fragment.HomeFragment;
import com.work.light.sale.fragment.MyFragment;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.logical.Action;
import com.work.light.sale.manager.UpdateManager;
import com.work.light.sale.manager.UserAnonListManager;
import com.work.light.sale.receiver.MessageReceiver;
import com.work.light.sale.tim.conversation.ConversationFragment;
import com.work.light.sale.tim.login.UserInfo;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.HeadUtils;
import com.work.light.sale.utils.MainHelper;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.PermissionUtils;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
		MainHelper.IMainChangeListener, UpdateManager.ICheckCompletedListener, ConversationManagerKit.MessageUnreadWatcher {
	private final static String TAG = MainActivity.class.getSimpleName();

	/**
	 * Tab indexes used by the adapter, the unread badge and the page callbacks; VIEW_SIZE must
	 * stay equal to the number of these indexes.
	 */
	private static final int VIEW_FIRST = 0;
	private static final int VIEW_SECOND = 1;
	private static final int VIEW_THIRD = 2;
	private final int VIEW_SIZE = 3;

	public APSTSViewPager mVP;

	public AdvancedPagerSlidingTabStrip2 mAPSTS;
	/**
	 * Index of the selected tab, kept in step by onPageSelected and jumpTo and read by
	 * onMessageViewClick.
	 */
	private int currentPage;
	/**
	 * Time in milliseconds of the last back-key release that showed the exit toast, compared
	 * against the next release in onKeyUp.
	 */
	private long firstTime;// 退出程序需要的
	private UpdateManager updateManager;
	private Dialog mDialog;

	private ClipboardManager clipboardManager;
	private ClipboardManager.OnPrimaryClipChangedListener onPrimaryClipChangedListener;
	private MessageReceiver updateListViewReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		initApst();
		initManager();
		checkUpdate();
		initTPNS();
		schemeInto();
		// The consent dialog is shown only while the first-open flag is still set and more than
		// two days have passed since the last prompt: 2*24*1000*3600 = 172,800,000 ms. Otherwise
		// the clipboard is checked instead, so on any one launch exactly one of the two runs.
		if (SharedPreferencesUtils.getIsFirstOpen(this) &&
				System.currentTimeMillis() - SharedPreferencesUtils.getLastNotifyTime(this) > 2*24*1000*3600){
			showInfoPermissionDialog();
		}else {
			clipboard();
		}
	}

	private void schemeInto() {
		Intent intent = getIntent();
		if (intent != null && intent.getData() != null) {
			Uri uri = intent.getData();
			Log.e(TAG, "uri=" + uri);
		}
	}

	private void initManager() {
		MainHelper.getInstance().addMainChangeListener(this);
	}
	private void initApst() {
		mAPSTS = findViewById(R.id.main_tabs);
		mVP = findViewById(R.id.main_apsts);
		// An off-screen limit of 3 lets the pager keep all three tabs alive rather than recreating
		// them on each swipe.
		mVP.setOffscreenPageLimit(VIEW_SIZE);
		mVP.setNoFocus(true);
		mVP.setCurrentItem(currentPage);
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
		mVP.setAdapter(adapter);
		mAPSTS.setViewPager(mVP);
		mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// 页面切换
			@Override
			public void onPageSelected(int position) {
				// getItem returns the cached ConversationFragment, so initBar runs on the same
				// instance the pager shows.
				if (VIEW_SECOND == position) {
					((ConversationFragment) adapter.getItem(position)).initBar();
				}
				currentPage = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Registers the unread-count watcher that feeds updateUnread, a broadcast receiver for the
	 * list-update action, and the push SDK device registration. It then binds the current user ID,
	 * turned into a string, as the push account; both results are only logged.
	 */
	private void initTPNS(){
		// 注册监听消息未读数变化
		ConversationManagerKit.getInstance().addUnreadWatcher(this);
		updateListViewReceiver = new MessageReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
		registerReceiver(updateListViewReceiver, intentFilter);
		// 开启第三方推送
		XGPushConfig.enableOtherPush(getApplicationContext(), true);

		XGPushManager.registerPush(this, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("TPush", "注册成功，设备token为：" + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
			}
		});
		List<XGPushManager.AccountInfo> mAccountsInfos = new ArrayList<>();
		mAccountsInfos.add(new XGPushManager.AccountInfo(XGPushManager.AccountType.UNKNOWN.getValue(), SharedPreferencesUtils.getUserID(this) + ""));
		XGPushManager.upsertAccounts(this, mAccountsInfos, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("TPush", "账号绑定成功 i:" + flag);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("TPush", "账号绑定成功 i:" + errCode + "  s:"+msg);
			}
		});
	}

	private void checkUpdate(){
		updateManager = new UpdateManager(this);
		updateManager.addCheckListener(this);
		updateManager.checkUpdate();
	}

	@Override
	public void jumpTo(int page, int position) {
		currentPage = page;
		mVP.setCurrentItem(page);
		HomeFragment homeFragment = (HomeFragment) firstFragment;
		homeFragment.jumpTo(position);
	}

	@Override
	public void checkCompleted() {

	}

	@Override
	public void noCheck() {

	}

	@Override
	public void noPermission() {
		PermissionUtils.getInstance().showMsg(this, "更新失败，没有读取权限，\n" +
				"请点击\"设置\"-\"权限管理\"-打开所有权限");
	}

	@Override
	public void updateUnread(int count) {
		if (count > 99) {
			mAPSTS.showDot(VIEW_SECOND,"99+");
		} else if (count > 0) {
			mAPSTS.showDot(VIEW_SECOND,String.valueOf(count));
		} else {
			mAPSTS.hideDot(VIEW_SECOND);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 800) {
				Notification.toast(this, "再按一次退出程序");
				firstTime = secondTime;
				return true;
			} else {
				logout();
				finish();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (mDialog==null || !mDialog.isShowing()){
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Supplies the three tab titles, normal and selected icons, and fragments. Any position
	 * outside 0..2 yields null for titles and fragments, and 0 for icons.
	 */
	private class FragmentAdapter extends FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip2.IconTabProvider {
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			CharSequence charSequence = null;
			if (position >= 0 && position < VIEW_SIZE) {
				if (position == VIEW_FIRST) {
					charSequence = "首页";
				} else if (position == VIEW_SECOND) {
					charSequence = "消息";
				} else if (position == VIEW_THIRD) {
					charSequence = "我的";
				}
			}
			return charSequence;
		}

		@Override
		@Nullable
		public Parcelable saveState() {
			return null;
		}

		// 每个页面只创建一个Fragment实例
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position >= 0 && position < VIEW_SIZE) {
				if (position == VIEW_FIRST) {
					if (firstFragment == null) {
						firstFragment = HomeFragment.instance();
					}
					fragment = firstFragment;
				} else if (position == VIEW_SECOND) {
					if (secondFragment == null) {
						secondFragment = ConversationFragment.instance();
					}
					fragment = secondFragment;
				} else if (position == VIEW_THIRD) {
					if (myFragment == null) {
						myFragment = MyFragment.instance();
					}
					fragment = myFragment;
				}
			}
			return fragment;
		}

		@Override
		public Integer getPageIcon(int position) {
			Integer integer = 0;
			if (position >= 0 && position < VIEW_SIZE) {
				if (position == VIEW_FIRST) {
					integer = R.mipmap.main_tab_inpro_nor;
				} else if (position == VIEW_SECOND) {
					integer = R.mipmap.main_tab_complete_nor;
				} else if (position == VIEW_THIRD) {
					integer = R.mipmap.main_tab_my_nor;
				}
			}
			return integer;
		}

		@Override
		public Integer getPageSelectIcon(int position) {
			Integer integer = 0;
			if (position >= 0 && position < VIEW_SIZE) {
				if (position == VIEW_FIRST) {
					integer = R.mipmap.main_tab_inpro_pre;
				} else if (position == VIEW_SECOND) {
					integer = R.mipmap.main_tab_complete_pre;
				} else if (position == VIEW_THIRD) {
					integer = R.mipmap.main_tab_my_pre;
				}
			}
			return integer;
		}

		@Override
		public Rect getPageIconBounds(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return VIEW_SIZE;
		}
	}

	/**
	 * Clears the stored token, turns off auto-login and logs out of the live UI kit. It is static
	 * and touches no activity state, so it can be called from anywhere.
	 */
	public static void logout() {
		UserInfo.getInstance().setToken("");
		UserInfo.getInstance().setAutoLogin(false);
		TUIKitLive.logout();
	}

	private void initView(){
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainHelper.getInstance().removeMainChangeListener(this);
		if (updateListViewReceiver!=null){
			unregisterReceiver(updateListViewReceiver);
		}
		ConversationManagerKit.getInstance().destroyConversation();
		if (clipboardManager != null){
			clipboardManager.removePrimaryClipChangedListener(onPrimaryClipChangedListener);
		}
	}

	/**
	 * Forwards the clicked view to MyFragment only while the third tab is selected; clicks on
	 * other tabs are ignored.
	 */
	public void onMessageViewClick(View view) {
		if (currentPage == VIEW_THIRD){
			((MyFragment) myFragment).MyClick(view);
		}
	}

	private Fragment firstFragment;
	private Fragment secondFragment;
	private Fragment myFragment;
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Builds the non-cancelable consent dialog. Cancel records the current time, so the prompt can
	 * return after two days. Confirm starts the runtime permission request.
	 */
	private void showInfoPermissionDialog(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = null;
		final Dialog mDialog = new Dialog(this, R.style.custom_Dialog);
		view = inflater.inflate(R.layout.info_permission_dialog, null);
		Button confirm_btn = view.findViewById(R.id.confirm_btn);
		Button cancel_btn = view.findViewById(R.id.cancel_btn);
		TextView content_title_1 = view.findViewById(R.id.content_title_1);
		SpannableString permissionTitle1 = new SpannableString(getResources().getString(R.string.permission_desc_title1));
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
		// The offsets 14–22 and 23–29 are fixed character ranges in the string resource. If that
		// text changes, these ranges must be updated too, and setSpan throws if the string is
		// shorter than 29 characters.
		permissionTitle1.setSpan(colorSpan, 14, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		permissionTitle1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 23, 29, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// Each clickable span opens AboutActivity with a title and URL packed in a bundle under
		// "intent_bundle".
		ClickableSpan span1 = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Bundle bundle = new Bundle();
				bundle.putString("bundle_title",getResources().getString(R.string.user_agreement));
				bundle.putString("bundle_url", Action.AGREEMENT);
				intentCls(AboutActivity.class,bundle);
			}
		};
		ClickableSpan span2 = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Bundle bundle = new Bundle();
				bundle.putString("bundle_title",getResources().getString(R.string.privacy_policy));
				bundle.putString("bundle_url", Action.PRIVACY);
				intentCls(AboutActivity.class,bundle);
			}
		};
		// The click spans use the same ranges as the color spans, so the colored text is what
		// responds to taps. This only works because LinkMovementMethod is set below.
		permissionTitle1.setSpan(span1, 14, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		permissionTitle1.setSpan(span2, 23, 29, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		content_title_1.setText(permissionTitle1);
		content_title_1.setMovementMethod(LinkMovementMethod.getInstance());
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				SharedPreferencesUtils.setLastNotifyTime(MainActivity.this,System.currentTimeMillis());
				Notification.toast(MainActivity.this,"未同意全部权限，部分功能可能不可用");
			}
		});
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				initPermission();
			}
		});
		mDialog.setContentView(view);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	private void intentCls(Class cls, Bundle bundle){
		Intent intent = new Intent(MainActivity.this,cls);
		intent.putExtra("intent_bundle",bundle);
		startActivity(intent);
	}

	/**
	 * RxPermissions requests all listed permissions together and emits a single Boolean that is
	 * true only when every one is granted.
	 */
	private void initPermission(){
		RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions
				.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.CHANGE_WIFI_STATE,
						Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
				.subscribe(new Observer<Boolean>() {
					// The prompt time is recorded whether the stream completes or fails, which
					// restarts the two-day wait before onCreate shows the dialog again.
					@Override
					public void onCompleted() {
						Log.d(TAG, "onCompleted...");
						SharedPreferencesUtils.setLastNotifyTime(MainActivity.this,System.currentTimeMillis());
					}

					@Override
					public void onError(Throwable e) {
						Log.d(TAG, "onError...");
						SharedPreferencesUtils.setLastNotifyTime(MainActivity.this,System.currentTimeMillis());
					}

					@Override
					public void onNext(Boolean aBoolean) {
						Log.d(TAG, "onNext... " + aBoolean);
						if (!aBoolean){
							Notification.toast(MainActivity.this,"未同意全部权限，部分功能可能不可用");
						}else {
							// Clearing the first-open flag after a full grant stops onCreate from
							// ever showing the consent dialog again.
							SharedPreferencesUtils.setIsFirstOpen(MainActivity.this,false);
						}
					}
				});
	}

	private void clipboard(){
		clipboardManager= (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		// Only the first item of the primary clip is read. A non-text item gives null, which
		// String.valueOf turns into "null"; that string does not start with "http" and is ignored.
		if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount()>0){
			CharSequence clipData = clipboardManager.getPrimaryClip().getItemAt(0).getText();
			analysisClipData(String.valueOf(clipData));
		}
	}

	private void analysisClipData(String data){
		if (TextUtils.isEmpty(data))return;
		if (data.startsWith("http")){
			int index = data.indexOf("?");
			if (index == -1){
				return;
			}
			String params = data.substring(index + 1).replace("#opened", "");
			String[] arr = params.split("&");
			Map<String, String> map = new HashMap<>();
			String[] tempArr;
			for (String param : arr) {
				tempArr = param.split("=");
				// Pairs without exactly one '=' are dropped: "k" and "k=a=b" both yield no entry.
				// A repeated key keeps its last value.
				if (tempArr.length == 2){
					tempArr[1] = Uri.decode(tempArr[1]);
					map.put(tempArr[0], tempArr[1]);
				}
			}
			String path = map.get("path");
			String value = map.get("value");
			if ("user".equals(path)){
				if (!TextUtils.isEmpty(value)){
					try {
						reqClipUserData(value);
					}catch (Exception ignore){}
				}
			}
		}
	}

	/**
	 * Replaces the clip with itself and then sets empty text, swallowing any exception. This keeps
	 * the same link from being offered again on a later launch.
	 */
	public void clearClipboard(){
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (cmb != null) {
			try {
				cmb.setPrimaryClip(cmb.getPrimaryClip());
				cmb.setText(null);
			}catch (Exception ignore){}
		}
	}

	/**
	 * Looks up the clipboard value on the server and shows the first returned user. An empty list
	 * shows nothing, and failures are ignored.
	 */
	private void reqClipUserData(String value) {
		new UserAnonListManager(this).userAnonList(value, new HttpUtil.MyResponse() {
			@Override
			public void responseSuccess(RespJsonData respData) {
				UserInfoObj object = JsonUtil.toObject(respData.getData()
						.toString(), UserInfoObj.class);
				if (object.getList().size() > 0){
					showClipDialog(object.getList().get(0));
				}
			}

			@Override
			public void responseFailure(int code, String message) {

			}
		});
	}

	/**
	 * Shows the found user's name and avatar. Both buttons dismiss the dialog and clear the
	 * clipboard; the enter button also opens that user's info screen by user ID.
	 */
	private void showClipDialog(final AnonUserQO userQO){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = null;
		final Dialog mDialog = new Dialog(this, R.style.custom_Dialog);
		view = inflater.inflate(R.layout.into_user_info_dialog, null);
		Button into_btn = view.findViewById(R.id.into_btn);
		Button no_into_btn = view.findViewById(R.id.no_into_btn);
		TextView user_name_desc = view.findViewById(R.id.user_name_desc);
		ImageView user_head_iv = view.findViewById(R.id.user_head_iv);
		TextUtil.setText(user_name_desc,userQO.getUserName());
		HeadUtils.displayCornerHead(MainActivity.this,user_head_iv,userQO.getAvatar());
		no_into_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				clearClipboard();
			}
		});
		into_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				ActivityUtils.intoUserInfoActivity(MainActivity.this,userQO.getUserId());
				clearClipboard();
			}
		});
		mDialog.setContentView(view);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
}
