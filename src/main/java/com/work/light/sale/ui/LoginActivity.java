/*
 * Runs the login screen, which offers two ways in. Account login goes through LoginManager, and
 * guest login goes through GuestRegisterManager using the device id. Both success callbacks pass
 * into loginIM, which signs the user into TUIKit and then opens MainActivity. A loading dialog
 * held in pDialog is shown before each request and is dismissed in the matching failure or IM
 * callback. The agreement checkboxes appear only while the first-open flag is set, and they gate
 * only the guest button. The activity registers itself as a listener in initLogin and unregisters
 * in onDestroy.
 */
package com.work.light.sale.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.data.LoginResponse;
import com.work.light.sale.data.UserData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.listener.IGuestRegisterListener;
import com.work.light.sale.listener.ILoginListener;
import com.work.light.sale.logical.Action;
import com.work.light.sale.manager.GuestRegisterManager;
import com.work.light.sale.manager.LoginManager;
import com.work.light.sale.tim.login.UserInfo;
import com.work.light.sale.tim.signature.GenerateTestUserSig;
import com.work.light.sale.tim.utils.DemoLog;
import com.work.light.sale.utils.DeviceIdUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.Utils;

/**
 * Description:登录界面
 *
 */
public class LoginActivity extends Activity implements ILoginListener, View.OnClickListener, IGuestRegisterListener {
    private final static String TAG = "LoginActivity";
    private TextView registerTV, forgetTV, smTV, userTV, privacyTV;
    private Button loginBtn,guestLoginBtn;
    private EditText accountET,passwordET;
    private ImageButton backBtn,delBtn, pwdBtn;
    private CheckBox userCheckBox, privacyCheckBox;
    private LinearLayout agreementLayout;
    private LoginManager manager;
    private GuestRegisterManager guestRegisterManager;
    private Dialog pDialog;
    /**
     * Tracks whether the password is shown as plain text; the eye button flips it and passes it to
     * setSeePassword.
     */
    private boolean isShow = false;  //初始密码隐藏
    /**
     * Used when starting RegisterActivity; onActivityResult matches on it to pick up the newly
     * registered user name.
     */
    private static final int REQUEST_CODE = 1000;

