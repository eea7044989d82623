/*
 * Lists one user's topics on their profile page, ten at a time, and opens a topic when a row is
 * tapped. The user id comes from the fragment arguments in onCreateView. initView then builds the
 * list and asks TopicListManager for page 1. Each load-more raises pageNum and asks again, and the
 * manager's callbacks either fill the adapter or step pageNum back. pageNum is shared by the
 * request and the callbacks, so it must still hold the requested page when the answer arrives.
 */
package com.work.light.sale.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.work.light.sale.R;
import com.work.light.sale.adapter.ChatAdapter;
import com.work.light.sale.data.AssTopic;
import com.work.light.sale.listener.ITopicListListener;
import com.work.light.sale.manager.TopicListManager;
import com.work.light.sale.utils.ActivityUtils;

import java.util.List;

/**
 * 个人主页"聊天室"页：该用户已通过审核的话题，上拉加载更多，点击进入话题。
 */
public class QunFragment extends LazyLoadBaseFragment implements ChatAdapter.OnItemClickListener,
        OnLoadMoreListener, ITopicListListener {

    private PowerfulRecyclerView recyclerView;
    private ChatAdapter adapter;
    private TopicListManager topicListManager;

    /**
     * Page last requested, starting at 1; onTopicListSuccess reads it to choose between replacing
     * and appending rows.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Boxed, so it stays null when the fragment has no arguments and is then passed to topicList
     * as null.
     */
    private Long userId;

    /**
     * Use this factory instead of the constructor: the id goes into the arguments Bundle, which
     * the framework keeps when it re-creates the fragment.
     */
    public static QunFragment instance(long userId) {
        QunFragment fragment = new QunFragment();
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getLong("userId");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_qun_review;
    }

    @Override
    protected void initView(View parent) {
        recyclerView = parent.findViewById(R.id.review_listview);
        adapter = new ChatAdapter(getContext(), 0);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        HistoryThemeFooterView footerView = (HistoryThemeFooterView) LayoutInflater.from(getContext())
                .inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);

        topicListManager = new TopicListManager(getContext());
        topicListManager.addTopicListListener(this);
        // The first load starts only after the list, adapter and listener exist, so the callback
        // finds them set.
        reqData();
    }

    //与"我的聊天室"同样的条件，只是换成这个用户
    private void reqData() {
        topicListManager.topicList(null, userId, 0, new Integer[]{2}, pageNum, pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (topicListManager != null) {
            // Unregisters so the manager's callbacks stop reaching this fragment once it is
            // destroyed.
            topicListManager.removeTopicListListener(this);
        }
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        reqData();
    }

    @Override
    public void onTopicListSuccess(List<AssTopic> topics) {
        recyclerView.stopLoadMore();
        // Page 1 replaces the rows and later pages append: with a page size of 10, pageNum 2 adds
        // the 11th to 20th topics below the first ten.
        if (pageNum == 1) {
            adapter.setData(topics);
        } else {
            adapter.addBackwardList(topics);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTopicListFailure(int errorCode, String errorString) {
        recyclerView.stopLoadMore();
        // A failed later page is asked for again on the next load-more.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void itemClick(View v) {
        if (v.getId() == R.id.id_move_layout) {
            // The row position is read back from the Integer tag stored under the id_move_layout
            // key and indexes adapter.getList() to pick the tapped topic.
            int position = (Integer) v.getTag(R.id.id_move_layout);
            ActivityUtils.intoQaDetailActivity(getActivity(), adapter.getList().get(position), null);
        }
    }

    @Override
    public void itemLongClick(View v) {
        //别人的主页不提供长按操作
    }
}
