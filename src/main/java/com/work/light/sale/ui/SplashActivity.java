/*
 * Launch screen that picks how to sign the user in and then logs into the TUIKit IM service before
 * opening MainActivity. On the first launch it goes straight to LoginActivity. Otherwise it
 * requests user info, and success passes that data to loginIM. On failure, failInit chooses
 * between an auto-login with saved credentials and, after two seconds, a guest registration keyed
 * by the device id. Each path ends in loginIM or in LoginActivity. One dialog field is shared by
 * the auto-login, guest and IM steps, and any of them may dismiss it.
 */
package com.work.light.sale.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.data.LoginResponse;
import com.work.light.sale.data.UserData;
import com.work.light.sale.http.FistHttpUtil;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.listener.IGetUserInfoListener;
import com.work.light.sale.listener.IGuestRegisterListener;
import com.work.light.sale.listener.ILoginListener;
import com.work.light.sale.manager.GuestRegisterManager;
import com.work.light.sale.manager.LoginManager;
import com.work.light.sale.tim.login.UserInfo;
import com.work.light.sale.tim.signature.GenerateTestUserSig;
import com.work.light.sale.tim.utils.DemoLog;
import com.work.light.sale.utils.DeviceIdUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;

public class SplashActivity extends Activity implements ILoginListener,IGuestRegisterListener{
    private final String TAG = SplashActivity.class.getSimpleName();
    private Handler handler;
    private Dialog dialog;
    /**
     * Cached by getAutoStatus; it can be true only while a saved name and a saved password both
     * exist.
     */
    private boolean autoStatus;
    private GuestRegisterManager guestRegisterManager;
    private LoginManager manager;
    /**
     * Fixed password sent with every guest registration, so the guest account is identified by the
     * device id alone.
     */
    private final String DEFAULT_PWD = "123456";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ImmersionBar.with(this).navigationBarColor(R.color.black).init();
        handler = new Handler();
        init();
    }

    private void init(){
        //判断是否为第一次启动
        if(SharedPreferencesUtils.getIsFirstOpen(this)){
            intoLoginActivity();
            return;
        }
        // Registered before the user-info request so that the guest path, reached later through
        // failInit, can use guestRegisterManager.
        guestRegisterManager = new GuestRegisterManager(this);
        guestRegisterManager.addGuestRegisterListener(this);
        FistHttpUtil.getUserInfo(this, new IGetUserInfoListener() {
            @Override
            public void onGetUserInfoSuccess(UserData userData) {
                // Non-null userData tells loginIM that this is not the password path, so the
                // auto-login flag is left unchanged.
                loginIM(""+userData.getUserId(),userData);
            }

            @Override
            public void onGetUserInfoFailure(int errorCode, String errorMsg) {
                failInit();
            }
        });
    }

    private void failInit(){
        //判断是否能自动登录
        if(getAutoStatus()){
            manager = new LoginManager(this);
            manager.addLoginListener(this);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    autoLogin();
                }
            });
            return;
        }
        //访客登录
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cookies are cleared and the dialog is shown only when the delayed runnable
                // fires, not when it is scheduled.
                HttpUtil.clearCookie(SplashActivity.this);
                showDialog();
                guestLogin();
            }
        },2000);
    }

    private void guestLogin(){
        String deviceId = DeviceIdUtils.getDeviceId(this);
        guestRegisterManager.guestRegister(deviceId,DEFAULT_PWD);
    }

    private boolean getAutoStatus(){
        autoStatus = SharedPreferencesUtils.getAutoLoginStatus(this);
        String name = SharedPreferencesUtils.getLoginName(this);
        String pwd = SharedPreferencesUtils.getPassword(this);
        // A saved flag alone is not enough: if the name or the password is empty, the flag is also
        // cleared in preferences, so later launches skip auto-login too. For example, flag true,
        // name "abc" and an empty password give false.
        if(TextUtils.isEmpty(name)||TextUtils.isEmpty(pwd)){
            SharedPreferencesUtils.setAutoLoginStatus(this,false);
            autoStatus = false;
        }
        return autoStatus;
    }

    private void autoLogin(){
        String name = SharedPreferencesUtils.getLoginName(this);
        String pwd = SharedPreferencesUtils.getPassword(this);
        // The third argument is passed as is, and the result arrives in onLoginSuccess or
        // onLoginFailure.
        manager.login(name,pwd,"1");
        dialog = LoadingWaitDialog.createLoadingDialog(this,"登录中...");
        dialog.show();
    }

    private void intoLoginActivity(){
        Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginFailure(int errorCode, String errorMsg) {
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        Notification.toast(this,errorMsg==null?"":errorMsg);
        // Both auto-login failure and guest failure fall back to the manual login screen rather
        // than retrying.
        intoLoginActivity();
    }

    @Override
    public void onLoginSuccess(String userId, LoginResponse loginResponse) {
        // Null userData marks this as the password path, so once the IM login succeeds loginIM
        // turns auto-login on.
        loginIM(""+loginResponse.getUserId(),null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending runnable, including the 2000 ms guest login, so none of them runs
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        if(guestRegisterManager != null){
            guestRegisterManager.removeGuestRegisterListener(this);
        }
        if(manager != null){
            manager.removeLoginListener(this);
        }
    }

    private void loginIM(final String userId, final UserData userData){
        // The id is stored in UserInfo before TUIKit.login, so it is already set whether the login
        // succeeds or fails.
        UserInfo.getInstance().setUserId(userId);
        TUIKit.login(userId, GenerateTestUserSig.genTestUserSig(userId), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                // userId must be a decimal string for Long.valueOf; each caller builds it by
                // concatenating getUserId() onto "".
                SharedPreferencesUtils.setUserID(SplashActivity.this,
                        Long.valueOf(userId));
                // Only the password path arrives without userData, so only that path persists the
                // auto-login flag for the next launch.
                if(userData == null){
                    UserInfo.getInstance().setAutoLogin(true);
                    SharedPreferencesUtils.setAutoLoginStatus(SplashActivity.this,true);
                }
                intoMain(1);
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                // runOnUiThread makes sure the toast is shown on the main thread whatever thread
                // delivers this callback.
                SplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastLongMessage(getString(R.string.failed_login_tip) + ", errCode = " + errCode + ", errInfo = " + errMsg);
                    }
                });
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                DemoLog.i(TAG, "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
                // An IM login failure sends the user to manual login even when the earlier account
                // or guest step succeeded.
                intoLoginActivity();
            }

        });
    }

    private void intoMain(int userType){
        Intent intent = new Intent();
        intent.putExtra("user_type",userType);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void showDialog(){
        dialog = LoadingWaitDialog.createLoadingDialog(this,"");
        dialog.show();
    }

    @Override
    public void onGuestRegisterSuccess(UserData userData) {
        // Guest accounts skip the password path, so loginIM leaves the auto-login flag untouched
        // for them.
        loginIM(""+userData.getUserId(),userData);
    }

    @Override
    public void onGuestRegisterFailure(int errorCode, String errorMsg) {
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        Notification.toast(this,errorMsg==null?"":errorMsg);
        intoLoginActivity();
    }

}
