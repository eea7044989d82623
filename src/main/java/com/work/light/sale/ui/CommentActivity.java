/*
 * Collects review text, a star rating and up to six photos for the store id passed in the intent,
 * and submits them as a comment. With no photos the comment is sent at once; with photos it first
 * asks CommentSTSManager for upload credentials for the comma-joined paths, then uploads the files
 * to OSS one at a time, collecting each returned URL in uploadUrl, and sends the comment through
 * CommentAddManager after the last upload succeeds. The loading dialog opened at submit is closed
 * by the success and failure callbacks. Photos come back from the picker and preview screens
 * through onActivityResult.
 */
package com.work.light.sale.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.data.STSData;
import com.work.light.sale.listener.IAddCommentListener;
import com.work.light.sale.listener.ICommentStsListener;
import com.work.light.sale.manager.CommentAddManager;
import com.work.light.sale.manager.CommentSTSManager;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.OSSUploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 发布评论
 */
public class CommentActivity extends BaseActivity implements IAddCommentListener, BGASortableNinePhotoLayout.Delegate, EasyPermissions.PermissionCallbacks, ICommentStsListener {
    /**
     * Holds the chosen photo paths; its data feeds both the credential request and the upload
     * list.
     */
    private BGASortableNinePhotoLayout mPhotosSnpl;
    private EditText contentET;
    private RatingBar ratingBar;
    private Button submitBtn;

    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    private static final int PRC_PHOTO_PICKER = 1;

    private CommentAddManager manager;
    /**
     * Read from the intent in getData; 0 when the extra is absent.
     */
    private long assStoreId;
    private CommentSTSManager commentSTSManager;
    /**
     * Cap applied to the photo layout in setListener, from which the picker and preview limits are
     * read.
     */
    private final int MAX_COUNTS = 6;
    /**
     * Replaced by a new dialog on each submit; every callback dismisses it only if it is still
     * showing.
     */
    private Dialog pDialog;

