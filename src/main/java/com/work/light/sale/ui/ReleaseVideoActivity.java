/*
 * Runs the screen where a user publishes a video post with a title, a cover image, a video and
 * optional charge settings. A cover picked from the gallery or taken with the camera is turned
 * into a local file path in onActivityResult, then stsInfoManager.stsInfo fetches upload
 * credentials, and onStsInfoSuccess uploads the file and stores coverUrl. A picked video is
 * size-checked, given a thumbnail, and uploaded by uploadVideo. Its progress and result pass as
 * Messages to MyHandler, which stores videoUrl. The release button runs check, which needs both
 * URLs, then reqData. AddVideoManager reports back through onAddVideoSuccess or onAddVideoFailure.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.data.STSData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IAddVideoListener;
import com.work.light.sale.listener.IStsInfoListener;
import com.work.light.sale.manager.AddVideoManager;
import com.work.light.sale.manager.StsInfoManager;
import com.work.light.sale.utils.DensityUtils;
import com.work.light.sale.utils.FileSizeUtil;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.OSSUploadUtil;
import com.work.light.sale.utils.PermissionUtils;
import com.work.light.sale.utils.PicUtils;
import com.work.light.sale.utils.VideoHelper;

import java.io.File;

/**
 * Registers as the listener of both managers in initManager and removes itself in onDestroy.
 */