    /**
     * Handles the buttons that start network work or leave the screen, so quick repeated taps do
     * not send duplicate requests; back, clear and eye buttons use the plain onClick instead.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            Intent intent;
            Bundle bundle = new Bundle();
            switch (view.getId()) {
                case R.id.login_btn:
                    Utils.hideSoftInput(LoginActivity.this, accountET);
                    reqLogin();
                    break;
                case R.id.sm_login:
                    // HttpUtil cookies are cleared before moving to another login, register or
                    // reset flow; the agreement pages skip this.
                    HttpUtil.clearCookie(LoginActivity.this);
                    intent = new Intent(LoginActivity.this, SmLoginActivity.class);
                    startActivity(intent);
                    // The SMS login screen replaces this one, while register and reset-password
                    // are opened on top of it and return here.
                    finish();
                    break;
                case R.id.rigister_tv:
                    HttpUtil.clearCookie(LoginActivity.this);
                    intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivityForResult(intent,REQUEST_CODE);
                    break;
                case R.id.right_button:
                    // The agreement check applies only while the first-open flag is set, the same
                    // condition that makes agreementLayout visible in initView; both boxes must be
                    // ticked or the click ends with a toast.
                    if (SharedPreferencesUtils.getIsFirstOpen(LoginActivity.this)) {
                        if (!userCheckBox.isChecked() || !privacyCheckBox.isChecked()) {
                            Notification.toast(LoginActivity.this, "需要同意《用户协议》和《隐私政策》");
                            return;
                        }
                    }
                    HttpUtil.clearCookie(LoginActivity.this);
                    // The dialog is shown before the request so guestRegister's callbacks have
                    // something to dismiss.
                    showDialog();
                    guestLogin();
                    break;
                case R.id.forget_pwd:
                    HttpUtil.clearCookie(LoginActivity.this);
                    intent = new Intent(LoginActivity.this, ResetPwdActivity.class);
                    startActivity(intent);
                    break;
                case R.id.user_agreement_tv:
                    // Agreement and privacy pages both open AboutActivity, differing only in the
                    // title and URL packed into the bundle.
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

    private static final int STATUS_WITHOUT_LOGIN = 0;
    private static final int STATUS_LOGGING_IN = 1;
    private static final int STATUS_LOGIN_SUCCESS = 2;
    private static final int STATUS_LOGIN_FAIL = 3;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.title_bg_2)
                .init();

        // initView runs before initLogin, but both finish inside onCreate, so manager and
        // guestRegisterManager exist before any click can reach reqLogin or guestLogin.
        initView();
        initLogin();
    }

    private void initView() {
        registerTV = findViewById(R.id.rigister_tv);
        forgetTV = findViewById(R.id.forget_pwd);
        smTV = findViewById(R.id.sm_login);
        backBtn = findViewById(R.id.back_button);
        delBtn = findViewById(R.id.delete_btn);
        pwdBtn = findViewById(R.id.look_pwd_btn);
        userTV = findViewById(R.id.user_agreement_tv);
        privacyTV = findViewById(R.id.privacy_policy_tv);
        userCheckBox = findViewById(R.id.user_agreement_checkbox);
        privacyCheckBox = findViewById(R.id.privacy_policy_checkbox);
        agreementLayout = findViewById(R.id.agreement_layout);
        guestLoginBtn = findViewById(R.id.right_button);
        loginBtn = findViewById(R.id.login_btn);
        accountET = findViewById(R.id.login_username);
        passwordET = findViewById(R.id.login_password);

        loginBtn.setOnClickListener(noDoubleClickListener);
        smTV.setOnClickListener(noDoubleClickListener);
        forgetTV.setOnClickListener(noDoubleClickListener);
        registerTV.setOnClickListener(noDoubleClickListener);
        guestLoginBtn.setOnClickListener(noDoubleClickListener);
        userTV.setOnClickListener(noDoubleClickListener);
        privacyTV.setOnClickListener(noDoubleClickListener);
        backBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        pwdBtn.setOnClickListener(this);
        accountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Pre-fills the account with the name saved at 297 after the last successful account
        // login.
        accountET.setText(SharedPreferencesUtils.getLoginName(this));
        if (SharedPreferencesUtils.getIsFirstOpen(this)) {
            agreementLayout.setVisibility(View.VISIBLE);
        } else {
            agreementLayout.setVisibility(View.GONE);
        }
    }

    private void initLogin() {
        manager = new LoginManager(this);
        manager.addLoginListener(this);
        guestRegisterManager = new GuestRegisterManager(this);
        guestRegisterManager.addGuestRegisterListener(this);
    }

    private void guestLogin() {
        String deviceID = DeviceIdUtils.getDeviceId(this);
        // The guest account is keyed on the device id, with a fixed second argument passed on
        // every guest registration.
        guestRegisterManager.guestRegister(deviceID, "123456");
    }

    private void reqLogin() {
        // Account and password are trimmed before sending, so surrounding spaces in either field
        // are ignored.
        showDialog();
        String account = accountET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        manager.login(account, password, "1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where the activity is destroyed before initLogin assigned
        // the managers.
        if (manager != null) {
            manager.removeLoginListener(this);
        }
        if (guestRegisterManager != null) {
            guestRegisterManager.removeGuestRegisterListener(this);
        }
    }

    @Override
    public void onLoginFailure(int errCode, String errMessage) {
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
        // A null error message still produces a toast, showing an empty string.
        Notification.toast(this, errMessage == null?"":errMessage);
    }

    @Override
    public void onLoginSuccess(String serialNumber, LoginResponse loginResponse) {
        // Passing null for userData marks this as the account-login path, which tells loginIM to
        // save the credentials.
        loginIM("" + loginResponse.getUserId(), null);
    }

    private void intoMain(int status) {
        Intent intent = new Intent();
        // The value is sent to MainActivity as the "user_type" extra; the only caller in this
        // class passes 1.
        intent.putExtra("user_type", status);
        intent.setClass(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void showDialog() {
        // Each call creates a new dialog and overwrites pDialog, so the callbacks dismiss only the
        // most recently shown one.
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.delete_btn:
                accountET.setText("");
                break;
            case R.id.look_pwd_btn:
                // The flag starts false, so the first tap sets it true and shows the password, and
                // a second tap hides it again.
                isShow = !isShow;
                setSeePassword(isShow);
                break;
        }
    }

    private void intentCls(Class cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("intent_bundle", bundle);
        startActivity(intent);
    }

    /**
     * 设置密码的眼睛
     */
    public void setSeePassword(boolean isShow) {
        if (isShow) {
            pwdBtn.setBackgroundResource(R.mipmap.pwd_look);
        } else {
            pwdBtn.setBackgroundResource(R.mipmap.pwd_colse);
        }
        // HideReturnsTransformationMethod leaves the text readable, while
        // PasswordTransformationMethod masks it.
        passwordET.setTransformationMethod(isShow ? HideReturnsTransformationMethod.getInstance(): PasswordTransformationMethod.getInstance());
    }