    // 上传至OSS URL
    private List<String> uploadUrl = new ArrayList<>();

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.submit_btn) {
                // Text that is only whitespace counts as empty, so no dialog or request is
                // started.
                if (TextUtils.isEmpty(contentET.getText().toString().trim())) {
                    Notification.toast(CommentActivity.this, "内容不能为空");
                } else {
                    showDialog();
                    // Each submit starts with no uploaded URLs, so an earlier attempt's are not
                    // sent again.
                    uploadUrl.clear();
                    // No photos: the comment goes out straight away with an empty uploadUrl.
                    if (mPhotosSnpl.getData().size() == 0) {
                        reqData();
                    } else {
                        // Joins the paths with commas, e.g. ["a.jpg", "b.jpg"] becomes
                        // "a.jpg,b.jpg".
                        String photoPaths = "";
                        for (int i = 0; i < mPhotosSnpl.getData().size(); i++) {
                            if (TextUtils.isEmpty(photoPaths)) {
                                photoPaths = mPhotosSnpl.getData().get(i);
                            } else {
                                photoPaths += "," + mPhotosSnpl.getData().get(i);
                            }
                        }
                        // The answer arrives in onCommentStsSuccess, which starts the uploads, or
                        // onCommentStsFailure.
                        commentSTSManager.commentSts(photoPaths, null);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_add_comment);
        setTitleName("发表评论");
        // initView must run before setListener, which configures the photo layout it finds, and
        // initManager before any submit can use the managers.
        initView();
        getData();
        initManager();
        setListener();
    }

    protected void initView() {
        ratingBar = (RatingBar) findViewById(R.id.my_ratingBar);
        contentET = (EditText) findViewById(R.id.comment_et);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);
        submitBtn.setOnClickListener(noDoubleClickListener);
    }

    private void getData() {
        assStoreId = getIntent().getLongExtra("intent_assStoreId", 0);
    }

    private void initManager() {
        // Both managers report back to this activity; the registrations are undone in onDestroy.
        manager = new CommentAddManager(this);
        manager.addAddCommentListener(this);
        commentSTSManager = new CommentSTSManager(this);
        commentSTSManager.addCommentStsListener(this);
    }

    /**
     * The cast applies to the rating before doubling, so 3.5 stars gives 3 and a score of 6; the
     * score sent is always even.
     */
    private void reqData() {
        // 内容评分分值
        manager.addComment(contentET.getText().toString().trim(), assStoreId, uploadUrl, (int) (ratingBar.getRating()) * 2, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before initManager has run.
        if (manager != null) {
            manager.removeAddCommentListener(this);
        }
        if (commentSTSManager != null) {
            commentSTSManager.removeCommentStsListener(this);
        }
    }

    private void showDialog() {
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }

    @Override
    public void onAddCommentFailure(int reason, String error) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(CommentActivity.this, error);
    }

    @Override
    public void onAddCommentSuccess(String data) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(CommentActivity.this, "添加评论成功！");
        // Closing the screen on success leaves the caller to show the new comment.
        finish();
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The plus tile goes through the permission check before the picker opens.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Opens the preview with the current list as both the preview set and the selection;
        // onActivityResult replaces the layout's data with what comes back.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }


    /**
     * 选择相册图片
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        // Both permissions are needed: storage for the album and the camera for taking a photo.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 拍照后照片的存放目录
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "LightSale");

            // Allows only the free slots, e.g. 2 photos already chosen out of 6 lets the picker
            // add 4 more.
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount())
                    .selectedPhotos(null)
                    .pauseOnScroll(false).build(), RC_CHOOSE_PHOTO);
        } else {
            // If the user refuses, onPermissionsDenied shows a toast for this request code.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照",
                    PRC_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {

    }

    /**
     * Nothing to do here; after a grant the annotated choicePhotoWrapper runs again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PRC_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    protected void setListener() {
        // Makes the layout editable, sortable and showing a plus tile, and routes its taps to the
        // delegate methods above.
        mPhotosSnpl.setMaxItemCount(MAX_COUNTS);
        mPhotosSnpl.setEditable(true);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked photos are appended only on RESULT_OK; the preview branch replaces the whole list
        // whatever the result code.
        if (resultCode == Activity.RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            //当前选择的图片
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }

    /**
     * oss 图片上传
     */
    private void ossUpload(List<STSData> stsDataList, List<String> fileList) {
        // Works on the head of both lists and calls itself again after removing it, so the lists
        // shrink by one per upload; three photos take three calls.
        OSSUploadUtil.uploadFile(getApplicationContext(), stsDataList.get(0), fileList.get(0),
                new OSSCompletedCallback() {
                    @Override
                    public void onSuccess(OSSRequest request, OSSResult result) {
                        // URLs are added in upload order, which matches the order of the layout's
                        // photos.
                        uploadUrl.add(stsDataList.get(0).getUrl());
                        stsDataList.remove(0);
                        fileList.remove(0);
                        // The last entry is done, so the dialog is closed and the comment request
                        // is posted through mHandler.
                        if (stsDataList.size() == 0) {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            Message message = new Message();
                            message.what = 101;
                            mHandler.sendMessage(message);
                        } else {
                            ossUpload(stsDataList, fileList);
                        }
                    }

                    @Override
                    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                        // A failed entry is dropped without adding a URL and the chain goes on;
                        // which message is posted depends on the outcome of the last file.
                        stsDataList.remove(0);
                        fileList.remove(0);
                        if (stsDataList.size() == 0) {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            Message message = new Message();
                            message.what = 201;
                            mHandler.sendMessage(message);
                        } else {
                            ossUpload(stsDataList, fileList);
                        }
                    }
                });

    }

    /**
     * Built on the main thread with the activity, so message 101 runs reqData and 201 shows the
     * toast there, whatever thread the upload callback uses.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    reqData();
                    break;
                case 201:
                    Notification.toast(CommentActivity.this, "上传失败！");
                    break;
            }
        }
    };

    @Override
    public void onCommentStsFailure(int reason, String error) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, error);
    }

    @Override
    public void onCommentStsSuccess(List<STSData> data) {
        // The STS entries are paired with the layout's photos by position, so they must come back
        // in the order of the joined paths. The upload takes a copy of the photo list, so the
        // layout keeps its photos for another submit.
        ossUpload(data, new ArrayList<>(mPhotosSnpl.getData()));
    }
}
