/*
 * Runs a profile editing screen for avatar, nickname, sex, location and signature. The current
 * profile is requested once on creation and written into the form. A new avatar comes from the
 * camera or gallery and goes through CutImageActivity; upload credentials are then requested and
 * the cropped file is sent with OSSUploadUtil, which sets coverUrl. Saving runs a chain of
 * callbacks: nickname check, then the IM profile update, then the server update, and finally the
 * screen closes. The callbacks share coverUrl, sex and the loading dialog pDialog, which stays up
 * from the save tap until a step fails or the chain completes.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.impl.base.TRTCLogger;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.data.ChildZone;
import com.work.light.sale.data.STSData;
import com.work.light.sale.data.UserData;
import com.work.light.sale.data.Zone;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.listener.ICheckNickListener;
import com.work.light.sale.listener.IGetUserInfoListener;
import com.work.light.sale.listener.IStsInfoListener;
import com.work.light.sale.listener.IUserChangeListener;
import com.work.light.sale.manager.CheckNickManager;
import com.work.light.sale.manager.GetUserInfoManager;
import com.work.light.sale.manager.StsInfoManager;
import com.work.light.sale.manager.UserChangeManager;
import com.work.light.sale.utils.DensityUtils;
import com.work.light.sale.utils.FileSizeUtil;
import com.work.light.sale.utils.HeadInfoHelper;
import com.work.light.sale.utils.HeadUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.OSSUploadUtil;
import com.work.light.sale.utils.PermissionUtils;
import com.work.light.sale.utils.PicUtils;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.TextUtil;
import com.work.light.sale.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Each manager callback this class implements moves the avatar flow or the save chain one step
 * forward.
 */
