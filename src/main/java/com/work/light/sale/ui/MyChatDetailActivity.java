/*
 * Shows the detail list for one chat peer, whose id arrives in the "intent_id" extra. onCreate
 * reads that id, builds the list, registers for user lookups, fetches up to MSG_PAGE_COUNT history
 * messages from the Tencent IM SDK and marks that conversation read. Each custom message's
 * extension bytes are parsed as JSON into a ChatNotifyData item, and the sender ids are collected.
 * A handler message then asks UserAnonListManager for all those users in one request, and the
 * adapter receives the items only after that lookup succeeds.
 */
package com.work.light.sale.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.work.light.sale.R;
import com.work.light.sale.adapter.MyChatDetailAdapter;
import com.work.light.sale.data.AssTopic;
import com.work.light.sale.data.ChatDetailResp;
import com.work.light.sale.data.ChatNotifyData;
import com.work.light.sale.data.UserInfoObj;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.listener.IUserAnonListListener;
import com.work.light.sale.manager.UserAnonListManager;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.Notification;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 我的询问中的详情页面
 */
public class MyChatDetailActivity extends BaseActivity implements MyChatDetailAdapter.OnItemClickListener, IUserAnonListListener, OnLoadMoreListener {

    private static final String TAG = "MyChatDetailActivity";

    /**
     * Number of history messages requested in the single call; with load-more off and onLoadMore
     * empty, only this first page is fetched.
     */
    protected static final int MSG_PAGE_COUNT = 50;

    private PowerfulRecyclerView recyclerView;
    private MyChatDetailAdapter detailAdapter;

    private MyHandler myHandler;
    private String _id;
    /**
     * Sender ids as strings, filled by reqData; because it is a set, two messages from the same
     * user yield one id in the lookup while both items stay in dataList.
     */
    private HashSet<String> hashSet = new HashSet<>();
    private List<ChatNotifyData> dataList = new ArrayList<>();

    private UserAnonListManager userAnonListManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayoutAll(R.layout.activity_my_chat_detail);
        setTitleName(getResources().getString(R.string.my_chat_detail));

        myHandler = new MyHandler();

        // Order matters: the id must be read before reqData and setMessageAsRead use it, and
        // initManager runs before reqData so userAnonListManager is set when the history callback
        // starts the lookup.
        getData();
        init();
        initManager();
        reqData();

        setMessageAsRead(_id);
    }

    private void getData() {
        _id = getIntent().getStringExtra("intent_id");
    }

    private void init() {
        initRecycler();
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.listview);

        detailAdapter = new MyChatDetailAdapter(this);
        detailAdapter.setOnItemClickListener(this);


        recyclerView.setAdapter(detailAdapter);

        // 布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // 加载更多
        HistoryThemeFooterView footerView = (HistoryThemeFooterView) LayoutInflater.from(this).inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        // Load-more stays off, so scrolling never triggers the footer; stopLoadMore in the lookup
        // callbacks still resets it.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setOnLoadMoreListener(this);

    }

    private void initManager() {
        userAnonListManager = new UserAnonListManager(this);
        userAnonListManager.addUserAnonListListener(this);
    }

    private void reqData() {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(_id, MSG_PAGE_COUNT, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                for (V2TIMMessage data : v2TIMMessages) {
                    // Only custom-element messages with a non-empty extension are parsed; other
                    // message types are skipped.
                    if (data.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM && (data.getCustomElem() != null)) {
                        if (data.getCustomElem().getExtension().length > 0) {
                            // The bytes are decoded with the platform default charset; a null
                            // parse result skips the message.
                            ChatDetailResp resp = JsonUtil.toObject(new String(data.getCustomElem().getExtension()), ChatDetailResp.class);
                            if (resp != null) {
                                // Appending "" turns the user id into a string for the
                                // comma-joined id list.
                                hashSet.add(resp.getData().getUserId() + "");
                                dataList.add(resp.getData());
                            }
                        }
                    }
                }

                Message message = new Message();
                message.what = 300;
                // handleMessage is called directly rather than posted, so the user lookup starts
                // synchronously inside this callback, even when no message matched.
                myHandler.handleMessage(message);
            }

            @Override
            public void onError(int i, String s) {
                // On failure only a toast appears; no lookup is made and the adapter gets no data.
                Notification.toast(MyChatDetailActivity.this, s);
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userAnonListManager != null) {
            userAnonListManager.removeUserAnonListListener(this);
        }
    }

    @Override
    public void itemClick(View v) {
        switch (v.getId()) {
            case R.id.id_move_layout:
                // The row position is read from the tag keyed by id_move_layout and used as an
                // index into the adapter's list.
                int position = (int) v.getTag(R.id.id_move_layout);
                ChatNotifyData chatNotifyData = detailAdapter.getList().get(position);

                AssTopic assTopic = new AssTopic();
                assTopic.setAssTopicId(chatNotifyData.getAssTopicId());
                assTopic.setUserId(chatNotifyData.getUserId());


                // A non-zero parentId opens the second-level comment page with parent, topic, user
                // and reward content ids; zero opens the question detail with only the AssTopic
                // holding topic id and user id.
                if (chatNotifyData.getParentId() != 0) {
                    ActivityUtils.intoTwoCommentActivity(this, chatNotifyData.getParentId(), chatNotifyData.getAssTopicId(), null, chatNotifyData.getUserId(), chatNotifyData.getRewardTopicContentId());


                } else {
                    ActivityUtils.intoQaDetailActivity(this, assTopic, null);
                }


                break;
        }
    }

    @Override
    public void onUserAnonListSuccess(UserInfoObj data) {
        recyclerView.stopLoadMore();


        // User entries are added before setData so they are in place when the items are handed to
        // the adapter.
        detailAdapter.addUserQOMap(data.getList());
        detailAdapter.setData(dataList);


    }

    @Override
    public void onUserAnonListFailure(int errorCode, String errorInfo) {
        recyclerView.stopLoadMore();

        Notification.toast(this, errorInfo);
    }

    @Override
    public void onLoadMore() {

    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 300 is the only value handled, the one reqData sets after parsing the history.
            if (msg.what == 300) {
                userAnonListManager.userAnonList(getUserIdList(hashSet), null, null);
            }
        }
    }


    /**
     * Joins ids with commas and no spaces in the set's iteration order, which need not match
     * message order: {"12","7"} may give "12,7" or "7,12"; an empty set gives "".
     */
    private String getUserIdList(HashSet<String> userIdList) {

        StringBuilder sb = new StringBuilder();
        Iterator<String> iter = userIdList.iterator();
        String value = "";
        while (iter.hasNext()) {
            value = iter.next();

            // isEmpty checks the builder's length, so only the first value goes in without a
            // leading comma.
            if (TextUtils.isEmpty(sb)) {
                sb.append(value);
            } else {
                sb.append(",");
                sb.append(value);
            }

        }

        return sb.toString();
    }

    /**
     * 标记已读
     */
    private void setMessageAsRead(String id) {

        // A failure is only logged; the detail list loads regardless.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(id, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e(TAG, "processHistoryMsgs setReadMessage failed, code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                TUIKitLog.d(TAG, "processHistoryMsgs setReadMessage success");
            }
        });

    }
}
