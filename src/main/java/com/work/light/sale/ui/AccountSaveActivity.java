/*
 * Account settings menu with two rows, reset password and cancel account. Each row opens its
 * screen through intentCls, passing an empty Bundle under the "intent_bundle" extra. Clicks reach
 * onNoDoubleClick of a NoDoubleClickListener subclass, which picks the target screen by view id.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.customview.NoDoubleClickListener;

public class AccountSaveActivity extends BaseActivity {

    private static final String TAG = "AccountSaveActivity";
    private RelativeLayout resetPwdRL;
    private RelativeLayout cancelAccountRL;

    private Dialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_account_and_save);
        setTitleName(getResources().getString(R.string.account_and_save));
        init();
        initManager();


    }

    private void init() {
        resetPwdRL = (RelativeLayout) findViewById(R.id.reset_password_rl);
        cancelAccountRL = (RelativeLayout) findViewById(R.id.cancellation_account_rl);
        // Both rows share one listener. It is a field initializer, so it is already set before
        // onCreate runs and calls init().
        resetPwdRL.setOnClickListener(noDoubleClickListener);
        cancelAccountRL.setOnClickListener(noDoubleClickListener);
    }

    private void initManager() {
    }


    /**
     * 防止重复点击Listener
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // An empty Bundle is still passed, so the target screen finds a non-null
            // "intent_bundle" extra.
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.reset_password_rl:
                    intentCls(ResetPwdActivity.class, bundle);
                    break;
                case R.id.cancellation_account_rl:
                    intentCls(CancelAccountActivity.class, bundle);
                    break;
                default:
                    break;
            }


        }
    };

    private void reqData() {}

    private void showDialog() {
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }



    /**
     * Puts the bundle under "intent_bundle", the same key AboutActivity reads its bundle from.
     */
    private void intentCls(Class classSkip, Bundle bundle) {
        Intent intent = new Intent(this, classSkip);
        intent.putExtra("intent_bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
