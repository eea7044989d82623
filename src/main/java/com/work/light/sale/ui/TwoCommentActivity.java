/*
 * Shows the second-level replies under one first-level comment of a topic and lets the user answer
 * with text, an image or a voice clip. Pages of replies come from TopicContentListManager through
 * onTopicContentListSuccess. Newer replies pushed over the IM SDK are appended by
 * timMessageListener. Text is posted at once. Media goes through three steps: an STS request, an
 * OSS upload in onStsInfoSuccess, then a message 101 to MyHandler, which posts the uploaded URL.
 * The fields coverCache, coverUrl and voiceDuration carry one media send across these async
 * callbacks, and pDialog is the single loading dialog they all dismiss. A Timer re-sends the push
 * registration every 6 seconds until onDestroy cancels it, detaches the listeners and removes the
 * push.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.google.gson.Gson;
import com.powerfulrecyclerview.listener.OnRefreshListener;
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
import com.work.light.sale.adapter.TwoCommentAdapter;
import com.work.light.sale.customview.CustomDialog;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.data.AddContentReq;
import com.work.light.sale.data.AnonUserQO;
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
import com.work.light.sale.manager.AddTopicContentManager;
import com.work.light.sale.manager.SetGroupReadManager;
import com.work.light.sale.manager.StsInfoManager;
import com.work.light.sale.manager.TopGroupAddPushManager;
import com.work.light.sale.manager.TopGroupRemovePushManager;
import com.work.light.sale.manager.TopicContentAdoptManager;
import com.work.light.sale.manager.TopicContentListManager;
import com.work.light.sale.manager.TopicContentPriseManager;
import com.work.light.sale.manager.TopicContentRemoveManager;
import com.work.light.sale.qainput.QAInputLayout;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.BeanPropertiesUtil;
import com.work.light.sale.utils.DialogUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.OSSUploadUtil;
import com.work.light.sale.utils.PicUtils;
import com.work.light.sale.utils.QaHelper;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.sale.utils.TopicReadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 二级留言详情界面
 */
