/*
 * Shows another user's profile page for the long extra "intent_userId", with follow, message,
 * coin-gift, avatar, cover and live-room actions plus three content tabs. onCreate reads the id,
 * builds the views and tabs, registers this activity as listener on four request managers and the
 * head-info helper, then fires the profile, live-room and (for someone else's profile)
 * follow-status requests. Results come back through the listener callbacks, which fill the views
 * and keep isFollow and the follow button text in step. Follow flips isFollow before the request
 * and flips it back on failure. onDestroy undoes every listener registration made in initManger.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gyf.immersionbar.ImmersionBar;
import com.lhh.apst.library.APSTSViewPager;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.work.light.sale.R;
import com.work.light.sale.customview.FilletImageView;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.data.AnonUserQO;
import com.work.light.sale.data.FollowListReq;
import com.work.light.sale.data.UserData;
import com.work.light.sale.data.UserInfoObj;
import com.work.light.sale.fragment.QunFragment;
import com.work.light.sale.fragment.SpaceFragment;
import com.work.light.sale.fragment.UserVideoFragment;
import com.work.light.sale.listener.IFollowListListener;
import com.work.light.sale.listener.IFollowListener;
import com.work.light.sale.listener.IGiveCoinListener;
import com.work.light.sale.listener.IUserAnonListListener;
import com.work.light.sale.manager.FollowListManager;
import com.work.light.sale.manager.FollowManager;
import com.work.light.sale.manager.GiveCoinManager;
import com.work.light.sale.manager.UserAnonListManager;
import com.work.light.sale.tim.scenes.LiveRoomAudienceActivity;
import com.work.light.sale.tim.scenes.adapter.RoomListAdapter;
import com.work.light.sale.tim.scenes.net.RoomManager;
import com.work.light.sale.utils.ChatUtils;
import com.work.light.sale.utils.GlideUtils;
import com.work.light.sale.utils.HeadInfoHelper;
import com.work.light.sale.utils.HeadUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.TextUtil;
import com.work.light.sale.utils.UserInfoHelper;
import com.work.light.sale.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: UserInfoActivity
 * @Description: 用户信息
 */
