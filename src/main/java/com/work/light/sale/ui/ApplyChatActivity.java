/*
 * Lets the user enter a title and content for a new group, optionally pick or shoot a cover image,
 * and submit it through AddTopicManager. On creation it checks the GPS provider, asks for location
 * permissions and takes one location fix, which the listener writes to SharedPreferences for
 * reqData to read back at submit time. A chosen image goes to CutImageActivity for cropping, and
 * the crop result starts an STS request. The STS success callback uploads the cropped file to OSS
 * and keeps the returned URL in coverUrl. The single dialog field is shared by the picture-source
 * sheet and the loading dialog, so each callback dismisses whichever dialog is current.
 */
package com.work.light.sale.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.work.light.sale.R;
import com.work.light.sale.customview.CustomDialog;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.data.STSData;
import com.work.light.sale.listener.IAddTopicListener;
import com.work.light.sale.listener.IStsInfoListener;
import com.work.light.sale.manager.AddTopicManager;
import com.work.light.sale.manager.StsInfoManager;
import com.work.light.sale.utils.DensityUtils;
import com.work.light.sale.utils.FileSizeUtil;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.OSSUploadUtil;
import com.work.light.sale.utils.PermissionUtils;
import com.work.light.sale.utils.PicUtils;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.VideoHelper;

import java.io.File;

import rx.Observer;

/**
 * Screen for applying to create a group. The title and content are required, the cover image is
 * optional, and the cover is uploaded on its own before submit. Submitting sends the title, the
 * content, the uploaded cover and the coordinates last saved by the location listener.
 */
public class ApplyChatActivity extends BaseActivity implements IAddTopicListener, IStsInfoListener {
    /**
     * Request code for the gallery pick; onActivityResult matches it, while camera results use
     * PermissionUtils.TAKE_PHOTO and crop results use 110.
     */
    private final int IMAGE_OPEN = 1;
    private static final String TAG = ApplyChatActivity.class.getSimpleName();

    private ImageView addIV;
    private EditText titleNameET;
    private EditText contentET;

    private CheckBox mCheckBox;

    private Button rightBtn;

    private Button photoBtn;
    private Button choosePicBtn;
    private Button cancel_dialog;
    private AddTopicManager manager;

    /**
     * Local path of the cropped cover as returned by CutImageActivity; it is the file uploaded in
     * onStsInfoSuccess and is reset by clearCover.
     */
    private String coverCache;
    /**
     * Remote URL of the uploaded cover, set only after the OSS upload succeeds; it stays null
     * until then, so a submit made before the upload finishes sends no cover.
     */
    private String coverUrl;
    private StsInfoManager stsInfoManager;
    /**
     * Holds either the picture-source sheet or the loading dialog, whichever was shown last;
     * showRealase and showLoadingDialog both overwrite it.
     */
    private Dialog dialog;


