/*
 * Searches topics by text and lists the results one per row with dividers and load-more paging.
 * The text comes from the arguments or later from searchContent. A new search or the first load
 * asks TopicListManager for pageNum 1, and each load-more raises pageNum and asks for the next
 * page. The manager's callbacks then replace or append rows, or step pageNum back on failure. No
 * request is sent while the search text is empty, and tapping a row opens that topic.
 */
package com.work.light.sale.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.powerfulrecyclerview.ptr.SimDividerItemDecoration;
import com.work.light.sale.R;
import com.work.light.sale.adapter.ChatAdapter;
import com.work.light.sale.data.AssTopic;
import com.work.light.sale.listener.ITopicListListener;
import com.work.light.sale.manager.TopicListManager;
import com.work.light.sale.utils.ActivityUtils;

import java.util.List;

/**
 * 搜索页"聊天室"页：按名称搜索已通过审核的话题，单列显示，点击进入话题。
 */
public class SearchChatFragment extends LazyLoadBaseFragment implements OnLoadMoreListener, ChatAdapter.OnItemClickListener, ITopicListListener {

    private PowerfulRecyclerView recyclerView;
    private ChatAdapter adapter;
    private int pageNum = 1;
    private int pageSize = 10;

    private HistoryThemeFooterView footerView;

    /**
     * Current search text; every page request reads it, so a load-more continues the latest
     * search.
     */
    private String searchContent;

    private TopicListManager topicListManager;

    public static SearchChatFragment instance(String content) {
        SearchChatFragment fragment = new SearchChatFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            searchContent = arguments.getString("content");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_userinfo_space;
    }

    @Override
    protected void initView(View parent) {
        initRecycler(parent);
        initManager();
        reqData();
    }

    private void initRecycler(View parent) {
        recyclerView = parent.findViewById(R.id.search_listView);
        adapter = new ChatAdapter(getContext(), 0);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimDividerItemDecoration(getActivity(), null, 1));
        footerView = (HistoryThemeFooterView) LayoutInflater.
                from(getContext()).inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initManager() {
        topicListManager = new TopicListManager(getContext());
        topicListManager.addTopicListListener(this);
    }

    /**
     * Starts a new search: resetting pageNum to 1 makes onTopicListSuccess replace the old results
     * instead of appending to them.
     */
    public void searchContent(String content) {
        searchContent = content;
        pageNum = 1;
        reqData();
    }

    /**
     * Only empties the adapter; searchContent and pageNum keep their values.
     */
    public void clearSearch() {
        adapter.clear();
    }

    private void reqData() {
        // Without search text nothing is requested, and stopLoadMore ends the footer's loading
        // state so it does not wait for a callback.
        if (!TextUtils.isEmpty(searchContent)) {
            topicListManager.topicList(searchContent, null, 0, null, pageNum, pageSize);
        } else {
            recyclerView.stopLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (topicListManager != null) {
            topicListManager.removeTopicListListener(this);
        }
    }

    @Override
    public void onLoadMore() {
        pageNum = pageNum + 1;
        reqData();
    }

    @Override
    public void onTopicListFailure(int code, String msg) {
        recyclerView.stopLoadMore();
        // A failed later page is asked for again on the next load-more.
        if (pageNum > 1) {
            // Example: page 3 fails, pageNum drops to 2, and the next load-more raises it to 3 and
            // asks again; a failed page 1 leaves pageNum at 1.
            pageNum = pageNum - 1;
        }
    }

    @Override
    public void onTopicListSuccess(List<AssTopic> list) {
        recyclerView.stopLoadMore();
        // pageNum 1 means a new search or the first load, so the list is replaced; with a size of
        // 10, page 2 appends the 11th to 20th results.
        if (pageNum == 1) {
            adapter.setData(list);
        } else {
            adapter.addBackwardList(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void itemClick(View v) {
        if (v.getId() == R.id.id_move_layout) {
            // The tag holds the row position as an Integer; the cast unboxes it to index
            // adapter.getList().
            int position = (int) v.getTag(R.id.id_move_layout);
            ActivityUtils.intoQaDetailActivity(getActivity(), adapter.getList().get(position), null);
        }
    }

    @Override
    public void itemLongClick(View v) {
        //搜索结果不提供长按操作
    }
}
