/*
 * Shows video entries as a two-column list with pull-to-refresh and load-more, and lets the user
 * play or pay for them. After the base fragment calls initView, the list and two managers are set
 * up and the first page is requested. Refresh, search and load-more each set pageNum and call
 * reqData, and the list manager answers through onStoreAnonListSuccess or onStoreAnonListFailure.
 * pageNum is the shared state: it decides whether a reply replaces the adapter data or is
 * appended, and it is stepped back when a later page fails. Tapping a priced item that is not yet
 * bought and belongs to someone else asks for coin payment before playback.
 */
package com.work.light.sale.fragment;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.listener.OnRefreshListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.HistoryThemeHeaderView;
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

public class VideoListFragment extends LazyLoadBaseFragment implements VideoAdapter.OnItemClickListener, OnLoadMoreListener, IStoreAnonListListener, OnRefreshListener {
    private PowerfulRecyclerView recyclerView;
    private VideoAdapter adapter;
    private StoreAnonListManager storeAnonListManager;

    private HistoryThemeFooterView footerView;

    /**
     * 1-based page number of the request in flight; 1 means the reply replaces the list, any
     * higher value means it is appended.
     */
    private int pageNum = 1;
    /**
     * Number of items asked for in every request.
     */
    private int pageSize = 10;

    // searchFlag =0  则搜索标题，searchFlag=1 搜索用户名
    private int searchFlag = 0;
    /**
     * Sent as the request's userId only when searchFlag is 1.
     */
    private Long searchUserId;
    /**
     * Sent as the request's subTitleList only when searchFlag is not 1.
     */
    private String searchContent;

    /**
     * Used only from the payment dialog to unlock a priced video.
     */
    private WatchStoreVideoManager watchStoreVideoManager;

    public static VideoListFragment instance(){
        return new VideoListFragment();
    }
    /**
     * Order matters here: the adapter must exist before reqData because replies are written into
     * it, and the manager must be listening before the first request goes out.
     */
    @Override
    protected void initView(View rootView) {
        init(rootView);
        initRecycler(rootView);
        initManager();
        reqData();
    }

    private void init(View rootView){
    }

    private void initRecycler(View rootView){
        recyclerView = rootView.findViewById(R.id.video_list_listview);
        adapter = new VideoAdapter(getContext(), 0);
        adapter.setOnItemClickListener(this);

        // Two items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SimDividerItemDecoration(getActivity(), 20));

        // The footer shows load-more progress, and enabling load-more makes the list call
        // onLoadMore when the user reaches the end.
        footerView = (HistoryThemeFooterView) LayoutInflater.from(getContext()).inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);