public class ReleaseVideoActivity extends BaseActivity implements IStsInfoListener,IAddVideoListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayoutAll(R.layout.activity_release);
        setTitleName(getResources().getString(R.string.release_title));

        // init binds the views before initManager registers the listeners, so no manager callback
        // can run before the views it touches are set.
        init();
        initManager();

        // onCreate runs on the main thread, so this Handler is bound to the main looper and
        // handleMessage can update views for the upload callbacks.
        mHandler = new ReleaseVideoActivity.MyHandler();
    }

    private EditText mainTitleET;
    private ImageView mainCovetIV;
    private ImageView videoIV;
    private CheckBox chargeCB;
    private LinearLayout goldLayout;
    private EditText goldET;
    private EditText shareET;
    private LinearLayout shareLayout;
    private TextView tipsTV;
    private void init(){
      // The title bar's right text button is reused as the release button, and its clicks go to
      // onClick.
      getRightTextButton().setText(getResources().getString(R.string.release_title));
         getRightTextButton().setOnClickListener(this);

        mainTitleET = findViewById(R.id.main_title_et);
        mainCovetIV = findViewById(R.id.video_main_covet_iv);
        videoIV = findViewById(R.id.video_iv);
        chargeCB = findViewById(R.id.charge_checkbox);
        goldLayout = findViewById(R.id.charge_gold_layout);
        goldET = findViewById(R.id.charge_gold_et);
        shareET = findViewById(R.id.charge_share_et);
        shareLayout = findViewById(R.id.charge_share_layout);
        tipsTV = findViewById(R.id.share_tips_tv);

        mainCovetIV.setOnClickListener(this);
        videoIV.setOnClickListener(this);

        // Hiding the gold and share fields only changes what is shown. check and reqData read
        // chargeCB again, so hidden values are neither checked nor sent.
        chargeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    goldLayout.setVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.VISIBLE);
                    tipsTV.setVisibility(View.VISIBLE);
                }else{
                    goldLayout.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.GONE);
                    tipsTV.setVisibility(View.GONE);
                }
            }
        });
    }


    private StsInfoManager stsInfoManager;
    private AddVideoManager addVideoManager;
    /**
     * vDialog is used only for the video upload progress. pDialog holds either the photo picker
     * sheet from showRealase or the spinner from showDialog, and each assignment replaces the
     * earlier reference. Later dismiss calls reach only the most recent one.
     */
    private Dialog vDialog;
    private Dialog pDialog;
    private void initManager(){
        stsInfoManager = new StsInfoManager(this);
        stsInfoManager.addStsInfoListener(this);
        addVideoManager = new AddVideoManager(this);
        addVideoManager.addAddVideoListener(this);
    }

    /**
     * With charging off it sends isShare "0", an empty gold and share "0". With charging on, for
     * example gold "50" and share "20", it sends "1", "50" and "20" as trimmed text. The second
     * argument is always null.
     */
    private void reqData(){
        String isShare = "0";
        String gold = "";
        String shareproportion = "0";
        if(chargeCB.isChecked()){
            isShare = "1";
            gold = goldET.getText().toString().trim();
            shareproportion = shareET.getText().toString().trim();
        }
        addVideoManager.addVideo(mainTitleET.getText().toString().trim(),null,coverUrl,videoUrl,isShare,gold,shareproportion);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from both managers when it is destroyed.
        if(stsInfoManager != null){
            stsInfoManager.removeStsInfoListener(this);
        }
        if(addVideoManager != null){
            addVideoManager.removeAddVideoListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.right_button:
                // The spinner is shown only after validation passes, and onAddVideoSuccess or
                // onAddVideoFailure dismisses it.
                if(check()){
                    showDialog();
                    reqData();
                }
                break;
            case R.id.video_main_covet_iv:
                showRealase();
                break;

            // The buttons handled below belong to the sheet inflated in showRealase. Each
            // dismisses the sheet before acting.
            case R.id.btn_cancel:
                if(null != pDialog && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                break;
            // 拍照
            case R.id.btn_take_photo:
                if(null != pDialog && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                PermissionUtils.getInstance().intentToCamera(this);
                break;
            // 从相册中選擇
            case R.id.btn_pick_photo:
                if(null != pDialog && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // The gallery result comes back in onActivityResult under IMAGE_OPEN, and the
                // camera result under PermissionUtils.TAKE_PHOTO.
                PermissionUtils.getInstance().intentToPhoto(this, IMAGE_OPEN,2,null);
                break;
            case R.id.video_iv:
                choiceVideo();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order, and the first failure shows a toast and returns false.
     * coverUrl is set only when the cover upload succeeds, and videoUrl only by the UPLOAD_SUCCESS
     * message, so a release needs both uploads to have finished.
     */
    private boolean check(){
        if(TextUtils.isEmpty(mainTitleET.getText().toString().trim())){
            Notification.toast(this,getResources().getString(R.string.main_title)+"不能为空");
            mainTitleET.requestFocus();
            return false;
        }
        if(TextUtils.isEmpty(coverUrl)){
            Notification.toast(this,getResources().getString(R.string.video_main_covet)+"不能为空");

            return false;
        }
        if(TextUtils.isEmpty(videoUrl)){
            Notification.toast(this,getResources().getString(R.string.video)+"不能为空");

            return false;
        }
        if(chargeCB.isChecked()){
            if(TextUtils.isEmpty(goldET.getText().toString().trim())){
                Notification.toast(this,getResources().getString(R.string.charge_gold)+"不能为空");
                goldET.requestFocus();
                return false;
            }
            if(TextUtils.isEmpty(shareET.getText().toString().trim())){
                Notification.toast(this,getResources().getString(R.string.charge_share_proportion)+"不能为空");
                shareET.requestFocus();
                return false;
            }
            // Both ends are allowed: "10" and "30" pass, while "9" or "31" shows the range toast.
            if(Integer.valueOf(shareET.getText().toString().trim())>30||Integer.valueOf(shareET.getText().toString().trim())<10){
                Notification.toast(this,"分享者占比必须为10-30之间");
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces pDialog with a loading spinner that has an empty message.
     */
    private void showDialog(){
        pDialog = LoadingWaitDialog.createLoadingDialog(this,"");
        pDialog.show();
    }

    /**
     * Builds a full-width bottom sheet for taking or picking a photo. If the window setup throws,
     * the error is printed and the sheet is still shown with the default window layout.
     */
    private  void showRealase() {
        pDialog = new Dialog(this, R.style.custom_Dialog);
        try {
            Window win = pDialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            win.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setWindowAnimations(R.style.buttom_animation);

        } catch (Exception e) {
            e.printStackTrace();
        }

        View view = LayoutInflater.from(this).inflate(R.layout.picture_select, null);
        photoBtn = (Button) view.findViewById(R.id.btn_take_photo);
        choosePicBtn = (Button) view.findViewById(R.id.btn_pick_photo);
        cancel_dialog = (Button) view.findViewById(R.id.btn_cancel);

        photoBtn.setOnClickListener(this);
        choosePicBtn.setOnClickListener(this);
        cancel_dialog.setOnClickListener(this);

        pDialog.setContentView(view);
        pDialog.setCancelable(true);
        pDialog.show();
    }
    private String coverCache;
    private String coverUrl;
    private String videoUrl;
    /**
     * The request codes let onActivityResult tell a gallery image result from a video result.
     */
    private final int IMAGE_OPEN = 1;
    private final int VIDEO_REQUESTCODE=66;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Cursor cursor = null;
        // 如果是通过相册选取图片，则返回的result_code为RESULT_OK
        if (RESULT_OK == resultCode && IMAGE_OPEN == requestCode) {
            Uri uri = data.getData();
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (null == cursor) {
                    return;
                }
                // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                cursor.moveToFirst();
                // 从游标中获取图片地址
                coverCache = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                cursor.close();
                // The extension is the text from the last dot on. For example,
                // "/sdcard/DCIM/a.png" gives ".png" and the upload name "image_<uuid>.png", while
                // a path with no dot gives no extension.
                String end = "";
                if (-1 != coverCache.lastIndexOf(".")) {
                    end = coverCache.substring(coverCache.lastIndexOf("."), coverCache.length());
                }
                String fileName = "image_" + PicUtils.getUUID() + end;
                if (coverCache != null && fileName != null) {
                    mainCovetIV.setImageDrawable(Drawable.createFromPath(coverCache));

                    showDialog();
                    // The credential result comes back through onStsInfoSuccess, which uploads
                    // coverCache, or onStsInfoFailure. Both dismiss the spinner shown just before.
                    stsInfoManager.stsInfo(fileName,1);
                }
            }
        } else if (RESULT_OK == resultCode && PermissionUtils.TAKE_PHOTO == requestCode) {
            String end;
            // Camera branch: the photo is read from temp.jpg in the external storage root, and
            // getBitmapOptions supplies its pixel size.
            File imageFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            BitmapFactory.Options ops = FileSizeUtil.getBitmapOptions(imageFile.getPath());
            // 計算出最大的inSampleSize
            int outMax = Math.max(ops.outWidth, ops.outHeight);
            int screenMax = Math.max(DensityUtils.getWindowWidth(ReleaseVideoActivity.this), DensityUtils.getWindowHeight(ReleaseVideoActivity.this));
            int inSample = 1;
            // The scale is the integer ratio of the longer image side to the longer screen side.
            // For example, a 4000x3000 photo on a 1920-pixel screen gives 4000/1920 = 2, so the
            // photo is compressed to 2000x1500. Photos no larger than the screen keep a scale of
            // 1.
            if (outMax > screenMax) {
                inSample = Math.max(outMax, screenMax) / Math.min(outMax, screenMax);
            }

            String fileName = "image_" + PicUtils.getUUID() + ".jpg";
            coverCache =
                    FileSizeUtil.compressBitmap(this,imageFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG, ops.outWidth / inSample, ops.outHeight / inSample, false, fileName);

            if (-1 != coverCache.lastIndexOf(".")) {
                end = coverCache.substring(coverCache.lastIndexOf("."), coverCache.length());
            }else{
                end = "";
            }
            // The upload name gets a fresh UUID and the compressed file's extension, so it differs
            // from the local file name passed to compressBitmap.
            fileName = "image_" + PicUtils.getUUID() + end;
            if (coverCache != null && fileName != null) {
                mainCovetIV.setImageDrawable(Drawable.createFromPath(coverCache));

                showDialog();
                stsInfoManager.stsInfo(fileName,1);
            }

        } else if (requestCode == 110) {
            // 成功返回
            if (resultCode == RESULT_OK) {
                coverCache = data.getStringExtra("cachePath");
            }
        }else if(requestCode==VIDEO_REQUESTCODE&&resultCode==RESULT_OK &&data != null){
            // Video branch: the path is taken from the DATA column of the picked URI.
            Uri uri = data.getData();
            // 在相册里面选择好视频文件。
            String[] proj = { MediaStore.Images.Media.DATA };
            // 获取视频路径
            cursor = this.getContentResolver().query(uri, proj, null, null, null);

            cursor.moveToFirst();
            String videoPath= cursor.getString(cursor.getColumnIndex(proj[0]));
            cursor.close();
            // size in MB
            double size = FileSizeUtil.getFileOrFilesSize(videoPath,3);
            // The limit is strictly greater than 200 MB, so a file of exactly 200.0 is accepted.
            if(size>200.0){
                Notification.toast(this,"视频大小超过200M，请上传小于200M的视频！");
                return;
            }
            if (!TextUtils.isEmpty(videoPath)) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                // Uses the frame at time 0 as the preview. If no frame can be read, only a toast
                // is shown and the upload still goes ahead.
                Bitmap bitmap = retriever.getFrameAtTime(0);
                try { retriever.release(); } catch (java.io.IOException ignored) { } // API 29+ declares IOException
                if (null != bitmap) {
                    videoIV.setImageBitmap(bitmap);
                } else {
                    Notification.toast(this,"获取视频缩略图失败");
                }
                String end;
                if (-1 != videoPath.lastIndexOf(".")) {
                    end = videoPath.substring(videoPath.lastIndexOf("."), videoPath.length());
                }else{
                    end ="";
                }
                // Built like the cover name. For example, "clip.mp4" gives "video_<uuid>.mp4".
                String videoname = "video_" + PicUtils.getUUID() + end;

                // This overload takes its own callback, so the video credentials go to uploadVideo
                // and not to onStsInfoSuccess, which uploads coverCache. No spinner is shown while
                // this request runs.
                stsInfoManager.stsInfo(videoname,new HttpUtil.MyResponse(){
                    @Override
                    public void responseSuccess(RespJsonData respJsonData) {
                        STSData stsData = JsonUtil.toObject(respJsonData.getData().toString(),STSData.class);
                        uploadVideo(stsData,videoPath);
                    }

                    @Override
                    public void responseFailure(int code, String json) {
                        Notification.toast(ReleaseVideoActivity.this, json == null ? "" : json);
                    }
                });
            }else{
                Notification.toast(this,"视频不存在");
            }


        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private TextView progressTV;
    /**
     * Shows a progress dialog that cannot be cancelled, and onBackPressed ignores back while it is
     * shown. The upload callbacks only post Messages, and MyHandler applies them on the main
     * thread.
     */
    private void uploadVideo(STSData stsData,String videoPath){

        LayoutInflater inflaterDl = LayoutInflater.from(this);
        View layout = inflaterDl.inflate(R.layout.upload_waitting_dialog, null);
        progressTV = layout.findViewById(R.id.progress_tv);
        LinearLayout tipsLayout = (LinearLayout) layout.findViewById(R.id.custom_waitting_lineayLayout);

        vDialog = new Dialog(this, R.style.loading_dialog);
        vDialog.setCancelable(true);
        vDialog.setContentView(tipsLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        vDialog.setCanceledOnTouchOutside(false);
        vDialog.setCancelable(false);
        vDialog.show();
        OSSUploadUtil.uploadProgressFile(this.getApplicationContext(), stsData,videoPath, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                Message message = new Message();
                message.what = UPLOAD_SUCCESS;
                // The stored URL comes from the credential data, not from the upload result.
                message.obj = stsData.getUrl();
                mHandler.sendMessage(message);


            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                Message message = new Message();
                message.what = UPLOAD_FAIL;
                mHandler.sendMessage(message);

            }
        }, new OSSProgressCallback() {
            @Override
            public void onProgress(Object request, long currentSize, long totalSize) {
                Message message = new Message();
                message.what = UPLOAD_ING;
                // The multiplication is done in long before the division. For example, 5,242,880
                // of 20,971,520 bytes gives 25.
                message.arg1 = (int) (currentSize * 100 / totalSize);
                mHandler.sendMessage(message);


            }
        });

    }

    /**
     * Applies upload events on the main thread. UPLOAD_ING updates the percentage, UPLOAD_SUCCESS
     * stores videoUrl, and UPLOAD_FAIL resets the video.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UPLOAD_ING:
                    if(vDialog!=null&&vDialog.isShowing()){
                        // Progress is shown only while the upload dialog is visible.
                        progressTV.setText(msg.arg1+"%");
                    }
                    break;
                case UPLOAD_SUCCESS:
                        // Setting videoUrl here is what lets check pass the video step.
                        videoUrl = (String) msg.obj;
                        if (vDialog != null && vDialog.isShowing()) {
                            vDialog.dismiss();
                        }
                    break;
                case UPLOAD_FAIL:
                    if (vDialog != null && vDialog.isShowing()) {
                        vDialog.dismiss();
                    }
                    Notification.toast(ReleaseVideoActivity.this, "上传失败");

                    // Clearing videoUrl and the thumbnail makes the user pick the video again
                    // before releasing.
                    videoUrl = null;
                    videoIV.setImageResource(R.mipmap.add_pic_icon);
                    break;
            }
        }
    }

    /**
     * Distinct message codes that MyHandler switches on.
     */
    private final int UPLOAD_SUCCESS = 101;
    private final int UPLOAD_FAIL = 201;
    private final int UPLOAD_ING = 301;
    private ReleaseVideoActivity.MyHandler mHandler;

    /**
     * Handles a failed credential request from the listener path. It dismisses the spinner, shows
     * the server text or a default message, and resets the cover.
     */
    @Override
    public void onStsInfoFailure(int code, String json) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, json == null ? "失败" : json);
        clearCover();
    }

    @Override
    public void onStsInfoSuccess(final STSData stsData) {
        // Uploads the cover file prepared in onActivityResult, using the returned credentials. The
        // release check passes the cover step only once onSuccess stores coverUrl.
        OSSUploadUtil.uploadFile(this.getApplicationContext(), stsData, coverCache, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                coverUrl = stsData.getUrl();
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // This runs on the upload's thread, so the toast and the preview go to the main
                // thread through mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Notification.toast(ReleaseVideoActivity.this, "上传失败，请重试");
                        clearCover();
                    }
                });
            }
        });

    }

    /**
     * Drops the local cover path and puts the placeholder image back.
     */
    private void clearCover(){
        coverCache = null;
        mainCovetIV.setImageResource(R.mipmap.add_pic_icon);
    }

    @Override
    public void onAddVideoFailure(int code, String json) {
        // Dismisses the release spinner and shows the server text, keeping the form filled so the
        // user can try again.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, json == null ? "" : json);
    }

    /**
     * After a successful release it refreshes VideoHelper, returns RESULT_OK to the caller and
     * closes the screen.
     */
    @Override
    public void onAddVideoSuccess(String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, msg);
        VideoHelper.getInstance().refresh();
        setResult(RESULT_OK);
        finish();
    }

    private void choiceVideo(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        //设置类型 和 请求码
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(Intent.createChooser(intent, "选择视频"), VIDEO_REQUESTCODE);
    }

    private Button photoBtn;
    private Button choosePicBtn;
    private Button cancel_dialog;

    @Override
    public void onBackPressed() {
        // While the video upload dialog is shown, back does nothing, so the dialog stays until
        // MyHandler dismisses it on success or failure.
        if(vDialog!=null&&vDialog.isShowing()){
            // back is ignored while the video upload dialog is shown
        }else{
            super.onBackPressed();
        }
    }
}
