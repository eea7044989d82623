/*
 * Shows a paged list of the video entries that one user applied for, filtered by a status given
 * when the fragment is created. Paging works as in the space list: load-more raises pageNum, page
 * 1 replaces the rows and later pages append them. Tapping the play icon plays the video with its
 * author's user data. A long press asks for confirmation, then deletes the entry on the server and
 * removes its row. The fragment also listens to the shared VideoHelper, whose refresh call reloads
 * from page 1.
 */
package com.work.light.sale.fragment;

import android.app.Dialog;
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
import com.work.light.sale.adapter.MyApplyVideoAdapter;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.data.AssStoreObj;
import com.work.light.sale.data.StoreAnonReq;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IStoreAnonListListener;
import com.work.light.sale.manager.StoreAnonListManager;
import com.work.light.sale.manager.StoreRemoveManager;
import com.work.light.sale.utils.DialogUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.VideoHelper;
import com.work.light.sale.utils.VideoUtils;

public class MyApplyVideoFragment extends LazyLoadBaseFragment implements MyApplyVideoAdapter.OnItemClickListener,
        OnLoadMoreListener, IStoreAnonListListener, VideoHelper.IVideoHelperListener {

    /**
     * Both fields stay null when there are no arguments, and reqData then sends those nulls.
     */
    private Long userId;
    private Integer status;


    private PowerfulRecyclerView recyclerView;
    private HistoryThemeFooterView footerView;
    private MyApplyVideoAdapter adapter;
    private int pageNum = 1;
    private int pageSize = 10;
    private StoreAnonListManager storeAnonListManager;
    private Dialog pDialog;

    /**
     * Use this factory, because onCreateView copies userId and status only from the bundle set
     * here.
     */
    public static MyApplyVideoFragment instance(long userId, int status) {
        MyApplyVideoFragment fragment = new MyApplyVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.userId = bundle.getLong("userId");
            this.status = bundle.getInt("status");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_qun_review;
    }

    @Override
    protected void initView(View v) {
        init(v);
        initRecycler(v);
        initManager();
        reqData();
    }

    private void init(View view) {

    }

    private void initRecycler(View view) {
        recyclerView = view.findViewById(R.id.review_listview);

        adapter = new MyApplyVideoAdapter(getActivity(), status);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        footerView = (HistoryThemeFooterView) LayoutInflater.from(getActivity()).inflate(R.layout.history_footer_theme, recyclerView,
                false);
        recyclerView.setFooterView(footerView);
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);
    }

    private StoreRemoveManager removeManager;

    /**
     * Registers with two listeners: the list manager for page results and the VideoHelper
     * singleton for refresh calls. onDestroy removes both.
     */
    private void initManager() {
        storeAnonListManager = new StoreAnonListManager(getContext());
        storeAnonListManager.addStoreAnonListListener(this);

        removeManager = new StoreRemoveManager(getContext());

        VideoHelper.getInstance().addVideoHelperListener(this);
    }

    /**
     * 我申请(点评)的视频
     */
    private void reqData() {
        // Same request as the space list, except the type is "video".
        StoreAnonReq storeAnonReq = new StoreAnonReq();
        storeAnonReq.searchFlag = 0;
        storeAnonReq.userId = userId;
        storeAnonReq.type = "video";
        storeAnonReq.mainTitleList = null;
        storeAnonReq.subTitleList = null;
        storeAnonReq.lookupBitFilter = 0;
        storeAnonReq.status = status;
        storeAnonListManager.storeAnonList(storeAnonReq, pageNum, pageSize);
    }

    private Dialog customDialog;

    /**
     * The id and row position are captured when the dialog opens. Only confirming sends the
     * delete, and the row at parentPos is removed only after the server succeeds; a failure shows
     * the server message and leaves the list unchanged.
     */
    private void showDelDialog(Long id, int parentPos) {
        customDialog = DialogUtils.showMsgDialog(getContext(),
                getResources().getString(R.string.dialog_title),
                getResources().getString(R.string.delete),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        removeManager.storeRemove(id + "", new HttpUtil.MyResponse() {
                            @Override
                            public void responseSuccess(RespJsonData jsonData) {
                                adapter.removeOneData(parentPos);
                            }

                            @Override
                            public void responseFailure(int code, String err) {
                                Notification.toast(getContext(),err);
                            }
                        });
                    }
                },
                null);
        customDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (storeAnonListManager != null) {
            storeAnonListManager.removeStoreAnonListListener(this);
        }
        // The singleton keeps this listener until it is removed here, so refresh stops reaching
        // the fragment once it is destroyed.
        VideoHelper.getInstance().removeVideoHelperListener(this);
    }

    @Override
    public void itemClick(View view) {
        if (view.getId() == R.id.play_iv) {
            // The play icon is tagged with its list position, which also looks up the author's
            // user data for playback.
            int pos = (int) view.getTag(R.id.play_iv);
            AssStore store = adapter.getList().get(pos);
            VideoUtils.playVideo(getActivity(), store, adapter.getUser(adapter.getList().get(pos).getUserId()));
        }
    }

    @Override
    public void myItemLongClick(int pos, View view) {
        if (view.getId() == R.id.id_move_layout) {
            // Shared entries are deleted by their virtual target id, and all others by their own
            // assStoreId.
            if (adapter.isShareFlag(pos)) {
                showDelDialog(adapter.getList().get(pos).getVirtualTargetStoreId(), pos);
            } else {
                showDelDialog(adapter.getList().get(pos).getAssStoreId(), pos);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before asking, so the success callback appends this page to the
        // list.
        pageNum += 1;
        reqData();
    }

    private void showDialog() {
        pDialog = LoadingWaitDialog.createLoadingDialog(getActivity(), "");
        pDialog.show();
    }

    @Override
    public void onDetailSuccess(AssStoreObj assStoreObj) {

    }

    @Override
    public void onStoreAnonListSuccess(int code, AssStoreObj assStoreObj) {
        recyclerView.stopLoadMore();
        // When pageNum is 1, which includes a refresh, the list is replaced together with its user
        // data, so rows from earlier pages are dropped.
        if (pageNum == 1) {
            adapter.setData(assStoreObj.getAssStoreQO().getList(), assStoreObj.getAnonUserQO());
            adapter.notifyDataSetChanged();
        } else {
            adapter.addBackwardList(assStoreObj.getAssStoreQO().getList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStoreAnonListFailure(int code, String msg) {
        recyclerView.stopLoadMore();
        // A failed later page is asked for again on the next load-more.
        if (pageNum > 1) {
            pageNum -= 1;
        }
    }

    @Override
    public void refresh() {
        // Resetting to page 1 makes the next success replace the list instead of appending to it.
        pageNum = 1;
        reqData();
    }
}
