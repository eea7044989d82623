/*
 * Resets a password with a phone number, an SMS-style auth code and a new password. The get-code
 * button checks the phone number, shows a loading dialog and asks GetAuthCodeManager for a code.
 * When that request succeeds, a 60-second CountDownTimer disables the button and shows the seconds
 * left. The submit button runs check and, if every field passes, calls ResetPwdManager; success
 * closes the screen. Both managers report back through the listener methods registered in
 * initManager and removed in onDestroy, where the timer is also cancelled.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.Intent;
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
import com.work.light.sale.listener.IResetPwdListener;
import com.work.light.sale.manager.GetAuthCodeManager;
import com.work.light.sale.manager.ResetPwdManager;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;

public class ResetPwdActivity extends BaseActivity implements IGetAuthCodeListener, IResetPwdListener {

    private static final String TAG = "ResetPwdActivity";
    private EditText accountET;
    private EditText pwdET;
    private EditText authCodeET;
    private Button getAuthCodeBtn;
    private Button submitBtn;
    /**
     * Set by showDialog before each request and dismissed by the matching success or failure
     * callback.
     */
    private Dialog pDialog;

    private GetAuthCodeManager getAuthCodeManager;
    private ResetPwdManager resetPwdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_reset_pwd);
        setTitleName(getResources().getString(R.string.reset_pwd));

        init();
        initManager();
    }

    private void init(){
        accountET = findViewById(R.id.account_et);
        // The view with id confirm_pwd_et supplies the new password that reqData sends.
        pwdET = findViewById(R.id.confirm_pwd_et);
        authCodeET = findViewById(R.id.auth_code_et);
        getAuthCodeBtn = findViewById(R.id.get_auth_code_btn);
        // The account field is pre-filled with the saved login name, so a returning user often
        // only needs to request a code.
        accountET.setText(SharedPreferencesUtils.getLoginName(this));
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(noDoubleClickListener);
        getAuthCodeBtn.setOnClickListener(noDoubleClickListener);
    }

    private void initManager(){
        getAuthCodeManager = new GetAuthCodeManager(this);
        getAuthCodeManager.addGetAuthCodeListener(this);

        resetPwdManager = new ResetPwdManager(this);
        resetPwdManager.addResetPwdListener(this);
    }

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()){
                case R.id.get_auth_code_btn:
                    // Emptiness is checked first so that a blank field gets its own message
                    // instead of the format error.
                    if (TextUtils.isEmpty(accountET.getText().toString().trim())) {
                        Notification.toast(ResetPwdActivity.this, "手机号不能为空");
                        accountET.requestFocus();
                        return ;
                    }

                    String account = accountET.getText().toString().trim();
                    // The pattern accepts exactly 11 digits whose first digit is 1: for example a
                    // 10-digit number, or an 11-digit one starting with 2, fails and keeps focus
                    // on the field.
                    if(account.matches("^(10|11|12|13|14|15|16|17|18|19)\\d{9}$")){

                    }else{
                        Notification.toast(ResetPwdActivity.this, ResetPwdActivity.this.getResources().getString(R.string.login_error_1));
                        accountET.requestFocus();
                        return ;
                    }

                    // The dialog is shown before the request so the auth-code callbacks can
                    // dismiss it.
                    showDialog();
                    reqAuthCodeData();
                    break;
                case R.id.submit_btn:
                    if(check()){
                        showDialog();
                        reqData();
                    }
                    break;
            }
        }
    };

    private void reqData(){
        // Arguments go in the order code, phone number, new password, each trimmed.
        resetPwdManager.resetPwd(authCodeET.getText().toString().trim() , accountET.getText().toString().trim() ,
                pwdET.getText().toString().trim());
    }

    private void reqAuthCodeData(){
        getAuthCodeManager.getAuthCode(accountET.getText().toString().trim());
    }

    private void showDialog() {
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }

    /**
     * Starts cls with the given bundle stored under the extra key "intent_bundle".
     */
    private void intentCls(Class cls , Bundle bundle){
        Intent intent = new Intent(this , cls);
        intent.putExtra("intent_bundle" , bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(getAuthCodeManager != null){
            getAuthCodeManager.removeGetAuthCodeListener( this);
        }

        if(resetPwdManager != null){
            resetPwdManager.removeResetPwdListener(this );
        }
        // Cancelling stops further ticks, which would otherwise keep writing to the button after
        // the screen is gone.
        timer.cancel();

    }

    @Override
    public void onGetAuthCodeFailure(int code, String errorMsg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // A null error message is replaced by a generic failure text so the toast is never given
        // null.
        Notification.toast(this, errorMsg == null ? "失败" : errorMsg);
    }

    @Override
    public void onGetAuthCodeSuccess(String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, msg == null ? "" : msg);
        // The countdown starts only once the code request has succeeded; the button stays
        // unclickable until onFinish restores it.
        timer.start();
        getAuthCodeBtn.setClickable(false);
    }

    @Override
    public void onResetPwdFailure(int code, String errorMsg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, errorMsg == null ? "失败" : errorMsg);
    }

    @Override
    public void onResetPwdSuccess(String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, msg == null ? "" : msg);
        finish();
    }

    /**
     * Runs for 60000 ms with a tick every 1000 ms; onTick receives the milliseconds left, so for
     * example 45300 becomes 45 seconds in the resend text.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            String str = String.format(ResetPwdActivity.this.getResources().getString(R.string.resend), l / 1000);
            getAuthCodeBtn.setText(str);
        }

        @Override
        public void onFinish() {
            getAuthCodeBtn.setText(ResetPwdActivity.this.getResources().getString(R.string.get_auth_code));
            // Restores the original label and lets the user request another code.
            getAuthCodeBtn.setClickable(true);
        }
    };

    /**
     * Validates in a fixed order (phone empty, password empty, code empty, password length, phone
     * format), stopping at the first failure with a toast and focus on that field and returning
     * false; true means reqData may be sent.
     */
    private boolean check(){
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

        // A trimmed length of 3 passes and 2 fails: "abc" is accepted, while "ab" is rejected.
        if( pwdET.getText().toString().trim().length() < 3){
            Notification.toast(this, "密码长度必须大于三位");
            pwdET.requestFocus();
            return false;
        }

        String account = accountET.getText().toString().trim();
        // The same 11-digit pattern as the get-code path, so a code and a reset are only sent for
        // numbers of the same shape.
        if(account.matches("^(10|11|12|13|14|15|16|17|18|19)\\d{9}$")){

        }else{
            Notification.toast(this, ResetPwdActivity.this.getResources().getString(R.string.login_error_1));
            accountET.requestFocus();
            return false;
        }

        return true;
    }

}