    /**
     * Order matters here: rightBtn must be fetched before initView, which attaches the click
     * listener to it, and initManager must run before any submit or upload can reach manager or
     * stsInfoManager.
     */
    @Override
    @RequiresApi(api = 23)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_apply_chat);
        setTitleName(R.string.apply_create_group);
        rightBtn = super.getRightTextButton();
        rightBtn.setText(R.string.commit);
        initView();
        initManager();
        initGPS();
    }

    private void initView() {
        addIV = (ImageView) findViewById(R.id.perfect_head_iv);
        titleNameET = (EditText) findViewById(R.id.title_et);
        contentET = (EditText) findViewById(R.id.content_et);
        mCheckBox = (CheckBox) findViewById(R.id.get_location_checkbox);
        addIV.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    private void initManager() {
        manager = new AddTopicManager(this);
        manager.addAddTopicListener(this);
        stsInfoManager = new StsInfoManager(this);
        stsInfoManager.addStsInfoListener(this);
    }

    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Location is requested only when the GPS provider is on; otherwise the user is pointed to
        // system settings and no fix is taken here, so reqData reads whatever coordinates were
        // saved before.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //权限申请并开启定位
            initPermission();
        } else {
            showOpenGPS();
        }
    }

    /**
     * Reads the coordinates that mAMapLocationListener saved as strings and parses them with
     * Double.valueOf, which throws NumberFormatException for text that is not a number. The title
     * is trimmed but the content is sent as typed, and coverUrl is null when no cover was
     * uploaded.
     */
    private void reqData() {
        double longitude = Double.valueOf(SharedPreferencesUtils.getLongitude(this));
        double latitude = Double.valueOf(SharedPreferencesUtils.getLatitude(this));
        manager.addTopic(titleNameET.getText().toString().trim(), longitude, latitude, coverUrl, contentET.getText().toString());
    }

    /**
     * 申请定位权限,授权后开始定位
     *
     */
    private void initPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions folds both permissions into one Boolean that is true only when every
        // requested permission is granted, so denying either one shows the toast and skips
        // locating.
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError...");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.d(TAG, "onNext... " + "" + aBoolean);
                        if (!aBoolean) {
                            Notification.toast(ApplyChatActivity.this, "您需要开启权限,并重启应用");
                        } else {
                            initLocation();
                        }
                    }
                });
    }

    /**
     * 初始化定位
     *
     */
    private void initLocation() {
        // The client is set for a single battery-saving fix without address lookup; the result is
        // not returned here but arrives in mAMapLocationListener.
        AMapLocationClient mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(mAMapLocationListener);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setNeedAddress(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Saves each successful fix to SharedPreferences as strings, where reqData reads them; a null
     * result or a nonzero error code is only logged, so the previously saved values stay in place.
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    double latitude = amapLocation.getLatitude();
                    double longitude = amapLocation.getLongitude();
                    Log.e("getMap", " 收到定位结果 lat:" + latitude + "  lon:" + longitude);
                    SharedPreferencesUtils.setLatitude(ApplyChatActivity.this, String.valueOf(latitude));
                    SharedPreferencesUtils.setLongitude(ApplyChatActivity.this, String.valueOf(longitude));
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("getMap", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One handler serves the title-bar button, the cover image and the three buttons of the
        // picture-source sheet, since all of them register this activity as their listener.
        switch (v.getId()) {
            case R.id.perfect_head_iv:
                showRealase();
                break;
            case R.id.btn_take_photo:
                // The sheet is closed before the camera or gallery opens. The null and isShowing
                // checks cover a dialog field that was never set or is already closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                PermissionUtils.getInstance().intentToCamera(this);
                break;
            case R.id.btn_pick_photo:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                PermissionUtils.getInstance().intentToPhoto(this, IMAGE_OPEN, 2, null);
                break;
            case R.id.btn_cancel:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.right_button:
                // Submits only after validation passes; the loading dialog shown here is dismissed
                // by onAddTopicSuccess or onAddTopicFailure.
                if (check()) {
                    showLoadingDialog();
                    reqData();
                }
            default:
                break;
        }
    }

    /**
     * Both fields are trimmed before the empty test, so input made only of spaces is rejected. The
     * first empty field produces the toast, and later fields are not checked.
     */
    private boolean check() {
        if (TextUtils.isEmpty(titleNameET.getText().toString().trim())) {
            Notification.toast(ApplyChatActivity.this, getResources().getString(R.string.title_name) + "不能为空");
            return false;
        }
        if (TextUtils.isEmpty(contentET.getText().toString().trim())) {
            Notification.toast(ApplyChatActivity.this, getResources().getString(R.string.apply_group_content) + "不能为空");
            return false;
        }
        return true;
    }

    private void showRealase() {
        // Each call builds a new bottom sheet and stores it in dialog, replacing any earlier
        // reference.
        dialog = new Dialog(this, R.style.custom_Dialog);
        // If styling the window throws, the exception is only printed, and the sheet is still
        // inflated and shown without that styling.
        try {
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//设置靠近屏幕底部
            WindowManager.LayoutParams lp = window.getAttributes();//获得window窗口的属性
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置窗口宽度为充满全屏
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置窗口高度为包裹内容
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.buttom_animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The buttons are bound again on every call because a fresh layout is inflated each time.
        View view = LayoutInflater.from(this).inflate(R.layout.picture_select, null);
        photoBtn = (Button) view.findViewById(R.id.btn_take_photo);
        choosePicBtn = (Button) view.findViewById(R.id.btn_pick_photo);
        cancel_dialog = (Button) view.findViewById(R.id.btn_cancel);
        photoBtn.setOnClickListener(this);
        choosePicBtn.setOnClickListener(this);
        cancel_dialog.setOnClickListener(this);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Gallery path: the content URI is resolved to a file path through the MediaStore DATA
        // column, and that path is handed to CutImageActivity. A URI with an empty authority or a
        // null cursor stops here without cropping.
        if ((resultCode == RESULT_OK) && (requestCode == IMAGE_OPEN)) {
            Uri uri = data.getData();
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                Cursor cursor = this.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA},
                        null, null, null);
                if (null == cursor) {
                    return;
                }
                // Only the first row is read, and the cursor is closed before the crop screen
                // starts.
                cursor.moveToFirst();
                String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                cursor.close();
                Intent i = new Intent();
                i.setClass(this, CutImageActivity.class);
                i.putExtra("bundle.data", imgPath);
                startActivityForResult(i, 110);//这里用一个整数作为请求码,用于以后的判断
            }
        } else if ((resultCode == RESULT_OK) && (requestCode == PermissionUtils.TAKE_PHOTO)) {
            // Camera path: the captured photo is read from temp.jpg at the external storage root,
            // shrunk, and the compressed copy is sent to CutImageActivity.
            Intent i = new Intent();
            File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");//源文件
            BitmapFactory.Options options = FileSizeUtil.getBitmapOptions(temp.getPath());
            int screenwidth = DensityUtils.getWindowWidth(this);
            int screenhheight = DensityUtils.getWindowHeight(this);
            int max = Math.max(screenwidth, screenhheight);
            int max1 = Math.max(options.outWidth, options.outHeight);
            // Scale is the integer ratio of the image's longer side to the screen's longer side
            // when the image is at least as large, and 1 otherwise. Example: a 1080x1920 screen
            // gives max 1920 and a 4000x3000 photo gives max1 4000, so scale is 4000/1920 = 2 and
            // the photo is compressed to 2000x1500. A 1600x1200 photo gives scale 1 and keeps its
            // size.
            int scale = max <= max1 ? Math.max(max, max1) / Math.min(max, max1) : 1;
            String uuidName = "image_" + PicUtils.getUUID();
            String compressedFilePath = FileSizeUtil.compressBitmap(this,
                    temp.getAbsolutePath(),
                    Bitmap.CompressFormat.JPEG,
                    options.outWidth / scale,
                    options.outHeight / scale,
                    false,
                    uuidName);
            i.setClass(this, CutImageActivity.class);
            i.putExtra("bundle.data", compressedFilePath);
            this.startActivityForResult(i, 110);//这里用一个整数作为请求码,用于以后的判断
        } else if (requestCode == 110 && resultCode == RESULT_OK) {
            // Crop result: cachePath is the local file to preview and upload, and headPic is the
            // name passed to the STS request. Both must be present; otherwise nothing changes and
            // any earlier cover stays.
            coverCache = data.getStringExtra("cachePath");
            String uploadName = data.getStringExtra("headPic");
            Log.d(TAG, "coverCache:" + coverCache + " \n" + " uploadName:" + uploadName);
            if (coverCache != null && uploadName != null) {
                addIV.setImageDrawable(Drawable.createFromPath(coverCache));
                showLoadingDialog();
                // The loading dialog stays up until the STS failure callback or the OSS upload
                // callback dismisses it.
                stsInfoManager.stsInfo(uploadName, 1);
            }
        }
        // The superclass still receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Overwrites the dialog field, so any sheet reference held before is dropped. Closing this
     * dialog is left to the result callbacks.
     */
    private void showLoadingDialog() {
        dialog = LoadingWaitDialog.createLoadingDialog(this, "");
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed so the managers stop calling back into a destroyed activity; the
        // null checks cover a destroy that happens before initManager has run.
        super.onDestroy();
        if (manager != null) {
            manager.removeAddTopicListener(this);
        }
        if (stsInfoManager != null) {
            stsInfoManager.removeStsInfoListener(this);
        }
    }

    @Override
    public void onAddTopicFailure(int errorno, String strMsg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A null message falls back to a generic failure toast, and the form stays open so the
        // user can submit again.
        Notification.toast(this, strMsg == null ? "失败" : strMsg);
    }

    @Override
    public void onAddTopicSuccess() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        VideoHelper.getInstance().refresh();
        finish();
    }

    /**
     * stsInfo 的回调
     *
     * @param errorno
     * @param strMsg
     */
    @Override
    public void onStsInfoFailure(int errorno, String strMsg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Notification.toast(this, strMsg == null ? "失败" : strMsg);
        // Clearing also resets coverUrl, so a later submit cannot send the URL of an earlier
        // upload.
        clearCover();
    }

    /**
     * stsInfo 的回调请求成功;
     *
     * @param data
     */
    @Override
    public void onStsInfoSuccess(STSData data) {
        // Uploads the file at coverCache using the STS data. coverUrl is taken from data.getUrl
        // only after the upload reports success, so a failed upload never leaves a URL behind.
        OSSUploadUtil.uploadFile(getApplicationContext(), data, coverCache, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                coverUrl = data.getUrl();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Notification.toast(ApplyChatActivity.this, "上传失败，请重试");
                clearCover();
            }
        });
    }

    /**
     * Returns the cover to its empty state: drops the local path and the remote URL and restores
     * the placeholder image.
     */
    private void clearCover() {
        coverCache = null;
        coverUrl = null;
        addIV.setImageResource(R.mipmap.add_pic_icon);
    }

    /**
     * 检测定位开关
     */
    private void showOpenGPS() {
        // The positive button opens the system location settings; if no activity handles that
        // intent, the exception is caught and a toast is shown instead.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("需要开启定位开关");
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Notification.toast(ApplyChatActivity.this, "无法开启定位设置页面");
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
