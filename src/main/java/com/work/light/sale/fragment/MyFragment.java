/*
 * Builds the "my" profile screen: it inflates a data-bound layout, fires requests for user info,
 * bill info and a jump-app list, and pushes each successful response into the binding, the role
 * badges and shared preferences. The fragment registers itself as listener on three managers and
 * two singleton helpers in initManager and removes every registration in onDestroy, so those calls
 * must stay paired. Clicks from the profile rows are routed by view id through one
 * NoDoubleClickListener to open other screens, log out, or start the camera-permission and QR-scan
 * flow. Scan results come back in onActivityResult, where a user link opens that user's page.
 */
package com.work.light.sale.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.work.light.sale.BR;
import com.work.light.sale.R;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.data.BillData;
import com.work.light.sale.data.JumpAppData;
import com.work.light.sale.data.UserData;
import com.work.light.sale.listener.IGetUserInfoListener;
import com.work.light.sale.listener.IMyBillInfoListener;
import com.work.light.sale.listener.IStoreJumpAppListListener;
import com.work.light.sale.logical.JumpAppConst;
import com.work.light.sale.manager.GetUserInfoManager;
import com.work.light.sale.manager.MyBillInfoManager;
import com.work.light.sale.manager.StoreJumpAppListManager;
import com.work.light.sale.tim.login.UserInfo;
import com.work.light.sale.tim.utils.ImUtils;
import com.work.light.sale.ui.AgentTaskActivity;
import com.work.light.sale.ui.ApplyShopActivity;
import com.work.light.sale.ui.BindingMobileActivity;
import com.work.light.sale.ui.EditInfoActivity;
import com.work.light.sale.ui.FollowListActivity;
import com.work.light.sale.ui.LoginActivity;
import com.work.light.sale.ui.MyCodeActivity;
import com.work.light.sale.ui.MyGoldActivity;
import com.work.light.sale.ui.MyQunActivity;
import com.work.light.sale.ui.MySpaceActivity;
import com.work.light.sale.ui.MyVideoActivity;
import com.work.light.sale.ui.SettingActivity;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.DateUtils;
import com.work.light.sale.utils.HeadInfoHelper;
import com.work.light.sale.utils.HeadUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.UserInfoHelper;
import com.work.light.sale.utils.Utils;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyFragment extends LazyLoadBaseFragment implements
        IMyBillInfoListener, HeadInfoHelper.IHeadChangeListener, IStoreJumpAppListListener, UserInfoHelper.IUserInfoListener, IGetUserInfoListener {

    public static final int CAMERA_REQ_CODE = 111;
    public static final int DECODE = 1;
    /**
     * Holds the fragment_slide binding; reBindingBill and reBindingUserData swap its billData and
     * userData variables after each successful response.
     */
    ViewDataBinding binding;
    private StoreJumpAppListManager jumpAppListManager;
    private ImageView headIV;
    private LinearLayout agentLL;
    private ImageView typeJishuIV;
    private ImageView typeKefuIV;
    private ImageView typeVipIV;
    private ImageView typeShopIV;
    private MyBillInfoManager myBillInfoManager;
    private GetUserInfoManager getUserInfoManager;
    private RelativeLayout bindingLL;
    private RelativeLayout toLoginLL;
    private TextView durationTV;

    public MyFragment() {
    }

    public static MyFragment instance() {
        return new MyFragment();
    }

    /**
     * initView runs before the placeholder BillData and UserData are set, so the layout
     * expressions read empty objects until the first successful responses replace them.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_slide, container, false);

        initView(binding.getRoot());

        binding.setVariable(BR.billData, new BillData());
        binding.setVariable(BR.userData, new UserData());

        return binding.getRoot();
    }

    /**
     * Views must be found before the requests start, because the success callbacks write to
     * headIV, agentLL and the badge views. The managers must also exist before the req* calls,
     * since each of those calls dereferences a manager field.
     */
    @Override
    protected void initView(View view) {
        initDrawerView(view);
        initManager();
        reqUserInfo();
        reqMyBillInfo();
        reqJumpAppList();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_slide;
    }

    /**
     * invalidateAll forces every binding expression to be re-evaluated, not just the ones that
     * depend on the variable that changed.
     */
    private void reBindingBill(BillData myBillData) {
        binding.setVariable(BR.billData, myBillData);
        binding.invalidateAll();
    }

    private void reBindingUserData(UserData myUserData) {
        binding.setVariable(BR.userData, myUserData);
        binding.invalidateAll();
    }

    /**
     * Only the avatar and the agent row get the click listener here; every other id handled in
     * noDoubleClickListener reaches it only through MyClick.
     */
    private void initDrawerView(View mView) {
        headIV = mView.findViewById(R.id.headIcon);
        durationTV = mView.findViewById(R.id.duration_tv);
        agentLL = mView.findViewById(R.id.agent_layout);
        typeJishuIV = mView.findViewById(R.id.userType_jishu_iv);
        typeKefuIV = mView.findViewById(R.id.userType_kefu_iv);
        typeVipIV = mView.findViewById(R.id.userType_vip_iv);
        typeShopIV = mView.findViewById(R.id.userType_shanghu_iv);
        bindingLL = mView.findViewById(R.id.binding_layout);
        toLoginLL = mView.findViewById(R.id.to_login_layout);

        headIV.setOnClickListener(noDoubleClickListener);
        agentLL.setOnClickListener(noDoubleClickListener);
    }

    /**
     * Each addXxxListener call here has a matching remove in onDestroy; adding a listener without
     * removing it would keep this fragment referenced after it is destroyed.
     */
    private void initManager() {
        myBillInfoManager = new MyBillInfoManager(getContext());
        myBillInfoManager.addMyBillInfoListener(this);
        HeadInfoHelper.getInstance().addHeadChangeListener(this);
        jumpAppListManager = new StoreJumpAppListManager(getContext());
        jumpAppListManager.addStoreJumpAppListListener(this);
        getUserInfoManager = new GetUserInfoManager(getContext());
        getUserInfoManager.addGetUserInfoListener(this);
        UserInfoHelper.getInstance().addUserHelperListener(this);
    }

    private void reqMyBillInfo() {
        myBillInfoManager.myBillInfo();
    }

    private void reqUserInfo() {
        getUserInfoManager.getUserInfo();
    }

    private void reqJumpAppList() {
        jumpAppListManager.storeJumpAppList();
    }

    /**
     * A fresh Bundle is made on every click, but only some branches fill it; the rest pass null to
     * intoActivity.
     */
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.gold_layout:
                    intoActivity(MyGoldActivity.class, null);
                    break;
                case R.id.my_video_layout:
                    intoActivity(MyVideoActivity.class, null);
                    break;
                case R.id.userInfo_layout:
                    // The member check only blocks when user info has loaded and the VIP flag is
                    // exactly "0"; before the first response myUserData is null and the screen
                    // opens anyway.
                    if (myUserData != null) {
                        if ("0".equals(myUserData.getVipFlag())) {
                            Notification.toast(getActivity(), "您还不是会员,请先绑定");
                            return;
                        }
                    }
                    intoActivity(EditInfoActivity.class, null);
                    break;
                case R.id.to_login_btn:
                    logout(getActivity());
                    break;
                case R.id.my_qun_layout:
                    intoActivity(MyQunActivity.class, null);
                    break;
                case R.id.to_binding_btn:
                    intoActivity(BindingMobileActivity.class, null);
                    break;
                case R.id.setting_layout:
                    // Before user info has loaded the flag counts as "0", so the settings screen
                    // keeps its member check.
                    bundle.putString("vip_flag", myUserData == null ? "0" : myUserData.getVipFlag());
                    intoActivity(SettingActivity.class, bundle);
                    break;
                case R.id.my_spce_layout:
                    if (myUserData != null) {
                        if ("0".equals(myUserData.getVipFlag())) {
                            Notification.toast(getActivity(), "您还不是会员,请先绑定");
                            return;
                        }
                    }
                    intoActivity(MySpaceActivity.class, null);
                    break;
                case R.id.follow_layout:
                    // The follow list passes the own id as intent_userId with type 2, while the
                    // fans list passes it as intent_followUserId with type 1. The + "" turns the
                    // stored id into a String.
                    bundle.putString("intent_userId", SharedPreferencesUtils.getUserID(getActivity()) + "");
                    bundle.putString("intent_followUserId", null);
                    bundle.putString("intent_title", getResources().getString(R.string.follow));
                    bundle.putInt("intent_type", 2);
                    intoActivity(FollowListActivity.class, bundle);
                    break;
                case R.id.fans_layout:
                    bundle.putString("intent_userId", null);
                    bundle.putString("intent_followUserId", SharedPreferencesUtils.getUserID(getActivity()) + "");
                    bundle.putString("intent_title", getResources().getString(R.string.fans_hint));
                    bundle.putInt("intent_type", 1);
                    intoActivity(FollowListActivity.class, bundle);
                    break;
                case R.id.agent_layout:
                    intoActivity(AgentTaskActivity.class, null);
                    break;
                case R.id.shop_layout:
                    bundle.putString("intent_title", getResources().getString(R.string.apply_shop_title));
                    intoActivity(ApplyShopActivity.class, bundle);
                    break;
                case R.id.headIcon:
                    // Before user info has loaded there is no avatar to show.
                    if (myUserData == null) {
                        break;
                    }
                    ArrayList<String> list = new ArrayList<>();
                    list.add(myUserData.getAvatar());
                    Utils.imageBrower(getActivity(), 0, list);
                    break;
                // Passes the empty bundle made above, so the extra is present but has no keys.
                case R.id.me_code_iv:
                    intoActivity(MyCodeActivity.class, bundle);
                    break;
                case R.id.my_main_layout:
                    ActivityUtils.intoUserInfoActivity(getActivity(), SharedPreferencesUtils.getUserID(getActivity()));
                    break;
                case R.id.my_scan_layout:
                    requestPermission(MyFragment.CAMERA_REQ_CODE, DECODE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set only in onGetUserInfoSuccess, so it stays null until the first user-info request
     * succeeds; the click handler checks for that null case.
     */
    private UserData myUserData;

    /**
     * Each flag is compared with the string "1", so any other value, including null, hides its
     * view. For example, engineer "1" and cs "0" shows the agent row and the technician badge and
     * hides the customer-service badge. A VIP flag of "1" hides both the binding and the login
     * prompts and shows the VIP badge.
     */
    private void displayUserInfo(@NonNull UserData myUserData) {
        if ("1".equals(myUserData.getEngineerFlag()) || "1".equals(myUserData.getCsFlag())) {
            agentLL.setVisibility(View.VISIBLE);
        } else {
            agentLL.setVisibility(View.GONE);
        }
        if ("1".equals(myUserData.getEngineerFlag())) {
            typeJishuIV.setVisibility(View.VISIBLE);
        } else {
            typeJishuIV.setVisibility(View.GONE);
        }
        if ("1".equals(myUserData.getCsFlag())) {
            typeKefuIV.setVisibility(View.VISIBLE);
        } else {
            typeKefuIV.setVisibility(View.GONE);
        }
        if ("1".equals(myUserData.getShopFlag())) {
            typeShopIV.setVisibility(View.VISIBLE);
        } else {
            typeShopIV.setVisibility(View.GONE);
        }
        if ("1".equals(myUserData.getVipFlag())) {
            bindingLL.setVisibility(View.GONE);
            toLoginLL.setVisibility(View.GONE);
            typeVipIV.setVisibility(View.VISIBLE);
        } else {
            bindingLL.setVisibility(View.VISIBLE);
            toLoginLL.setVisibility(View.VISIBLE);
            typeVipIV.setVisibility(View.GONE);
        }

        //设置用户头像
        HeadUtils.displayCornerHead(getActivity(), headIV, myUserData.getAvatar());

        reBindingUserData(myUserData);

        // The day count from getDuration is shown with a day suffix appended.
        durationTV.setText(getDuration(myUserData.getCreateTime()) + "天");
    }

    private void displayBill(BillData myBillData) {
        reBindingBill(myBillData);
    }

    /**
     * The bundle, which may be null, is always stored under the single extra key "intent_bundle",
     * so target screens must read their arguments from inside that bundle.
     */
    private void intoActivity(Class activity, Bundle bundle) {
        Intent intent = new Intent(getActivity(), activity);
        intent.putExtra("intent_bundle", bundle);
        startActivity(intent);
    }

    /**
     * The pushed UserData is ignored; a fresh server request is made instead, and its result
     * arrives in onGetUserInfoSuccess.
     */
    @Override
    public void refresh(UserData userData) {
        reqUserInfo();
    }

    @Override
    public void userInfoRefresh() {
        reqUserInfo();
    }

    /**
     * Null checks guard the managers in case initView never ran; the two singleton helpers are
     * removed unconditionally.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (jumpAppListManager != null) {
            jumpAppListManager.removeStoreJumpAppListListener(this);
        }
        if (myBillInfoManager != null) {
            myBillInfoManager.removeMyBillInfoListener(this);
        }
        if (getUserInfoManager != null) {
            getUserInfoManager.removeGetUserInfoListener(this);
        }
        HeadInfoHelper.getInstance().removeHeadChangeListener(this);
        UserInfoHelper.getInstance().removeUserHelperListener(this);
    }

    /**
     * Bill info is re-requested on each resume so the coin total and sound switch stay current;
     * user info is only refreshed through the listener callbacks or refresh().
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        ImmersionBar.with(this)
                .statusBarView(R.id.top_view)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.title_bg_2)
                .statusBarDarkFont(true)
                .init();
        reqMyBillInfo();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();

    }

    /**
     * The list goes into a static field on JumpAppConst, which other code can read; a failed
     * request leaves the previous list in place.
     */
    @Override
    public void onStoreJumpAppListSuccess(List<JumpAppData> jumpAppDataList) {
        JumpAppConst.jumpAppDataList = jumpAppDataList;
    }

    @Override
    public void onStoreJumpAppListFailure(int statusCode, String msg) {

    }

    /**
     * Re-issues all three startup requests in the same order as initView.
     */
    @Override
    public void refresh() {
        reqUserInfo();
        reqMyBillInfo();
        reqJumpAppList();
    }

    /**
     * Public entry point that hands any view to the same listener used by the avatar and the agent
     * row, so its id is dispatched through the switch in onNoDoubleClick.
     */
    public void MyClick(View v) {
        noDoubleClickListener.onClick(v);
    }

    /**
     * Delegates to DateUtils with the current time in milliseconds as the end point; the result is
     * the value shown as days in displayUserInfo.
     */
    private int getDuration(String startTime) {
        long endTime = System.currentTimeMillis();

        return DateUtils.getGapCounts(startTime, endTime);
    }

    /**
     * myUserData is assigned before displayUserInfo so that clicks made from now on see the loaded
     * flags. The id, remark, avatar, name and role flags are then persisted to shared preferences,
     * and the IM nickname is set from the user name.
     */
    @Override
    public void onGetUserInfoSuccess(UserData data) {
        myUserData = data;

        displayUserInfo(data);

        SharedPreferencesUtils.setUserID(getActivity(), data.getUserId());
        SharedPreferencesUtils.setUserLabel(getActivity(), data.getRemark());
        SharedPreferencesUtils.setUserAvatar(getContext(), data.getAvatar());
        SharedPreferencesUtils.setUserName(getContext(), data.getUserName());
        SharedPreferencesUtils.setJiShuFlag(getContext(), data.getEngineerFlag());
        SharedPreferencesUtils.setKeFuFlag(getContext(), data.getCsFlag());
        SharedPreferencesUtils.setShopFlag(getContext(), data.getShopFlag());
        //设置im昵称
        ImUtils.setSelfInfo(data.getUserName(), null);
        if (myUserData != null) {
            // Non-members (VIP flag "0") get a fixed default avatar set on the IM side instead of
            // their own.
            if ("0".equals(myUserData.getVipFlag())) {
                ImUtils.setDefaultHead("https://assets.example/apk/default_head.png", null);
            }
        }
    }

    @Override
    public void onGetUserInfoFailure(int statusCode, String msg) {

    }

    /**
     * The notice-sound switch is stored as on when the flag is 0 or less; for example, flag 0
     * gives true and flag 1 gives false.
     */
    @Override
    public void onMyBillInfoSuccess(BillData myBillData) {
        displayBill(myBillData);
        SharedPreferencesUtils.setGold(getContext(), myBillData.getLightningCoinTotal());
        SharedPreferencesUtils.setNoticeVoiceSwitch(getActivity(), myBillData.getNoticeSoundFlag() <= 0);
    }

    @Override
    public void onMyBillInfoFailure(int statusCode, String msg) {

    }

    /**
     * Clears the token and turns off auto-login both in UserInfo and in shared preferences, then
     * starts LoginActivity with NEW_TASK and CLEAR_TASK so the current back stack is dropped. The
     * "logout" extra is set to true, and the live module is logged out after the login screen is
     * launched.
     */
    public void logout(Context context) {
        UserInfo.getInstance().setToken("");
        UserInfo.getInstance().setAutoLogin(false);
        SharedPreferencesUtils.setAutoLoginStatus(getActivity(), false);
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        loginIntent.putExtra("logout", true);
        context.startActivity(loginIntent);
        TUIKitLive.logout();
    }

    /**
     * Requests the camera and external-storage read permissions together; RxPermissions.request
     * emits true only when all of them are granted, and in that case the scanner opens.
     */
    private void requestPermission(int requestCode, int action) {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
                Log.d("BaseLifeCircleFragment", "onCompleted...");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("BaseLifeCircleFragment", "onError...");
            }


            @Override
            public void onNext(Boolean aBoolean) {
                Log.d("BaseLifeCircleFragment", "onNext... " + aBoolean);
                if (!aBoolean) {
                    Notification.toast(getActivity(), "您需要开启权限才能使用");
                } else {
                    toScan();
                }
            }
        });
    }

    /**
     * Request code used to recognise the scanner result in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1;

    //扫一扫
    private void toScan(){
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN_ONE);
    }

    /**
     * Only an OK result from the scan request with a non-empty "codedContent" is handled. An
     * http-prefixed string whose query ends in "?path=user&value=42#opened" parses to path=user
     * and value=42 and opens the page of user 42. Any other content is shown back in a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            if (resultCode == getActivity().RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra("codedContent");
                    if (TextUtils.isEmpty(content)) {
                        Notification.toast(getActivity(), "内容为空");
                        return;
                    }
                    if (content.startsWith("http")) {
                        String target = "#opened";
                        Map<String, String> paramMap = new HashMap<>();
                        int qIndex = content.indexOf("?");
                        if (qIndex == -1) {
                            Notification.toast(getActivity(), "扫码结果：" + content);
                            return;
                        }
                        // Removes every "#opened" occurrence from the query before splitting, so
                        // the marker does not end up attached to the last value.
                        String params = content.substring(qIndex + 1).replace(target, "");
                        String[] arr = params.split("&");
                        for (String a : arr) {
                            String[] item = a.split("=");
                            // Pairs that split into other than two parts are dropped; for example
                            // "a=b=c" gives three parts, and "a=" gives one because split drops
                            // the trailing empty string. Only values are URL-decoded, not keys.
                            if (item.length == 2) {
                                item[1] = Uri.decode(item[1]);
                                paramMap.put(item[0], item[1]);
                            }
                        }
                        String path = paramMap.get("path");
                        if (!"user".equals(path)) {
                            Notification.toast(getActivity(), "扫码结果：" + content);
                            return;
                        }
                        String value = paramMap.get("value");
                        if (TextUtils.isEmpty(value)) {
                            Notification.toast(getActivity(), "扫码结果：" + content);
                            return;
                        }
                        // A value that is not a valid long makes Long.valueOf throw; the exception
                        // is caught and the raw content is shown instead.
                        try {
                            ActivityUtils.intoUserInfoActivity(getActivity(), Long.valueOf(value));
                        } catch (Exception e) {
                            Notification.toast(getActivity(), "扫码结果：" + content);
                        }
                    } else {
                        Notification.toast(getActivity(), "扫码结果：" + content);
                    }
                }
            }
        }
    }
}
