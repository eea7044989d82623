/*
 * Shows one question topic: its header (title, author, content, date) and a pull-to-refresh list
 * of first-level replies held by ChatDetailAdapter, with an input bar for text, image and voice
 * replies. onCreate reads the ids from the intent, builds the views and managers, and asks for the
 * topic detail. The first page of replies is requested only once that detail succeeds. A media
 * reply goes through three steps: upload credentials from StsInfoManager, a file upload in
 * onStsInfoSuccess, then MyHandler message 101 posts the reply using the uploaded URL. An IM
 * message listener appends replies for this topic as they arrive, and a timer posts message 601
 * every 6 seconds to re-register push for the topic. The mutable fields replyMap, coverCache,
 * voiceDuration, coverUrl and pDialog are shared across these callbacks, and onDestroy undoes
 * every listener registration, removes the push and cancels the timer.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.powerfulrecyclerview.listener.OnRefreshListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.HistoryThemeHeaderView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.powerfulrecyclerview.ptr.SimDividerItemDecoration;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.work.light.sale.R;
import com.work.light.sale.adapter.ChatDetailAdapter;
import com.work.light.sale.customview.CustomDialog;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.data.AddContentReq;
import com.work.light.sale.data.AnonUserQO;
import com.work.light.sale.data.AssTopic;
import com.work.light.sale.data.ChatDetailData;
import com.work.light.sale.data.ChatDetailResp;
import com.work.light.sale.data.STSData;
import com.work.light.sale.data.TopicContentData;
import com.work.light.sale.data.VirtualReplyData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IAddTopicContentListener;
import com.work.light.sale.listener.IStsInfoListener;
import com.work.light.sale.listener.ITopGroupAddPushListener;
import com.work.light.sale.listener.ITopicContentListListener;
import com.work.light.sale.listener.ITopicContentPriseListener;
import com.work.light.sale.listener.ITopicGetDetailListener;
import com.work.light.sale.manager.AddTopicContentManager;
import com.work.light.sale.manager.SetGroupReadManager;
import com.work.light.sale.manager.StsInfoManager;
import com.work.light.sale.manager.TopGroupAddPushManager;
import com.work.light.sale.manager.TopGroupRemovePushManager;
import com.work.light.sale.manager.TopicContentAdoptManager;
import com.work.light.sale.manager.TopicContentListManager;
import com.work.light.sale.manager.TopicContentPriseManager;
import com.work.light.sale.manager.TopicContentRemoveManager;
import com.work.light.sale.manager.TopicContentRewardCoinManager;
import com.work.light.sale.manager.TopicGetDetailManager;
import com.work.light.sale.qainput.QAInputLayout;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.BeanPropertiesUtil;
import com.work.light.sale.utils.DialogUtils;
import com.work.light.sale.utils.HeadUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.OSSUploadUtil;
import com.work.light.sale.utils.PicUtils;
import com.work.light.sale.utils.QaHelper;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.TextUtil;
import com.work.light.sale.utils.TopicReadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance receives callbacks from every manager it registers with in initManager, from the
 * adapter's click hooks, from the pull-to-refresh header and from QaHelper. Each of those
 * registrations is undone in onDestroy.
 */
