/*
 * Shows one store item's detail screen: an image pager with page dots, titles, prices, stock, an
 * HTML description, the owner's profile row and a comment list. onCreate reads the item id, owner
 * id, approval flag and header height from the intent, binds the views, registers this activity
 * with the managers, then sends three requests (detail, comments, owner info) whose callbacks fill
 * the screen. The detail callback stores assStore, which the share, chat, order and lightning-buy
 * actions read. The owner callback stores userQO, which chat prefers over assStore. onDestroy
 * unregisters the listeners added in initManager and dismisses the order popup.
 */
package com.work.light.sale.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.powerfulrecyclerview.ptr.SimDividerItemDecoration;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.work.light.sale.MyApplication;
import com.work.light.sale.R;
import com.work.light.sale.adapter.SpaceCommentAdapter;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.data.AnonUserQO;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.data.JumpAppData;
import com.work.light.sale.data.JumpJson;
import com.work.light.sale.data.SpaceCommentAllData;
import com.work.light.sale.data.UserInfoObj;
import com.work.light.sale.emojiUtils.DisplayUtils;
import com.work.light.sale.html.MyImageGetter;
import com.work.light.sale.html.MyTagHandler;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ICommentListListener;
import com.work.light.sale.listener.ILCBuyerListener;
import com.work.light.sale.listener.IStoreGetDetailListener;
import com.work.light.sale.listener.IUserAnonListListener;
import com.work.light.sale.logical.JumpAppConst;
import com.work.light.sale.manager.CommentDelManager;
import com.work.light.sale.manager.CommentListManager;
import com.work.light.sale.manager.LCBuyerManager;
import com.work.light.sale.manager.ShareInMyStoreManager;
import com.work.light.sale.manager.StoreGetDetailManager;
import com.work.light.sale.manager.UserAnonListManager;
import com.work.light.sale.tim.chat.ChatActivity;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.DensityUtils;
import com.work.light.sale.utils.DialogUtils;
import com.work.light.sale.utils.HeadUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.ShopIntentUtils;
import com.work.light.sale.utils.TextUtil;
import com.work.light.sale.utils.Utils;
import com.work.light.sale.viewpage.HackyViewPager;
import com.work.light.sale.viewpage.SpaceImageFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Implements each manager's listener interface itself, so the managers set up in initManager call
 * back into this instance; SpaceCommentAdapter.OnItemClickListener receives comment long-presses.
 */
