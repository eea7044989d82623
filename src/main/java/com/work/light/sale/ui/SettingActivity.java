/*
 * A settings screen with a notification-sound toggle, pages for the agreement, privacy policy and
 * about us, profile and account pages gated on membership, and logout. The launching intent must
 * carry an "intent_bundle" holding "vip_flag"; the value "0" blocks the profile and account pages
 * with a toast. The toggle saves the preference at once and reports it through NoticeSoundManager,
 * and on success saves it again and updates MyApplication. Clicks go through MyClick into
 * noDoubleClickListener, and target pages are opened by intentCls.
 */
package com.work.light.sale.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.work.light.sale.MyApplication;
import com.work.light.sale.R;
import com.work.light.sale.customview.CustomDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.logical.Action;
import com.work.light.sale.manager.NoticeSoundManager;
import com.work.light.sale.tim.login.UserInfo;
import com.work.light.sale.tim.utils.DemoLog;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;

public class SettingActivity extends BaseActivity {
    private static final String TAG = "SettingActivity";
    private String vipFlag;

    private NoticeSoundManager noticeSoundManager;

    private CheckBox noticeVoiceBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_settting);
        setTitleName(this.getResources().getString(R.string.setting));
        Bundle bundle = getIntent().getBundleExtra("intent_bundle");
        // getBundleExtra returns null when the extra is absent, so a caller without
        // "intent_bundle" makes this line throw NullPointerException.
        vipFlag = bundle.getString("vip_flag");

        noticeSoundManager = new NoticeSoundManager(this);
        init();
    }


    private void init() {
        noticeVoiceBox = findViewById(R.id.notice_voice_checkbox);
        // The stored state is applied before the listener is attached, so showing it does not send
        // a request.
        noticeVoiceBox.setChecked(SharedPreferencesUtils.getNoticeVoiceSwitch(this));
        noticeVoiceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written before the request, and the failure callback is empty,
                // so the new value stays saved even if the server call fails.
                SharedPreferencesUtils.setNoticeVoiceSwitch(SettingActivity.this, isChecked);
                reqData(isChecked);
            }
        });
    }


    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            int id = v.getId();
            if (id == R.id.user_agreement_rl) {
                bundle.putString("bundle_title",getResources().getString(R.string.user_agreement));
                bundle.putString("bundle_url", Action.AGREEMENT);
                intentCls(AboutActivity.class,bundle);
            } else if (id == R.id.privacy_policy_rl) {
                bundle.putString("bundle_title",getResources().getString(R.string.privacy_policy));
                bundle.putString("bundle_url", Action.PRIVACY);
                intentCls(AboutActivity.class,bundle);
            } else if (id == R.id.about_us_rl) {
                intentCls(AboutUsActivity.class, bundle);
            } else if (id == R.id.login_exit_btn) {
                showLoginOut();
            } else if (id == R.id.person_info_rl) {
                // Only the exact string "0" blocks; a null or any other vipFlag opens the page.
                if ("0".equals(vipFlag)) {
                    Notification.toast(SettingActivity.this, "您还不是会员,请先绑定");
                    return;
                }
                intentCls(EditInfoActivity.class, bundle);
            } else if (id == R.id.account_and_save_rl) {
                if ("0".equals(vipFlag)) {
                    Notification.toast(SettingActivity.this, "您还不是会员,请先绑定");
                    return;
                }
                intentCls(AccountSaveActivity.class, bundle);
            }
        }
    };

    /**
     * Each target receives the bundle under "intent_bundle", the same key this activity reads its
     * own input from.
     */
    private void intentCls(Class cls, Bundle bundle) {
        Intent intent = new Intent(SettingActivity.this, cls);
        intent.putExtra("intent_bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the token, auto-login (in memory and in preferences) and the session cookie before
     * opening the login page, so it cannot log straight back in.
     */
    public void logout(Context context) {
        DemoLog.i(TAG, "logout");

        UserInfo.getInstance().setToken("");
        UserInfo.getInstance().setAutoLogin(false);
        SharedPreferencesUtils.setAutoLoginStatus(this, false);
        HttpUtil.clearCookie(context);

        // 跳转到登录页面
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the existing task, so Back from the login page cannot
        // return to screens opened while logged in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("logout", true);
        context.startActivity(intent);

        // The live kit session is ended after the login page has been started.
        TUIKitLive.logout();
    }

    private void showLoginOut() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("确定退出吗");
        builder.setPositiveButton(SettingActivity.this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout(SettingActivity.this);
            }
        });
        builder.setNegativeButton(SettingActivity.this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // 不重复点击
    public void MyClick(View v) {
        noDoubleClickListener.onClick(v);
    }

    private void reqData(boolean flag) {
        // Checked maps to 0 and unchecked to 1; turning sound on, for example, sends 0.
        noticeSoundManager.noticeSound(flag == true ? 0 : 1, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData mResponse) {
                // Rewrites the same value already saved in the change listener, then updates
                // MyApplication only once the server accepts it.
                SharedPreferencesUtils.setNoticeVoiceSwitch(SettingActivity.this, flag);
                MyApplication.updateNoticeVoiceStatus(flag);
            }

            @Override
            public void responseFailure(int code, String responseDescription) {

            }
        });
    }

}
