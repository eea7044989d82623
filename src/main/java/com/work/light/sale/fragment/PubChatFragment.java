/*
 * Topic list page driven by four managers that report back through listener callbacks. Without
 * search text, page 1 takes two steps: the pinned list is fetched into topList, then the first
 * bottom page is requested with REFRESH, and its callback puts topList in front and replaces the
 * adapter data. Later pages are requested with LOAD_MORE and appended. With search text, every
 * page goes through TopicListManager instead, and page 1 replaces the data. pageNum is shared by
 * refresh, load-more and the pin callback, and all listeners are registered in initView and
 * removed in onDestroy.
 */
package com.work.light.sale.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.listener.OnRefreshListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.HistoryThemeHeaderView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.work.light.sale.R;
import com.work.light.sale.adapter.ChatAdapter;
import com.work.light.sale.data.AssTopic;
import com.work.light.sale.listener.ITopicBottomListListener;
import com.work.light.sale.listener.ITopicFollowListener;
import com.work.light.sale.listener.ITopicListListener;
import com.work.light.sale.listener.ITopicTopListListener;
import com.work.light.sale.manager.TopicBottomListManager;
import com.work.light.sale.manager.TopicFollowManager;
import com.work.light.sale.manager.TopicListManager;
import com.work.light.sale.manager.TopicTopListManager;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.DialogUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.TopicReadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页"聊天室"子页：置顶（已关注）的话题在前，其余话题分页在后；下拉刷新，上拉加载更多。
 * 点击进入话题，长按置顶或取消置顶。带搜索内容创建时改为按名称搜索话题。
 */