public class UserInfoActivity extends AppCompatActivity implements IUserAnonListListener, IFollowListListener, IFollowListener, IGiveCoinListener
        , HeadInfoHelper.IHeadChangeListener{

    private ImageView userBgIV;
    private TextView liveIV;
    private TextView nameTV, sendMsgTV, followTV;
    private TextView signateTV;
    private TextView fansCountsTV, followCountsTV;
    private ImageView flagJiShuTV, flagKeFuTV, flagVipTV,flagShopTV;
    private TextView sendGodTV;
    private FilletImageView headIV;
    private ImageButton backBtn;

    /**
     * Set only when getRoomList finds a room whose anchor is userId; the live_iv click needs it to
     * enter the room.
     */
    private RoomListAdapter.ScenesRoomInfo roomInfo;

    /**
     * Boxed id of the profile owner; 0 when the intent has no "intent_userId" extra. It is turned
     * into strings ("42") for the profile, chat, space and room lookups.
     */
    private Long userId;
    /**
     * Follow state as the UI believes it. The follow click flips it before the request, so
     * followManager.follow receives the wanted new state, and onFollowFailure flips it back.
     */
    private boolean isFollow;
    /**
     * First profile entry from onUserAnonListSuccess; null until it arrives, unless the background
     * click has put an empty AnonUserQO here.
     */
    private AnonUserQO userQO;

    private UserAnonListManager userAnonListManager;
    private FollowListManager followListManager;
    private FollowManager followManager;
    private GiveCoinManager giveCoinManager;
    /**
     * Loading dialog shared by follow and coin requests; each showDialog creates a new one and
     * overwrites this reference, and the request callbacks dismiss it.
     */
    private Dialog pDialog;
    public AdvancedPagerSlidingTabStrip mAPSTS;
    public APSTSViewPager mVP;
    private FragmentAdapter adapter;
    /**
     * Tab fragments, built lazily by FragmentAdapter.getItem and cached here so each position
     * always gets the same instance.
     */
    private Fragment chatFragment;
    private Fragment videoFragment;
    private Fragment spaceFragment;
    /**
     * Tab count; positions 0..2 map to VIEW_CHAT, VIEW_VIDEO and VIEW_SPACE.
     */
    private final int VIEW_SIZE = 3;
    private static final int VIEW_CHAT = 0;
    private static final int VIEW_VIDEO = 1;
    private static final int VIEW_SPACE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ImmersionBar.with(this).statusBarView(R.id.top_view).fitsSystemWindows(true).addTag("PicAndColor").init();
        // Order matters: initData must run before initApst and the requests, because they all read
        // userId, and initManger must run before reqData and reqFollowData, which call the
        // managers it creates.
        initData();
        initView();
        initApst();
        initManger();
        reqData();
        getRoomList();
        // On your own profile follow, message and gift are hidden with INVISIBLE, so they keep
        // their layout space, and the follow status is never requested.
        if(SharedPreferencesUtils.getUserID(this) != userId){
            reqFollowData();
            followTV.setVisibility(View.VISIBLE);
            sendMsgTV.setVisibility(View.VISIBLE);
            sendGodTV.setVisibility(View.VISIBLE);
        }else{
            followTV.setVisibility(View.INVISIBLE);
            sendMsgTV.setVisibility(View.INVISIBLE);
            sendGodTV.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        userId = intent.getLongExtra("intent_userId", 0);
    }

    private void initView(){
        userBgIV = findViewById(R.id.user_bg_iv);
        liveIV = findViewById(R.id.live_iv);
        nameTV = findViewById(R.id.user_name);
        sendMsgTV = findViewById(R.id.to_send_msg_tv);
        followTV = findViewById(R.id.invalte_live_tv);
        signateTV = findViewById(R.id.signate_tv);
        fansCountsTV = findViewById(R.id.fans_counts_tv);
        followCountsTV = findViewById(R.id.follow_counts_tv);
        flagJiShuTV = findViewById(R.id.userType_jishu_iv);
        flagKeFuTV = findViewById(R.id.userType_kefu_iv);
        flagVipTV = findViewById(R.id.userType_vip_iv);
        flagShopTV = findViewById(R.id.userType_shanghu_iv);
        sendGodTV = findViewById(R.id.send_gold_tv);
        headIV = findViewById(R.id.head_iv);
        backBtn = findViewById(R.id.back_button);
        // Clicks go to the shared noDoubleClickListener, which dispatches on view id; live_iv is
        // attached only later, in getRoomList, once a matching room is found.
        sendMsgTV.setOnClickListener(noDoubleClickListener);
        sendGodTV.setOnClickListener(noDoubleClickListener);
        followTV.setOnClickListener(noDoubleClickListener);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.this.finish();
            }
        });
        userBgIV.setOnClickListener(noDoubleClickListener);
        headIV.setOnClickListener(noDoubleClickListener);
    }

    private void initManger(){
        // Each manager reports back to this activity; onDestroy removes each of these
        // registrations again.
        userAnonListManager = new UserAnonListManager(this);
        userAnonListManager.addUserAnonListListener(this);
        followListManager = new FollowListManager(this);
        followListManager.addFollowListListener(this);
        followManager = new FollowManager(this);
        followManager.addFollowListener(this);
        giveCoinManager = new GiveCoinManager(this);
        giveCoinManager.addGiveCoinListener(this);
        HeadInfoHelper.getInstance().addHeadChangeListener(this);
    }

    private void initApst(){
        mAPSTS = findViewById(R.id.user_info_tabs);
        mVP = findViewById(R.id.user_info_apsts);
        // A limit of 3 with three pages keeps all three fragments alive while swiping between
        // tabs.
        mVP.setOffscreenPageLimit(VIEW_SIZE);
        adapter = new FragmentAdapter(getSupportFragmentManager());
        mVP.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mAPSTS.setIndicatorHeight(3);
        mAPSTS.setViewPager(mVP);
    }

    private void reqFollowData(){
        // Asks whether the current user follows userId: follower is the logged-in id, followed is
        // userId, first page of 10. onFollowListSuccess treats any non-empty result as
        // "following".
        FollowListReq reqData = new FollowListReq();
        reqData.setUserId(SharedPreferencesUtils.getUserID(this));
        reqData.setFollowUserId(userId);
        reqData.setShowVirtualBitFilter(1);
        reqData.setPageNum(1);
        reqData.setPageSize(10);
        followListManager.followList(reqData);
    }

    private void reqData(){
        // Looks up the profile by the id as a string (userId 42 gives "42"), with both other
        // filters null.
        userAnonListManager.userAnonList(userId+"",null, null);
    }

    private void followData(){
        // isFollow has already been flipped by the click, so this sends the target state.
        followManager.follow(isFollow, userId);
    }

    private void reqGiceCoin(String coins){
        // coins is the trimmed text from the gift dialog, passed on without checks here.
        giveCoinManager.giveCoin(userId, coins);
    }

    @Override
    public void onUserAnonListSuccess(UserInfoObj obj) {
        // Only the first entry is shown; a null or empty list leaves the page as it was.
        if(obj.getList() != null && obj.getList().size() > 0){
            AnonUserQO userQO = obj.getList().get(0);
            disply(userQO);
        }
    }

    @Override
    public void onUserAnonListFailure(int code, String message) {

    }

    @Override
    public void onFollowListSuccess(List<AnonUserQO> list) {
        // A non-empty list means the current user already follows this profile.
        if(list != null && list.size() > 0){
            isFollow = true;
            followTV.setText(getResources().getString(R.string.already_follow_btn));
        }else{
            isFollow = false;
            followTV.setText(getResources().getString(R.string.add_follow_btn));
        }
        UserInfoHelper.getInstance().refresh();
    }

    @Override
    public void onFollowListFailure(int code, String message) {

    }

    @Override
    public void onFollowSuccess() {
        if(pDialog != null && pDialog.isShowing()){
            pDialog.dismiss();
        }
        // The text follows isFollow as set before the request: e.g. false, then a click makes it
        // true, and success shows the "already followed" text.
        if(isFollow){
            followTV.setText(getResources().getString(R.string.already_follow_btn));
        }else{
            followTV.setText(getResources().getString(R.string.add_follow_btn));
        }
    }

    @Override
    public void onFollowFailure(int code, String message) {
        if(pDialog != null && pDialog.isShowing()){
            pDialog.dismiss();
        }
        // 请求失败，关注状态还原
        isFollow = !isFollow;
        Notification.toast(this,message==null?"":message);
    }

    @Override
    public void onGiveCoinFailure(int code, String message) {
        if(pDialog != null && pDialog.isShowing()){
            pDialog.dismiss();
        }
        Notification.toast(this,message==null?"":message);
    }

    @Override
    public void onGiveCoinSuccess(String message) {
        if(pDialog != null && pDialog.isShowing()){
            pDialog.dismiss();
        }
        Notification.toast(this,message==null?"":message);
    }

    @Override
    public void userInfoRefresh() {

    }

    @Override
    public void refresh(UserData userData) {
        // The background is replaced only when the new data has a non-empty img2; otherwise the
        // current image stays.
        if(!TextUtils.isEmpty(userData.getImg2())){
            GlideUtils.loadImage(this,userBgIV, userData.getImg2(), R.mipmap.user_info_bg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover a destroy before initManger has run.
        if(userAnonListManager != null)
            userAnonListManager.removeUserAnonListListener(this);
        // A dialog still showing here would outlive the activity's window, so it is closed first.
        if(pDialog != null && pDialog.isShowing()){
            pDialog.dismiss();
        }
        if(giveCoinManager != null){
            giveCoinManager.removeGiveCoinListener(this);
        }
        if(followListManager != null){
            followListManager.removeFollowListListener(this);
        }
        if(followManager != null){
            followManager.removeFollowListener(this);
        }
        HeadInfoHelper.getInstance().removeHeadChangeListener(this);
        if(roomInfo != null) roomInfo = null;
    }

    private void disply(AnonUserQO userQO){
        // Kept for the click handlers (cover, avatar, chat name). Counts are turned into text with
        // ""+, e.g. 12 becomes "12".
        this.userQO = userQO;
        TextUtil.setText(nameTV, userQO.getUserName());
        TextUtil.setText(fansCountsTV, ""+ userQO.getFansTotal());
        TextUtil.setText(followCountsTV, "" + userQO.getFollowTotal());
        TextUtil.setText(signateTV, userQO.getRemark());
        HeadUtils.displayCornerHead(this,headIV,userQO.getAvatar());//头像显示
        GlideUtils.loadImage(this,userBgIV, userQO.getImg2(), R.mipmap.user_info_bg);
        // Each badge shows only when its flag is exactly the string "1"; any other value, null
        // included, hides it, because equals is called on the literal.
        if("1".equals(userQO.getEngineerFlag())){
            flagJiShuTV.setVisibility(View.VISIBLE);
        }else{
            flagJiShuTV.setVisibility(View.GONE);
        }
        if("1".equals(userQO.getCsFlag())){
            flagKeFuTV.setVisibility(View.VISIBLE);
        }else{
            flagKeFuTV.setVisibility(View.GONE);
        }
        if("1".equals(userQO.getVipFlag())){
            flagVipTV.setVisibility(View.VISIBLE);
        }else{
            flagVipTV.setVisibility(View.GONE);
        }
        if("1".equals(userQO.getShopFlag())){
            flagShopTV.setVisibility(View.VISIBLE);
        }else{
            flagShopTV.setVisibility(View.GONE);
        }
        ArrayList<String> list = new ArrayList<>();
        V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    private void showDialog(){
        // Empty message; dismissed by the follow and give-coin callbacks.
        pDialog = LoadingWaitDialog.createLoadingDialog(UserInfoActivity.this, "");
        pDialog.show();
    }

    private void showSendGoldDialog(){
        final Dialog bottomDialog = new Dialog(UserInfoActivity.this);
        // Window sizing is best effort: if it throws, the trace is printed and the dialog still
        // opens with default layout.
        try {
            Window window = bottomDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.CENTER_VERTICAL);
            WindowManager.LayoutParams lp;
            lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.custom_input_dialog, null);
        EditText amountET = contentView.findViewById(R.id.amount_et);
        Button confirmBtn = contentView.findViewById(R.id.confirmBtn);
        Button cancelBtn = contentView.findViewById(R.id.cancelBtn);
        // Confirm closes the input dialog, shows the loading dialog, then sends the amount; the
        // loading dialog is closed in onGiveCoinSuccess or onGiveCoinFailure.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomDialog != null && bottomDialog.isShowing()){
                    bottomDialog.dismiss();
                }
                showDialog();
                reqGiceCoin(amountET.getText().toString().trim());
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomDialog != null && bottomDialog.isShowing()){
                    bottomDialog.dismiss();
                }
            }
        });
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bottomDialog.setContentView(contentView);
        bottomDialog.show();
    }

    /**
     * Created as a field initializer, so it already exists when initView attaches it during
     * onCreate.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.user_bg_iv://大图
                    Intent intent = new Intent(UserInfoActivity.this, ShowCoverActivity.class);
                    // The placeholder stays in userQO until disply replaces it, so the cover
                    // screen opens even before the profile has loaded.
                    if(userQO == null){
                        userQO = new AnonUserQO();
                    }
                    intent.putExtra("intent_coverUrl", userQO.getImg2());
                    intent.putExtra("intent_userId",userQO.getUserId());
                    startActivity(intent);
                    break;
                case R.id.live_iv:
                    // Guard in case the listener is reached before roomInfo is set.
                    if (roomInfo != null) {
                        enterRoom(roomInfo);
                    }
                    break;
                case R.id.head_iv:
                    // profile not loaded yet (or the background's placeholder), no avatar to show
                    if(userQO == null || userQO.getAvatar() == null){
                        break;
                    }
                    ArrayList<String> photoList = new ArrayList<>();
                    photoList.add(userQO.getAvatar());
                    // Opens the image viewer at index 0 of a one-item list holding the avatar.
                    Utils.imageBrower(UserInfoActivity.this,0,photoList);
                    break;
                case R.id.to_send_msg_tv:
                    // The chat title falls back to the id: with no profile loaded and userId 42,
                    // the chat opens titled "42".
                    String userName = null;
                    if(userQO != null){
                        userName = userQO.getUserName() ;
                    }
                    if(TextUtils.isEmpty(userName)){
                        userName = String.valueOf(userId);
                    }
                    ChatUtils.startChatActivity(String.valueOf(userId), userName);
                    break;
                case R.id.send_gold_tv://赠送金币
                    showSendGoldDialog();
                    break;
                case R.id.invalte_live_tv://加关注
                    // Flipped up front so followData sends the new state; onFollowFailure flips it
                    // back.
                    isFollow = !isFollow;
                    showDialog();
                    followData();
                    break;
            }
        }
    };

    /**
     * Pages come from the activity's cached fragment fields, so getItem returns the same instance
     * on every call; positions outside 0..2 give null.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {

        protected LayoutInflater mInflater;

        private FragmentAdapter(FragmentManager fm) {
            super(fm);
            mInflater = LayoutInflater.from(UserInfoActivity.this);
        }

        @Override
        public Fragment getItem(int position) {
            if(position >= 0 && position < VIEW_SIZE){
                if(position == VIEW_CHAT){
                    if(chatFragment == null){
                        // The chat and video tabs take the Long id; the space tab takes it as a
                        // String.
                        chatFragment = QunFragment.instance(userId);
                    }
                    return chatFragment;
                }else if(position == VIEW_VIDEO){
                    if(videoFragment == null){
                        videoFragment = UserVideoFragment.instance(userId);
                    }
                    return videoFragment;
                }else if(position == VIEW_SPACE){
                    if(spaceFragment == null){
                        spaceFragment = SpaceFragment.instance(String.valueOf(userId));
                    }
                    return spaceFragment;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case VIEW_CHAT:
                    return getResources().getString(R.string.im);
                case VIEW_VIDEO:
                    return getResources().getString(R.string.video);
                case VIEW_SPACE:
                    return getResources().getString(R.string.space);
            }
            // Positions outside the three tabs fall back to the base class title.
            return super.getPageTitle(position);
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // Returning null saves no fragment state with the pager, so nothing is restored into
            // these pages when the activity is recreated.
            return null;
        }
    }

    private void getRoomList() {
        // Fetches the rooms of type "liveRoom" and looks for one hosted by this profile's user.
        RoomManager.getInstance().getScenesRoomInfos(this, "liveRoom", new RoomManager.GetScenesRoomInfosCallback() {
            @Override
            public void onSuccess(List<RoomListAdapter.ScenesRoomInfo> roomInfos) {
                // The first room whose anchorId equals userId as a string wins and return ends the
                // scan; with no match the live button keeps its layout visibility and gets no
                // listener.
                for(RoomListAdapter.ScenesRoomInfo roomInfo:roomInfos){
                    if(roomInfo.anchorId.equals(userId+"")){
                        liveIV.setVisibility(View.VISIBLE);
                        liveIV.setOnClickListener(noDoubleClickListener);
                        UserInfoActivity.this.roomInfo = roomInfo;
                        return;
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    private void enterRoom(RoomListAdapter.ScenesRoomInfo roomInfo) {
        Intent intent = new Intent(this, LiveRoomAudienceActivity.class);
        intent.putExtra("room_title", roomInfo.roomName);
        // roomId is a string parsed with Integer.valueOf, so it must hold a decimal int ("1001"
        // gives 1001); anything else throws NumberFormatException.
        intent.putExtra("group_id", Integer.valueOf(roomInfo.roomId));
        intent.putExtra("use_cdn_play", false);
        intent.putExtra("anchor_id", roomInfo.anchorId);
        intent.putExtra("pusher_name", roomInfo.anchorName);
        intent.putExtra("cover_pic", roomInfo.coverUrl);
        intent.putExtra("pusher_avatar", roomInfo.coverUrl);
        startActivity(intent);
    }
}
