/*
 * Cancels the signed-in user's account in two steps inside a modal dialog. The cancellation button
 * opens that dialog: its get-code button asks DestroyCaptchaManager for a code, and its confirm
 * button sends the entered code to DestroyUserManager. A captcha success starts a 60-second
 * cooldown on the dialog's code button, and a destroy success logs the user out and restarts at
 * the login screen. The notice text opens AboutActivity with a title and a page address. This
 * activity adds itself as listener to both managers in onCreate and removes itself in onDestroy.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.listener.IDestroyCaptchaListener;
import com.work.light.sale.listener.IDestroyUserListener;
import com.work.light.sale.logical.Action;
import com.work.light.sale.manager.DestroyCaptchaManager;
import com.work.light.sale.manager.DestroyUserManager;
import com.work.light.sale.tim.login.UserInfo;
import com.work.light.sale.tim.utils.DemoLog;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;

public class CancelAccountActivity extends BaseActivity implements IDestroyCaptchaListener,IDestroyUserListener {
    private static final String TAG = CancelAccountActivity.class.getSimpleName();
    /**
     * getCodeBtn belongs to the dialog, not to the activity layout; it is assigned each time the
     * dialog is built and is the button that the timer and the captcha callback update.
     */
    private Button cancellationBtn,getCodeBtn;
    private TextView noticeTV;

    private DestroyCaptchaManager destroyCaptchaManager;
    private DestroyUserManager destroyUserManager;

    private Dialog pDialog;
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.cancellation_btn:
                   showCancellationDialog();
                    break;
                // The title and url are put under "bundle_title" and "bundle_url", and intentCls
                // then carries the bundle inside its "intent_bundle" extra.
                case R.id.notice_tv:
                    bundle.putString("bundle_title",getResources().getString(R.string.cancellation_notice));
                    bundle.putString("bundle_url", Action.CANCELLATION_NOTICE);
                    intentCls(AboutActivity.class,bundle);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_cancellation_account);
        setTitleName(getResources().getString(R.string.cancellation_account));
        init();
        initManager();
    }

    private void init(){
        cancellationBtn = this.findViewById(R.id.cancellation_btn);
        noticeTV = this.findViewById(R.id.notice_tv);
        cancellationBtn.setOnClickListener(noDoubleClickListener);
        noticeTV.setOnClickListener(noDoubleClickListener);
    }
    private void initManager() {
        destroyCaptchaManager = new DestroyCaptchaManager(this);
        destroyCaptchaManager.addDestroyCaptchaListener(this);
        destroyUserManager = new DestroyUserManager(this);
        destroyUserManager.addDestroyUserListener(this);
    }
    private void reqData(String code){
        destroyUserManager.destroyUser(code);
    }
    private void showDialog(){
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }
    /**
     * Builds a fresh dialog on every tap, inflating cancellation_dialog and rebinding getCodeBtn
     * to the new view; the timer reads that field on each tick, so it updates the button of the
     * latest dialog.
     */
    private void showCancellationDialog(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        Dialog mDialog = new Dialog(this, R.style.custom_Dialog);
        View view = inflater.inflate(R.layout.cancellation_dialog, null);
        getCodeBtn = view.findViewById(R.id.get_auth_code_btn);
        Button confirmBtn = view.findViewById(R.id.confirmBtn);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        EditText codeET = view.findViewById(R.id.auth_code_et);
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting a code needs no input, so the manager is called directly and no
                // loading dialog is shown.
                destroyCaptchaManager.destroyCaptcha();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected, and the dialog stays open so the user can enter
                // a code.
                if(TextUtils.isEmpty(codeET.getText().toString())){
                    Notification.toast(CancelAccountActivity.this,"验证码不能为空");
                    return;
                }
                // The dialog closes before the destroy request is sent, so the result shows up as
                // a toast or as the logout flow, not inside the dialog.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                reqData(codeET.getText().toString().trim());
            }
        });
        mDialog.setContentView(view);
        // Neither back press nor a touch outside closes it; only the cancel and confirm buttons
        // do.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
    /**
     * Puts the bundle in as a single extra named "intent_bundle" rather than merging its keys into
     * the intent.
     */
    private void intentCls(Class cls,Bundle bundle){
        Intent intent = new Intent(this,cls);
        intent.putExtra("intent_bundle",bundle);
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(destroyCaptchaManager!=null){
            destroyCaptchaManager.removeDestroyCaptchaListener(this);
        }
        if(destroyUserManager!=null){
            destroyUserManager.removeDestroyUserListener(this);
        }
    }

    @Override
    public void onDestroyCaptchaFailure(int code, String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, msg == null ? "失败" : msg);
    }

    @Override
    public void onDestroyCaptchaSuccess(String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, msg);
        timer.start();
        // The button stays unclickable until the timer's onFinish restores it; a failed request
        // leaves it usable.
        getCodeBtn.setClickable(false);
    }
    /**
     * Counts 60 seconds in one-second steps; onTick divides the remaining milliseconds by 1000, so
     * 30400 ms shows as 30.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String text = String.format(getResources().getString(R.string.resend), millisUntilFinished / 1000);
            getCodeBtn.setText(text);
        }

        @Override
        public void onFinish() {
            getCodeBtn.setText(getResources().getString(R.string.get_auth_code));
            getCodeBtn.setClickable(true);
        }
    };

    @Override
    public void onDestroyUserFailure(int code, String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, msg == null ? "失败" : msg);
    }

    @Override
    public void onDestroyUserSuccess() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // A successful destroy goes straight to logout, with no message shown.
        logout(this);
    }
    /**
     * Sets the token to an empty string and turns auto-login off both in memory and in saved
     * preferences before the login screen starts.
     */
    public void logout(Context context) {
        DemoLog.i(TAG, "logout");
        UserInfo.getInstance().setToken("");
        UserInfo.getInstance().setAutoLogin(false);
        SharedPreferencesUtils.setAutoLoginStatus(this, false);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, this one included,
        // and makes LoginActivity the new root; the "logout" extra is set to true.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("logout", true);
        context.startActivity(intent);
        // The kit logout runs only after the login screen has been started.
        TUIKitLive.logout();
    }
}
