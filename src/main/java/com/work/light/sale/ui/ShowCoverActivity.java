/*
 * Shows a user's cover image full screen, lets the viewer download it, and lets the owner replace
 * it. Replacing the cover runs as a chain of activity results. The picker sheet opens the gallery
 * or the camera, and the chosen or compressed photo goes to CutUserCoverActivity for cropping
 * (request 110). The cropped file is then uploaded to OSS using STS data fetched for the returned
 * object name. After the upload, the new URL goes through mHandler to UserChangeManager, whose
 * listener callbacks close the loading dialog and refresh the image and the header info. The
 * dialog field is shared by the picker sheet and the loading dialog, so whichever was created last
 * is the one that gets dismissed.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.data.STSData;
import com.work.light.sale.data.UserData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IUserChangeListener;
import com.work.light.sale.manager.StsInfoManager;
import com.work.light.sale.manager.UserChangeManager;
import com.work.light.sale.utils.DensityUtils;
import com.work.light.sale.utils.Downloader;
import com.work.light.sale.utils.FileSizeUtil;
import com.work.light.sale.utils.GlideUtils;
import com.work.light.sale.utils.HeadInfoHelper;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.OSSUploadUtil;
import com.work.light.sale.utils.PermissionUtils;
import com.work.light.sale.utils.PicUtils;
import com.work.light.sale.utils.SharedPreferencesUtils;

import java.io.File;

public class ShowCoverActivity extends FragmentActivity implements View.OnClickListener, IUserChangeListener {
    /**
     * Id of the user whose cover is shown, or 0 when the intent carries no "intent_userId". It is
     * compared with the stored user id to decide whether the change button appears.
     */
    private Long userId;
    /**
     * Starts as the intent URL and is overwritten with the uploaded URL after a successful upload;
     * mHandler and onUserChangeSuccess read the new value.
     */
    private String coverUrl;
    private ImageView imageView;//封面图
    private FrameLayout backFragment;
    private ImageButton downBtn;//下载按钮
    private Button changeBtn;//更换封面按钮
    //popupWindow
    private Button photoBtn;//拍照按钮
    private Button choosePicBtn;//选择图片按钮
    private Button cancel_dialog;//取消对话框按钮
    //popupwindow choose
    private Dialog dialog;
    //OSS
    private StsInfoManager stsInfoManager;
    /**
     * Request code passed to the gallery picker and matched again in onActivityResult.
     */
    private final int IMAGE_OPEN = 1;//打开相册
    //用户信息更改
    private UserChangeManager userChangeManager;

    /**
     * Message code that mHandler receives after a successful upload.
     */
    private static final int UPDATE = 4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_cover);
        getData();
        initView();
        initManger();
    }

    private void getData() {
        userId = getIntent().getLongExtra("intent_userId", 0L);
        coverUrl = getIntent().getStringExtra("intent_coverUrl");
    }

    private void initView() {
        imageView = findViewById(R.id.cover_iv);
        backFragment = findViewById(R.id.back_fragment);
        downBtn = findViewById(R.id.download_btn);
        changeBtn = findViewById(R.id.change_btn);
        // The first load uses user_info_bg as the fallback resource; after a change, the reload
        // uses default_error_pic.
        GlideUtils.loadImage(ShowCoverActivity.this, imageView, coverUrl, R.mipmap.user_info_bg);
        backFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the zoom_exit animation applies to this exit; 0
                // means the screen revealed underneath gets no enter animation.
                overridePendingTransition(0, R.anim.zoom_exit);
            }
        });

        downBtn.setOnClickListener(this);
        changeBtn.setOnClickListener(this);

        // Only the owner of the cover sees the change button; INVISIBLE rather than GONE keeps its
        // layout space.
        if (userId == SharedPreferencesUtils.getUserID(this)) {
            changeBtn.setVisibility(View.VISIBLE);
        } else {
            changeBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void initManger() {
        stsInfoManager = new StsInfoManager(this);
        userChangeManager = new UserChangeManager(this);
        userChangeManager.addUserChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the screen's two buttons and the three buttons of the picker sheet,
        // which register this activity in showRealase.
        switch (v.getId()) {
            case R.id.download_btn:
                // An empty or missing URL means no custom cover exists, so there is nothing to
                // download.
                if (TextUtils.isEmpty(coverUrl)) {
                    Notification.toast(ShowCoverActivity.this, "没有自定义封面图");
                } else {
                    Downloader.download(this, coverUrl);
                }
                break;
            case R.id.change_btn:
                showRealase();
                break;
            case R.id.btn_cancel:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.btn_take_photo:
                // The sheet is closed before leaving for the camera so it is not still open when
                // this activity returns.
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
            default:
                break;
        }
    }

    private void showRealase() {
        // A new dialog is built on every tap. The window styling sits in a try block so that a
        // failure there still lets the sheet show with the default layout.
        dialog = new Dialog(this, R.style.custom_Dialog);
        try {
            Window window = dialog.getWindow();
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            // Anchored to the bottom at full width and content height, so the sheet appears along
            // the bottom edge with buttom_animation.
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.buttom_animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.picture_select, null);
        photoBtn = view.findViewById(R.id.btn_take_photo);
        choosePicBtn = view.findViewById(R.id.btn_pick_photo);
        cancel_dialog = view.findViewById(R.id.btn_cancel);
        photoBtn.setOnClickListener(this);
        choosePicBtn.setOnClickListener(this);
        cancel_dialog.setOnClickListener(this);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three results are handled: the gallery pick, the camera capture and the crop result 110.
        // Any other request, or a result that is not RESULT_OK, is ignored.
        if (resultCode == RESULT_OK && requestCode == IMAGE_OPEN) {
            //更新图像
            Uri uri = data.getData();//获取相册返回的图片Uri
            // A URI with an authority is resolved to a file path through the DATA column. A URI
            // without an authority is not handled further.
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                //查询选择图片
                Cursor cursor = getContentResolver().query(
                        uri,
                        new String[]{MediaStore.Images.Media.DATA},
                        null,
                        null,
                        null);
                //返回 没找到选择图片
                if (null == cursor) {
                    return;
                }
                //跳转到剪裁页面
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // Null when the cursor has no rows or lacks the DATA column, which ends the flow
                // at the check below.
                String resultPath = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
                cursor.close();
                //返回 没找到选择图片
                if (null == resultPath) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, CutUserCoverActivity.class);
                intent.putExtra("bundle.data", resultPath);
                // The gallery and camera paths send the same 2.0f rate extra to the cropper.
                intent.putExtra("bundle.rate", 2.0f);
                startActivityForResult(intent, 110);
            }
        } else if (resultCode == RESULT_OK && requestCode == PermissionUtils.TAKE_PHOTO) {
            //摄像头
            File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            //读取图片尺寸
            BitmapFactory.Options options = FileSizeUtil.getBitmapOptions(picture.getPath());
            //算缩放比例
            int scaleValue = 1;
            // Compares the longer side of the screen with the longer side of the photo, so the
            // device orientation does not change the result.
            int windowWidth = Math.max(DensityUtils.getWindowWidth(this), DensityUtils.getWindowHeight(this));
            int imageWidth = Math.max(options.outHeight, options.outWidth);
            //算出缩放比例
            if (windowWidth > imageWidth) {
                scaleValue = 1;
            } else {
                // Integer ratio of the long sides. For example, a 4000x3000 photo on a 1920-pixel
                // screen gives 4000/1920 = 2 and is compressed to 2000x1500; equal sides also land
                // here and give 1.
                scaleValue = Math.max(windowWidth, imageWidth) / Math.min(windowWidth, imageWidth);
            }
            //设置文件的名字
            String name = "image_" + PicUtils.getUUID();

            // Writes the scaled JPEG under a UUID-based name. The returned string goes to the
            // cropper in the same bundle.data slot used for the gallery path.
            String uri = FileSizeUtil.compressBitmap(this,
                    picture.getAbsolutePath(),
                    Bitmap.CompressFormat.JPEG,
                    options.outWidth / scaleValue,
                    options.outHeight / scaleValue,
                    false, name);
            Intent intent = new Intent();
            intent.setClass(this, CutUserCoverActivity.class);
            intent.putExtra("bundle.data", uri);
            intent.putExtra("bundle.rate", 2.0f);
            startActivityForResult(intent, 110);
        } else if (requestCode == 110 && resultCode == RESULT_OK) {
            // The cropper returns the local cropped file and the object name used for the STS
            // request; the flow stops if either is missing.
            String clipPath = data.getStringExtra("cachePath");
            String objectName = data.getStringExtra("headPic");
            if (null == clipPath || null == objectName) return;
            //开始导入图片
            //显示等待条
            showDialog();
            stsInfoManager.stsInfo(objectName, new HttpUtil.MyResponse() {
                @Override
                public void responseSuccess(RespJsonData result) {
                    // The response data is turned back into a JSON string and parsed into STSData,
                    // which carries what OSSUploadUtil needs plus the final URL.
                    STSData stsData = JsonUtil.toObject(result.getData().toString(), STSData.class);
                    uploadImage(stsData, clipPath);
                }

                @Override
                public void responseFailure(int code, String message) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Notification.toast(ShowCoverActivity.this, null == message ? "" : message);
                }
            });
        }
    }

    private void showDialog() {
        dialog = LoadingWaitDialog.createLoadingDialog(ShowCoverActivity.this, "");
        dialog.show();
    }

    /**
     * Uploads the cropped file with the STS data. Both outcomes are routed through mHandler, so
     * the follow-up work runs on the handler's thread instead of inside the upload callback.
     */
    private void uploadImage(STSData stsData, String clipPath) {
        OSSUploadUtil.uploadFile(getApplicationContext(), stsData, clipPath, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                //成功
                coverUrl = stsData.getUrl();
                Message message = new Message();
                message.what = UPDATE;
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                //失败，回到主线程提示
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Notification.toast(ShowCoverActivity.this, "上传失败，请重试");
                        clearCover();
                    }
                });
            }
        });
    }

    private void clearCover() {

    }

    /**
     * Created during activity construction, so it is bound to the main thread's looper. UPDATE
     * starts the server-side background change, whose outcome arrives through the
     * IUserChangeListener callbacks below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE://更新
                    userChangeManager.changeUserBackground(coverUrl);
                    break;
                default:
                    break;
            }
        }
    };

//服务器请求回调

    @Override
    public void onUserChangeFailure(int code, String response) {
        // A failed background update closes the loading dialog and shows the server response,
        // while coverUrl keeps the uploaded URL.
        if (null != dialog && dialog.isShowing()) dialog.dismiss();
        Notification.toast(ShowCoverActivity.this, response);
    }

    @Override
    public void onUserChangeSuccess() {
        if (null != dialog && dialog.isShowing()) dialog.dismiss();
        GlideUtils.loadImage(ShowCoverActivity.this, imageView, coverUrl, R.mipmap.default_error_pic);
        // Only img2 is set on a fresh UserData before it is passed to HeadInfoHelper.
        UserData userData = new UserData();
        userData.setImg2(coverUrl);
        HeadInfoHelper.getInstance().refresh(userData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the manager from calling back into a destroyed activity. The null
        // check covers destruction before initManger ran.
        if (null != userChangeManager) {
            userChangeManager.removeUserChangeListener(ShowCoverActivity.this);
        }
    }
}