public class TwoCommentActivity extends BaseActivity implements IStsInfoListener,
        IAddTopicContentListener, ITopicContentListListener, OnRefreshListener,
        TwoCommentAdapter.OnItemClickListener, ITopGroupAddPushListener,
        ITopicContentPriseListener {
    private static final String TAG = "TwoCommentActivity";
    private long parentId; //请求接口一级话题内容表（留言）Id,非当前model对象Id。
    private long assTopicId; //话题Id
    /**
     * Read from the intent and passed unchanged into every list request.
     */
    private int position; //话题列表中item位置
    /**
     * Handed to the adapter at construction and not read again in this class.
     */
    private long rewardTopicContentId;
    private int pageNum = 1;
    /**
     * Number of replies requested by each list call, whether it is the first load or a
     * pull-to-refresh.
     */
    private int pageSize = 10;
    /**
     * Also compared with the logged-in user id in myItemLongClick: when they match, that user may
     * delete any reply in the list.
     */
    private long userId;
    private TopGroupAddPushManager addPushManager;
    private TopGroupRemovePushManager removePushManager;
    private TopicContentPriseManager priseManager;
    private SetGroupReadManager setGroupReadManager;

    private PowerfulRecyclerView recyclerView;
    private HistoryThemeHeaderView headerView;

    private TopicContentListManager contentListManager;
    private StsInfoManager stsInfoManager;
    private AddTopicContentManager addTopicContentManager;
    private TopicContentRemoveManager removeManager;
    private TopicContentAdoptManager adoptManager;
    /**
     * Loading dialog made by showDialog; each request callback dismisses it only if it is still
     * showing. Every showDialog call replaces this reference with a new dialog.
     */
    private Dialog pDialog;
    /**
     * Kept as a field so the delete dialog's own confirm listener can dismiss it.
     */
    private Dialog customDialog;

    private TwoCommentAdapter adapter;

    /**
     * Local path of the picked image or recorded voice. It must be set before stsInfo is called,
     * because onStsInfoSuccess uploads from this path.
     */
    private String coverCache;
    /**
     * Remote URL taken from the STS data after a successful upload; MyHandler case 101 reads it to
     * build the reply.
     */
    private String coverUrl;

    private MyHandler mHandler;

    //    语音
    private AnimationDrawable mVolumeAnim;
    protected View mRecordingGroup;
    protected ImageView mRecordingIcon;
    protected TextView mRecordingTips;
    private QAInputLayout mInputLayout;

    /**
     * Holds the duration only while a voice send is in progress; image and text sends reset it to
     * null.
     */
    private Integer voiceDuration;

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Timer on a daemon thread; its task does not touch views and only posts message 601 to
     * mHandler.
     */
    private Timer timer = new Timer(true);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters. initData runs before initRecycler because the adapter needs userId and
        // rewardTopicContentId. initManager runs before reqDataById and reqRead, which call the
        // managers. initView runs before initListener, which uses mInputLayout.
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_two_comment);
        initData();
        init();
        initRecycler();
        initManager();
        reqDataById(null);
        reqRead();
        initView();
        initListener();
        // Created before the timer is scheduled, because the task's first run has zero delay and
        // sends straight to mHandler.
        mHandler = new MyHandler();
        //定时器轮询
        timer.schedule(task, 0, 6 * 1000);
        // Paired with removeMessageListener in onDestroy.
        TIMManager.getInstance().addMessageListener(timMessageListener);
    }

    private void initView() {
        mInputLayout = (QAInputLayout) findViewById(R.id.qa_chat_input_layout);
        mRecordingGroup = findViewById(R.id.voice_recording_view);
        mRecordingIcon = findViewById(R.id.recording_icon);
        mRecordingTips = findViewById(R.id.recording_tips);
    }

    public void scrollToEnd() {
    }

    private void init() {
    }

    /**
     * Looks at every element of every new message from the conversation whose peer is "10". Only
     * custom elements whose ext bytes parse as a ChatDetailResp of type "assTopicContent", with a
     * parentId equal to this screen's, become a new row. The method returns false in every case.
     */
    TIMMessageListener timMessageListener = new TIMMessageListener(){

        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            for(int i=0;i<list.size();i++){
                TIMMessage message = list.get(i);
                if("10".equals(message.getConversation().getPeer())) {
                    for(int j=0;j<message.getElementCount();j++){
                        TIMElem timElem = message.getElement(j);
                        if (timElem.getType() == TIMElemType.Custom) {
                            TIMCustomElem customElem = (TIMCustomElem) timElem;
                            // A null or empty ext is skipped before JSON parsing.
                            if (customElem.getExt() != null && customElem.getExt().length > 0) {
                                ChatDetailResp resp = JsonUtil.toObject(new String(customElem.getExt()), ChatDetailResp.class);
                                if(resp != null && "assTopicContent".equals(resp.getType())) {
                                    if(parentId == resp.getData().getParentId()) {
                                        List<AnonUserQO> listUser = new ArrayList<>();
                                        listUser.add(resp.getData().getVirtualUser());
                                        List<TopicContentData> listDatas = new ArrayList<>();
                                        Gson gson = new Gson();
                                        // The pushed data is turned into a TopicContentData by a
                                        // JSON round trip through VirtualReplyData. Gson maps
                                        // fields by name, so the result holds only the fields
                                        // whose JSON names match TopicContentData.
                                        VirtualReplyData virtualReplyData = gson.fromJson(gson.toJson(resp.getData()), VirtualReplyData.class);
                                        VirtualReplyData virtualReplyData2 = new VirtualReplyData();
                                        BeanPropertiesUtil.copyProperties(virtualReplyData, virtualReplyData2);
                                        String text = gson.toJson(virtualReplyData2);
                                        TopicContentData data = gson.fromJson(text, TopicContentData.class);
                                        listDatas.add(data);
                                        // Auto-scrolls only if the user was already at the bottom.
                                        // Example: with 10 rows and last visible position 9, 9 + 1
                                        // == 10, so the new row is appended and the list scrolls
                                        // to index 10. With last visible 5, the row is appended
                                        // with no scroll.
                                        int lastVisiblePosition = recyclerView.getLastVisiblePosition();
                                        if (lastVisiblePosition + 1 == adapter.getList().size()){
                                            //如果是最后一个,自动刷新
                                            adapter.addBackwardList(listDatas,listUser);
                                            adapter.notifyDataSetChanged();
                                            // Posted so the selection runs after the data-change
                                            // pass has laid out the new row.
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recyclerView.setSelection(adapter.getList().size()-1);
                                                }
                                            });
                                        }else {
                                            adapter.addBackwardList(listDatas,listUser);
                                            adapter.notifyDataSetChanged();
                                        }

                                        // The reply count in the title follows the adapter size,
                                        // and the new reply is reported as read at once.
                                        updateTitle();
                                        reqRead();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
    };

    private void initData() {
        // Each missing extra falls back to 0.
        parentId = getIntent().getLongExtra("intent_parentId", 0);
        assTopicId = getIntent().getLongExtra("intent_assTopicId", 0);
        position = getIntent().getIntExtra("intent_position", 0);
        userId = getIntent().getLongExtra("intent_userId", 0);
        rewardTopicContentId = getIntent().getLongExtra("intent_rewardTopicContentId", 0);
    }

    private void initRecycler() {
        recyclerView = (PowerfulRecyclerView) findViewById(R.id.detail_listview);
        adapter = new TwoCommentAdapter(this,userId,rewardTopicContentId);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SimDividerItemDecoration(this, ContextCompat.getDrawable(this, R.drawable.setting_line), 1));
        // Header view for pull-to-refresh; a pull calls onRefresh, which loads older replies ahead
        // of the current first one.
        headerView = (HistoryThemeHeaderView) LayoutInflater.from(this).inflate(R.layout.history_header_theme, recyclerView, false);
        recyclerView.setHeaderView(headerView);
        recyclerView.setRefreshEnable(true);
        recyclerView.setOnRefreshListener(this);
    }

    private void initManager() {
        // Managers with a listener registered here report back to this activity's interface
        // methods, and onDestroy removes those listeners. Remove, remove-push, adopt and set-read
        // calls take inline callbacks or none.
        contentListManager = new TopicContentListManager(this);
        contentListManager.addTopicContentListListener(this);

        stsInfoManager = new StsInfoManager(this);
        stsInfoManager.addStsInfoListener(this);

        addTopicContentManager = new AddTopicContentManager(this);
        addTopicContentManager.addAddTopicContentListener(this);

        removeManager = new TopicContentRemoveManager(this);

        addPushManager = new TopGroupAddPushManager(this);
        addPushManager.addTopGroupAddPushListener(this);

        removePushManager = new TopGroupRemovePushManager(this);

        adoptManager = new TopicContentAdoptManager(this);

        priseManager = new TopicContentPriseManager(this);
        priseManager.addTopicContentPriseListener(this);

        setGroupReadManager = new SetGroupReadManager(this);
    }

    private void reqRead() {
        // Marks this comment's group as read on the server. If the response has topicUnreadTotal
        // equal to 0, the whole topic is also marked read in TopicReadHelper. The parent comment
        // is marked read in QaHelper whether or not that key is present.
        setGroupReadManager.setGroupRead(parentId, assTopicId, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData resp) {
                JSONObject json = JSONObject.parseObject(resp.getData().toString());
                if (json.containsKey("topicUnreadTotal"))
                    if (json.getInteger("topicUnreadTotal") == 0) {
                        TopicReadHelper.getInstance().isRead(assTopicId);
                    }
                QaHelper.getInstance().isRead(parentId);
            }

            @Override
            public void responseFailure(int code, String msg) {

            }
        });
    }

    //    请求二级列表数据
    private void reqDataById(Long firstId) {
        // Every call sends the same fixed arguments apart from firstId, so the initial load (null)
        // and each refresh (the adapter's first id) differ only in that cursor.
        contentListManager.topicContentList(1, 0, assTopicId, parentId, null,
                null, 1, pageSize, false, position, 2048, null, null, firstId);
    }

    //    请求添加推送
    private void reqAddPush() {
        // Called on every timer tick and again from onTopGroupAddPushFailure while the retry
        // counter allows.
        addPushManager.topGroupAddPush(assTopicId, false);
    }

    //    请求移出推送
    private void reqRemovePush() {
        // Sent from onDestroy when the screen closes.
        removePushManager.topGroupRemovePush(assTopicId);
    }

    //    请求点赞数据
    private void reqPriseData(long contentId,int operType) {
        // itemClick passes operType 1 when the row is already praised and 0 when it is not.
        priseManager.topicContentPrise(1, contentId,operType);
    }

    private void initListener() {
        mInputLayout.setMessageHandler(new QAInputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo info) {
                // Voice path: stores the file path and duration, builds an upload name "voice_" +
                // UUID + the file's extension, shows the loading dialog and asks for STS
                // credentials. The upload itself continues in onStsInfoSuccess.
                if (info.getMsgType() == MessageInfo.MSG_TYPE_AUDIO) { //录音
                    coverCache = info.getDataPath();
                    voiceDuration=  info.getTimMessage().getSoundElem().getDuration();
                    // Extension taken from the last dot of the path, for example "rec.m4a" gives
                    // ".m4a"; a path with no dot gives "".
                    String postfix = "";
                    if(-1 != coverCache.lastIndexOf("."))
                        postfix = coverCache.substring(coverCache.lastIndexOf("."),coverCache.length());
                    String name = "voice_" + PicUtils.getUUID() + postfix;
                    showDialog();
                    stsInfoManager.stsInfo(name, 1);
                } else if (info.getMsgType() == MessageInfo.MSG_TYPE_IMAGE) { //图片
                    // Reset so a duration left over from an earlier voice send does not travel
                    // with this image.
                    voiceDuration = null;

                    coverCache = info.getDataPath();
                    String postfix = "";
                    if(-1 != coverCache.lastIndexOf("."))
                        postfix = coverCache.substring(coverCache.lastIndexOf("."),coverCache.length());
                    String name = "image_" + PicUtils.getUUID() + postfix;

                    showDialog();
                    stsInfoManager.stsInfo(name, 1);
                } else if (info.getMsgType() == MessageInfo.MSG_TYPE_TEXT) { //文字
                    voiceDuration = null;
                    // Blank or whitespace-only text sends nothing and shows no dialog.
                    if (check()) {
                        showDialog();
                        String content = mInputLayout.getInputText().getText().toString().trim();
                        // Text is posted directly as type 0 at level 1 under parentId, with no
                        // upload step.
                        reqTopicContent(content, null, 0, parentId,1);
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
                        scrollToEnd();
                    }
                });
            }

            @Override
            public void onRecordStatusChanged(int status) {
                // Any status not listed is ignored.
                switch (status) {
                    case RECORD_START:
                        startRecording();
                        break;
                    case RECORD_STOP:
                        stopRecording();
                        break;
                    case RECORD_CANCEL:
                        cancelRecording();
                        break;
                    case RECORD_TOO_SHORT:
                        stopAbnormally(RECORD_TOO_SHORT);
                        break;
                    case RECORD_FAILED:
                        stopAbnormally(RECORD_FAILED);
                        break;
                    default:
                        return;
                }
            }

            //开始录音
            private void startRecording() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops any voice playback first, so playing a clip and recording do not
                        // overlap.
                        AudioPlayer.getInstance().stopPlay();
                        mRecordingGroup.setVisibility(View.VISIBLE);
                        mRecordingIcon.setImageResource(R.drawable.recording_volume);
                        // The cast requires recording_volume to be an animation drawable. The
                        // stored mVolumeAnim is stopped later by stopRecording and stopAbnormally,
                        // so both rely on a recording having started first.
                        mVolumeAnim = (AnimationDrawable) mRecordingIcon.getDrawable();
                        mVolumeAnim.start();
                        mRecordingTips.setTextColor(0xFFFFFFFF);
                        mRecordingTips.setText(TUIKit.getAppContext().getString(R.string.down_cancle_send));
                    }
                });
            }

            //结束录音
            private void stopRecording() {
                // The overlay stays visible for 500 ms after recording stops before it hides.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVolumeAnim.stop();
                        mRecordingGroup.setVisibility(View.GONE);
                    }
                }, 500);
            }

            //录音异常：4 为录音时间过短，其余为录音失败
            private void stopAbnormally(int status) {
                // The short-recording or failure icon and text appear at once; the second runnable
                // hides the overlay 1000 ms later.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mVolumeAnim.stop();
                        mRecordingIcon.setImageResource(R.drawable.ic_volume_dialog_length_short);
                        mRecordingTips.setTextColor(0xFFFFFFFF);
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
                // Only swaps the icon and tip; the overlay stays visible until a stop or error
                // status hides it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRecordingIcon.setImageResource(R.drawable.ic_volume_dialog_cancel);
                        mRecordingTips.setText(TUIKit.getAppContext().getString(R.string.up_cancle_send));
                    }
                });
            }
        });
    }


    /**
     * 播放录音
     */
    private void startPlay(String coverUrl,ImageView imageView) {
        // The row's content is the uploaded audio URL. The animated icon runs while it plays, and
        // on completion it is reset to the static voice_msg_playing_3 frame whether or not
        // playback succeeded, posted through the view so it runs on its UI thread.
        imageView.setImageResource(R.drawable.play_voice_message);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        AudioPlayer.getInstance().startPlay( coverUrl, new AudioPlayer.Callback() {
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

    /**
     * 二级留言及回复
     */
    private void reqTopicContent(String content, Integer voiceDuration, int type, long parentId,int levelNum) {
        // Callers use type 0 for text, 1 for an image URL and 2 for a voice URL with its duration.
        // status and virtualReturnType are fixed here. The result comes back through
        // onAddTopicContentSuccess or onAddTopicContentFailure.
        AddContentReq req = new AddContentReq();
        req.status = 1;
        req.content = content;
        req.voiceDuration = voiceDuration;
        req.type = type;
        req.assTopicId = assTopicId;
        req.parentId = parentId;
        req.levelNum = levelNum;
        req.virtualReturnType = 2;
        addTopicContentManager.addTopicContent(req);
    }

    @Override
    public void onAddTopicContentFailure(int code, String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // Falls back to the text "失败" when the server gives no message.
        Notification.toast(this,msg == null?"失败":msg);
    }

    @Override
    public void onAddTopicContentSuccess(String successToast) {
        // On success only the dialog is closed; the reply list is not changed here.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    private void clear(){
        mInputLayout.getInputText().setText("");
    }

    @Override
    public void onStsInfoFailure(int code, String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, msg == null ? "" : msg);
    }

    @Override
    public void onStsInfoSuccess(final STSData stsData) {
        // Uploads the file at coverCache with the returned credentials. On success, the URL from
        // stsData becomes coverUrl and message 101 is sent to mHandler, so the reply is posted
        // from the thread that created the handler in onCreate.
        OSSUploadUtil.uploadFile(this.getApplicationContext(), stsData,
                coverCache, new OSSCompletedCallback() {

                    @Override
                    public void onSuccess(OSSRequest arg0, OSSResult arg1) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        coverUrl = stsData.getUrl();//文件url
                        Message msg = new Message();
                        msg.what = 101;
                        // arg1 gets the duration only for voice. MyHandler reads the voiceDuration
                        // field itself rather than arg1.
                        if(voiceDuration != null)
                            msg.arg1 = voiceDuration; //参数1作为录音时间
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(OSSRequest arg0, ClientException arg1,
                                          ServiceException arg2) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Notification.toast(TwoCommentActivity.this, "上传失败，请重试");
                        // Only the local path is cleared; voiceDuration and coverUrl keep their
                        // values.
                        clearCover();
                    }
                });
    }

    private void clearCover(){
        coverCache = null;
    }

    /**
     * Same rule as the extraction in initListener: for example "voice_ab.m4a" gives ".m4a", and a
     * name with no dot gives "".
     */
    private String getPostfix(String url){
        String postfix = "";
        if(-1 != url.lastIndexOf("."))
            postfix = url.substring(url.lastIndexOf("."),url.length());
        return postfix;
    }

    @Override
    public void onTopicContentListFailure(int code, String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        recyclerView.stopRefresh();
        // The title shows a count of 0 here no matter what the adapter already holds.
        setTitleName(String.format(getResources().getString(R.string.reply_counts), 0));
    }

    @Override
    public void onTopicContentListSuccess(ChatDetailData data) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        recyclerView.stopRefresh();
        // The page is reversed before addForwardList, so the adapter receives it in the opposite
        // order to the server's list.
        Collections.reverse(data.getAssTopicContentQO().getList());
        adapter.addForwardList(data.getAssTopicContentQO().getList(), data.getAnonUserQO());
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle(){
        setTitleName(String.format(getResources().getString(R.string.reply_counts),
                adapter.getList().size()));
    }

    @Override
    public void onSubTopicContentListSuccess(int position, ChatDetailData data) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // This callback only closes the dialog and stops the load-more state; the list is left as
        // it is.
        recyclerView.stopLoadMore();
    }

    @Override
    public void itemClick(View v) {
        // Each clickable view carries its adapter position as a tag stored under its own view id,
        // and the position is read back with that same id.
        switch (v.getId()) {
            case R.id.head_iv:
                int headPos = (int) v.getTag(R.id.head_iv);
                ActivityUtils.intoUserInfoActivity(this, adapter.getList().get(headPos).getUserId());
                break;
            case R.id.content_tv:
                int copyPos = (int) v.getTag(R.id.content_tv);
                ActivityUtils.showCopyDialog(this, adapter.getList().get(copyPos).getContent(), adapter.getList().get(copyPos).getAssTopicContentId());
                break;
            case R.id.voice_layout:
                int startPos = (int)v.getTag(R.id.voice_layout);
                ImageView voiceImg = (ImageView) v.findViewById(R.id.voice_img);
                startPlay( adapter.getList().get(startPos).getContent(), voiceImg);
                break;
            case R.id.two_prise_tv:
                int priseTwoPos = (int)v.getTag(R.id.two_prise_tv);
                // The row is updated before the server answers: a praised row sends 1 and becomes
                // unpraised, and an unpraised row sends 0 and becomes praised.
                if (adapter.getList().get(priseTwoPos).isVirtualPraise()){
                    reqPriseData(adapter.getList().get(priseTwoPos).getAssTopicContentId(),1);
                    adapter.updatePraise(priseTwoPos,false);
                }else {
                    reqPriseData(adapter.getList().get(priseTwoPos).getAssTopicContentId(),0);
                    adapter.updatePraise(priseTwoPos,true);
                }
                break;
            case R.id.adopt_tv:
                int adoptTwoPos = (int)v.getTag(R.id.adopt_tv);
                showAdoptDialog(adapter.getList().get(adoptTwoPos).getContent(),adapter.getList().get(adoptTwoPos).getAssTopicContentId(),adoptTwoPos);
                break;
        }

    }

    @Override
    public void myItemLongClick(int position,View v) {
        switch (v.getId()){
            case R.id.two_comment_layout:
                long uid = SharedPreferencesUtils.getUserID(TwoCommentActivity.this);
                // Delete is offered only to the reply's author, or to the user whose id matched
                // userId from the intent.
                if (uid == adapter.getList().get(position).getUserId() || uid == userId) {
                    showDelDialog(adapter.getList().get(position).getAssTopicContentId(), position);
                }
                break;
        }
    }

    @Override
    public void onTopGroupAddPushFailure(int code, String msg) {
        // Allows up to two immediate retries in a row. For example, overtime goes 0→1 (retry) and
        // 1→2 (retry), and a third failure stops. The count resets only on success, while the
        // timer keeps calling reqAddPush every 6 s regardless.
        if (overtime < 2){
            overtime++;
            reqAddPush();
        }
    }

    @Override
    public void onTopGroupAddPushSuccess() {
        overtime = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addTopicContentManager != null){
            addTopicContentManager.removeAddTopicContentListener(this);
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (stsInfoManager != null){
            stsInfoManager.removeStsInfoListener(this);
        }
        if (contentListManager != null){
            contentListManager.removeTopicContentListListener(this);
        }
        AudioPlayer.getInstance().stopRecord();
        AudioPlayer.getInstance().stopPlay();
        TIMManager.getInstance().removeMessageListener(timMessageListener);
        if (addPushManager != null) {
            addPushManager.removeTopGroupAddPushListener(this);
        }
        if (priseManager != null) {
            priseManager.removeTopicContentPriseListener(this);
        }
        reqRemovePush();
        timer.cancel();
    }

    @Override
    public void onRefresh() {
        // Asks for entries before the adapter's current first id, which addForwardList then places
        // ahead of the existing rows.
        reqDataById(adapter.getFirstId());
    }

    /**
     * Runs on the Timer's thread and only forwards a 601 message to mHandler.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 601;
            mHandler.sendMessage(message);
        }
    };

    /**
     * Counts consecutive add-push failures; it is read and reset only by the two add-push
     * callbacks.
     */
    private int overtime = 0;

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 101 comes from a finished OSS upload and 601 from a timer tick.
            switch (msg.what) {
                case 101:
                    String postfix = getPostfix(coverUrl);
                    if(!TextUtils.isEmpty(postfix)) {
                        // An extension of ".m4a" in any letter case posts the URL as voice (type
                        // 2) with voiceDuration. Any other non-empty extension posts it as an
                        // image (type 1). An empty extension posts nothing.
                        if(postfix.equalsIgnoreCase(".m4a")) {//后缀为m4a表示为音频，图片则不统一。
                            reqTopicContent(coverUrl, voiceDuration,2, parentId,1);
                        }else {
                            reqTopicContent(coverUrl, null, 1, parentId,1);
                        }
                    }
                    break;
                case 601:
                    reqAddPush();
                    break;
            }
        }
    }

    private void showDelDialog(final Long id, final int parentPos) {
        customDialog = DialogUtils.showMsgDialog(this, getResources().getString(R.string.dialog_title), getResources().getString(R.string.delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                // The row index was captured at long-press time and is removed from the adapter
                // only after the server confirms, and the title count is updated after it.
                removeManager.topicContentRemove("" + id, new HttpUtil.MyResponse() {
                    @Override
                    public void responseSuccess(RespJsonData resp) {
                        adapter.removeOneData(parentPos);
                        updateTitle();
                    }

                    @Override
                    public void responseFailure(int code, String msg) {
                        Notification.toast(TwoCommentActivity.this,msg);
                    }
                });

            }
        }, null);
        customDialog.show();
    }

    private void showAdoptDialog(String content, final long assTopContentId, final int pos) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("确定采纳这个回答吗");
        builder.setMessage(content);
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDialog();
                        // Shows the loading dialog while adopting. On success, the adapter marks
                        // the row at pos with the adopted content id; on failure a toast shows,
                        // falling back to "失败".
                        adoptManager.topicContentAdopt(assTopContentId, new HttpUtil.MyResponse() {
                            @Override
                            public void responseSuccess(RespJsonData resp) {
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                adapter.updateAdopt(pos,assTopContentId);
                            }

                            @Override
                            public void responseFailure(int code, String msg) {
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                Notification.toast(TwoCommentActivity.this,msg == null?"失败":msg);
                            }
                        });
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void showDialog() {
        // Builds a new dialog on each call and overwrites pDialog, so callbacks always dismiss the
        // most recent one.
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }

    private boolean check() {
        // Returns true only when the trimmed input text is non-empty.
        if(TextUtils.isEmpty(mInputLayout.getInputText().getText().toString().trim())) {
            return false;
        }
        return true;
    }

    @Override
    public void onTopicContentPriseSuccess() {

    }

    @Override
    public void onTopicContentPriseFailure(int code, String msg) {

    }
}
