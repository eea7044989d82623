/*
 * Shows a paged list of chat topics waiting for review and lets the user pass or fail all checked
 * topics in one batch. onCreate builds the layout, the list and two managers in that order, then
 * asks the unauthorized-topic manager for page 1; its success callback either fills or extends the
 * adapter, depending on pageNum. Pressing pass or fail sends the adapter's checked ids to the
 * approval manager. A successful approval resets pageNum to 1 and reloads, so the list is replaced
 * rather than appended. pageNum is the shared state: load-more, the list failure callback and
 * approval success all change it, and the list success callback reads it.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.work.light.sale.R;
import com.work.light.sale.adapter.ChatAdapter;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.data.UnAuthTopicData;
import com.work.light.sale.listener.IApprovalTopicListener;
import com.work.light.sale.listener.IUnAuthTopicListener;
import com.work.light.sale.manager.ApprovalTopicManager;
import com.work.light.sale.manager.UnAuthTopicManager;
import com.work.light.sale.utils.Notification;

public class ApprovalChatActivity extends BaseActivity implements ChatAdapter.OnItemClickListener, OnLoadMoreListener, IUnAuthTopicListener, IApprovalTopicListener {
    private PowerfulRecyclerView recyclerView;
    private ChatAdapter adapter;
    private ApprovalTopicManager approvalTopicManager;
    private UnAuthTopicManager unAuthTopicManager;
    private HistoryThemeFooterView footerView;
    private int pageNum = 1;
    private int pageSize = 10;
    private Dialog pDialog;
    private Button passBtn;
    private Button failBtn;
    /**
     * Both buttons share this listener and branch on the view id. Each branch sends the same ids
     * string, and only the success flag differs: false for fail, true for pass.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            int viewId=v.getId();
            switch (viewId){
                case R.id.app_fail_btn:
                    // TextUtils.isEmpty treats null and "" alike, so when nothing is checked the
                    // user only gets a toast and no request is sent.
                    if (TextUtils.isEmpty(adapter.getCheckIds())){
                        Notification.toast(ApprovalChatActivity.this,"未选择任何列表");
                        return;
                    }
                    // The loading dialog opened here is closed by onApprovalTopicFailure. On
                    // success it is closed by the list callback of the reload that
                    // onApprovalTopicSuccess starts.
                    showDialog();
                    approvalData(adapter.getCheckIds(),false);
                    break;
                case R.id.app_pass_btn:
                    if (TextUtils.isEmpty(adapter.getCheckIds())){
                        Notification.toast(ApprovalChatActivity.this,"未选择任何列表");
                        return;
                    }
                    showDialog();
                    approvalData(adapter.getCheckIds(),true);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate, which installs the base layout whose content container
        // this view is added into.
        setContentLayoutAll(R.layout.activity_approval_chat);
        setTitleName("待审核聊天室");
        initView();
        initRecycler();
        // Managers are created before reqData, which uses unAuthTopicManager; calling reqData
        // first would dereference a null field.
        initManager();
        reqData();
    }

    private void initView() {
        passBtn= findViewById(R.id.app_pass_btn);
        failBtn= findViewById(R.id.app_fail_btn);
        passBtn.setOnClickListener(noDoubleClickListener);
        failBtn.setOnClickListener(noDoubleClickListener);
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.approval_chat_recyclerview);
        adapter=new ChatAdapter(this,1);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Inflated against recyclerView with attachToRoot false, so it gets matching layout params
        // without being added as a child; setFooterView places it.
        footerView = (HistoryThemeFooterView) LayoutInflater.from(this).inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initManager(){
        unAuthTopicManager=new UnAuthTopicManager(this);
        unAuthTopicManager.addUnAuthTopicListener(this);
        approvalTopicManager =new ApprovalTopicManager(this);
        approvalTopicManager.addApprovalTopicListener(this);
    }

    private void reqData(){
        unAuthTopicManager.unAuthTopic(pageNum,pageSize);
    }

    private void approvalData(String ids,boolean success){
        approvalTopicManager.approvalTopic(ids,success);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unAuthTopicManager!=null){
            unAuthTopicManager.removeUnAuthTopicListener(this);
        }
        if (approvalTopicManager!=null){
            approvalTopicManager.removeApprovalTopicListener(this);
        }
        // A dialog still attached when the activity's window goes away is reported as leaked, so a
        // showing one is closed here.
        if (pDialog!=null&&pDialog.isShowing()){
            pDialog.dismiss();
        }
    }

    @Override
    public void onLoadMore() {
        // Advances the page before requesting. For example, from page 1 the request is for page 2,
        // and the success callback then appends instead of replacing.
        pageNum++;
        showDialog();
        reqData();
    }

    @Override
    public void itemClick(View v) {

    }

    @Override
    public void itemLongClick(View v) {

    }

    @Override
    public void onUnAuthTopicFailure(int code, String msg) {
        if (pDialog!=null&&pDialog.isShowing()){
            pDialog.dismiss();
        }
        recyclerView.stopLoadMore();
        // A failed load-more gives its page back, so the next one asks for it again.
        if (pageNum > 1){
            pageNum--;
        }
    }

    @Override
    public void onUnAuthTopicSuccess(UnAuthTopicData unAuthTopicData) {
        if (pDialog!=null&&pDialog.isShowing()){
            pDialog.dismiss();
        }
        recyclerView.stopLoadMore();
        // Page 1, from the first load or a reload after approval, replaces the adapter contents.
        // Any later page is appended after the existing rows.
        if (pageNum == 1){
            adapter.setData(unAuthTopicData.getRows());
        }else {
            adapter.addBackwardList(unAuthTopicData.getRows());
        }
        adapter.notifyDataSetChanged();
    }

    private void showDialog(){
        // Each call builds a new dialog and stores it in pDialog; the callbacks dismiss whichever
        // dialog pDialog holds when they run.
        pDialog= LoadingWaitDialog.createLoadingDialog(this,"");
        pDialog.show();
    }

    @Override
    public void onApprovalTopicFailure(int code, String msg) {
        if (pDialog!=null&&pDialog.isShowing()){
            pDialog.dismiss();
        }
        Notification.toast(this,msg!=null?msg:"失败");
    }

    @Override
    public void onApprovalTopicSuccess() {
        // Resetting to 1 makes the reloaded first page replace the whole list instead of being
        // appended. The dialog is not dismissed here; it stays up until the reload's callback
        // closes it.
        pageNum = 1;
        reqData();
    }
}
