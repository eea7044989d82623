/*
 * Shows the app version and three actions: an update check and two pop-up dialogs. Clicks are
 * passed to this class as listener, and onClick picks the action by view id. An update check first
 * shows a loading dialog, then UpdateManager reports back through one of three
 * ICheckCompletedListener callbacks. Each callback dismisses that dialog, and noPermission also
 * shows a settings message. The listener registered in initManager is removed in onDestroy.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.manager.UpdateManager;
import com.work.light.sale.utils.PermissionUtils;
import com.work.light.sale.utils.Utils;

/**
 * 关于我们界面，暂时版本和新增的协助合作电话
 */
public class AboutUsActivity extends BaseActivity implements UpdateManager.ICheckCompletedListener {
    private TextView versionTV;
    private TextView checkUpdateTV;

    private TextView cooperationTV;
    private TextView hotLineTV;
    private UpdateManager updateManager;
    /**
     * Holds the loading dialog from the latest update check, so the completion callbacks can find
     * it and close it.
     */
    private Dialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_about_us);
        setTitleName(getResources().getString(R.string.about_us_info));
        initView();
        initManager();
    }

    private void initView() {
        versionTV = findViewById(R.id.version_tv);
        checkUpdateTV = findViewById(R.id.check_update_tv);
        cooperationTV = findViewById(R.id.cooperation_tv);
        hotLineTV = findViewById(R.id.hotline_tv);
        String versionName = Utils.getVersionName(this);
        // Adds a "V" in front of the version name, so version 2.3.1 is shown as V2.3.1.
        versionTV.setText("V" + versionName);
        checkUpdateTV.setOnClickListener(this);
        cooperationTV.setOnClickListener(this);
        hotLineTV.setOnClickListener(this);
    }

    private void initManager() {
        updateManager = new UpdateManager(this);
        updateManager.addCheckListener(this);
    }

    private void checkUpdate() {
        updateManager.checkUpdate();
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first, before the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.check_update_tv:
                // The dialog is shown before the check starts, so a callback that arrives straight
                // away still finds it to dismiss.
                showDialog();
                checkUpdate();
                break;
            case R.id.cooperation_tv:
                showCooperationDialog();
                break;
            case R.id.hotline_tv:
              showHotLineDialog();
              break;
            default:
                break;
        }
    }

    private void showDialog() {
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }

    @Override
    public void checkCompleted() {
        // The null and isShowing checks cover a callback that comes when no dialog was created or
        // when it was already closed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void noCheck() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void noPermission() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
       // The permission message is shown even when no loading dialog was open.
       PermissionUtils.getInstance().showMsg(this,"更新失败，没有读取权限，\n请点击\"设置\"-\"权限管理\"-打开所有权限");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes no argument and detaches this activity, so UpdateManager no longer calls back into
        // a destroyed screen.
        if (updateManager != null) {
            updateManager.removeCheckListener();
        }

    }

    private void showCooperationDialog() {
        final Dialog dialog = new Dialog(this);
        // The try block wraps only the window setup. If that setup throws, the dialog is still
        // given its content and shown, using the default window layout.
        try {
            //去除上下左右padding
            Window window = dialog.getWindow();
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.CENTER_VERTICAL);
            //设置Window Layout
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inflated with no parent, so the root layout parameters from the XML are dropped; the
        // dialog's size comes from the window attributes set here instead.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_cooperation, null);
        ImageView iv = inflate.findViewById(R.id.close_iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Sets again the same width and height that the try block already applied.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * Follows the same steps as showCooperationDialog and inflates the same dialog_cooperation
     * layout, but skips the second width and height assignment.
     */
    private void showHotLineDialog() {
        final Dialog dialog = new Dialog(this);
        try {
            //去除上下左右padding
            Window window = dialog.getWindow();
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.CENTER_VERTICAL);
            //设置Window Layout
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_cooperation, null);
        ImageView iv = inflate.findViewById(R.id.close_iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(inflate);
        dialog.show();
    }

}