public class SpaceDetailActivity extends AppCompatActivity implements View.OnClickListener, IUserAnonListListener, IStoreGetDetailListener,
        ILCBuyerListener, ICommentListListener, SpaceCommentAdapter.OnItemClickListener {

    public static final String EXTRA_IMAGE_INDEX = "intent_extra_image_index";
    public static final String EXTRA_IMAGE_URLS = "intent_extra_image_urls";

    private static final String TAG = "SpaceDetailActivity";

    private RecyclerView recyclerView;
    private SpaceCommentAdapter commentAdapter;

    private ImageButton backBtn;
    private ImageButton shareBtn;
    private TextView mainTitleTV;
    private TextView subTitleTV;
    private TextView showCostTV;
    private TextView vipCostTV;
    private TextView kucunTV;
    private TextView contentTV;
    private TextView actDescTV;// 闪电购活动，0表示否、1表示是
    private TextView needGoldHintTV;// 提示
    private TextView needGoldTV;// 所需闪电币
    private TextView sendCommentBtn;// 发表评论

    private ImageView headIV;
    private TextView nameTV;
    private ImageView tlIV;
    private ImageView cfIV;
    private ImageView shopIV;
    private TextView intoMainTV;
    private RelativeLayout userInfoRL;

    private LinearLayout customerLL;
    private LinearLayout goldExchangeLL;
    private LinearLayout toOrderLL;

    private LinearLayout bottomLayout;

    private PopupWindow popupWindow;

    /**
     * Item id from the intent, 0 when missing; used by the detail, comment-list and buy requests
     * and handed to CommentActivity.
     */
    private long assStoreId;
    /**
     * Owner id from the intent, 0 when missing; sent as text to the owner-info request and used to
     * open the owner's profile.
     */
    private long userId;
    private StoreGetDetailManager manager;

    HackyViewPager pager;
    ImgAdapter adapter;

    /**
     * Image urls for the pager, rebuilt from the main and sub image strings when the detail
     * arrives.
     */
    private ArrayList<String> url_list = new ArrayList<String>();
    /**
     * One dot per image, at the same index as its pager page.
     */
    private ImageView[] tips;
    /**
     * Index of the selected page; starts at 0, so the first dot is marked when the dots are built.
     */
    private int currentPage = 0;

    /**
     * Null until onStoreGetDetailSuccess runs; the share, order and chat handlers check it before
     * use.
     */
    private AssStore assStore;

    private CommentListManager commentListManager;
    private CommentDelManager commentDelManager;
    private LCBuyerManager lcBuyerManager;
    private UserAnonListManager userAnonListManager;
    /**
     * First user in the owner-info response; stays null until that arrives or when the list is
     * empty.
     */
    private AnonUserQO userQO;

    /**
     * Decides whether the bottom action bar shows; initView reads it, so initData must run first.
     */
    private boolean isApproval = false;

    /**
     * Loading dialog shown while a share request runs; replaced on each share and dismissed by
     * either response.
     */
    private Dialog wDialog;

    private Dialog customDialog;

    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Height in pixels given to the app bar in initView; set in initData.
     */
    private int imgHeight ;

    AppBarLayout app_bar;
    /**
     * Last state seen by the offset listener; null at start, so the first callback always applies
     * one branch's changes.
     */
    private CollapsingToolbarLayoutState state;

    /**
     * Handles taps on the profile row, chat, lightning-buy, order and comment controls, chosen by
     * view id.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                // Both the profile text and the whole profile row open the owner's profile with
                // the intent's userId field.
                case R.id.into_main_tv:
                case R.id.space_user_info_rl:{
                    ActivityUtils.intoUserInfoActivity(SpaceDetailActivity.this, userId);
                    break;
                }

                case R.id.customer_message_layout:{
                    // Until the user-info request returns, the chat partner falls back to the item
                    // owner's id from assStore. This local userId shadows the field of the same
                    // name. A tap before either request has returned does nothing.
                    if (userQO == null && assStore == null) {
                        break;
                    }
                    long userId = (userQO == null ? assStore.getUserId() : userQO.getUserId());
                    // Compares the logged-in id with the chosen partner; a match gets a toast
                    // instead of a chat.
                    if (SharedPreferencesUtils.getUserID(SpaceDetailActivity.this) != userId) {
                        startChatActivity();
                    } else {
                        Notification.toast(SpaceDetailActivity.this, "不能跟自己聊天");
                    }
                    break;
                }

                case R.id.gold_exchange_layout:{
                    // Reachable only after display has attached this listener, which it does only
                    // when lightning purchase is enabled.
                    showGoldBuy();
                    break;
                }

                case R.id.to_order_layout:{
                    // A tap before the detail has returned does nothing.
                    if (assStore == null) {
                        break;
                    }
                    // Logs each configured jump app's name; nothing below depends on this loop.
                    for(int i=0;i<JumpAppConst.jumpAppDataList.size();i++){
                        Log.d(TAG, " name: "+JumpAppConst.jumpAppDataList.get(i).getName());
                    }

                    // The item's jump-app JSON picks which configured apps appear in the popup
                    // above the order button.
                    showJumpList(assStore.getUrlJumpAppJson());
                    break;
                }

                case R.id.send_comment_btn:{
                    // Opens the comment composer with this item's id under the intent_assStoreId
                    // key.
                    Intent intent = new Intent(SpaceDetailActivity.this, CommentActivity.class);
                    intent.putExtra("intent_assStoreId", assStoreId);
                    startActivity(intent);
                    break;
                }
            }
        }
    };

    /**
     * Empty: comment item clicks do nothing here; long-presses go to myItemLongClick.
     */
    @Override
    public void itemClick(View view) {

    }

    @Override
    public void onLCBuyerFailure(int code, String message) {
        // A null server message becomes an empty toast.
        Notification.toast(this, message == null ? "":message);
    }

    @Override
    public void onLCBuyerSuccess(String orderId) {
        Notification.toast(this, "购买成功");
    }

    /**
     * Empty: on failure the comment list keeps whatever it already showed.
     */
    @Override
    public void onCommentListFailure(int code, String message) {

    }

    @Override
    public void onCommentListSuccess(SpaceCommentAllData data) {
        // Hands the page of comments and the accompanying user list to the adapter in one call.
        commentAdapter.setData(data.getMainPage().getList(), data.getUserList());
    }

    /**
     * Called by the comment adapter on long-press; parentPos indexes the adapter's current list.
     */
    @Override
    public void myItemLongClick(int parentPos, View view) {
        switch (view.getId()){
            case R.id.id_move_layout:{
                // Only the logged-in user's own comments offer deletion; a long-press on anyone
                // else's does nothing.
                if(SharedPreferencesUtils.getUserID(this) == commentAdapter.getList().get(parentPos).getUserId()) {
                    showDelDialog(commentAdapter.getList().get(parentPos).getAssStoreRateId(), parentPos);
                }
                break;
            }
        }
    }

    /**
     * Shows a confirm dialog; confirming closes it and asks the server to delete the comment by
     * its rate id.
     */
    private void showDelDialog(Long assStoreRateId, int parentPos){

        customDialog = DialogUtils.showMsgDialog(this, this.getResources().getString(R.string.dialog_title),
                this.getResources().getString(R.string.delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();

                        commentDelManager.commentDel(assStoreRateId, new HttpUtil.MyResponse() {
                            @Override
                            public void responseSuccess(RespJsonData respJsonData) {
                                // The row leaves the list only after the server confirms, removed
                                // at the position captured at long-press time.
                                commentAdapter.removeOneData(parentPos);
                            }

                            @Override
                            public void responseFailure(int code, String message) {
                                Notification.toast(SpaceDetailActivity.this, message);
                            }
                        });
                    }
                }, null);
        customDialog.show();
    }

    /**
     * Order matters here: initData fills isApproval and imgHeight, which initView reads, and
     * initManager must create the managers before the three requests use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_detail);

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.start_color)
                .navigationBarColor(R.color.black).init();

        initData();
        initView();
        initManager();
        reqData();
        reqCommentData();
        reqUserInfoData();

        // Storage permissions are requested after the requests are sent; nothing on this screen
        // waits for the result.
        initPermission();
    }

    /**
     * Binds views and listeners, sizes the app bar and builds the comment list; the detail fields
     * stay empty until display runs.
     */
    private void initView(){
        backBtn = (ImageButton)findViewById(R.id.back_button);
        shareBtn = (ImageButton) findViewById(R.id.right_button);
        mainTitleTV = (TextView)findViewById(R.id.main_title);
        subTitleTV = (TextView)findViewById(R.id.sub_title_tv);
        actDescTV = (TextView)findViewById(R.id.activity_tv);
        needGoldHintTV = (TextView)findViewById(R.id.need_gold_hint);
        needGoldTV = (TextView)findViewById(R.id.need_gold_tv);
        headIV = (ImageView)findViewById(R.id.head_iv);
        nameTV = (TextView)findViewById(R.id.name_tv);
        tlIV = (ImageView)findViewById(R.id.jishu_iv);
        cfIV = (ImageView)findViewById(R.id.kefu_iv);
        shopIV = (ImageView)findViewById(R.id.shop_iv);
        intoMainTV = (TextView)findViewById(R.id.into_main_tv);
        userInfoRL = (RelativeLayout) findViewById(R.id.space_user_info_rl);
        contentTV = (TextView)findViewById(R.id.content_tv);

        customerLL = (LinearLayout) findViewById(R.id.customer_message_layout);
        goldExchangeLL = (LinearLayout) findViewById(R.id.gold_exchange_layout);
        toOrderLL = (LinearLayout) findViewById(R.id.to_order_layout);
        showCostTV = (TextView) findViewById(R.id.showCost_tv);
        vipCostTV = (TextView)findViewById(R.id.vipCost_tv);
        kucunTV = (TextView) findViewById(R.id.kucun_tv);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        sendCommentBtn = (TextView) findViewById(R.id.send_comment_btn);

        // Back and share go to onClick, the other controls go to noDoubleClickListener; the
        // lightning control gets its listener later, in display.
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        customerLL.setOnClickListener(noDoubleClickListener);
        toOrderLL.setOnClickListener(noDoubleClickListener);
        userInfoRL.setOnClickListener(noDoubleClickListener);
        intoMainTV.setOnClickListener(noDoubleClickListener);
        sendCommentBtn.setOnClickListener(noDoubleClickListener);

        // Usually visible, because initData reads is_approval with a default of true.
        if(isApproval){
            bottomLayout.setVisibility(View.VISIBLE);
        }else{
            bottomLayout.setVisibility(View.GONE);
        }

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        app_bar = (AppBarLayout) findViewById(R.id.app_bar);

        // New params with imgHeight as their height replace whatever the layout declared for the
        // app bar.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                imgHeight);
        app_bar.setLayoutParams(params);

        // The offset is 0 when fully expanded and grows more negative as the bar collapses; with a
        // total scroll range of 600, an offset of -600 counts as collapsed and -300 as
        // intermediate.
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if(i == 0) {
                    //CollapsingToolbarLayout完全被拉开状态
                    if(state != CollapsingToolbarLayoutState.EXPANDED) {
                        // Runs only on the change into EXPANDED, so the icons are set once per
                        // change rather than on every offset event.
                        state = CollapsingToolbarLayoutState.EXPANDED;

                        // The title is cleared in all three states, so the collapsing layout never
                        // shows one.
                        collapsingToolbarLayout.setTitle("");
                        backBtn.setBackgroundResource(R.mipmap.title_back_include_bg);
                        shareBtn.setBackgroundResource(R.mipmap.sandian_open);

                    }
                } else if(Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    //CollapsingToolbarLayout趋合状态
                    if(state != CollapsingToolbarLayoutState.COLLAPSED) {
                        // Runs once per change into COLLAPSED; the collapsed icon pair replaces
                        // the expanded one.
                        collapsingToolbarLayout.setTitle("");
                        state = CollapsingToolbarLayoutState.COLLAPSED;

                        backBtn.setBackgroundResource(R.mipmap.back_close);
                        shareBtn.setBackgroundResource(R.mipmap.sandian_colse);
                    }
                } else {
                    //中间趋合状态
                    if(state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        // The intermediate state only records itself; the icons stay as they were
                        // last set.
                        collapsingToolbarLayout.setTitle("");
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;

                    }
                }
            }
        });

        initRecycler();
    }

    /**
     * The adapter starts empty, and onCommentListSuccess fills it; rows stack vertically with a
     * divider between them.
     */
    private void initRecycler(){
        recyclerView = findViewById(R.id.comment_list);

        commentAdapter = new SpaceCommentAdapter(this);
        commentAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(commentAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SimDividerItemDecoration(this, null, LinearLayoutManager.VERTICAL));
    }

    /**
     * Called from the detail callback; builds the image list, the dots and the pager from the
     * item's image strings.
     */
    private void disViewPager(AssStore assStore){
        LinearLayout tipsBox = (LinearLayout) findViewById(R.id.tipsBox);

        String mainUrl = assStore.getMainImage();
        String subUrl = assStore.getSubImage();
        // Main images come first and sub images are appended after them, so page 0 is the first
        // main image.
        url_list = Utils.stringToList(mainUrl);
        url_list.addAll(url_list.size(), Utils.stringToList(subUrl));

        //加小白点
        tips = new ImageView[url_list.size()];
        // The dot count equals the total url count; for example, 2 main and 3 sub images give 5
        // dots.
        for (int i = 0; i < tips.length; i++) {
            ImageView iv = new ImageView(this);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtils.dp2px(this, 5), DensityUtils.dp2px(this, 5));
            iv.setLayoutParams(layoutParams);

            tips[i] = iv;
            // Only the dot at currentPage gets the selected drawable; every other dot gets the
            // normal one.
            if (i == currentPage) {
                iv.setBackgroundResource(R.drawable.ic_focus_selected);
            } else {
                iv.setBackgroundResource(R.drawable.ic_normal);
            }

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // These margins are raw pixels, 10 on each side, not dp.
            layoutParams1.leftMargin = 10;
            layoutParams1.rightMargin = 10;
            tipsBox.addView(iv, layoutParams1);
        }

        pager = findViewById(R.id.hacky_view_pager);
        adapter = new ImgAdapter(getSupportFragmentManager(), url_list);
        pager.setAdapter(adapter);
        // Opens on currentPage, which matches the dot marked above.
        pager.setCurrentItem(currentPage);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Unmarks the previous dot before recording the new page, so only the current
                // page's dot stays selected.
                tips[currentPage].setBackgroundResource(R.drawable.ic_normal);
                currentPage = i;
                tips[i].setBackgroundResource(R.drawable.ic_focus_selected);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Creates each manager with this activity as context and registers this as listener on four of
     * them; the delete manager takes a callback on each call, so onDestroy has no listener to
     * remove from it.
     */
    private void initManager(){
        userAnonListManager = new UserAnonListManager(this);
        userAnonListManager.addUserAnonListListener(this);

        manager = new StoreGetDetailManager(this);
        manager.addStoreGetDetailListener(this);

        lcBuyerManager = new LCBuyerManager(this);
        lcBuyerManager.addLCBuyerListener(this);

        commentListManager = new CommentListManager(this);
        commentListManager.addCommentListListener(this);

        commentDelManager = new CommentDelManager(this);
    }

    private void initData(){
        // Both ids default to 0 when the extra is missing.
        assStoreId = this.getIntent().getLongExtra("assStoreId", 0L);
        userId = this.getIntent().getLongExtra("userId", 0L);
        // Defaults to true, so callers that omit is_approval get the bottom bar.
        isApproval = this.getIntent().getBooleanExtra("is_approval", true);

        // Without pic_height, or with 0 (the cover not measured yet), the app bar height falls back
        // to the screen width in pixels, so the header is square. For example, a 1080 px wide screen
        // gives a 1080 px tall app bar.
        imgHeight = this.getIntent().getIntExtra("pic_height", 0);
        imgHeight = imgHeight > 0 ? imgHeight : DisplayUtils.getScreenWidthPixels(this);
    }

    private void reqData(){
        manager.storeGetDetail(assStoreId);
    }

    private void reqCommentData(){
        commentListManager.commentList(assStoreId, null);
    }

    /**
     * The owner id is sent as its decimal string, so a missing extra sends "0".
     */
    private void reqUserInfoData(){
        userAnonListManager.userAnonList(userId+"", null, null);
    }

    /**
     * Fills the text views from the detail; the detail callback calls it right after disViewPager.
     */
    private void display(AssStore assStore){
        // The share menu is hidden on the user's own items and shown on everyone else's.
        if(assStore.getUserId() == SharedPreferencesUtils.getUserID(this)){
            shareBtn.setVisibility(View.GONE);
        }else{
            shareBtn.setVisibility(View.VISIBLE);
        }

        TextUtil.setText(mainTitleTV, assStore.getMainTitle());
        TextUtil.setText(subTitleTV, assStore.getSubTitle());

        TextUtil.setText(showCostTV, assStore.getShowCost()+"");
        TextUtil.setText(vipCostTV, assStore.getVipCost()+"");

        // The stock line is the kucun_hint string followed directly by the amount.
        TextUtil.setText(kucunTV, this.getResources().getString(R.string.kucun_hint) + assStore.getInvAmount());

        MyImageGetter myImageGetter = new MyImageGetter(this, contentTV);
        MyTagHandler myTagHandler = new MyTagHandler(this);
        // Renders the description as HTML, with images loaded through MyImageGetter into contentTV
        // and custom tags passed to MyTagHandler; LinkMovementMethod makes its links tappable.
        contentTV.setText(Html.fromHtml(assStore.getGraphicDetails(), myImageGetter, myTagHandler));
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());

        // "1".equals is null-safe: null or any value other than "1" takes the disabled branch.
        String lc = assStore.getLightningEnable();
        if("1".equals(lc)){
            // Enabling attaches the tap listener here and shows the coin cost views.
            goldExchangeLL.setClickable(true);
            goldExchangeLL.setBackgroundColor(this.getResources().getColor(R.color.gold_bg));
            goldExchangeLL.setOnClickListener(noDoubleClickListener);

            actDescTV.setText("是");// 闪电购活动，0表示否、1表示是
            needGoldHintTV.setVisibility(View.VISIBLE);
            needGoldTV.setVisibility(View.VISIBLE);
            needGoldTV.setText(assStore.getLightningCoin()+"");// 所需闪电币
        }else{
            // The disabled branch hides the coin cost views and makes the control unclickable.
            actDescTV.setText("否");

            needGoldHintTV.setVisibility(View.GONE);
            needGoldTV.setVisibility(View.GONE);

            goldExchangeLL.setClickable(false);
            goldExchangeLL.setBackgroundColor(this.getResources().getColor(R.color.pickerview_wheelview_textcolor_divider));
        }
    }

    /**
     * Unregisters this activity from the four managers it joined in initManager and dismisses the
     * order popup if it is still showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(userAnonListManager != null){
            userAnonListManager.removeUserAnonListListener(this);
        }

        if(manager != null){
            manager.removeStoreGetDetailListener(this);
        }

        if(popupWindow != null){
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }

        if(lcBuyerManager != null){
            lcBuyerManager.removeLCBuyerListener(this);
        }

        if(commentListManager != null){
            commentListManager.removeCommentListListener(this);
        }
    }

    /**
     * Handles only back, which finishes the activity, and share.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:{
                finish();
                break;
            }

            case R.id.right_button:{
                // A tap before the detail has returned does nothing.
                if (assStore != null) {
                    showShareDialog(assStore);
                }
                break;
            }
        }
    }

    /**
     * Builds a dialog anchored to the bottom at full width, with copy-to-my-store, report and
     * cancel actions for the item.
     */
    private void showShareDialog(AssStore assStore) {

        Dialog pDialog = new Dialog(this, R.style.custom_Dialog);

        // Window setup sits in try/catch, so a failure there only prints the stack trace and the
        // dialog still opens with default placement.
        try {
            Window window = pDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); // 此处可以设置dialog显示的位置
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.buttom_animation); // 添加动画
        } catch (Exception e) {
            e.printStackTrace();
        }

        View view = LayoutInflater.from(this).inflate(R.layout.copy_report_dialog, null);
        Button copyBtn = (Button) view.findViewById(R.id.copy_btn);
        Button reportBtn = (Button) view.findViewById(R.id.report_btn);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        // The copy action is hidden on the user's own items; on other items its label becomes the
        // one_share string.
        if(assStore.getUserId() == SharedPreferencesUtils.getUserID(this)){
            copyBtn.setVisibility(View.GONE);
        }else{
            copyBtn.setText(this.getResources().getString(R.string.one_share));
        }

        // Each button dismisses the dialog before acting; report opens the report screen, passing
        // 2 and the item's id.
        reportBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                //举报处理
                ActivityUtils.intoReportActivity(SpaceDetailActivity.this,
                        2, assStore.getAssStoreId());
            }
        });
        copyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // The loading dialog appears before the request, and both the success and failure
                // callbacks close it.
                showDialog();

                // A new ShareInMyStoreManager on each tap; this local name shadows the manager
                // field.
                ShareInMyStoreManager manager = new ShareInMyStoreManager(SpaceDetailActivity.this);
                manager.shareInMyStore(assStore.getAssStoreId(), new HttpUtil.MyResponse() {
                    @Override
                    public void responseSuccess(RespJsonData respJsonData) {
                        if(wDialog != null){
                            if(wDialog.isShowing()){
                                wDialog.dismiss();
                            }
                        }
                        // Success shows the server's own message.
                        Notification.toast(SpaceDetailActivity.this, respJsonData.getMsg());
                    }

                    @Override
                    public void responseFailure(int code, String message) {

                        if(wDialog != null){
                            if(wDialog.isShowing()){
                                wDialog.dismiss();
                            }
                        }
                        // A null failure message becomes an empty toast.
                        Notification.toast(SpaceDetailActivity.this, message == null?"": message);
                    }
                });
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
        pDialog.setContentView(view);
        pDialog.setCancelable(true); // 用户可以点击后退键关闭Dialog
        pDialog.show();
    }

    /**
     * Each call creates a new loading dialog and stores it in wDialog, where the share callbacks
     * find it.
     */
    private void showDialog(){
        wDialog = LoadingWaitDialog.createLoadingDialog(SpaceDetailActivity.this, "分享中...");
        wDialog.show();
    }

    /**
     * Empty: if the owner lookup fails, userQO stays null and chat uses assStore's owner id
     * instead.
     */
    @Override
    public void onUserAnonListFailure(int code, String message) {
    }

    @Override
    public void onUserAnonListSuccess(UserInfoObj userInfo) {

        // Only the first user in the response is used; a null response or an empty list leaves
        // userQO unchanged.
        if(userInfo != null && userInfo.getList().size() > 0){
            userQO = userInfo.getList().get(0);

            // HeadUtils fills the name, the avatar and the three label icons from userQO.
            HeadUtils.displayUserLabel(this, userQO, nameTV, headIV, tlIV, cfIV, shopIV);
        }

    }

    /**
     * Called only from the chat tap, after that handler has checked that userQO or assStore is
     * non-null.
     */
    private void startChatActivity(){
        long userID = 0;
        if(userQO == null){
            userID = assStore.getUserId();
        }else{
            userID = userQO.getUserId();
        }

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);//单聊
        chatInfo.setId(userID+"");
        // The chat title is the user name when known, otherwise the numeric id as text.
        chatInfo.setChatName(userQO == null || userQO.getUserName()==null?userID+"":userQO.getUserName());

        // Started from the application context, which is not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required for startActivity to succeed.
        Intent chatIntent = new Intent(MyApplication.instance(), ChatActivity.class);
        chatIntent.putExtra("chatInfo", chatInfo);

        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.instance().startActivity(chatIntent);
    }

    /**
     * Asks for confirmation, then compares the item's coin price with the balance stored in
     * preferences before sending the buy request; for example, a price of 50 with a balance of 50
     * goes ahead, while 51 shows the not-enough-coins toast.
     */
    private void showGoldBuy(){
        Notification.showDialog(this, "提示", "确认用闪电币购买吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // A price up to the stored balance passes. The success toast waits for the server;
                // a refusal reaches the screen's own onLCBuyerFailure, which toasts the server's message.
                if(assStore.getLightningCoin() <= SharedPreferencesUtils.getGold(SpaceDetailActivity.this)) {
                    lcBuyerManager.buyer(assStoreId, 1, new ILCBuyerListener() {
                        @Override
                        public void onLCBuyerSuccess(String orderId) {
                            // This per-call listener shows the exchange toast; its failure method
                            // is empty.
                            Notification.toast(SpaceDetailActivity.this, "兑换成功，请联系客户！");
                        }

                        @Override
                        public void onLCBuyerFailure(int code, String message) {
                        }
                    });
                }else{
                    Notification.toast(SpaceDetailActivity.this, "闪电币不足，无法购买！");
                }
            }
        });
    }

    /**
     * A null message becomes an empty toast, and the detail views stay unfilled.
     */
    @Override
    public void onStoreGetDetailFailure(int code, String message) {
        Notification.toast(this, message == null ? "":message);
    }

    @Override
    public void onStoreGetDetailSuccess(AssStore assStore) {
        // Stores the detail first, so the share, chat and order handlers can use it, then builds
        // the pager and fills the views.
        this.assStore = assStore;
        disViewPager(assStore);
        display(assStore);
    }

    /**
     * Pager adapter that creates one SpaceImageFragment per url; it holds the list it was given,
     * not a copy.
     */
    class ImgAdapter extends FragmentStatePagerAdapter {
        List<String> mDatas;

        public ImgAdapter(@NonNull FragmentManager fm, List arr) {
            super(fm);
            mDatas = arr;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return SpaceImageFragment.newInstance(mDatas.get(i));
        }

        @Override
        public int getCount() {
            // The page count follows the list size, so it matches the dot count built in
            // disViewPager.
            return mDatas.size();
        }
    }

    /**
     * Parses the item's jump JSON and keeps configured apps whose conf id matches an entry,
     * copying that entry's url onto the app data. Null or empty JSON, or a parse result with no
     * entries, shows the jump_app_list_buy_hint toast instead.
     */
    private void showJumpList(String json){
        if(TextUtils.isEmpty(json)){
            Notification.toast(this, this.getResources().getString(R.string.jump_app_list_buy_hint));
            return;
        }

        List<JumpJson> list = JsonUtil.toObjectList(json, JumpJson.class);
        if(list.size() > 0){
            List<JumpAppData> listJspAPP = new ArrayList<>();
            // The outer loop walks the configured apps, so the popup order follows
            // JumpAppConst.jumpAppDataList, not the JSON; configured apps with no matching id are
            // left out. Ids are compared as long values, not as Long references.
            for(int i =0; i<JumpAppConst.jumpAppDataList.size(); i++){
                for(int j=0; j<list.size(); j++){
                    if(JumpAppConst.jumpAppDataList.get(i).getAssJumpAppConfId().longValue() == list.get(j).getAssJumpAppConfId().longValue()){
                        // jad is the entry held in JumpAppConst, so setUrl changes that entry for
                        // later readers too.
                        JumpAppData jad = JumpAppConst.jumpAppDataList.get(i);
                        jad.setUrl(list.get(j).getUrl());

                        listJspAPP.add(jad);
                    }
                }
            }

            // show is called even when no id matched, and then gets an empty list.
            show(listJspAPP);
        }else{
            Notification.toast(this, this.getResources().getString(R.string.jump_app_list_buy_hint));
        }
    }

    /**
     * Builds the popup list of jump targets above the order button and dims the window while it is
     * open.
     */
    private void show(List<JumpAppData> list) {
        //LayoutInflater是用来找layout文件夹下的xml布局文件，并且实例化
        LayoutInflater inflater = LayoutInflater.from(this);
        //把pop_jump_app.xml文件转换为View对象
        View v = inflater.inflate(R.layout.pop_jump_app, null);

        ListView listView = v.findViewById(R.id.jump_list);

        MyAdapter adapter = new MyAdapter(this, list);
        listView.setAdapter(adapter);

        popupWindow = new PopupWindow();
        popupWindow.setContentView(v);// 设置要显示的view
        // Focusable plus outside-touchable lets a tap outside or the back key close the popup,
        // which fires the dismiss listener that restores the window alpha.
        popupWindow.setFocusable(true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        backgroundAlpha(0.5f);

        // The width matches the order button as measured at show time, so the button must already
        // be laid out.
        popupWindow.setWidth(toOrderLL.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // UNSPECIFIED specs measure the content at its natural size, since the view has no parent
        // yet.
        int widthRaw = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightRaw = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        //先测量popupWindow的宽和高
        v.measure(widthRaw, heightRaw);
        int height = v.getMeasuredHeight();

        // 显示在toOrderLL的上方
        //设置显示位置的代码
        int[] location = new int[2];
        // location receives the button's screen x and y; the popup's y is that y minus the
        // measured height times the entry count, so a button at y 1800 with height 120 and 2
        // entries gives 1560.
        toOrderLL.getLocationOnScreen(location);
        popupWindow.showAtLocation(toOrderLL, Gravity.NO_GRAVITY, location[0], location[1] - height*list.size());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the popup before opening the chosen entry's url.
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();

                ShopIntentUtils.intentToAdActivity(SpaceDetailActivity.this, list.get(position).getUrl());
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full opacity that show lowered.
                backgroundAlpha(1f);
            }
        });
    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // Sets the window's alpha: 0.5 while the popup is open and 1 afterwards. FLAG_DIM_BEHIND
        // is added on each call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * List adapter for the jump popup; each row shows one app name in the to_jump_order format.
     */
    class MyAdapter extends BaseAdapter {

        private Context mContext;
        private List<JumpAppData> list;
        private LayoutInflater mInflater;

        public MyAdapter(Context context, List<JumpAppData> list) {
            this.mContext = context;
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int pos) {
            return this.list.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup p) {

            Holder holder;
            // Holder reuse: a row is inflated and tagged only when convertView is null, and
            // recycled rows reuse their tagged holder.
            if (convertView == null) {
                holder = new Holder();
                convertView = mInflater.inflate(R.layout.worker_name_item, null);

                holder.nameTV = (TextView) convertView.findViewById(R.id.name_tv);
                holder.idTV = (TextView) convertView.findViewById(R.id.id_tv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The id field of the row layout is hidden in every row.
            holder.idTV.setVisibility(View.GONE);
            String str = String.format(mContext.getResources().getString(R.string.to_jump_order), list.get(pos).getName());
            holder.nameTV.setText(str);
            return convertView;
        }

        class Holder {
            public TextView nameTV;
            public TextView idTV;
        }

    }

    /**
     * RxPermissions requests both storage permissions and emits one boolean, true only when every
     * listed permission is granted.
     */
    private void initPermission() {
        new RxPermissions(this).
                request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both record the current time as the last notify
                        // time.
                        Log.d(TAG, "onCompleted...");
                        SharedPreferencesUtils.setLastNotifyTime(SpaceDetailActivity.this, System.currentTimeMillis());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError...");
                        SharedPreferencesUtils.setLastNotifyTime(SpaceDetailActivity.this, System.currentTimeMillis());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.d(TAG, "onNext... "+aBoolean);
                        // A refusal only shows a toast; a full grant clears the first-open flag.
                        if (!aBoolean) {
                            Notification.toast(SpaceDetailActivity.this, "未同意全部权限，部分功能可能不可用");
                        } else {
                            SharedPreferencesUtils.setIsFirstOpen(SpaceDetailActivity.this, false);
                        }
                    }
                });
    }

    /**
     * The three app bar states tracked by the offset listener; the state field starts as null,
     * before any of them.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED, //展开的
        COLLAPSED, //折叠的
        INTERNEDIATE //中间的
    }
}