public class EditInfoActivity extends BaseActivity implements IUserChangeListener, IGetUserInfoListener,
        IStsInfoListener, ICheckNickListener {
    private final String TAG = EditInfoActivity.class.getSimpleName();
    private GetUserInfoManager getUserInfoManager;
    private UserChangeManager userChangeManager;
    private ImageView headIV;
    private EditText nameET, signateET;
    private RadioGroup sexGroup;
    private Button saveBtn;
    private RadioButton boyRadio, girlRadio;
    private TextView signateCountsTV, locationTV;

    /**
     * Avatar URL sent on save; it holds the loaded avatar until an upload succeeds and replaces it
     * with the uploaded file's URL.
     */
    private String coverUrl;
    private Dialog pDialog;
    private Dialog dialog;
    /**
     * Request code for the gallery pick; camera results arrive under PermissionUtils.TAKE_PHOTO
     * and cropped images under 110.
     */
    private final int IMAGE_OPEN = 0x1;
    private Button photoBtn, choosePicBtn, cancel_dialog;
    /**
     * Local path of the cropped image waiting to be uploaded; clearCover resets it when the
     * credential request or the upload fails.
     */
    private String coverCache;

    private StsInfoManager stsInfoManager;

    /**
     * 1 means the girl button is checked and 0 the boy button; the starting 2 stays only while
     * neither button has been checked.
     */
    private int sex = 2;

    private LinkedList<ChildZone> province_list = new LinkedList<>();//所有省
    private ArrayList<LinkedList<ChildZone>> city_list = new ArrayList<>(); //所有市
    /**
     * Both lists are indexed by province position in the raw zone data, so cityList.get(i) holds
     * the city names of provinceList.get(i).
     */
    private ArrayList<String> provinceList = new ArrayList<>();//省的数据
    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();//城市的数据
    private OptionsPickerView pvOptions;
    private CheckNickManager checkNickManager;
    /**
     * Picker positions of the last selection, not zone ids.
     */
    private int provinceId = 0, cityId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayoutAll(R.layout.activity_edit_info);

        setTitleName(R.string.person_info);

        // initView and initManager must run first: reqData calls getUserInfoManager, and its
        // callback writes into the views.
        initView();
        initManager();
        reqData();
        initAreaData();
    }

    private void initView() {
        headIV = findViewById(R.id.user_head_imageView);
        nameET = findViewById(R.id.name_iv);
        signateET = findViewById(R.id.signate_et);
        locationTV = findViewById(R.id.area_iv);
        sexGroup = findViewById(R.id.sex_group);
        girlRadio = findViewById(R.id.sex_girl);
        boyRadio = findViewById(R.id.sex_boy);
        signateCountsTV = findViewById(R.id.signate_counts);
        saveBtn = findViewById(R.id.save_btn);

        headIV.setOnClickListener(noDoubleClickListener);
        saveBtn.setOnClickListener(noDoubleClickListener);
        locationTV.setOnClickListener(noDoubleClickListener);
        // This listener is the only place sex changes; checking a button in displayUserInfo also
        // passes through here.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.sex_girl) {
                    sex = 1;
                } else if (checkedId == R.id.sex_boy) {
                    sex = 0;
                }

                changeSexText(sex);
            }
        });

        signateET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and shows the current length through the signate_counts
                // format resource.
                String format = String.format(getResources().getString(R.string.signate_counts), s.length());
                signateCountsTV.setText(format);
            }
        });
    }

    /**
     * Colours the chosen option with default_text_color and the other with login_nor_color; any
     * other value, such as the initial 2, greys out both.
     */
    private void changeSexText(int sex) {
        if (1 == sex) {
            girlRadio.setTextColor(getResources().getColor(R.color.default_text_color));
            boyRadio.setTextColor(getResources().getColor(R.color.login_nor_color));
        } else if (sex == 0) {
            girlRadio.setTextColor(getResources().getColor(R.color.login_nor_color));
            boyRadio.setTextColor(getResources().getColor(R.color.default_text_color));
        } else {
            girlRadio.setTextColor(getResources().getColor(R.color.login_nor_color));
            boyRadio.setTextColor(getResources().getColor(R.color.login_nor_color));
        }
    }

    /**
     * Each manager reports back to this activity through the listener registered here, and
     * onDestroy unregisters all four.
     */
    private void initManager() {
        getUserInfoManager = new GetUserInfoManager(this);
        getUserInfoManager.addGetUserInfoListener(this);
        userChangeManager = new UserChangeManager(this);
        userChangeManager.addUserChangeListener(this);
        stsInfoManager = new StsInfoManager(this);
        stsInfoManager.addStsInfoListener(this);
        checkNickManager = new CheckNickManager(this);
        checkNickManager.addCheckNickListener(this);
    }

    private void initAreaData() {
        pvOptions = new OptionsPickerView(this);

        // The zone JSON is bundled as a raw resource, so the picker data is built offline on every
        // creation.
        String string = Utils.inputStream2String(getResources().openRawResource(R.raw.zone), "utf-8");

        List<Zone> zones = JsonUtil.toObjectList(string, Zone.class);

        // Each zone adds one province entry and, at the same index, its full list of child zones
        // and their names.
        for (Zone item : zones) {
            ChildZone child = new ChildZone();
            child.setId(item.getId());
            child.setName(item.getName());
            province_list.add(child);

            provinceList.add(item.getName());

            LinkedList<ChildZone> childs = item.getChildrens();
            city_list.add(childs);

            ArrayList<String> cs = new ArrayList<>();

            for (int i = 0; i < childs.size(); i++) {
                cs.add(childs.get(i).getName());
            }

            cityList.add(cs);
        }

        pvOptions.setPicker(provinceList, cityList, true);
        pvOptions.setTitle(getResources().getString(R.string.city_selected));
        pvOptions.setCyclic(false);
        // This runs once during onCreate, while both positions are still 0, so the picker opens on
        // the first province and its first city.
        pvOptions.setSelectOptions(provinceId, cityId);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Guards against a city position beyond the chosen province's list: with 3 cities
                // and option2 = 5, it becomes 2.
                if (option2 >= cityList.get(options1).size()) {
                    option2 = cityList.get(options1).size() - 1;
                }

                provinceId = options1;
                cityId = option2;

                // The province and city names are joined without a separator, and this text, not
                // the positions, is what the save sends as location.
                String item = provinceList.get(options1) + cityList.get(options1).get(option2);

                locationTV.setText(item);
            }
        });
    }

    private void reqData() {
        getUserInfoManager.getUserInfo();
    }

    private void reqChangeData() {
        // All values are read from the form at send time, so edits made while the request is
        // pending are not sent.
        userChangeManager.userChange(coverUrl, nameET.getText().toString().trim(),
                sex, locationTV.getText().toString().trim(),
                signateET.getText().toString().trim());
    }

    private void reqCheckNick() {
        // The trimmed nickname is checked together with the stored user id.
        checkNickManager.checkNick(SharedPreferencesUtils.getUserID(this), nameET.getText().toString().trim());
    }

    private void showDialog() {
        // A new loading dialog is created on each call and stored in pDialog, which every failure
        // callback dismisses.
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering keeps manager callbacks from reaching this activity after it is destroyed.
        if (userChangeManager != null) {
            userChangeManager.removeUserChangeListener(this);
        }

        if (getUserInfoManager != null) {
            getUserInfoManager.removeGetUserInfoListener(this);
        }

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        if (stsInfoManager != null) {
            stsInfoManager.removeStsInfoListener(this);
        }

        if (checkNickManager != null) {
            checkNickManager.removeCheckNickListener(this);
        }
    }

    @Override
    public void onUserChangeFailure(int code, String error) {
        if (null != pDialog && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        // A null error message becomes an empty toast instead of failing.
        Notification.toast(this, error == null ? "" : error);
    }

    @Override
    public void onUserChangeSuccess() {
        if (null != pDialog && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        // The saved values are rebuilt from the form and coverUrl, because the server callback
        // returns none of them.
        UserData item = new UserData();
        item.setAvatar(coverUrl);
        item.setUserName(nameET.getText().toString().trim());
        item.setSex(sex);
        item.setLocation(locationTV.getText().toString().trim());
        item.setRemark(signateET.getText().toString().trim());

        // Passes the new profile to HeadInfoHelper's refresh before the screen closes.
        HeadInfoHelper.getInstance().refresh(item);

        finish();
    }

    @Override
    public void onGetUserInfoSuccess(UserData data) {
        displayUserInfo(data);
    }

    @Override
    public void onGetUserInfoFailure(int code, String error) {

    }

    private void displayUserInfo(UserData data) {
        // Keeping the loaded avatar here means a save without a new upload sends the existing URL
        // back.
        coverUrl = data.getAvatar();

        HeadUtils.displayCornerHead(this, headIV, data.getAvatar());

        TextUtil.setText(nameET, data.getUserName());

        // Checking a button fires the group listener, which sets sex and the colours; for any
        // value other than 0 or 1, neither button is checked and sex stays 2.
        if (1 == data.getSex()) {
            girlRadio.setChecked(true);
        } else if (data.getSex() == 0) {
            boyRadio.setChecked(true);
        }

        // 设置地址
        TextUtil.setText(locationTV, data.getLocation());

        TextUtil.setText(signateET, data.getRemark());
    }

    // 选择上传图像
    private void showRealase() {
        // Bottom sheet for choosing between camera, gallery and cancel.
        dialog = new Dialog(this, R.style.custom_Dialog);

        try {
            // The window setup is wrapped in a try block, so if it throws, the error is printed
            // and the dialog still shows with default window settings.
            Window win = dialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setWindowAnimations(R.style.buttom_animation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        View view = LayoutInflater.from(this).inflate(R.layout.picture_select, null);
        photoBtn = view.findViewById(R.id.btn_take_photo);
        choosePicBtn = view.findViewById(R.id.btn_pick_photo);
        cancel_dialog = view.findViewById(R.id.btn_cancel);
        // The activity itself handles these buttons in onClick.
        photoBtn.setOnClickListener(this);
        choosePicBtn.setOnClickListener(this);
        cancel_dialog.setOnClickListener(this);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_take_photo:
                // Every option closes the sheet first, so it is not left open behind the camera or
                // gallery screen.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The camera result comes back under PermissionUtils.TAKE_PHOTO and is read from
                // temp.jpg in external storage.
                PermissionUtils.getInstance().intentToCamera(this);
                break;
            case R.id.btn_pick_photo:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The gallery result comes back in onActivityResult under IMAGE_OPEN.
                PermissionUtils.getInstance().intentToPhoto(this, IMAGE_OPEN, 2, null);
                break;
            case R.id.btn_cancel:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the gallery and camera branches end by starting CutImageActivity under request code
        // 110, and that result starts the upload.
        if (resultCode == RESULT_OK && requestCode == IMAGE_OPEN) {
            Uri uri = data.getData();
            // A URI with an empty authority is dropped without any message.
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                //查询选择图片
                Cursor cursor = this.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                //返回 没找到选择图片
                if (null == cursor) {
                    return;
                }

                //光标移动至开头 获取图片路径
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // The path is null when the cursor has no row or no DATA column; the cursor is
                // closed before the check so it is released on both paths.
                String path = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
                cursor.close();
                //返回 没找到选择图片
                if (null == path) {
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(this, CutImageActivity.class);
                intent.putExtra("bundle.data", path);
                startActivityForResult(intent, 110);
            }
        } else if (resultCode == RESULT_OK && requestCode == PermissionUtils.TAKE_PHOTO) {
            // Reads the photo the camera wrote to temp.jpg in the external storage root.
            String imagePath = new File(Environment.getExternalStorageDirectory() + "/temp.jpg").getAbsolutePath();
            File cameraFile = new File(imagePath);

            BitmapFactory.Options options = FileSizeUtil.getBitmapOptions(cameraFile.getPath());

            int widthPixels = DensityUtils.getWindowWidth(this);
            int heightPixels = DensityUtils.getWindowHeight(this);
            int maxWindows = Math.max(widthPixels, heightPixels);
            int maxPicture = Math.max(options.outWidth, options.outHeight);
            // Integer downscale factor from the longer side of the photo against the longer side
            // of the window. For a 1920 window and a 4000 photo, 4000 / 1920 = 2, so both sides
            // are halved. If the window is larger, or the two are equal, the factor is 1.
            int sample = (maxWindows > maxPicture) ? 1 : (Math.max(maxWindows, maxPicture) / Math.min(maxWindows, maxPicture));

            String uuId = "image_" + PicUtils.getUUID();
            int w = options.outWidth / sample;
            int h = options.outHeight / sample;
            // The downscaled JPEG is written under a random image_ name, and its path goes to the
            // cropper in place of the raw photo.
            String newPath = FileSizeUtil.compressBitmap(this, cameraFile.getAbsolutePath(),
                    Bitmap.CompressFormat.JPEG, w, h, false, uuId);

            Intent intent = new Intent();
            intent.setClass(this, CutImageActivity.class);
            intent.putExtra("bundle.data", newPath);
            startActivityForResult(intent, 110);
        } else if (requestCode == 110 && resultCode == RESULT_OK) {
            // CutImageActivity returns the local file in cachePath and a name in headPic; headPic
            // is used for the credential request.
            coverCache = data.getStringExtra("cachePath");

            String headPic = data.getStringExtra("headPic");

            // The upload starts only when both extras are present; otherwise the result is ignored
            // and no dialog opens.
            if (null != coverCache && null != headPic) {
                showDialog();
                // Asks for upload credentials; onStsInfoSuccess then does the actual upload.
                stsInfoManager.stsInfo(headPic, 0);
            }
        }
    }

    @Override
    public void onStsInfoFailure(int code, String error) {
        if (null != pDialog && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        Notification.toast(this, error == null ? "失败" : error);

        // coverUrl is left alone, so a later save keeps the previous avatar URL.
        clearCover();
    }

    @Override
    public void onStsInfoSuccess(final STSData stsData) {
        if (null != pDialog && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        // Uploads the cached cropped file with the credentials just received; the result arrives
        // on the SDK's callback.
        OSSUploadUtil.uploadFile(this, stsData, coverCache, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                if (null != pDialog && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                // coverUrl changes only after a successful upload, and this URL comes from the
                // credential response.
                coverUrl = stsData.getUrl();

                Message message = new Message();
                message.what = UPDATE;
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                // The SDK calls back on its own thread; the views and the toast need the main one.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != pDialog && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                        Notification.toast(EditInfoActivity.this, "上传失败，请重试");

                        clearCover();
                    }
                });
            }
        });
    }

    /**
     * Drops the pending local file and shows the add-picture placeholder; coverUrl is not reset.
     */
    private void clearCover() {
        coverCache = null;
        headIV.setImageResource(R.mipmap.add_pic_icon);
    }

    @Override
    public void onBackPressed() {
        // Back closes the open layer first, the photo sheet and then the area picker, before
        // leaving the screen.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        } else if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Message code for redrawing the avatar from coverUrl after an upload.
     */
    private static final int UPDATE = 4;
    /**
     * Created while the activity is constructed, so this Handler is bound to the main looper, and
     * messages from the upload callback run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE:// 修改信息
                    HeadUtils.displayCornerHead(EditInfoActivity.this, headIV, coverUrl);
                    break;
            }
        }
    };

    /**
     * 修改IM资料
     */
    private void modifyIMUserInfo() {
        V2TIMUserFullInfo imUserInfo = new V2TIMUserFullInfo();
        imUserInfo.setNickname(nameET.getText().toString().trim());
        imUserInfo.setFaceUrl(coverUrl);
        imUserInfo.setAllowType(0);

        // Maps app sex to the IM gender value: 0 becomes 1, 1 becomes 2, and anything else,
        // including the unset 2, becomes 0.
        int sex = 0;

        if (0 == this.sex) {
            sex = 1;
        } else if (1 == this.sex) {
            sex = 2;
        }

        imUserInfo.setGender(sex);
        imUserInfo.setSelfSignature(signateET.getText().toString().trim());

        // The IM profile is updated before the server profile, and a failure here stops the chain
        // before reqChangeData runs.
        V2TIMManager.getInstance().setSelfInfo(imUserInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The loading dialog stays open, and the user change callbacks dismiss it.
                reqChangeData();
                TUIKitConfigs.getConfigs().getGeneralConfig().setUserNickname(nameET.getText().toString().trim());
                TUIKitLive.refreshLoginUserInfo(null);
            }

            @Override
            public void onError(int code, String msg) {
                TRTCLogger.e(TAG, "set profile code:" + code + " msg:" + msg);

                if (null != pDialog && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                // Three error codes are shown with string resources; any other code shows the
                // SDK's own message.
                if (code == 40005) {
                    Notification.toast(EditInfoActivity.this, getResources().getString(R.string.im_error_1));
                } else if (code == 40006) {
                    Notification.toast(EditInfoActivity.this, getResources().getString(R.string.im_error_2));
                } else if (code == 40002) {
                    Notification.toast(EditInfoActivity.this, getResources().getString(R.string.im_error_3));
                } else {
                    Notification.toast(EditInfoActivity.this, msg);
                }
            }
        });
    }

    @Override
    public void onCheckNickFailure(int code, String error) {
        if (null != pDialog && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        // A failed nickname check ends the chain with no IM or server update.
        Notification.toast(this, error == null ? "" : error);
    }

    @Override
    public void onCheckNickSuccess(String data) {
        // The returned string is ignored; success alone moves on to the IM profile update.
        modifyIMUserInfo();
    }

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.user_head_imageView:
                    // 修改头像
                    showRealase();
                    break;
                case R.id.save_btn:// 保存资料
                    // An empty trimmed nickname is rejected before any dialog or request starts.
                    if (TextUtils.isEmpty(nameET.getText().toString().trim())) {
                        Notification.toast(EditInfoActivity.this, "昵称不能为空");
                        return;
                    }

                    // Starts the save chain: nickname check, then IM profile, then server update,
                    // all under one loading dialog.
                    showDialog();

                    reqCheckNick();
                    break;
                case R.id.area_iv:// 设置地址
                    // The picker was built in initAreaData and calls its select listener, which
                    // fills locationTV.
                    pvOptions.show();
                    break;
            }
        }
    };
}
