/*
 * Shows a paged, two-column grid of "img" store entries, optionally limited to one user, with
 * pull-to-refresh at the top and load-more at the bottom. initView wires the list and the
 * StoreAnonListManager, then asks for the first page. reqData builds every request from the fields
 * userId, shopFlag, searchContent and pageNum. Replies come back through the listener callbacks:
 * page 1 replaces the adapter's list and any later page is appended. searchContent, onRefresh and
 * onLoadMore only change those fields before calling reqData, so initView must have run first.
 */
package com.work.light.sale.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.listener.OnRefreshListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.HistoryThemeHeaderView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.powerfulrecyclerview.ptr.SimDividerItemDecoration;
import com.work.light.sale.R;
import com.work.light.sale.adapter.SpaceAdapter;
import com.work.light.sale.data.AssStoreObj;
import com.work.light.sale.data.StoreAnonReq;
import com.work.light.sale.listener.IStoreAnonListListener;
import com.work.light.sale.manager.StoreAnonListManager;
import com.work.light.sale.utils.ActivityUtils;

public class SpaceFragment extends LazyLoadBaseFragment implements SpaceAdapter.OnItemClickListener, OnLoadMoreListener, IStoreAnonListListener, OnRefreshListener {

    private PowerfulRecyclerView recyclerView;
    private SpaceAdapter adapter;
    private HistoryThemeFooterView footerView;
    private StoreAnonListManager storeAnonListManager;

    /**
     * 1-based page counter. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Null when no user id was given, which also makes reqData send sourceStoreId 0.
     */
    private Long userId = null;
    /**
     * A value of 1 sends searchFlag 1 with no main title; any other value sends searchFlag 0 with
     * searchContent as the main title.
     */
    private int shopFlag = 0;
    private String searchContent;

    /**
     * The id travels as text and is parsed in onCreateView; null or empty text leaves userId null.
     */
    public static SpaceFragment instance(String userId) {
        SpaceFragment v = new SpaceFragment();
        Bundle data = new Bundle();
        data.putString("userId", userId);
        v.setArguments(data);
        return v;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String userIdStr = null;
        if (bundle != null) {
            userIdStr = bundle.getString("userId");
        }
        // This is parsed each time the view is created, so it replaces any userId set earlier by
        // searchContent. Non-numeric text makes Long.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(userIdStr)) {
            userId = Long.valueOf(userIdStr);
        } else {
            userId = null;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_space;
    }

    @Override
    protected void initView(View rootView) {
        // Order matters: reqData needs storeAnonListManager from initManager, and the reply
        // callbacks use recyclerView and adapter from initRecycler.
        init(rootView);
        initRecycler(rootView);
        initManager();
        reqData();
    }

    private void init(View view) {

    }

    private void initRecycler(View view) {
        recyclerView = view.findViewById(R.id.space_list_listview);
        adapter = new SpaceAdapter(getContext());
        adapter.setOnItemClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 添加分隔线
        recyclerView.addItemDecoration(new SimDividerItemDecoration(getActivity(), 20));

        // Inflated with attachToRoot false because the recycler view adds the footer itself
        // through setFooterView.
        footerView = (HistoryThemeFooterView) LayoutInflater.from(getContext()).inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        // 设置加载更多的监听
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);

        HistoryThemeHeaderView headerView = (HistoryThemeHeaderView) LayoutInflater.from(getContext()).inflate(R.layout.history_header_theme, recyclerView, false);
        recyclerView.setHeaderView(headerView);
        recyclerView.setRefreshEnable(true);
        recyclerView.setOnRefreshListener(this);
    }

    private void initManager() {
        storeAnonListManager = new StoreAnonListManager(getContext());
        storeAnonListManager.addStoreAnonListListener(this);
    }

    private void reqData() {
        StoreAnonReq storeReq = new StoreAnonReq();
        storeReq.userId = this.userId;
        storeReq.type = "img";
        storeReq.subTitleList = null;

        storeReq.lookupBitFilter = null;
        storeReq.status = 0;

        // For example, userId 42 sends userId 42 with sourceStoreId null, while a missing userId
        // sends userId null with sourceStoreId 0.
        if (this.userId != null) {
            storeReq.sourceStoreId = null;
        } else {
            storeReq.sourceStoreId = 0L;
        }

        if (1 == shopFlag) {
            storeReq.searchFlag = 1;
            storeReq.mainTitleList = null;
            storeAnonListManager.storeAnonList(storeReq, pageNum, pageSize);
        } else {
            storeReq.searchFlag = 0;
            storeReq.mainTitleList = this.searchContent;
            storeAnonListManager.storeAnonList(storeReq, pageNum, pageSize);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (storeAnonListManager != null) {
            storeAnonListManager.removeStoreAnonListListener(this);
        }
    }

    public void searchContent(String searchContent, Long userId, int shopFlag) {
        // A null or zero userId keeps the previous one, so searchContent("x", 0L, 0) searches
        // within whatever user was already set.
        if (userId != null && 0 != userId) {
            this.userId = userId;
        }
        this.shopFlag = shopFlag;
        this.searchContent = searchContent;
        // Resetting to page 1 makes the reply replace the list instead of being appended to the
        // old results.
        this.pageNum = 1;
        reqData();
    }

    @Override
    public void itemClick(View itemView) {
        if (itemView.getId() == R.id.id_move_layout) {
            // The adapter row index is read from the item's tag stored under the same id.
            int position = (Integer) itemView.getTag(R.id.id_move_layout);
            ActivityUtils.intoSpaceDetailActivity(getActivity(), adapter.getList().get(position));
        }
    }

    @Override
    public void onStoreAnonListFailure(int code, String message) {
        // Both indicators are stopped because the request may have come from either a refresh or a
        // load-more.
        recyclerView.stopLoadMore();
        recyclerView.stopRefresh();
        // A failed later page is asked for again on the next load-more.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onStoreAnonListSuccess(int code, AssStoreObj assStoreObj) {
        recyclerView.stopLoadMore();
        recyclerView.stopRefresh();
        // Page 1 comes from the first load, a refresh or a new search, so it replaces the list.
        if (pageNum == 1) {
            adapter.setData(assStoreObj.getAssStoreQO().getList());
        } else {
            adapter.addBackwardList(assStoreObj.getAssStoreQO().getList());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetailSuccess(AssStoreObj obj) {
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request so that onStoreAnonListSuccess appends rather than
        // replaces.
        pageNum++;
        reqData();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        reqData();
    }
}