    private void loginIM(String userId, UserData userData) {
        // The user id is stored on the UserInfo singleton before the TUIKit login starts, so it is
        // set whether that login succeeds or fails.
        UserInfo.getInstance().setUserId(userId);
        TUIKit.login(userId, GenerateTestUserSig.genTestUserSig(userId), new IUIKitCallBack() {
            @Override
            public void onError(String module, final int code, final String desc) {
                // The failure toast is posted to the UI thread and includes the TUIKit error code
                // and description.
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       ToastUtil.toastLongMessage(LoginActivity.this.getString(R.string.failed_login_tip) + ", errCode = " + code + ", errInfo = " + desc);
                    }
                });
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                DemoLog.i(TAG, "imLogin errorCode = " + code + ", errorInfo = " + desc);
            }

            @Override
            public void onSuccess(Object data) {
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                // The id was built from a numeric user id with string concatenation, so it is
                // parsed back to a long for storage; for example, the string "42" is stored as 42.
                SharedPreferencesUtils.setUserID(LoginActivity.this, (Long.valueOf(userId)));
                // Only the account path, where userData is null, saves login name, password and
                // the auto-login flag; a guest login stores just the user id.
                if (userData == null) {
                    SharedPreferencesUtils.setLoginName(LoginActivity.this, accountET.getText().toString().trim());
                    SharedPreferencesUtils.setPassword(LoginActivity.this, passwordET.getText().toString().trim());
                    UserInfo.getInstance().setAutoLogin(true);
                    SharedPreferencesUtils.setAutoLoginStatus(LoginActivity.this, true);
                }
                // Opening MainActivity also finishes this screen, so back navigation from
                // MainActivity does not return here.
                intoMain(1);
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 256 is the only request handled here, and only the first result is checked; a
            // denial shows a hint toast, and other codes go to the default handling.
            case 256:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.toastLongMessage(getString(R.string.permission_tip));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public void onGuestRegisterFailure(int errCode, String errMessage) {
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
        // Guest failures are handled the same way as account-login failures: the dialog is
        // dismissed and the message is shown, with an empty string for null.
        Notification.toast(this, errMessage == null?"":errMessage);
    }

    @Override
    public void onGuestRegisterSuccess(UserData userData) {
        // A non-null userData sends loginIM down the guest path, which skips saving the typed
        // credentials.
        loginIM("" + userData.getUserId(), userData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the register request fills the account field, using the
        // "register_userName" extra; cancelling registration leaves the field unchanged.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
               String newName = data.getStringExtra("register_userName");
               accountET.setText(newName);
            }
        }
    }
}
