/*
 * Phone-number entry screen that hands a non-blank number on to SmCodeActivity, or lets the user
 * skip into MainActivity or switch to LoginActivity. The three navigation views share one
 * NoDoubleClickListener that switches on the view id, and each branch that navigates also finishes
 * this activity so it leaves the back stack. A TextWatcher on the account field only restyles the
 * login button. The delete button, through onClick, clears the field. A LoginManager is created in
 * onCreate with this activity as its listener, and onDestroy unregisters it.
 */
package com.work.light.sale.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.data.LoginResponse;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.listener.ILoginListener;
import com.work.light.sale.manager.LoginManager;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.Utils;

public class SmLoginActivity extends Activity implements ILoginListener,View.OnClickListener{
    private TextView skipTV, smTV;
    private ImageButton delBtn;
    private Button loginBtn;
    private EditText accountET;
    private LoginManager manager;
    /**
     * Loading dialog set by showDialog; onLoginFailure dismisses it only when it exists and is
     * showing, so a failure with no dialog shown is harmless.
     */
    private Dialog pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_login);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.title_bg_2).init();
        // initView must run before any handler fires, because the listeners and the watcher read
        // the view fields it assigns.
        initView();
        initLogin();
    }

    private void initView(){
        skipTV = (TextView)findViewById(R.id.right_text_tv);
        smTV = (TextView)findViewById(R.id.sm_login);
        delBtn = (ImageButton)findViewById(R.id.delete_btn);
        loginBtn = (Button)findViewById(R.id.login_btn);
        accountET = (EditText)findViewById(R.id.login_username);

        loginBtn.setOnClickListener(noDoubleClickListener);
        smTV.setOnClickListener(noDoubleClickListener);
        skipTV.setOnClickListener(noDoubleClickListener);
        delBtn.setOnClickListener(this);

        accountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six characters is only a visual threshold for the button background; the click
                // handler checks only that the trimmed text is non-blank, so a three-digit entry
                // still proceeds.
                if(s.length()>=6){
                    loginBtn.setBackgroundResource(R.drawable.login_button_ok);
                }else{
                    loginBtn.setBackgroundResource(R.drawable.login_btn_bg_nor);
                }
            }
        });
    }

    private void initLogin(){
        manager = new LoginManager(this);
        // Pairs with removeLoginListener in onDestroy; the null check there covers a destroy that
        // happens before initLogin has run.
        manager.addLoginListener(this);
    }

    private void reqLogin(){
        showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(manager != null){
            manager.removeLoginListener(this);
        }
    }

    @Override
    public void onLoginSuccess(String userId, LoginResponse loginResponse) {

    }

    @Override
    public void onLoginFailure(int errorCode, String errorMsg) {
        if(pDialog!=null&&pDialog.isShowing()){
            pDialog.dismiss();
        }
        // A null message becomes an empty string before the toast is shown.
        Notification.toast(this,errorMsg==null?"":errorMsg);
    }

    private void intoMain(int userType){
        Intent intent = new Intent();
        // The user type travels as the "user_type" extra; the only caller here, the skip branch,
        // passes 1, and finish() keeps Back in MainActivity from returning to this screen.
        intent.putExtra("user_type",userType);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shared by the skip text, the login button and the sm_login text, and dispatched by view id;
     * the delete button uses this activity's onClick instead.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.right_text_tv:
                    // HttpUtil.clearCookie runs before navigating in both the skip branch and the
                    // login branch, but not in the sm_login branch.
                    HttpUtil.clearCookie(SmLoginActivity.this);
                    intoMain(1);
                    break;
                case R.id.login_btn:
                    HttpUtil.clearCookie(SmLoginActivity.this);
                    // The keyboard is hidden before validation, so it also goes away when the
                    // empty-number toast returns early.
                    Utils.hideSoftInput(SmLoginActivity.this,accountET);
                    // Only emptiness after trimming is checked: "  " shows a toast and the screen
                    // stays open, while " 138 " is passed on as "138" under "phonenum" with no
                    // format check.
                    if(TextUtils.isEmpty(accountET.getText().toString().trim())){
                        Notification.toast(SmLoginActivity.this,"手机号不能为空");
                        return;
                    }
                    Intent intent = new Intent(SmLoginActivity.this,SmCodeActivity.class);
                    intent.putExtra("phonenum",accountET.getText().toString().trim());
                    startActivity(intent);
                    finish();
                    break;
                case R.id.sm_login:
                    Intent intent1 = new Intent(SmLoginActivity.this,LoginActivity.class);
                    startActivity(intent1);
                    finish();
                    break;
            }
        }
    };

    private void showDialog(){
        pDialog = LoadingWaitDialog.createLoadingDialog(this,"");
        pDialog.show();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.delete_btn){
            // Clearing the text also fires afterTextChanged, which returns the login button to its
            // normal background.
            accountET.setText("");
        }
    }

}
