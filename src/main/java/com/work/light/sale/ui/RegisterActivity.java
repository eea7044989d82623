/*
 * Runs a registration screen that signs a user up with a phone number, password and verification
 * code. initManager creates the two managers and adds the activity as their listener. Taps on the
 * four clickable views go through one debounced listener, which checks the input, shows a loading
 * dialog and calls the matching manager. The four callbacks dismiss that dialog and show a toast.
 * A successful code request starts a 60-second countdown that keeps the code button unclickable,
 * and a successful registration returns the trimmed phone number with RESULT_OK.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.listener.IGetAuthCodeListener;
import com.work.light.sale.listener.IRegisterListener;
import com.work.light.sale.logical.Action;
import com.work.light.sale.manager.GetAuthCodeManager;
import com.work.light.sale.manager.RegisterManager;
import com.work.light.sale.utils.Notification;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements IGetAuthCodeListener, IRegisterListener {
    private static final String TAG = "RegisterActivity";

    private EditText accountET;//手机号
    private EditText pwdET; //密码
    private EditText authCodeET; //验证码

    private CheckBox userCheckBox;//用户协议
    private CheckBox privacyCheckBox;//隐私政策

    private TextView userTV;
    private TextView privacyTV;

    private Button getAuthCodeBtn;//获取验证码
    private Button submitBtn;//注册

    private RegisterManager registerManager;
    private GetAuthCodeManager getAuthCodeManager;//获取验证码

    /**
     * Holds the most recent loading dialog. Each showDialog call replaces it with a new one, so
     * the callbacks can only dismiss the latest.
     */
    private Dialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_register);
        setTitleName(getResources().getString(R.string.register));
        // init binds the views before any manager exists, so callbacks that touch accountET or
        // getAuthCodeBtn always find them set.
        init();
        initManager();
    }

    private void init() {
        accountET = findViewById(R.id.account_et);
        pwdET = findViewById(R.id.confirm_pwd_et);
        authCodeET = findViewById(R.id.auth_code_et);

        getAuthCodeBtn = findViewById(R.id.get_auth_code_btn);

        userCheckBox = findViewById(R.id.user_agreement_checkbox);
        privacyCheckBox = findViewById(R.id.privacy_policy_checkbox);

        userTV = findViewById(R.id.user_agreement_tv);
        privacyTV = findViewById(R.id.privacy_policy_tv);

        submitBtn = findViewById(R.id.submit_btn);

        // All four clickable views share one NoDoubleClickListener, which picks its action from
        // the clicked view's id.
        submitBtn.setOnClickListener(noDoubleClickListener);
        getAuthCodeBtn.setOnClickListener(noDoubleClickListener);
        userTV.setOnClickListener(noDoubleClickListener);
        privacyTV.setOnClickListener(noDoubleClickListener);
    }

    private void initManager(){
        registerManager = new RegisterManager(this);
        // Adding the activity as listener routes the manager's results to onRegisterSuccess and
        // onRegisterFailure; onDestroy removes it again.
        registerManager.addRegisterListener(this);

        getAuthCodeManager = new GetAuthCodeManager(this);
        getAuthCodeManager.addGetAuthCodeListener(this);
    }

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Only the two agreement cases fill this bundle; the other cases leave it unused.
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.get_auth_code_btn:
                    // An empty number is rejected before the format check, so the user gets the
                    // more specific message.
                    if (TextUtils.isEmpty(accountET.getText().toString().trim())) {
                        Notification.toast(RegisterActivity.this, "手机号不能为空");
                        accountET.requestFocus();
                        return;
                    } else if (!accountET.getText().toString().trim().matches("^(10|11|12|13|14|15|16|17|18|19)\\d{9}$")) {
                        Notification.toast(RegisterActivity.this, getResources().getString(R.string.login_error_1));
                        accountET.requestFocus();
                        return;
                    }
                    // The dialog is shown before the request and is dismissed only by the success
                    // or failure callback.
                    showDialog();
                    reqAuthCodeData();
                    break;
                case R.id.submit_btn:
                    // check shows its own toast, and sets focus for most rules, before returning
                    // false, so nothing more is needed here.
                    if (!check()) {
                        return;
                    }
                    showDialog();
                    reqData();
                    break;
                case R.id.user_agreement_tv:
                    // The title and URL travel inside the bundle that intentCls nests under the
                    // "intent_bundle" extra.
                    bundle.putString("bundle_title", getResources().getString(R.string.user_agreement));
                    bundle.putString("bundle_url", Action.AGREEMENT);
                    intentCls(AboutActivity.class, bundle);
                    break;
                case R.id.privacy_policy_tv:
                    bundle.putString("bundle_title", getResources().getString(R.string.privacy_policy));
                    bundle.putString("bundle_url", Action.PRIVACY);
                    intentCls(AboutActivity.class, bundle);
                    break;
            }
        }
    };

    private void reqData() {
        registerManager.register(accountET.getText().toString().trim(), pwdET.getText().toString().trim(), authCodeET.getText().toString().trim());
    }

    private void reqAuthCodeData(){
        getAuthCodeManager.getAuthCode(accountET.getText().toString().trim());
    }

    private void showDialog() {
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }

    private void intentCls(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(RegisterActivity.this, cls);
        // The bundle is nested as a single extra rather than merged into the intent's top-level
        // extras.
        intent.putExtra("intent_bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // These null checks cover a teardown that happens before initManager has created the
        // managers.
        if (null != registerManager){
            registerManager.removeRegisterListener(this);
        }
        if (null != getAuthCodeManager){
            getAuthCodeManager.removeGetAuthCodeListener(this);
        }
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // gone.
        timer.cancel();
    }

    @Override
    public void onGetAuthCodeFailure(int errorCode, String errorInfo) {
        if (null != pDialog && pDialog.isShowing()) pDialog.dismiss();
        Notification.toast(RegisterActivity.this, (errorInfo == null) ? "失败" : errorInfo);
    }

    @Override
    public void onGetAuthCodeSuccess(String str) {
        // The null check covers a callback that arrives without showDialog having set pDialog.
        if (null != pDialog && pDialog.isShowing()) pDialog.dismiss();
        Notification.toast(RegisterActivity.this, (str == null) ? "" : str);
        // The button stays unclickable until the timer's onFinish makes it clickable again.
        timer.start();
        getAuthCodeBtn.setClickable(false);
    }

    /**
     * Rules run in a fixed order: the three empty checks, then password length, then phone format,
     * then the agreement boxes. The first rule that fails toasts and returns false.
     */
    private boolean check(){
        if (TextUtils.isEmpty(accountET.getText().toString().trim())) {
            Notification.toast(RegisterActivity.this, "手机号不能为空");
            accountET.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(pwdET.getText().toString().trim())) {
            Notification.toast(RegisterActivity.this, "密码不能为空");
            pwdET.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(authCodeET.getText().toString().trim())) {
            Notification.toast(RegisterActivity.this, "验证码不能为空");
            authCodeET.requestFocus();
            return false;
        }

        // The password must have at least 3 trimmed characters: "ab" fails and "abc" passes.
        // Unlike the other field rules, this one does not move focus.
        if (pwdET.getText().toString().trim().length()<3) {
            Notification.toast(RegisterActivity.this, "密码长度必须大于三位");
            return false;
        }

        if (!accountET.getText().toString().trim().matches("^(10|11|12|13|14|15|16|17|18|19)\\d{9}$")) {
            Notification.toast(RegisterActivity.this, getResources().getString(R.string.login_error_1));
            accountET.requestFocus();
            return false;
        }

        // Both boxes must be checked; either one left unchecked blocks submission.
        if (!userCheckBox.isChecked() || !privacyCheckBox.isChecked()){
            Notification.toast(RegisterActivity.this, "需要同意《用户协议》和《隐私政策》");
            return false;
        }

        return true;
    }

    @Override
    public void onRegisterFailure(int errorCode, String errorInfo) {
        if (null != pDialog && pDialog.isShowing()) pDialog.dismiss();
        Notification.toast(RegisterActivity.this, (errorInfo == null) ? "失败" : errorInfo);
    }

    @Override
    public void onRegisterSuccess(String str) {
        if (null != pDialog && pDialog.isShowing()) pDialog.dismiss();
        Notification.toast(RegisterActivity.this, (str == null) ? "" : str);
        // The launching intent is reused as the result, so the caller reads the phone number from
        // its "register_userName" extra.
        Intent intent = getIntent();
        intent.putExtra("register_userName",accountET.getText().toString().trim());
        setResult(RESULT_OK,intent);
    }

    //重新获取验证码倒计时
    CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        // The countdown lasts 60000 ms with a tick every 1000 ms. The seconds shown use integer
        // division, so 59400 ms left is shown as 59.
        @Override
        public void onTick(long millisUntilFinished) {
            String ms = String.format(getResources().getString(R.string.resend),
                    (millisUntilFinished / 1000));
            getAuthCodeBtn.setText(ms);
        }

        @Override
        public void onFinish() {
            // Restores the original label and makes the button clickable again so a new code can
            // be requested.
            getAuthCodeBtn.setText(getResources().getString(R.string.get_auth_code));
            getAuthCodeBtn.setClickable(true);
        }
    };
}
