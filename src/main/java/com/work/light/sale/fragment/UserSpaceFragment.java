/*
 * Shows one user's stored "img" items in a two-column grid that pages in more items as the user
 * scrolls. onCreateView reads the user id from the arguments, and initView then builds the list,
 * registers with a StoreAnonListManager and requests the first page. Each load-more raises pageNum
 * and sends a new request. Results come back through the IStoreAnonListListener callbacks: page 1
 * replaces the adapter data and later pages are appended to it. pageNum is shared by the request
 * and the callbacks, so a failed request moves it back.
 */
package com.work.light.sale.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.powerfulrecyclerview.ptr.SimDividerItemDecoration;
import com.work.light.sale.R;
import com.work.light.sale.adapter.SpaceAdapter;
import com.work.light.sale.data.AssStoreObj;
import com.work.light.sale.data.StoreAnonReq;
import com.work.light.sale.listener.IStoreAnonListListener;
import com.work.light.sale.manager.StoreAnonListManager;

public class UserSpaceFragment extends LazyLoadBaseFragment implements OnLoadMoreListener, IStoreAnonListListener {

    private PowerfulRecyclerView recyclerView;
    private SpaceAdapter adapter;
    private HistoryThemeFooterView footerView;

    private StoreAnonListManager storeAnonListManager;

    /**
     * Page numbers start at 1. The success callback uses pageNum == 1 to decide between replacing
     * and appending.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Null when no id argument was given, and sent in the request as it is.
     */
    private Long userId;

    /**
     * The id is stored as a string under the key "userId", as onCreateView reads it back.
     */
    public static UserSpaceFragment instance(long userId) {
        UserSpaceFragment fragment = new UserSpaceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", String.valueOf(userId));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String userIdStr = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            userIdStr = bundle.getString("userId");
        }
        // A missing or empty string leaves userId null. A non-numeric string makes Long.valueOf
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(userIdStr)) {
            userId = Long.valueOf(userIdStr);
        } else {
            userId = null;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        init(view);
        initRecycler(view);
        initManager();

        // The first request goes out with pageNum 1.
        reqData();
    }

    private void init(View view) {

    }

    private void initRecycler(View view) {
        recyclerView = view.findViewById(R.id.space_list_listview);

        adapter = new SpaceAdapter(getContext());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimDividerItemDecoration(getActivity(), 20));

        footerView = (HistoryThemeFooterView) LayoutInflater.from(getContext()).inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        // Scrolling to the footer calls onLoadMore on this fragment.
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initManager() {
        storeAnonListManager = new StoreAnonListManager(getContext());
        // Registered here and removed in onDestroy, so the manager stops calling back into a
        // destroyed fragment.
        storeAnonListManager.addStoreAnonListListener(this);
    }

    private void reqData() {
        StoreAnonReq req = new StoreAnonReq();
        // A fresh request is built on each call. Only the page number changes between calls; the
        // filters stay null and searchFlag and status stay 0.
        req.searchFlag = 0;
        req.userId = userId;
        req.type = "img";
        req.mainTitleList = null;
        req.subTitleList = null;
        req.lookupBitFilter = null;
        req.status = 0;

        storeAnonListManager.storeAnonList(req, pageNum, pageSize);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_userinfo_space;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (storeAnonListManager != null) {
            storeAnonListManager.removeStoreAnonListListener(this);
        }
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request goes out. For example, after page 1 a
        // load-more asks for page 2; if that fails, pageNum drops back to 1 and the next load-more
        // asks for page 2 again.
        pageNum++;
        reqData();
    }

    @Override
    public void onStoreAnonListFailure(int code, String msg) {
        // Stops the footer's loading state on failure as well as on success.
        recyclerView.stopLoadMore();
        // A failed later page is asked for again on the next load-more.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onStoreAnonListSuccess(int code, AssStoreObj data) {
        recyclerView.stopLoadMore();
        // For example, on the first load pageNum is 1 and the list is replaced; on later pages it
        // is 2 or more and the new items are appended after the existing ones.
        if (pageNum == 1) {
            adapter.setData(data.getAssStoreQO().getList());
            adapter.notifyDataSetChanged();
        } else {
            adapter.addBackwardList(data.getAssStoreQO().getList());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Detail results are not used here.
     */
    @Override
    public void onDetailSuccess(AssStoreObj data) {

    }
}
