/*
 * Lists entries of type "video" that are pending review, page by page; a reviewer can play an
 * entry, or pass or fail it, one entry per tap. reqData builds a fixed filter request for the
 * current pageNum and pageSize. The list success callback replaces the adapter's rows on page 1
 * and appends them on later pages, together with the user data returned with them. A pass or fail
 * tap sends the entry's id and a status value to the status manager. On success the screen toasts
 * the returned message, resets pageNum to 1 and reloads, so the first page replaces whatever was
 * shown.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.work.light.sale.R;
import com.work.light.sale.adapter.ReviewVideoAdapter;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.data.AssStoreObj;
import com.work.light.sale.data.StoreAnonReq;
import com.work.light.sale.listener.IStoreAnonListListener;
import com.work.light.sale.listener.IStoreChangeStatusListener;
import com.work.light.sale.manager.StoreAnonListManager;
import com.work.light.sale.manager.StoreChangeStatusManager;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.VideoUtils;

public class ApprovalVideoActivity extends BaseActivity implements ReviewVideoAdapter.OnItemClickListener, OnLoadMoreListener, IStoreAnonListListener, IStoreChangeStatusListener {
    private PowerfulRecyclerView recyclerView;
    private ReviewVideoAdapter adapter;
    private StoreAnonListManager storeAnonListManager;
    private StoreChangeStatusManager storeChangeStatusManager;
    private HistoryThemeFooterView footerView;
    private int pageNum = 1;
    private int pageSize = 10;
    private Dialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_approval_video);
        // The title comes from a string resource, while the layout is shared with the image review
        // screen.
        setTitleName(getResources().getString(R.string.to_be_reviewed_video));
        initView();
        initRecycler();
        initManager();
        reqData();
    }

    private void initView() {

    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.approval_video_recyclerview);
        adapter=new ReviewVideoAdapter(this,1);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        footerView = (HistoryThemeFooterView) LayoutInflater.from(this).inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initManager(){
        storeAnonListManager =new StoreAnonListManager(this);
        storeAnonListManager.addStoreAnonListListener(this);
        storeChangeStatusManager =new StoreChangeStatusManager(this);
        storeChangeStatusManager.addStoreChangeStatusListener(this);
    }

    private void reqData(){
        // Built anew on each call. Besides searchFlag 0, only type "video" and lookupBitFilter 1
        // carry values; the other filters stay null.
        StoreAnonReq req=new StoreAnonReq();
        req.searchFlag = 0;
        req.userId = null;
        req.type = "video";
        req.mainTitleList = null;
        req.subTitleList = null;
        req.lookupBitFilter = 1;
        req.status = null;
        // Reads pageNum at call time, so callers set it first: onLoadMore increments it, and a
        // status success resets it to 1.
        storeAnonListManager.storeAnonList(req,pageNum,pageSize);
    }

    private void approvalData(long assStoreId,int curBitFilter){
        storeChangeStatusManager.storeChangeStatus(assStoreId,curBitFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (storeAnonListManager!=null){
            storeAnonListManager.removeStoreAnonListListener(this);
        }
        if (storeChangeStatusManager!=null){
            storeChangeStatusManager.removeStoreChangeStatusListener(this);
        }
        if (pDialog!=null&&pDialog.isShowing()){
            // Closes a loading dialog that is still showing so it is not left attached to a
            // destroyed window.
            pDialog.dismiss();
        }
    }

    @Override
    public void itemClick(View v) {
        int viewId=v.getId();
        switch (viewId){
            case R.id.play_iv:
                // Reads the row position the adapter stored in the view's tag under the same id.
                // Unboxing a missing tag throws.
                int playPos=(int)v.getTag(R.id.play_iv);
                AssStore assStore=adapter.getList().get(playPos);
                // The player gets both the entry and the user the adapter holds for that entry's
                // userId.
                VideoUtils.playVideo(this,assStore,adapter.getUser(adapter.getList().get(playPos).getUserId()));
                break;
            case R.id.app_pass_btn:
                int passPos=(int)v.getTag(R.id.app_pass_btn);
                showDialog();
                // Pass sends status value 0 and fail sends 4 for the tapped entry. The dialog
                // opened just before stays until a status failure or the reload's list callback
                // closes it.
                approvalData(adapter.getList().get(passPos).getAssStoreId(),0);
                break;
            case R.id.app_fail_btn:
                int failPos=(int)v.getTag(R.id.app_fail_btn);
                showDialog();
                approvalData(adapter.getList().get(failPos).getAssStoreId(),4);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        showDialog();
        reqData();
    }

    @Override
    public void onStoreAnonListFailure(int code, String msg) {
        if (pDialog!=null&&pDialog.isShowing()){
            pDialog.dismiss();
        }
        // Ends the footer's loading state so a later scroll can trigger load-more again.
        recyclerView.stopLoadMore();
        // A failed load-more gives its page back, so the next one asks for it again.
        if (pageNum > 1){
            pageNum--;
        }
    }

    @Override
    public void onStoreAnonListSuccess(int code, AssStoreObj assStoreObj) {
        if (pDialog!=null&&pDialog.isShowing()){
            pDialog.dismiss();
        }
        recyclerView.stopLoadMore();
        // For example, the first load and every reload after a status change arrive with pageNum 1
        // and replace the rows; a load-more from 1 arrives with 2 and appends.
        if (pageNum == 1){
            adapter.setData(assStoreObj.getAssStoreQO().getList(),assStoreObj.getAnonUserQO());
            adapter.notifyDataSetChanged();
        }else {
            adapter.addBackwardList(assStoreObj.getAssStoreQO().getList(), assStoreObj.getAnonUserQO());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStoreChangeStatusFailure(int code, String msg) {
        if (pDialog!=null&&pDialog.isShowing()){
            pDialog.dismiss();
        }
        // Uses a fixed fallback text when no message is given. The list is not reloaded on
        // failure, so it still shows the entry.
        Notification.toast(this,msg!=null?msg:"失败");
    }

    @Override
    public void onStoreChangeStatusSuccess(String msg) {
        Notification.toast(this,msg!=null?msg:"");
        // With pageNum back at 1, the reload's success callback calls setData and the whole list
        // is rebuilt.
        pageNum = 1;
        reqData();
    }

    @Override
    public void onDetailSuccess(AssStoreObj assStoreObj) {

    }

    private void showDialog(){
        pDialog= LoadingWaitDialog.createLoadingDialog(this,"");
        pDialog.show();
    }
}
