/*
 * Runs the SMS code login step for the phone number passed in the intent. On creation it requests
 * a code, and a successful send starts a 60-second countdown that keeps resend disabled. When the
 * code field reports completed input, it shows a loading dialog and calls captcha login. Server
 * login success then triggers an IM login through TUIKit. Only after that does it store the
 * auto-login flag, the user id and an empty password, then open MainActivity in a fresh task. Both
 * manager listeners are registered in initManager and removed in onDestroy.
 */
package com.work.light.sale.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.data.UserData;
import com.work.light.sale.listener.ICaptchaLoginListener;
import com.work.light.sale.listener.IGetAuthCodeListener;
import com.work.light.sale.manager.CaptchaLoginManager;
import com.work.light.sale.manager.GetAuthCodeManager;
import com.work.light.sale.tim.login.UserInfo;
import com.work.light.sale.tim.signature.GenerateTestUserSig;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.verificaton.VerificationAction;
import com.work.light.sale.verificaton.VerificationCodeEditText;

public class SmCodeActivity extends Activity implements View.OnClickListener, IGetAuthCodeListener, ICaptchaLoginListener {
    /**
     * Phone number from the "phonenum" extra, used for the hint text, every code request and the
     * login call.
     */
    private String phonenum;

    private ImageButton backBtn;
    private Button nextStepBtn;
    private VerificationCodeEditText codeEditText;
    private TextView resendTV;
    private TextView hintTV;

    //请求验证码
    private GetAuthCodeManager manager;

    //用户登录
    private CaptchaLoginManager captchaLoginManager;

    /**
     * Loading dialog shown during code requests and login. Each showDialog call creates a new one
     * and replaces this reference.
     */
    private Dialog pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_code);
        // init must run before initData, which writes into hintTV. initManager must run before
        // reqData, which needs the manager.
        init();
        initData();
        initManager();
        reqData();
        addListener();
    }

    private void init() {
        backBtn = findViewById(R.id.back_button);
        nextStepBtn = findViewById(R.id.next_step_btn);
        resendTV = findViewById(R.id.resend_tv);
        codeEditText = findViewById(R.id.verification_code_et);
        hintTV = findViewById(R.id.sm_code_hint_tv);

        backBtn.setOnClickListener(this);
        // Next-step and resend go through NoDoubleClickListener, while back uses the plain
        // onClick.
        nextStepBtn.setOnClickListener(noDoubleClickListener);
        resendTV.setOnClickListener(noDoubleClickListener);
    }

    private void initData() {
        phonenum = getIntent().getStringExtra("phonenum");
        // send_sm_code_hint is a format string whose placeholder receives the phone number.
        String hint = String.format(getResources().getString(R.string.send_sm_code_hint), phonenum);
        hintTV.setText(hint);
    }

    private void initManager() {
        manager = new GetAuthCodeManager(this);
        manager.addGetAuthCodeListener(this);
        captchaLoginManager = new CaptchaLoginManager(this);
        captchaLoginManager.addCaptchaLoginListener(this);
    }

    private void addListener() {
        // Completion of the code input is what triggers login; the per-change callback is left
        // empty.
        codeEditText.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onInputCompleted(CharSequence s) {
                showDialog();
                String authCode = s.toString();
                reqLoginData(authCode);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // Back explicitly reopens SmLoginActivity and finishes this screen instead of
                // relying on the back stack.
                startActivity(new Intent(SmCodeActivity.this, SmLoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 请求短信验证码
     */
    private void reqData() {
        manager.getAuthCode(phonenum);
    }

    private void reqLoginData(String authCode) {
        captchaLoginManager.captchaLogin(phonenum, authCode);
    }

    private void showDialog() {
        pDialog = LoadingWaitDialog.createLoadingDialog(SmCodeActivity.this, "");
        pDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != manager) {
            manager.removeGetAuthCodeListener(this);
        }
        if (null != captchaLoginManager) {
            captchaLoginManager.removeCaptchaLoginListener(this);
        }
        // Stops the countdown so its callbacks no longer update resendTV after the screen is gone;
        // cancelling is harmless if the timer never started.
        timer.cancel();
    }

    /**
     * 获取验证码失败
     */
    @Override
    public void onGetAuthCodeFailure(int code, String message) {
        if (null != pDialog && pDialog.isShowing()) pDialog.dismiss();
        // Shows "失败" when the server gives no message.
        Notification.toast(this, message==null?"失败":message);
    }

    @Override
    public void onGetAuthCodeSuccess(String message) {
        if (null != pDialog && pDialog.isShowing()) pDialog.dismiss();
        Notification.toast(this, message==null?"":message);
        // The countdown and the disabled resend start only after a successful send, so a failure
        // leaves resend clickable for a retry.
        timer.start();
        resendTV.setClickable(false);
    }

    private void intoMain() {
        Intent intent = new Intent();
        // CLEAR_TASK together with NEW_TASK makes MainActivity the only activity in a new task, so
        // back cannot return to the login screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("user_type", 1);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCaptchaLoginFailure(int code, String message) {
        if (null != pDialog && pDialog.isShowing()) pDialog.dismiss();
        Notification.toast(this, message==null?"失败":message);
    }

    @Override
    public void onCaptchaLoginSuccess(UserData userData) {
        // Server login is only the first step; the loading dialog stays up until the IM login
        // finishes.
        loginIM(userData.getUserId()+"");
    }

    private void loginIM(String userId) {
        UserInfo.getInstance().setUserId(userId);
        // The IM login uses the numeric user id as a string plus a signature generated locally by
        // GenerateTestUserSig.
        TUIKit.login(userId, GenerateTestUserSig.genTestUserSig(userId), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (null != pDialog && pDialog.isShowing()) pDialog.dismiss();
                UserInfo.getInstance().setAutoLogin(true);
                // These values are stored only after the IM login succeeds. Long.valueOf parses
                // the id back from the string built in onCaptchaLoginSuccess.
                SharedPreferencesUtils.setAutoLoginStatus(SmCodeActivity.this, true);
                SharedPreferencesUtils.setUserID(SmCodeActivity.this, Long.valueOf(userId));
                SharedPreferencesUtils.setPassword(SmCodeActivity.this, "");
                intoMain();
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                // runOnUiThread makes the toast show from the UI thread, whichever thread delivers
                // onError.
                SmCodeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastLongMessage(getString(R.string.failed_login_tip) + ", errCode = " + errCode + ", errInfo = " + errMsg);
                    }
                });
                if (null != pDialog && pDialog.isShowing()) pDialog.dismiss();
            }
        });
    }

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // next_step_btn has no action here, because login is started from onInputCompleted.
            switch (v.getId()) {
                case R.id.next_step_btn:
                    break;
                case R.id.resend_tv:
                    // Resend shows the loading dialog, which the code request's success or failure
                    // callback dismisses.
                    showDialog();
                    reqData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A 60-second countdown with one-second ticks. onTick shows whole seconds left (59000 ms shows
     * 59), and onFinish restores the hint and makes resend clickable again.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String hint = String.format(getResources().getString(R.string.resend), millisUntilFinished / 1000);
            resendTV.setText(hint);
        }

        @Override
        public void onFinish() {
            resendTV.setText(getResources().getString(R.string.resend_hint));
            resendTV.setClickable(true);
        }
    };
}
