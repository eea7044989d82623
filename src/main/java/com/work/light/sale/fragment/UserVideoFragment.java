/*
 * Lists one user's "video" store entries in a two-column grid that pages forward with load-more
 * and has no pull-to-refresh. reqData sends a fixed filter plus userId and pageNum. Page 1
 * replaces the adapter's rows and later pages are appended, each together with getAnonUserQO from
 * the reply. Tapping an entry either plays it at once and bumps its play count, or asks for
 * confirmation first. That happens for a priced entry not yet bought that belongs to someone else:
 * the stored coin balance is checked, the entry is bought through WatchStoreVideoManager, and it
 * then plays. initView must run before onLoadMore, since both managers are created there.
 */
package com.work.light.sale.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.work.light.sale.adapter.VideoAdapter;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.data.AssStoreObj;
import com.work.light.sale.data.StoreAnonReq;
import com.work.light.sale.listener.IStoreAnonListListener;
import com.work.light.sale.listener.IWatchStoreVideoListener;
import com.work.light.sale.manager.StoreAnonListManager;
import com.work.light.sale.manager.WatchStoreVideoManager;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;

public class UserVideoFragment extends LazyLoadBaseFragment implements IStoreAnonListListener, OnLoadMoreListener, VideoAdapter.OnItemClickListener {

    private PowerfulRecyclerView recyclerView;
    private VideoAdapter adapter;
    private HistoryThemeFooterView footerView;
    private StoreAnonListManager storeAnonListManager;
    private WatchStoreVideoManager watchStoreVideoManager;

    /**
     * 1-based page. It is raised before each load-more and lowered again when that page fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Null only when the fragment has no arguments bundle.
     */
    private Long userId;

    /**
     * The id is stored as a long under "userId" and read back in onCreateView.
     */
    public static UserVideoFragment instance(@NonNull long userId){
        UserVideoFragment f = new UserVideoFragment();
        Bundle data = new Bundle();
        data.putLong("userId", userId);
        f.setArguments(data);
        return f;
    }

    private void reqData() {
        StoreAnonReq storeReq = new StoreAnonReq();
        storeReq.searchFlag = 0;
        storeReq.userId = this.userId;
        storeReq.type = "video";
        storeReq.mainTitleList = null;
        storeReq.subTitleList = null;

        // Fixed filter values sent with every page, unlike SpaceFragment, which leaves
        // lookupBitFilter null.
        storeReq.lookupBitFilter=0;
        storeReq.showVirtualBitFilter=3072;
        storeReq.status = 0;

        storeAnonListManager.storeAnonList(storeReq, pageNum, pageSize);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong returns 0 when the key is absent, so a bundle without "userId" yields 0
            // rather than null.
            userId = bundle.getLong("userId");
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_userinfo_video;
    }

    @Override
    protected void initView(View rootView) {
        init(rootView);
        initRecycler(rootView);
        // Order matters: reqData uses storeAnonListManager from initManager, and its callbacks use
        // recyclerView and adapter from initRecycler.
        initManager();
        reqData();
    }

    private void init(View view) {

    }

    private void initRecycler(View view) {
        recyclerView = view.findViewById(R.id.video_list_listview);
        adapter = new VideoAdapter(getContext(), 1);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 添加分隔线
        recyclerView.addItemDecoration(new SimDividerItemDecoration(getActivity(), 20));

        footerView = (HistoryThemeFooterView) LayoutInflater.from(getContext()).inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        // 设置加载更多的监听
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initManager() {
        storeAnonListManager = new StoreAnonListManager(getContext());
        storeAnonListManager.addStoreAnonListListener(this);

        watchStoreVideoManager = new WatchStoreVideoManager(getContext());
    }

    public void onDestroy() {
        super.onDestroy();
        if (storeAnonListManager != null) {
            storeAnonListManager.removeStoreAnonListListener(this);
        }
    }

    @Override
    public void onDetailSuccess(AssStoreObj assStoreObj) {

    }

    @Override
    public void onStoreAnonListFailure(int code, String message) {
        // Only the load-more indicator is stopped, since refresh is never enabled here.
        recyclerView.stopLoadMore();
        // A failed later page is asked for again on the next load-more.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onStoreAnonListSuccess(int code, AssStoreObj assStoreObj) {
        recyclerView.stopLoadMore();
        // Page 1 replaces the list; later pages are appended after the rows already shown.
        if (pageNum == 1) {
            adapter.setData(assStoreObj.getAssStoreQO().getList(), assStoreObj.getAnonUserQO());
            adapter.notifyDataSetChanged();
        } else {
            adapter.addBackwardList(assStoreObj.getAssStoreQO().getList(), assStoreObj.getAnonUserQO());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        reqData();
    }

    @Override
    public void itemClick(View itemView) {
        if (itemView.getId() == R.id.id_move_layout) {
            int position = (Integer) itemView.getTag(R.id.id_move_layout);
            AssStore assStore = adapter.getList().get(position);
            // The paid path is taken only when the price is set and above zero, the entry is not
            // marked bought (type 0), and its owner differs from the stored user id. For example,
            // price 5 with type 0 and another owner shows the dialog, while price 0 or type 1
            // plays directly.
            if(null != assStore.getLightningCoin() && assStore.getLightningCoin() > 0 && 0 == assStore.getVirtualBoughtType() && assStore.getUserId().longValue() != SharedPreferencesUtils.getUserID(getActivity())){
                showGoldBuy(assStore, position);
            } else {
                // The count is raised locally in the adapter before the player opens.
                adapter.addPlayCounts(position, 1L);
                ActivityUtils.intoVideoPlayActivity(getActivity(), adapter.getList().get(position));
            }
        }
    }

    /**
     * pos is kept so the purchased row can be updated in place after the reply.
     */
    private void showGoldBuy(AssStore assStore, int pos) {
        Notification.showDialog(getActivity(), "提示", "该视频需要收费，确认用闪电币购买吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The price is compared with the gold value held in shared preferences. For
                // example, price 5 with balance 3 shows the not-enough-coins toast and makes no
                // request.
                if(assStore.getLightningCoin() <= SharedPreferencesUtils.getGold(getActivity())){
                    Long targetStoreId = assStore.getAssStoreId();
                    // A non-null, nonzero virtual target id is bought instead of the entry's own
                    // id.
                    if (null != assStore.getVirtualTargetStoreId() && 0 != assStore.getVirtualTargetStoreId()){
                        targetStoreId = assStore.getVirtualTargetStoreId();
                    }
                    //调用接口去购买
                    watchStoreVideoManager.watchStoreVideo(targetStoreId, new IWatchStoreVideoListener() {
                        @Override
                        public void onWatchStoreVideoFailure(int code, String message) {
                            // A null message is shown as an empty toast.
                            Notification.toast(getActivity(), null == message ? "" : message);
                        }

                        @Override
                        public void onWatchStoreVideoSuccess(AssStore assStore) {
                            // This assStore is the one returned in the reply. Marking it bought
                            // (1) makes the next tap on this row skip the dialog and play
                            // directly.
                            assStore.setVirtualBoughtType(1);
                            adapter.updateAssStore(pos, assStore);
                            adapter.addPlayCounts(pos, 1L);
                            ActivityUtils.intoVideoPlayActivity(getActivity(), assStore);
                        }
                    });
                }else {
                    Notification.toast(getActivity(), "闪电币不足，无法购买！");
                }
            }
        });
    }
}
