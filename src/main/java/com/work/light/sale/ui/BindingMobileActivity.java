/*
 * Lets a user bind a mobile number and a password to their account, confirmed by an auth code. The
 * get-code button validates the number and asks GetAuthCodeManager for a code; on success a
 * 60-second countdown locks that button. The submit button validates all three fields and passes
 * them to GuestBindingManager. This activity registers as listener on both managers in onCreate
 * and unregisters in onDestroy, and each callback first dismisses the loading dialog shown before
 * its request. On binding success the number and password are saved as the login, and auto-login
 * is switched on before the screen closes.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.listener.IGetAuthCodeListener;
import com.work.light.sale.listener.IGuestBindingListener;
import com.work.light.sale.manager.GetAuthCodeManager;
import com.work.light.sale.manager.GuestBindingManager;
import com.work.light.sale.tim.login.UserInfo;
import com.work.light.sale.utils.HeadInfoHelper;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;

public class BindingMobileActivity extends BaseActivity implements IGetAuthCodeListener,IGuestBindingListener{
    private static final String TAG = BindingMobileActivity.class.getSimpleName();
    private EditText accountET,pwdET,authCodeET;
    private Button getAuthCodeBtn,submitBtn;
    private Dialog pDialog;
    private GetAuthCodeManager getAuthCodeManager;
    private GuestBindingManager guestBindingManager;
    /**
     * One handler serves both buttons and picks its branch by view id; it extends the
     * no-double-click listener type rather than a plain click listener.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.submit_btn:
                    if(check()){
                        showDialog();
                        reqData();
                    }
                    break;
                case R.id.get_auth_code_btn:
                    // Only the number is needed to request a code, so only that field is checked
                    // here, with the same empty and format rules as check().
                    if (TextUtils.isEmpty(accountET.getText().toString().trim())) {
                        Notification.toast(BindingMobileActivity.this, "手机号不能为空");
                        accountET.requestFocus();
                        return;
                    }
                    // Accepts exactly 11 digits starting with 1, after trimming: "13812345678"
                    // matches, while "1381234567" (10 digits) and "23812345678" do not.
                    if (!accountET.getText().toString().trim().matches("^(10|11|12|13|14|15|16|17|18|19)\\d{9}$")) {
                        Notification.toast(BindingMobileActivity.this, getResources().getString(R.string.login_error_1));
                        accountET.requestFocus();
                        return;
                    }
                    // The loading dialog is shown before the request so that the failure or
                    // success callback has a dialog to dismiss.
                    showDialog();
                    reqAuthCodeData();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the reset-password layout; init() depends on its ids, and pwdET is bound to that
        // layout's confirm_pwd_et field.
        setContentLayoutAll(R.layout.activity_reset_pwd);
        setTitleName(getResources().getString(R.string.bingding_mobile));
        init();
        // Managers are created after init(), because their callbacks touch getAuthCodeBtn and the
        // edit texts.
        initManager();
    }
    private void init(){
        accountET = findViewById(R.id.account_et);
        pwdET = findViewById(R.id.confirm_pwd_et);
        authCodeET = findViewById(R.id.auth_code_et);
        getAuthCodeBtn = findViewById(R.id.get_auth_code_btn);
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(noDoubleClickListener);
        getAuthCodeBtn.setOnClickListener(noDoubleClickListener);
    }
    private void initManager() {
        getAuthCodeManager = new GetAuthCodeManager(this);
        getAuthCodeManager.addGetAuthCodeListener(this);
        guestBindingManager = new GuestBindingManager(this);
        guestBindingManager.addGuestBindingListener(this);
    }
    private void reqData(){
        guestBindingManager.guestBinding(accountET.getText().toString().trim(), pwdET.getText().toString().trim(), authCodeET.getText().toString().trim());
    }
    private void reqAuthCodeData(){
        getAuthCodeManager.getAuthCode(accountET.getText().toString().trim());
    }
    /**
     * Each call builds a new dialog and replaces pDialog, so callbacks dismiss only the one most
     * recently shown.
     */
    private void showDialog(){
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an activity destroyed before initManager() ran.
        if(getAuthCodeManager!=null){
            getAuthCodeManager.removeGetAuthCodeListener(this);
        }
        if(guestBindingManager!=null){
            guestBindingManager.removeGuestBindingListener(this);
        }
    }

    @Override
    public void onGetAuthCodeFailure(int code, String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, msg == null ? "失败" : msg);
    }

    @Override
    public void onGetAuthCodeSuccess(String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // The cooldown starts only on success, so after a failed request the button can be pressed
        // again at once.
        Notification.toast(this, msg == null ? "" : msg);
        timer.start();
        getAuthCodeBtn.setClickable(false);
    }
    /**
     * Runs the checks in a fixed order and stops at the first problem, showing one toast and
     * focusing that field: the three empty checks first, then password length, then number format.
     * A trimmed password of 2 characters such as "ab" is rejected; "abc" passes.
     */
    private boolean check() {
        if (TextUtils.isEmpty(accountET.getText().toString().trim())) {
            Notification.toast(this, "手机号不能为空");
            accountET.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(pwdET.getText().toString().trim())) {
            Notification.toast(this, "密码不能为空");
            pwdET.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(authCodeET.getText().toString().trim())) {
            Notification.toast(this, "验证码不能为空");
            authCodeET.requestFocus();
            return false;
        }
        if (pwdET.getText().toString().trim().length()<3) {
            Notification.toast(this, "密码长度必须大于三位");
            pwdET.requestFocus();
            return false;
        }
        if (!accountET.getText().toString().trim().matches("^(10|11|12|13|14|15|16|17|18|19)\\d{9}$")) {
            Notification.toast(this, getResources().getString(R.string.login_error_1));
            accountET.requestFocus();
            return false;
        }
        return true;
    }
    /**
     * Runs 60 seconds with a tick each second; onTick shows whole seconds left, so 59500 ms
     * remaining formats as 59 in the resend text.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String text = String.format(getResources().getString(R.string.resend), millisUntilFinished / 1000);
            getAuthCodeBtn.setText(text);
        }

        @Override
        public void onFinish() {
            // Restores the original label and makes the button clickable again, undoing what
            // onGetAuthCodeSuccess set.
            getAuthCodeBtn.setText(getResources().getString(R.string.get_auth_code));
            getAuthCodeBtn.setClickable(true);
        }
    };
    @Override
    public void onGuestBindingFailure(int code, String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, msg == null ? "失败" : msg);
    }

    @Override
    public void onGuestBindingSuccess(String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        HeadInfoHelper.getInstance().userInfoRefresh();
        Notification.toast(this, msg == null ? "" : msg);
        // The fields are read again at this point, so the stored login name and password are
        // whatever the fields hold when the response arrives.
        SharedPreferencesUtils.setLoginName(this, accountET.getText().toString().trim());
        SharedPreferencesUtils.setPassword(this, pwdET.getText().toString().trim());
        // Auto-login is enabled both in the in-memory user info and in saved preferences; finish()
        // comes last, after the fields have been read.
        UserInfo.getInstance().setAutoLogin(true);
        SharedPreferencesUtils.setAutoLoginStatus(this, true);
        finish();
    }
}