public class PubChatFragment extends LazyLoadBaseFragment implements ChatAdapter.OnItemClickListener,
        OnRefreshListener, OnLoadMoreListener, ITopicTopListListener, ITopicBottomListListener,
        ITopicListListener, ITopicFollowListener, TopicReadHelper.ITopicReadHelperListener {

    //底部列表的请求类型，随结果原样返回
    private static final int REFRESH = 1;
    private static final int LOAD_MORE = 2;

    private PowerfulRecyclerView recyclerView;
    private ChatAdapter adapter;
    private TopicTopListManager topListManager;
    private TopicBottomListManager bottomListManager;
    private TopicListManager topicListManager;
    private TopicFollowManager followManager;
    /**
     * Kept in a field so the confirm button's listener can dismiss the dialog it belongs to.
     */
    private Dialog customDialog;

    //最近一次取到的置顶话题，刷新时排在第一页前面
    private List<AssTopic> topList = new ArrayList<>();
    /**
     * 1-based page of the bottom or search list; it goes up before a load-more request and back
     * down if that request fails.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every list request.
     */
    private int pageSize = 10;
    /**
     * Null or empty means the normal pinned-plus-bottom list; otherwise every request is a name
     * search.
     */
    private String searchContent;

    /**
     * Stores the search text under "content"; pass null or empty for the normal list.
     */
    public static PubChatFragment instance(String content) {
        PubChatFragment fragment = new PubChatFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Read before super, because the base onCreateView runs initView and its first
            // reqData, which depend on searchContent.
            searchContent = arguments.getString("content");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_qun_review;
    }

    @Override
    protected void initView(View parent) {
        // Order matters: the managers must exist and be listening before reqData sends the first
        // request, and the adapter must exist before any callback uses it.
        initRecycler(parent);
        initManager();
        reqData();
    }

    private void initRecycler(View parent) {
        recyclerView = parent.findViewById(R.id.review_listview);
        adapter = new ChatAdapter(getContext(), 3);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        HistoryThemeFooterView footerView = (HistoryThemeFooterView) LayoutInflater.from(getContext())
                .inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        // Pull-up and pull-down both reach reqData, through onLoadMore and onRefresh.
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);

        HistoryThemeHeaderView headerView = (HistoryThemeHeaderView) LayoutInflater.from(getContext())
                .inflate(R.layout.history_header_theme, recyclerView, false);
        recyclerView.setHeaderView(headerView);
        recyclerView.setRefreshEnable(true);
        recyclerView.setOnRefreshListener(this);
    }

    private void initManager() {
        topListManager = new TopicTopListManager(getContext());
        topListManager.addTopicTopListListener(this);
        bottomListManager = new TopicBottomListManager(getContext());
        bottomListManager.addTopicBottomListListener(this);
        topicListManager = new TopicListManager(getContext());
        topicListManager.addTopicListListener(this);
        followManager = new TopicFollowManager(getContext());
        followManager.addTopicFollowListener(this);
        //话题详情里读完或话题已删除时通知这里
        TopicReadHelper.getInstance().addTopicReadHelperListener(this);
    }

    /**
     * 第一页先取置顶列表，返回后再取底部列表第一页；之后的页只取底部列表。
     */
    private void reqData() {
        // Search mode bypasses the pinned and bottom lists entirely.
        if (!TextUtils.isEmpty(searchContent)) {
            topicListManager.topicList(searchContent, null, 0, null, pageNum, pageSize);
        } else if (pageNum == 1) {
            topListManager.topicTopList();
        } else {
            // Later pages skip the pinned list; LOAD_MORE tells the callback to append.
            bottomListManager.topicBottomList(pageNum, pageSize, LOAD_MORE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The managers are null only if initView never ran, in which case nothing was registered;
        // all five listeners are added together and removed together.
        if (topListManager != null) {
            topListManager.removeTopicTopListListener(this);
            bottomListManager.removeTopicBottomListListener(this);
            topicListManager.removeTopicListListener(this);
            followManager.removeTopicFollowListener(this);
            TopicReadHelper.getInstance().removeTopicReadHelperListener(this);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so the first page replaces the list instead of appending to it.
        pageNum = 1;
        reqData();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; a failure steps it back.
        pageNum++;
        reqData();
    }

    /**
     * Stops both indicators, because one callback serves both refresh and load-more.
     */
    private void stopLoading() {
        recyclerView.stopRefresh();
        recyclerView.stopLoadMore();
    }

    @Override
    public void onTopicTopListSuccess(List<AssTopic> topics) {
        // Stored but not shown yet; it is merged when the first bottom page arrives, which is
        // requested as page 1 directly.
        topList = topics;
        bottomListManager.topicBottomList(1, pageSize, REFRESH);
    }

    @Override
    public void onTopicTopListFailure(int errorCode, String errorString) {
        //置顶列表取不到时仍显示其余话题
        topList = new ArrayList<>();
        bottomListManager.topicBottomList(1, pageSize, REFRESH);
    }

    @Override
    public void onTopicBottomListSuccess(List<AssTopic> list, int index) {
        stopLoading();
        // REFRESH builds a new list of pinned topics followed by the first bottom page, e.g. 2
        // pinned and 10 others give 12 rows; LOAD_MORE appends only the new page.
        if (index == REFRESH) {
            List<AssTopic> all = new ArrayList<>(topList);
            all.addAll(list);
            adapter.setData(all);
        } else {
            adapter.addBackwardList(list);
        }
        // A full notify follows either change so the whole list redraws.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTopicBottomListFailure(int status, String message) {
        stopLoading();
        // A failed later page is asked for again on the next load-more.
        if (pageNum > 1) {
            // Page 1 is never stepped back, so refreshes keep asking for page 1.
            pageNum--;
        }
    }

    @Override
    public void onTopicListSuccess(List<AssTopic> topics) {
        stopLoading();
        // This callback carries no request type, so pageNum decides between replacing and
        // appending.
        if (pageNum == 1) {
            adapter.setData(topics);
        } else {
            adapter.addBackwardList(topics);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTopicListFailure(int errorCode, String errorString) {
        stopLoading();
        // A failed later page is asked for again on the next load-more.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void itemClick(View v) {
        if (v.getId() == R.id.id_move_layout) {
            // The row position is stored as a tag under the same id; it indexes adapter.getList(),
            // which starts with the pinned topics.
            int position = (Integer) v.getTag(R.id.id_move_layout);
            ActivityUtils.intoQaDetailActivity(getActivity(), adapter.getList().get(position), null);
        }
    }

    /**
     * 长按：已置顶的话题可取消置顶（flag 0），其余可置顶（flag 1）。
     */
    @Override
    public void itemLongClick(View v) {
        if (v.getId() != R.id.id_move_layout) {
            return;
        }
        final AssTopic topic = adapter.getList().get((Integer) v.getTag(R.id.id_move_layout));
        // The message wording follows the topic's current pinned state.
        customDialog = DialogUtils.showMsgDialog(getActivity(),
                getResources().getString(R.string.dialog_title),
                getResources().getString(topic.isTop() ? R.string.topic_cancel_top : R.string.topic_set_top),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        // Reads topic.isTop() at click time: a pinned topic is sent 0 to unpin, an
                        // unpinned one 1 to pin.
                        followManager.topicFollow(topic.getAssTopicId(), topic.isTop() ? 0 : 1);
                    }
                }, null);
        customDialog.show();
    }

    @Override
    public void onTopicFollowSuccess() {
        //重新取第一页，话题移到置顶区或移出
        pageNum = 1;
        reqData();
    }

    @Override
    public void onTopicFollowFailure(int errorCode, String errorString) {
        // Falls back to a fixed text when no message comes back.
        Notification.toast(getActivity(), errorString == null ? "失败" : errorString);
    }

    @Override
    public void isRead(Long topicId) {
        // Passes only the id; finding and updating the matching row is left to the adapter.
        adapter.setIsRead(topicId);
    }

    @Override
    public void delContentNotify(Long topicId) {
        // Passes only the id; the adapter removes the matching topic.
        adapter.delContentById(topicId);
    }
}