public class QADetailActivity extends AppCompatActivity implements ChatDetailAdapter.OnItemClickListener, OnRefreshListener, ITopicGetDetailListener, ITopGroupAddPushListener, ITopicContentListListener, IAddTopicContentListener, View.OnClickListener, IStsInfoListener, ITopicContentPriseListener, QaHelper.IQaHelperListener {
    private static final String TAG = "QADetailActivity";
    /**
     * Created at the end of onCreate on the main thread, so its messages run there. The timer task
     * and the upload callback both hand their work to it rather than touching views or managers
     * directly.
     */
    private MyHandler mHandler;
    private ImmersionBar mImmersionBar;
    private PowerfulRecyclerView recyclerView;
    private ChatDetailAdapter adapter;
    private HistoryThemeHeaderView headerView;
    private HistoryThemeFooterView footerView;
    /**
     * Topic id from the intent, or 0 when the extra is missing. It goes into every topic request
     * and is used to drop IM payloads that belong to other topics.
     */
    private long assTopicId;
    /**
     * Id from the intent. It opens the profile from the header avatar, and a logged-in user whose
     * id equals it may delete any reply on long press, not only their own.
     */
    private long userId;
    private ImageView questHeadIV;
    private ImageButton backBtn, sandianBtn;
    //等级 jishu客服商家
    private ImageView jishuIV, kefuIV, shopIV;
    private TextView questUserNameTV, titleNameTV;
    private TextView questNameTV;
    private TextView questContentTV;
    private TextView questDateTV;
    /**
     * Page size for first-level replies. subPageSize is the page size for second-level replies and
     * is also the threshold qaRefresh uses to decide whether a new sub-reply is inserted or only
     * counted.
     */
    private int pageSize = 10;
    private int subPageSize = 3;
    private TopicGetDetailManager topicGetDetailManager;
    private TopicContentListManager contentListManager;
    /**
     * Content id from the intent, 0 if absent, passed unchanged as a fixed argument in both list
     * requests. The parameter of reqMoreData shadows it, which is why that method writes
     * this.assTopicContentId.
     */
    private Long assTopicContentId;
    //一级回复搜索数据源
    private AnonUserQO replyMap = null;
    private AddTopicContentManager addTopicContentManager;
    /**
     * Current loading dialog. showDialog replaces it on every call, and each response callback
     * dismisses it only if it is still showing, so a repeated dismiss does nothing.
     */
    private Dialog pDialog;
    private StsInfoManager stsInfoManager;
    /**
     * URL of the last successful upload, taken from STSData. MyHandler reads it for message 101 to
     * pick the reply type and content.
     */
    private String coverUrl;//上传后的地址
    private TopGroupAddPushManager addPushManager;//添加推送
    private TopGroupRemovePushManager removePushManager;//移除推送
    private TopicContentRemoveManager removeManager;//删除Manager
    private TopicContentPriseManager priseManager;//点赞manager
    private TopicContentAdoptManager adoptManager;//采纳
    private TopicContentRewardCoinManager rewardCoinManager;//悬赏
    private Dialog customDialog;
    private AnimationDrawable mVolumeAnim;
    /**
     * Local path of the picked image or recorded voice file. onStsInfoSuccess uploads it, and it
     * is set to null when the upload fails.
     */
    private String coverCache;//缓存路径
    /**
     * Duration of the last recorded voice. It is reset to null on image and text sends so a stale
     * value is not attached to a later upload.
     */
    private Integer voiceDuration;//缓存语音时长
    private QAInputLayout mInputLayout;
    /**
     * Timer(true) runs on a daemon thread, so the task does not call managers itself. It only
     * posts message 601, and reqAddPush then runs on mHandler's main-thread looper.
     */
    private Timer timer = new Timer(true);
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 601;
            mHandler.sendMessage(message);
        }
    };
    protected ImageView mRecordingIcon;
    protected TextView mRecordingTips;
    protected View mRecordingGroup;
    /**
     * Only afterTextChanged does any work. The other two callbacks are required by the TextWatcher
     * interface.
     */
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying the input restores the default hint and drops the reply target, so the next
            // send is a first-level reply.
            if (s.length() == 0) {
                mInputLayout.getInputText().setHint(getResources().getString(R.string.input_chat_content));
                replyMap = null;
            }
        }
    };
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Scans every incoming IM message for custom elements whose ext bytes hold a ChatDetailResp
     * JSON. A "topicGroup" payload for this topic is appended as a new first-level reply, and an
     * "assTopicContent" payload for this topic marks its parent row unread.
     */
    TIMMessageListener timMessageListener = new TIMMessageListener() {
        //消息监听器
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (int i = 0; i < msgs.size(); i++) {
                TIMMessage msg = msgs.get(i);
                // Only conversations whose peer is exactly "11" or "10" are examined. Messages
                // from any other conversation are skipped whole.
                if (!"11".equals(msg.getConversation().getPeer()) && !"10".equals(msg.getConversation().getPeer())) {
                    continue;
                }
                for (int j = 0; j < msg.getElementCount(); j++) {
                    TIMElem elem = msg.getElement(j);
                    if (elem.getType() == TIMElemType.Custom) {
                        TIMCustomElem customElem = (TIMCustomElem) elem;
                        // Elements with null or empty ext are ignored. The ext bytes are decoded
                        // with the platform default charset, and a payload that JsonUtil cannot
                        // parse gives null and is skipped.
                        if (customElem.getExt() != null && customElem.getExt().length > 0) {
                            String json = new String(customElem.getExt());
                            ChatDetailResp resp = JsonUtil.toObject(json, ChatDetailResp.class);
                            if (resp == null) {
                                continue;
                            }
                            //判断是一级 topicGroup 还是二级 assTopicContent
                            if ("topicGroup".equals(resp.getType())) {
                                //判断是否是同一个话题下  不是在外面不主动调用更新
                                if (resp.getData().getAssTopicId().longValue() != assTopicId) {
                                    // Only this payload is skipped; later messages in the same
                                    // batch are still looked at.
                                    continue;
                                }
                                //一级 ChatDetail.getData()转为TopicContentData
                                List<AnonUserQO> tmpUser = new ArrayList<>();
                                tmpUser.add(resp.getData().getVirtualUser());
                                List<TopicContentData> tmpTopicContents = new ArrayList<>();
                                Gson gson = new Gson();
                                // The payload data is converted in three steps: serialised through
                                // Gson into VirtualReplyData, copied into a fresh instance with
                                // BeanPropertiesUtil, then serialised again into TopicContentData.
                                // Only fields whose JSON names match in each step carry over; the
                                // others stay at their defaults.
                                VirtualReplyData virtualReplyData = gson.fromJson(gson.toJson(resp.getData()), VirtualReplyData.class);
                                VirtualReplyData topicContent = new VirtualReplyData();
                                BeanPropertiesUtil.copyProperties(virtualReplyData, topicContent);
                                //最终要的数据
                                TopicContentData tmpContentData = gson.fromJson(gson.toJson(topicContent), TopicContentData.class);
                                tmpTopicContents.add(tmpContentData);
                                // The new reply goes to the end of the list through
                                // updateViewData, which scrolls only if the user was already at
                                // the bottom. It is then marked read on the server through
                                // reqRead.
                                updateViewData(tmpTopicContents, tmpUser);
                                reqRead(tmpContentData.getAssTopicContentId());
                            } else if ("assTopicContent".equals(resp.getType())) {
                                //二级显示未读小红点
                                if (resp.getData().getAssTopicId().longValue() != assTopicId) {
                                    continue;
                                }
                                // Second-level payloads are not inserted here. Only the unread
                                // flag of the parent, identified by parentId, is set in the
                                // adapter.
                                adapter.setUnRead(resp.getData().getParentId());
                            }
                        }
                    }
                }
            }

            return false; //返回true将终止回调链，不再调用下一个新消息监听器
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_detail);
        // The bar is initialised once with defaults, then configured and initialised again with
        // the status and navigation colours and keyboard handling.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        mImmersionBar.statusBarColor(R.color.status_bar_color_1)
                .fitsSystemWindows(true).navigationBarColor(R.color.black)
                .keyboardEnable(true).init();
        // The order matters. The ids must be read before any request. The views, adapter and
        // managers must exist before reqDetail because its callback fills the header and requests
        // replies. mHandler must exist before the timer task first fires.
        initData();
        init();
        initRecycler();
        initManager();
        reqDetail();
        initView();
        initListener();
        mHandler  = new MyHandler();
        TIMManager.getInstance().addMessageListener(timMessageListener);
        //定时器轮询
        timer.schedule(task, 0, 6 * 1000);
    }

    private void initData() {
        // A missing extra yields 0 for each id. The requests then go out with 0 rather than
        // failing here.
        assTopicId = getIntent().getLongExtra("assTopicId", 0L);
        userId = getIntent().getLongExtra("userId", 0L);
        assTopicContentId = getIntent().getLongExtra("assTopicContentId", 0L);
    }

    private void init() {
        questHeadIV = findViewById(R.id.quest_head_iv);
        jishuIV = findViewById(R.id.jishu_iv);
        kefuIV = findViewById(R.id.kefu_iv);
        shopIV = findViewById(R.id.shop_iv);
        questUserNameTV = findViewById(R.id.quest_user_name);
        questNameTV = findViewById(R.id.quest_name_tv);
        questContentTV = findViewById(R.id.quest_content_tv);
        questDateTV = findViewById(R.id.quest_createDate_tv);
        titleNameTV = findViewById(R.id.title_name_tv);
        backBtn = findViewById(R.id.back_button);
        sandianBtn = findViewById(R.id.sandian_button);
        backBtn.setOnClickListener(this);
        sandianBtn.setOnClickListener(this);
        // Both header buttons and the avatar are routed to the onClick switch of this activity.
        questHeadIV.setOnClickListener(this);
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.detail_listview);
        adapter = new ChatDetailAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        SimDividerItemDecoration dividerItemDecoration = new SimDividerItemDecoration(this, ContextCompat.getDrawable(this, R.drawable.transparent_bg), 20);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The pull-down header drives onRefresh, which requests the page that comes before the
        // current first item.
        headerView = (HistoryThemeHeaderView) LayoutInflater.from(this).inflate(R.layout.history_header_theme, recyclerView, false);
        recyclerView.setHeaderView(headerView);
        recyclerView.setRefreshEnable(true);
        recyclerView.setOnRefreshListener(this);
    }

    private void initManager() {
        contentListManager = new TopicContentListManager(this);
        contentListManager.addTopicContentListListener(this);
        addTopicContentManager = new AddTopicContentManager(this);
        addTopicContentManager.addAddTopicContentListener(this);
        stsInfoManager = new StsInfoManager(this);
        stsInfoManager.addStsInfoListener(this);
        priseManager = new TopicContentPriseManager(this);
        priseManager.addTopicContentPriseListener(this);
        rewardCoinManager = new TopicContentRewardCoinManager(this);
        adoptManager = new TopicContentAdoptManager(this);
        topicGetDetailManager = new TopicGetDetailManager(this);
        topicGetDetailManager.addTopicGetDetailListener(this);
        removeManager = new TopicContentRemoveManager(this);
        QaHelper.getInstance().addQaHelperListener(this);//刷新，未读，删除
        addPushManager = new TopGroupAddPushManager(this);
        addPushManager.addTopGroupAddPushListener(this);
        removePushManager = new TopGroupRemovePushManager(this);
        // This field is declared further down beside reqRead, its only user.
        setGroupReadManager = new SetGroupReadManager(this);
    }

    private void reqDetail() {
        // The answer arrives in onTopicGetDetailSuccess or onTopicGetDetailFailure. Success goes
        // on to request the first reply page.
        topicGetDetailManager.getDetail(assTopicId);
    }

    //请求一页一级回复
    private void reqDataById(Long lastId) {
        // A null lastId asks for the first page, and onRefresh passes adapter.getFirstId()
        // instead. The literal arguments are passed as they stand; unlike reqMoreData this call
        // passes false and a parentPos of -1.
        contentListManager.topicGroupList(1, 0, assTopicId, 0L, null, null, 1, pageSize, false, -1, 2048, assTopicContentId, null, lastId);
    }

    private void reqMoreData(long assTopicContentId, int pageNum, int parentPos) {
        // Requests page pageNum of second-level replies under assTopicContentId, subPageSize items
        // per page. onSubTopicContentListSuccess receives a parentPos, and adapter.addMoreData
        // uses it to place the items under the right row.
        contentListManager.topicGroupList(1, 0, assTopicId, assTopicContentId, null, null, pageNum, subPageSize, true, parentPos, 2048, this.assTopicContentId, null, null);
    }

    /**
     * Content type 0 is text, 1 is image and 2 is voice, as chosen by the callers. parentId 0 with
     * level 0 makes a first-level reply, while a parent content id with level 1 makes a
     * second-level reply. status and virtualReturnType are fixed, and the result returns through
     * onAddTopicContentSuccess or onAddTopicContentFailure.
     */
    private void reqTopicContent(String content, Integer voiceDuration, int type, long parentId, int level) {
        AddContentReq addContentReq = new AddContentReq();
        addContentReq.status = 1;
        addContentReq.content = content;
        addContentReq.voiceDuration = voiceDuration;
        addContentReq.type = type;
        addContentReq.assTopicId = assTopicId;
        addContentReq.parentId = parentId;
        addContentReq.levelNum = level;
        addContentReq.virtualReturnType = 2;
        addTopicContentManager.addOneTopicContent(addContentReq);
    }

    private void reqPriseData(long assTopicContentId, int type) {
        // Callers pass type 0 to add a praise and 1 to remove one.
        priseManager.topicContentPrise(1, assTopicContentId, type);
    }


    private void reqAddPush() {
        // Called on every timer tick and again from onTopGroupAddPushFailure for retries.
        addPushManager.topGroupAddPush(assTopicId, false);
    }

    private void reqRemovePush() {
        // Called only from onDestroy, so push for the topic is dropped when the screen closes.
        removePushManager.topGroupRemovePush(assTopicId);
    }

    /**************************************底部*************************/
    private void initView() {
        mInputLayout = findViewById(R.id.qa_chat_input_layout);
        mRecordingGroup = findViewById(R.id.voice_recording_view);
        mRecordingIcon = findViewById(R.id.recording_icon);
        mRecordingTips = findViewById(R.id.recording_tips);
    }

    private void initListener() {
        mInputLayout.setMessageHandler(new QAInputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                //语音 48  图片 32  文本 0
                if (msg.getMsgType() == MessageInfo.MSG_TYPE_AUDIO) {
                    // The upload name is "voice_" plus a UUID plus the extension of the local
                    // file. A path such as "rec/a.m4a" gives "voice_<uuid>.m4a", and a path with
                    // no dot gives no extension. The actual upload continues in onStsInfoSuccess.
                    coverCache = msg.getDataPath();
                    voiceDuration = msg.getTimMessage().getSoundElem().getDuration();
                    String voicePostFix = coverCache.lastIndexOf(".")!=-1?coverCache.substring(coverCache.lastIndexOf("."), coverCache.length()):"";
                    String originName = "voice_" + PicUtils.getUUID() + voicePostFix;
                    showDialog();
                    stsInfoManager.stsInfo(originName, 1);
                } else if (msg.getMsgType() == MessageInfo.MSG_TYPE_IMAGE) {
                    // The duration is cleared so an earlier voice length does not ride along in
                    // the upload message. The image name is built the same way, with the prefix
                    // "image_".
                    voiceDuration = null;
                    coverCache = msg.getDataPath();
                    String savePostFix = coverCache.lastIndexOf(".")!=-1?coverCache.substring(coverCache.lastIndexOf("."), coverCache.length()):"";
                    String originName = "image_" + PicUtils.getUUID() + savePostFix;
                    showDialog();
                    stsInfoManager.stsInfo(originName, 1);
                } else if (msg.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
                    voiceDuration = null;
                    //直接回复
                    if (check()) {
                        showDialog();
                        if (getCommentLevel() == 0) {
                            //回复一级
                            reqTopicContent(mInputLayout.getInputText().getText().toString().trim(), null, 0, 0L, 0);
                        } else if (1 == getCommentLevel()) {
                            String assTopicContentName = replyMap.getUserName();
                            String newAssTopicContentName = "@" + assTopicContentName;
                            String regEx = "@" + assTopicContentName + " ";
                            // The mention is stripped before posting: first "@name " with its
                            // trailing space, then any bare "@name". For a reply target named
                            // "Bo", the input "@Bo thanks" is sent as "thanks" under the target's
                            // content id.
                            String reqContent = mInputLayout.getInputText().getText().toString().trim().replace(regEx, "").replace(newAssTopicContentName, "");
                            //回复二级
                            reqTopicContent(reqContent, null, 0, replyMap.getAssTopicContentId(), 1);
                        }
                    }
                }
            }
        });
        mInputLayout.setChatInputHandler(new QAInputLayout.ChatInputHandler() {
            @Override
            public void onInputAreaClick() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        //TODO 滚动列表到最后一条
                        scrollToEnd();
                    }
                });
            }

            @Override
            public void onRecordStatusChanged(int status) {
                //1 开始  2 结束  3 取消  4 太短  5 失败
                switch (status) {
                    case RECORD_START:
                        startRecording();
                        break;
                    case RECORD_STOP:
                        stopRecording();
                        break;
                    case RECORD_TOO_SHORT:
                    case RECORD_FAILED:
                        stopAbnormally(status);
                        break;
                    case RECORD_CANCEL:
                        cancelRecording();
                        break;
                }
            }

            private void startRecording() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Any voice that is playing is stopped before the overlay appears.
                        // mVolumeAnim is taken from the drawable set here, and the stop and
                        // failure paths call stop on it.
                        AudioPlayer.getInstance().stopPlay();
                        mRecordingGroup.setVisibility(View.VISIBLE);
                        mRecordingIcon.setImageResource(R.drawable.recording_volume);
                        mVolumeAnim = (AnimationDrawable) mRecordingIcon.getDrawable();
                        mVolumeAnim.start();
                        mRecordingTips.setTextColor(Color.WHITE);
                        mRecordingTips.setText(TUIKit.getAppContext().getString(R.string.down_cancle_send));
                    }
                });
            }

            private void stopRecording() {
                // The overlay hides 500 ms after the recording stops normally.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVolumeAnim.stop();
                        mRecordingGroup.setVisibility(View.GONE);
                    }
                }, 500);
            }

            // The short-recording icon and a status-specific tip are shown at once:
            // RECORD_TOO_SHORT gets the too-short text, anything else gets the failure text. The
            // overlay then hides after 1000 ms.
            private void stopAbnormally(int status) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mVolumeAnim.stop();
                        mRecordingIcon.setImageResource(R.drawable.ic_volume_dialog_length_short);
                        mRecordingTips.setTextColor(Color.WHITE);
                        if (status == RECORD_TOO_SHORT) {
                            mRecordingTips.setText(TUIKit.getAppContext().getString(R.string.say_time_short));
                        } else {
                            mRecordingTips.setText(TUIKit.getAppContext().getString(R.string.record_fail));
                        }
                    }
                });
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecordingGroup.setVisibility(View.GONE);
                    }
                }, 1000);
            }

            private void cancelRecording() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling leaves the overlay visible and only swaps the icon and the
                        // tip text.
                        mRecordingIcon.setImageResource(R.drawable.ic_volume_dialog_cancel);
                        mRecordingTips.setText(TUIKit.getAppContext().getString(R.string.up_cancle_send));
                    }
                });
            }
        });
    }


    public void scrollToEnd() {

    }

    //一级条目点击
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void itemClick(View v) {
        // Each clickable row view carries its row position as a tag stored under its own view id.
        // That position indexes adapter.getList().
        switch (v.getId()) {
            case R.id.more_iv:
                //分享 复制
                int file_pos = (int) v.getTag(R.id.more_iv);
                // Opens the copy and share dialog with the row's text and its content id.
                ActivityUtils.showCopyDialog(this, adapter.getList().get(file_pos).getContent(), adapter.getList().get(file_pos).getAssTopicContentId());
                break;
            case R.id.voice_layout:
                int voice_pos = (int) v.getTag(R.id.voice_layout);
                ImageView imageView = v.findViewById(R.id.voice_img);
                // For a voice row the content field holds the audio URL, and the row's voice_img
                // shows the playback animation.
                startPlay(adapter.getList().get(voice_pos).getContent(), imageView);
                break;
            case R.id.head_iv:
                int head_pos = (int) v.getTag(R.id.head_iv);
                intoHeadInfo(adapter.getList().get(head_pos).getUserId());
                break;
            case R.id.one_gold_tv:
                //悬赏
                int gold_pos = (int) v.getTag(R.id.one_gold_tv);
                // Only the author of the row, compared with the logged-in user id, may set a
                // reward, and only while the adapter reports no existing reward for that row.
                // Everyone else gets a permission toast.
                if (adapter.getList().get(gold_pos).getUserId().longValue() == SharedPreferencesUtils.getUserID(QADetailActivity.this)) {
                    if (adapter.isExistReward(gold_pos)) {
                        Notification.toast(this, "问题已采纳，不能重复设置奖励");
                        return;
                    }
                    showSendGoldDialog(adapter.getList().get(gold_pos).getAssTopicContentId(), gold_pos);
                } else {
                    Notification.toast(this, "无权限悬赏别人的问题");
                }
                break;
            case R.id.one_comment_tv:
                int comment_pos = (int) v.getTag(R.id.one_comment_tv);
                //进入详情 二级回复
                ActivityUtils.intoTwoCommentActivity(this,
                        adapter.getList().get(comment_pos).getAssTopicContentId(),
                        adapter.getList().get(comment_pos).getAssTopicId(), comment_pos, adapter.getList().get(comment_pos).getUserId(),
                        adapter.getList().get(comment_pos).getRewardTopicContentId());
                // The comment count and the whole row both open the second-level screen, passing
                // the content id, topic id, row position, author id and rewarded content id.
                break;
            case R.id.id_move_layout:
                int one_pos = (int) v.getTag(R.id.id_move_layout);
                ActivityUtils.intoTwoCommentActivity(this, adapter.getList().get(one_pos).getAssTopicContentId(), adapter.getList().get(one_pos).getAssTopicId(),
                        one_pos, adapter.getList().get(one_pos).getUserId(), adapter.getList().get(one_pos).getRewardTopicContentId());
                break;
            case R.id.prise_tv:
                int prise_pos = (int) v.getTag(R.id.prise_tv);
                // The praise state shown in the row is flipped at the same moment the request is
                // sent. Both praise callbacks have empty bodies.
                if (adapter.getList().get(prise_pos).isVirtualPraise()) {
                    //点赞状态  取消点赞
                    reqPriseData(adapter.getList().get(prise_pos).getAssTopicContentId(), 1);
                    adapter.updatePraise(prise_pos, false);
                } else {
                    //未点赞状态  请求保存点赞
                    reqPriseData(adapter.getList().get(prise_pos).getAssTopicContentId(), 0);
                    adapter.updatePraise(prise_pos, true);
                }
                break;
        }
    }

    @Override
    public void sunClick(int parentPos, int subPos, View v) {
        // parentPos is the first-level row, and subPos is the index inside that row's
        // virtualReplyList.
        switch (v.getId()) {
            case R.id.two_comment_layout:
                //二级评论 复制
                ActivityUtils.showCopyDialog(this, adapter.getList().get(parentPos).getVirtualReplyList().getList().get(subPos).getContent(), adapter.getList().get(parentPos).getVirtualReplyList().getList().get(subPos).getAssTopicContentId());
                break;
            case R.id.adopt_tv:
                //二级采纳
                String adoptContent = adapter.getList().get(parentPos).getVirtualReplyList().getList().get(subPos).getContent();
                // Adopting is confirmed in a dialog that shows the reply text; the parent row
                // position is kept so the adapter can update it.
                showAdoptDialog(adoptContent, adapter.getList().get(parentPos).getVirtualReplyList().getList().get(subPos).getAssTopicContentId(), parentPos);
                break;
            case R.id.head_iv:
            case R.id.name_tv:
                intoHeadInfo(adapter.getList().get(parentPos).getVirtualReplyList().getList().get(subPos).getUserId());
                break;
        }
    }

    //二级评论的长按事件
    @Override
    public void myLongClick(int parentPos, int subPos, View v) {
        // A long press on a sub-reply offers deletion when the logged-in user wrote it or when the
        // logged-in id equals userId from the intent. Otherwise it does nothing.
        switch (v.getId()) {
            case R.id.two_comment_layout:
                //是否是自己发的
                long subLongId = SharedPreferencesUtils.getUserID(QADetailActivity.this);
                if (subLongId == adapter.getList().get(parentPos).getVirtualReplyList().getList().get(subPos).getUserId().longValue()) {
                    //自己的 可以删除
                    showDelDialog(adapter.getList().get(parentPos).getVirtualReplyList().getList().get(subPos).getAssTopicContentId(), parentPos, subPos);
                } else if (subLongId == userId) {
                    showDelDialog(adapter.getList().get(parentPos).getVirtualReplyList().getList().get(subPos).getAssTopicContentId(), parentPos, subPos);
                }
                break;
        }
    }

    @Override
    public void myItemLongClick(int parentPos, View v) {
        switch (v.getId()) {
            case R.id.id_move_layout:
                //判断是否是自己发的
                long longId = SharedPreferencesUtils.getUserID(QADetailActivity.this);
                // The same ownership rule applies to first-level rows. Passing -1 as the sub
                // position makes showDelDialog remove the whole row.
                if (longId == adapter.getList().get(parentPos).getUserId().longValue()) {
                    //自己的 可以删除
                    showDelDialog(adapter.getList().get(parentPos).getAssTopicContentId(), parentPos, -1);
                } else if (longId == userId) {
                    showDelDialog(adapter.getList().get(parentPos).getAssTopicContentId(), parentPos, -1);
                }
                break;
        }
    }

    /**
     * The content id is sent as a string through concatenation. When the delete succeeds, pos -1
     * removes the first-level row and any other value removes that sub-reply. When it fails, the
     * server message is toasted and the list is left as it was.
     */
    private void showDelDialog(Long assTopicContentId, int parentPos, int pos) {
        customDialog = DialogUtils.showMsgDialog(QADetailActivity.this, getResources().getString(R.string.dialog_title), getResources().getString(R.string.delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                removeManager.deleteGroup(assTopicContentId + "", new HttpUtil.MyResponse() {
                    @Override
                    public void responseSuccess(RespJsonData data) {
                        //删除成功后移除数据
                        if (pos == -1) {
                            //移除一级
                            adapter.removeOneData(parentPos);
                        } else {
                            adapter.removeSunData(parentPos, pos);
                        }
                    }

                    @Override
                    public void responseFailure(int code, String message) {
                        Notification.toast(QADetailActivity.this, message);
                    }
                });
            }
        }, null);
        customDialog.show();
    }

    private void intoHeadInfo(Long userId) {
        ActivityUtils.intoUserInfoActivity(this, userId);
    }

    /**
     * The image is swapped for the play animation while the audio plays. The completion callback,
     * whether or not playback succeeded, posts through the view so the animation is stopped and
     * the static frame restored on the main thread.
     */
    private void startPlay(String url, final ImageView imageView) {
        imageView.setImageResource(R.drawable.play_voice_message);
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        AudioPlayer.getInstance().startPlay(url, new AudioPlayer.Callback() {
            @Override
            public void onCompletion(Boolean success) {
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.stop();
                        imageView.setImageResource(R.drawable.voice_msg_playing_3);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each listener registered in initManager is removed here so the managers and the
        // singletons stop calling back into a finished activity. Any recording or playback is
        // stopped as well.
        super.onDestroy();
        if (contentListManager != null) {
            contentListManager.removeTopicContentListListener(this);
        }
        if (addTopicContentManager != null) {
            addTopicContentManager.removeAddTopicContentListener(this);
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (stsInfoManager != null) {
            stsInfoManager.removeStsInfoListener(this);
        }
        if (priseManager != null) {
            priseManager.removeTopicContentPriseListener(this);
        }
        if (topicGetDetailManager != null) {
            topicGetDetailManager.removeTopicGetDetailListener(this);
        }
        AudioPlayer.getInstance().stopRecord();
        AudioPlayer.getInstance().stopPlay();
        QaHelper.getInstance().removeQaHelperListener(this);
        TIMManager.getInstance().removeMessageListener(timMessageListener);
        if (addPushManager != null) {
            addPushManager.removeTopGroupAddPushListener(this);
        }
        reqRemovePush();
        // Cancelling the timer stops further 601 messages. The push removal just before it runs
        // once on the way out.
        timer.cancel();
    }

    @Override
    public void onTopicContentListFailure(int code, String msg) {
        // A failed page only closes the loading dialog and the refresh header, so the list keeps
        // what it already shows.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        recyclerView.stopRefresh();
    }

    @Override
    public void onTopicContentListSuccess(ChatDetailData data) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        recyclerView.stopRefresh();
        // The page is reversed in place before it is prepended, so the adapter gets the items in
        // the opposite order to the response. For example, ids [9, 8, 7] arrive as [7, 8, 9].
        Collections.reverse(data.getAssTopicContentQO().getList());
        adapter.addForwardList(data.getAssTopicContentQO().getList(), data.getAnonUserQO());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubTopicContentListSuccess(int parentPos, ChatDetailData data) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // Sub-reply pages go into the row at parentPos. The refresh header is not touched here.
        adapter.addMoreData(parentPos, data.getAssTopicContentQO().getList());
    }

    @Override
    public void onAddTopicContentFailure(int code, String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // With a null message the toast falls back to the text "失败".
        Notification.toast(this, msg == null ? "失败" : msg);
    }

    @Override
    public void onAddTopicContentSuccess(String string) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

    }


    /**
     * Inner handler on the main looper. Message 101 posts the uploaded file as a reply, and
     * message 601 re-registers push for the topic.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    String savePostFix = getPostfix(coverUrl);
                    // The reply type is chosen by the extension of coverUrl. ".m4a", in any letter
                    // case, gives a voice reply of type 2 with voiceDuration. Any other extension,
                    // such as ".jpg", gives an image reply of type 1. A URL with no extension
                    // posts nothing.
                    if (!TextUtils.isEmpty(savePostFix)) {
                        if (savePostFix.equalsIgnoreCase(".m4a")) {
                            //语音  帧数 时长
                            reqTopicContent(coverUrl, voiceDuration, 2, 0L, 0);
                        } else {
                            //图片
                            reqTopicContent(coverUrl, null, 1, 0L, 0);
                        }
                    }
                    break;

                case 601:
                    reqAddPush();
                    break;
            }
        }
    }

    private void clear() {
        // The text and the reply target are reset together, so the next send is a first-level
        // reply.
        mInputLayout.getInputText().setText("");
        replyMap = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.sandian_button:
                showShareDialog();
                break;
            // The send button follows the same text path as the input bar's MessageHandler: a
            // level 0 post, or a level 1 post with the mention stripped.
            case R.id.bar_btn_send:
                //发送回复
                if (check()) {
                    showDialog();
                    if (getCommentLevel() == 0) {
                        reqTopicContent(mInputLayout.getInputText().getText().toString().trim(), null, 0, 0L, 0);
                    } else if (1 == getCommentLevel()) {
                        String assTopicContentName = replyMap.getUserName();
                        String newAssTopicContentName = "@" + assTopicContentName;
                        String regEx = "@" + assTopicContentName + " ";
                        String reqContent = mInputLayout.getInputText().getText().toString().trim().replace(regEx, "").replace(newAssTopicContentName, "");
                        //回复二级
                        reqTopicContent(reqContent, null, 0, replyMap.getAssTopicContentId(), 1);
                    }
                }
                break;
            case R.id.quest_head_iv:
                ActivityUtils.intoUserInfoActivity(this, userId);
                break;
        }
    }

    private int getCommentLevel() {
        //获取等级 0-1  只需要判断是否包含@
        if (replyMap == null) {
            return 0;
        } else {
            String assTopicContentName = replyMap.getUserName();
            if (mInputLayout.getInputText().getText().toString().trim().contains("@" + assTopicContentName)) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * A new dialog is created on every call and replaces the field, so callbacks always dismiss
     * the most recent one.
     */
    private void showDialog() {
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }

    private boolean check() {
        if (TextUtils.isEmpty(mInputLayout.getInputText().getText().toString().trim())) {
            return false;
        }
        return true;
    }

    @Override
    public void onStsInfoFailure(int code, String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // A null message gives an empty toast. coverCache is kept, so the same file is still set
        // when the next send of that type replaces it.
        Notification.toast(this, msg == null ? "" : msg);
    }

    @Override
    public void onStsInfoSuccess(final STSData stsData) {
        // Uploads coverCache with the returned credentials. On success the URL is stored in
        // coverUrl and message 101 goes through mHandler, so the reply request is made on the
        // handler's thread. MyHandler reads voiceDuration from the field, not from arg1.
        OSSUploadUtil.uploadFile(getApplicationContext(), stsData, coverCache, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                coverUrl = stsData.getUrl();
                Message message = new Message();
                message.what = 101;
                if (voiceDuration != null) {
                    message.arg1 = voiceDuration;
                }
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Notification.toast(QADetailActivity.this, "上传失败，请重试");
                // On upload failure the local path is dropped after the toast, and no reply is
                // posted.
                clearCover();
            }
        });
    }

    private void clearCover() {
        coverCache = null;
    }


    @Override
    public void qaRefresh(int parentPos, int levelNum, TopicContentData data) {
        //判断userMap
        if (adapter.getUserQO(SharedPreferencesUtils.getUserID(this)) == null) {
            List<AnonUserQO> tmpUserMap = new ArrayList<>();
            AnonUserQO anon = new AnonUserQO();
            anon.setUserId(SharedPreferencesUtils.getUserID(this));
            anon.setAvatar(SharedPreferencesUtils.getUserAvatar(this));
            anon.setUserName(SharedPreferencesUtils.getUserName(this));
            anon.setEngineerFlag(SharedPreferencesUtils.getJiShuFlag(this));
            anon.setCsFlag(SharedPreferencesUtils.getKeFuFlag(this));
            anon.setShopFlag(SharedPreferencesUtils.getShopFlag(this));
            tmpUserMap.add(anon);
            adapter.addUserQOMap(tmpUserMap);
        }
        List<TopicContentData> dataList = new ArrayList<>();
        dataList.add(data);
        if (levelNum <= subPageSize) {
            //重新刷新请求数据
            adapter.addMoreData(parentPos, dataList);
            adapter.addSumTotal(parentPos);
        } else {
            adapter.addSumTotal(parentPos);
        }
    }

    @Override
    public void isRead(Long assTopicContentId) {
        // Clears the unread marker for that content id in the adapter.
        adapter.setIsRead(assTopicContentId);
    }

    @Override
    public void qaDelItem(int position) {

    }

    @Override
    public void onTopicGetDetailFailure(int code, String msg) {
        // Code 20001 toasts the message, removes the topic's notification entry through
        // TopicReadHelper and closes the screen. Any other code only toasts the message and the
        // screen stays open.
        if (code == 20001) {
            Notification.toast(this, msg);
            TopicReadHelper.getInstance().delContentNotify(assTopicId);
            finish();
        } else {
            Notification.toast(this, msg);
        }
    }

    @Override
    public void onTopicGetDetailSuccess(AssTopic data) {
        // A null detail leaves the header empty, and no reply page is requested.
        if (data == null) {
            return;
        }
        TextUtil.setText(questNameTV, data.getName());
        TextUtil.setText(questDateTV, data.getCreateTime());
        TextUtil.setText(questContentTV, data.getContent());
        //头像 标签 显示绑定
        HeadUtils.displayUserLabel(this, data.getVirtualUser(), questUserNameTV, questHeadIV, jishuIV, kefuIV, shopIV);
        // The title falls back to "聊天详情" when the topic has no name.
        titleNameTV.setText(data.getName() == null ? "聊天详情" : data.getName());
        // Replies are loaded only after the detail succeeds, starting from the first page.
        reqDataById(null);
    }

    private SetGroupReadManager setGroupReadManager;

    /**
     * Marks one first-level reply read on the server. The response data is parsed as JSON. If it
     * holds topicUnreadTotal and the total is 0, the whole topic is marked read in
     * TopicReadHelper. QaHelper.isRead is then called for contentId whatever the total, and
     * failures are ignored.
     */
    private void reqRead(long contentId) {
        setGroupReadManager.setGroupRead(contentId, assTopicId, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData dat) {
                //当前话题下的一级全部读完后  更改topicViewNext 未读红点状态 （代表条目下的未读红点）
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(dat.getData().toString());
                if (jsonObject.containsKey("topicUnreadTotal")) {
                    if (jsonObject.getInteger("topicUnreadTotal") == 0) {
                        TopicReadHelper.getInstance().isRead(assTopicId);
                    }
                }
                QaHelper.getInstance().isRead(contentId);
            }

            @Override
            public void responseFailure(int code, String message) {

            }
        });
    }

    /**
     * Retry counter for adding push. A failure retries while the counter is below 2, and a success
     * resets it. After three straight failures, for example, the counter sits at 2 and later
     * timer-driven failures do not retry until a success resets it.
     */
    private int overtime = 0;

    @Override
    public void onRefresh() {
        // Pull-down asks for the page that comes before the current first item; the result is
        // reversed and prepended in onTopicContentListSuccess.
        reqDataById(adapter.getFirstId());
    }

    @Override
    public void onTopGroupAddPushFailure(int code, String msg) {
        if (overtime < 2) {
            overtime++;
            reqAddPush();
        }

    }

    @Override
    public void onTopGroupAddPushSuccess() {
        overtime = 0;
    }

    @Override
    public void onTopicContentPriseFailure(int code, String msg) {

    }

    @Override
    public void onTopicContentPriseSuccess() {

    }

    private String getPostfix(String fullName) {
        // Returns everything from the last dot onward, dot included. "a.b.m4a" gives ".m4a", and a
        // name with no dot gives "".
        if (-1 != fullName.lastIndexOf(".")) {
            return fullName.substring(fullName.lastIndexOf("."), fullName.length());
        } else {
            return "";
        }
    }

    //悬赏闪电币
    private void showSendGoldDialog(long assTopicContentId, final int pos) {
        //使用自定义布局dialog
        final Dialog dialog = new Dialog(this);
        try {
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            //设置横向全屏
            window.setGravity(Gravity.CENTER_VERTICAL);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.custom_input_dialog, null);
        EditText amountET = inflate.findViewById(R.id.amount_et);
        Button confirmBtn = inflate.findViewById(R.id.confirmBtn);
        Button cancelBtn = inflate.findViewById(R.id.cancelBtn);
        TextView titleTV = inflate.findViewById(R.id.title);
        titleTV.setText("悬赏闪电币");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判空 输入金额
                if (TextUtils.isEmpty(amountET.getText().toString().trim())) {
                    Notification.toast(QADetailActivity.this, "数量不能为空");
                    return;
                }
                if (Integer.valueOf(amountET.getText().toString().trim()) == 0) {
                    Notification.toast(QADetailActivity.this, "数量不能为零");
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                showDialog();
                rewardCoinManager.topicContentRewardCoin(amountET.getText().toString().trim(), assTopicContentId, new HttpUtil.MyResponse() {
                    @Override
                    public void responseSuccess(RespJsonData data) {
                        //更新显示标识，显示悬赏信息
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // The amount shown in the row is read again from the input at response
                        // time.
                        adapter.updateReward(pos, amountET.getText().toString().trim());
                    }

                    @Override
                    public void responseFailure(int code, String message) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Notification.toast(QADetailActivity.this, message == null ? "失败" : message);
                    }
                });
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //使用setContentView布局生效
        dialog.setContentView(inflate);
        dialog.show();
    }

    private void showAdoptDialog(String content, long topContentId, final int parentPos) {
        CustomDialog.Builder builder = new CustomDialog.Builder(QADetailActivity.this);
        builder.setTitle("确定采纳这个回答吗");
        builder.setMessage(content);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirming closes the prompt, shows the loading dialog and sends the adopt
                // request. On success the adapter marks topContentId as adopted in the row at
                // parentPos, and on failure the server message, or "失败", is toasted.
                dialog.dismiss();
                //采纳
                showDialog();
                adoptManager.topicContentAdopt(topContentId, new HttpUtil.MyResponse() {
                    @Override
                    public void responseSuccess(RespJsonData data) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        adapter.updateAdopt(parentPos, topContentId);
                    }

                    @Override
                    public void responseFailure(int code, String message) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Notification.toast(QADetailActivity.this, message == null ? "失败" : message);
                    }
                });
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //举报
    private void showShareDialog() {
        // This local pDialog shadows the loading-dialog field, so opening or closing this sheet
        // never touches the loading dialog. The sheet sits at the bottom, full width, with the
        // style's animation.
        final Dialog pDialog = new Dialog(QADetailActivity.this, R.style.custom_Dialog);
        try {
            Window window = pDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            //设置横向全屏 底部显示
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.buttom_animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.video_share_dialog, null);
        Button reportBtn = inflate.findViewById(R.id.one_share_btn);
        Button cancelBtn = inflate.findViewById(R.id.btn_cancel);
        reportBtn.setText(getResources().getString(R.string.report));
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Opens the report screen for this topic, passing 3 as the type argument as it
                // stands.
                ActivityUtils.intoReportActivity(QADetailActivity.this, 3, assTopicId);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
        //使用setContentView布局生效
        pDialog.setContentView(inflate);
        pDialog.setCancelable(true);
        pDialog.show();
    }

    private void updateViewData(List<TopicContentData> data, List<AnonUserQO> user) {
        // If the last visible position plus one equals the list size, the user is viewing the last
        // item. The new data is then appended and the list jumps to the new last item in a posted
        // runnable, after the change has been applied. With 12 items and the last visible position
        // at 11 it scrolls; at 8 it appends without moving, so the reading position is kept.
        if (recyclerView.getLastVisiblePosition() + 1 == adapter.getList().size()) {
            //添加数据源
            adapter.addBackwardList(data, user);
            adapter.notifyDataSetChanged();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setSelection(adapter.getList().size() - 1);
                }
            });
        } else {
            adapter.addBackwardList(data, user);
            adapter.notifyDataSetChanged();
        }
    }
}