        // The header shows pull-to-refresh progress, and a pull calls onRefresh.
        HistoryThemeHeaderView headerView = (HistoryThemeHeaderView) LayoutInflater.from(getContext()).inflate(R.layout.history_header_theme, recyclerView, false);
        recyclerView.setHeaderView(headerView);
        recyclerView.setRefreshEnable(true);
        recyclerView.setOnRefreshListener(this);
    }
    private void initManager(){
        storeAnonListManager = new StoreAnonListManager(getContext());
        // Paired with the removal in onDestroy.
        storeAnonListManager.addStoreAnonListListener(this);
        watchStoreVideoManager = new WatchStoreVideoManager(getContext());
    }
    /**
     * Builds one request from pageNum and the search fields and sends it. The reply arrives later
     * through the listener methods below. Type, status, filters and source store are set the same
     * way for every request.
     */
    private void reqData(){
        StoreAnonReq storeAnonReq = new StoreAnonReq();
        storeAnonReq.type = "video";
        storeAnonReq.mainTitleList = null;
        storeAnonReq.status = 0;
        storeAnonReq.showVirtualBitFilter = 3072;
        storeAnonReq.sourceStoreId = 0L;
        // When searchFlag is 1, the request filters by searchUserId and sends lookupBitFilter 0.
        // Otherwise it sends searchContent as the subtitle text and leaves userId and
        // lookupBitFilter null.
        if(1 == searchFlag){
            storeAnonReq.searchFlag = 1;
            storeAnonReq.userId = searchUserId;
            storeAnonReq.subTitleList = null;
            storeAnonReq.lookupBitFilter = 0;
            storeAnonListManager.storeAnonList(storeAnonReq, pageNum, pageSize);
        }else{
            storeAnonReq.searchFlag = 0;
            storeAnonReq.userId = null;
            storeAnonReq.subTitleList = searchContent;
            storeAnonReq.lookupBitFilter = null;
            storeAnonListManager.storeAnonList(storeAnonReq, pageNum, pageSize);
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (storeAnonListManager != null) {
            storeAnonListManager.removeStoreAnonListListener(this);
        }
    }

    @Override
    public void itemClick(View v) {
        // Only the id_move_layout view is handled; its tag under that same id holds the adapter
        // position of the tapped item.
        if(v.getId() == R.id.id_move_layout){
            int position = (int)v.getTag(R.id.id_move_layout);
            AssStore assStore = adapter.getList().get(position);
            // The payment dialog opens only when all three hold: the price is above zero,
            // virtualBoughtType is 0, and the owner is not the signed-in user. For example, a
            // 5-coin video from another user with type 0 asks for payment, while the same video
            // owned by the user plays at once. A null price also goes straight to playback, with
            // the local play count bumped by one first.
            if(assStore.getLightningCoin() != null && assStore.getLightningCoin() > 0L
                && assStore.getVirtualBoughtType() == 0
                && assStore.getUserId().longValue() != SharedPreferencesUtils.getUserID(getActivity())) {
                showGoldBuy(assStore, position);
            }else{
                adapter.addPlayCounts(position, 1L);
                ActivityUtils.intoVideoPlayActivity(getActivity(), adapter.getList().get(position));
            }
        }
    }

    /**
     * Confirms payment and checks the locally stored coin balance. It then asks the server to
     * unlock the video, and on success updates adapter row pos.
     */
    private void showGoldBuy(AssStore assStore, int pos){
        Notification.showDialog(getActivity(), "提示","该视频需要收费，确认用闪电币购买吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A balance equal to the price is enough.
                        if(assStore.getLightningCoin() <= SharedPreferencesUtils.getGold(getActivity())) {
                            Long assStoreId = assStore.getAssStoreId();
                            // A non-null, non-zero virtualTargetStoreId is unlocked in place of
                            // the item's own id. For example, target 42 sends 42, while a target
                            // of 0 or null sends assStoreId.
                            if(assStore.getVirtualTargetStoreId() != null && 0L != assStore.getVirtualTargetStoreId().longValue()){
                                assStoreId = assStore.getVirtualTargetStoreId();
                            }
                            watchStoreVideoManager.watchStoreVideo(assStoreId, new IWatchStoreVideoListener() {
                                @Override
                                public void onWatchStoreVideoSuccess(AssStore assStore) {
                                    // Marking the returned item as bought (type 1) before putting
                                    // it into the row means the check in itemClick no longer
                                    // matches it, and the next tap plays directly.
                                    assStore.setVirtualBoughtType(1);
                                    adapter.updateAssStore(pos, assStore);
                                    adapter.addPlayCounts(pos, 1L);
                                    ActivityUtils.intoVideoPlayActivity(getActivity(), assStore);
                                }

                                @Override
                                public void onWatchStoreVideoFailure(int code, String message) {
                                    // A null message is shown as an empty toast.
                                    if(message == null){
                                        message = "";
                                    }
                                    Notification.toast(getActivity(), message);
                                }
                            });
                        }else{
                            Notification.toast(getActivity(),"闪电币不足，无法购买！");
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting. If that request fails, onStoreAnonListFailure
        // moves the counter back.
        pageNum++;
        reqData();
    }

    /**
     * Restarts at page 1 so the reply replaces the list. It uses the search fields as they
     * currently stand.
     */
    public void searchContent(){
        pageNum = 1;
        reqData();
    }
    @Override
    public void onDetailSuccess(AssStoreObj obj) {

    }

    @Override
    public void onStoreAnonListFailure(int code, String message) {
        // Both indicators are stopped because the failed request may have come from either a
        // refresh or a load-more.
        recyclerView.stopLoadMore();
        recyclerView.stopRefresh();
        // A failed later page is asked for again on the next load-more.
        if(pageNum > 1){
            pageNum--;
        }
    }

    @Override
    public void onStoreAnonListSuccess(int status, AssStoreObj assStoreObj) {
        recyclerView.stopLoadMore();
        recyclerView.stopRefresh();
        // pageNum still holds the page that was requested. Page 1 replaces the adapter data and
        // any later page is appended, each together with the anonymous user info from the same
        // reply.
        if(pageNum == 1){
            adapter.setData(assStoreObj.getAssStoreQO().getList(), assStoreObj.getAnonUserQO());
        }else {
            adapter.addBackwardList(assStoreObj.getAssStoreQO().getList(), assStoreObj.getAnonUserQO());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {

        // Going back to page 1 makes the reply replace the list instead of extending it.
        pageNum = 1;
        reqData();
    }
}
