/*
 * Shows a paged list of the image-type spaces that one user applied for, filtered by a status
 * given when the fragment is created. initView builds the list, registers with
 * StoreAnonListManager and asks for page 1. Load-more raises pageNum and asks again. The success
 * callback replaces the rows for page 1 and appends them for later pages, while the failure
 * callback steps pageNum back. Tapping a cover opens SpaceDetailActivity for that entry.
 */
package com.work.light.sale.fragment;

import android.app.Dialog;
import android.content.Intent;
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
import com.work.light.sale.adapter.MyApplySpaceAdapter;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.data.AssStoreObj;
import com.work.light.sale.data.StoreAnonReq;
import com.work.light.sale.listener.IStoreAnonListListener;
import com.work.light.sale.manager.StoreAnonListManager;
import com.work.light.sale.ui.SpaceDetailActivity;

public class MyApplySpaceFragment extends LazyLoadBaseFragment implements MyApplySpaceAdapter.OnItemClickListener,
        OnLoadMoreListener, IStoreAnonListListener {

    /**
     * Both fields are boxed and stay null when the fragment has no arguments, in which case
     * reqData sends null userId and status.
     */
    private Long userId;
    private Integer status;

    private PowerfulRecyclerView recyclerView;
    private HistoryThemeFooterView footerView;
    private MyApplySpaceAdapter adapter;
    /**
     * Page numbers start at 1. The success and failure callbacks read this value to decide between
     * replacing and appending rows, so it must match the page last requested.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private StoreAnonListManager storeAnonListManager;
    private Dialog pDialog;

    /**
     * Use this factory rather than the constructor, because onCreateView reads userId and status
     * only from the arguments bundle set here.
     */
    public static MyApplySpaceFragment instance(long userId, int status) {
        MyApplySpaceFragment fragment = new MyApplySpaceFragment();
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
        // Load-more is turned on with this fragment as its listener, so reaching the footer calls
        // onLoadMore.
        recyclerView = view.findViewById(R.id.review_listview);

        adapter = new MyApplySpaceAdapter(getActivity(), status);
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

    private void initManager() {
        // The listener registered here is removed in onDestroy; without that, the manager would
        // keep calling back into a destroyed fragment.
        storeAnonListManager = new StoreAnonListManager(getContext());
        storeAnonListManager.addStoreAnonListListener(this);
    }

    /**
     * 我申请(点评)的空间
     */
    private void reqData() {
        // Requests the "img" type with no title filters and a zero lookup filter, scoped to the
        // user and status from the arguments, at the current pageNum.
        StoreAnonReq storeAnonReq = new StoreAnonReq();
        storeAnonReq.searchFlag = 0;
        storeAnonReq.userId = userId;
        storeAnonReq.type = "img";
        storeAnonReq.mainTitleList = null;
        storeAnonReq.subTitleList = null;
        storeAnonReq.lookupBitFilter = 0;
        storeAnonReq.status = status;
        storeAnonListManager.storeAnonList(storeAnonReq, pageNum, pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (storeAnonListManager != null) {
            storeAnonListManager.removeStoreAnonListListener(this);
        }
    }

    @Override
    public void itemClick(View view) {
        if (view.getId() == R.id.shop_cover_iv) {
            // The adapter tags each cover view with its list position, and that position indexes
            // adapter.getList().
            int pos = (int) view.getTag(R.id.shop_cover_iv);
            Intent intent = new Intent(getActivity(), SpaceDetailActivity.class);
            // The virtual target id is used only when it is non-null, non-zero and differs from
            // assStoreId. For example, virtual 7 with store 5 opens 7, while virtual 0 or virtual
            // 5 with store 5 opens 5.
            if ((adapter.getList().get(pos).getVirtualTargetStoreId() != null
                    && 0 != adapter.getList().get(pos).getVirtualTargetStoreId().longValue())
                    && adapter.getList().get(pos).getVirtualTargetStoreId().longValue()
                    != adapter.getList().get(pos).getAssStoreId().longValue()) {
                intent.putExtra("assStoreId", adapter.getList().get(pos).getVirtualTargetStoreId().longValue());
            } else {
                intent.putExtra("assStoreId", adapter.getList().get(pos).getAssStoreId().longValue());
            }
            intent.putExtra("userId", adapter.getList().get(pos).getUserId());
            intent.putExtra("is_approval", false);
            intent.putExtra("pic_height", adapter.getList().get(pos).getPicHeight());
            startActivity(intent);
        }
    }

    @Override
    public void myItemLongClick(int pos, View view) {

    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request so the success callback sees a page above 1 and
        // appends; for example, after page 1 the next load asks for page 2.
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
        // The footer's loading state is ended on both success and failure so that another
        // load-more can start.
        recyclerView.stopLoadMore();
        if (pageNum == 1) {
            // Page 1 replaces the whole list along with its user data; later pages append only
            // their entries.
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
}
