/*
 * Lists the current user's store entries of type "img" as a paged list. Tapping a cover opens
 * SpaceDetailActivity, and a long press deletes the entry after confirmation. reqData builds a
 * StoreAnonReq and hands it, with pageNum and pageSize, to StoreAnonListManager, which answers
 * through onStoreAnonListSuccess or onStoreAnonListFailure. pageNum is shared state: onLoadMore
 * advances it, failure steps it back, and an OK result for VIDEO_RESULT_CODE resets it to 1. The
 * right title button opens a dialog showing a fixed link with a copy-to-clipboard button.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.work.light.sale.R;
import com.work.light.sale.adapter.MyApplySpaceAdapter;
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
import com.work.light.sale.utils.SharedPreferencesUtils;

public class MySpaceActivity  extends BaseActivity implements MyApplySpaceAdapter.OnItemClickListener,
        OnLoadMoreListener, IStoreAnonListListener {

    /**
     * Checked in onActivityResult. A match with RESULT_OK reloads the list from page 1.
     */
    private static final int VIDEO_RESULT_CODE = 3000;

    private MyApplySpaceAdapter adapter;
    private PowerfulRecyclerView recyclerView;
    private Dialog pDialog;
    private HistoryThemeFooterView footerView;
    private StoreAnonListManager storeAnonListManager;
    private Dialog customDialog;
    private StoreRemoveManager removeManager;

    /**
     * Page numbers start at 1. Page 1 replaces the adapter's data and any higher page is appended
     * to it.
     */
    private int pageNum = 1;
    private int	pageSize = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.fragment_qun_review);
        setTitleName(getResources().getString(R.string.my_apply_space));
        init();
        initRecycler();
        initManager();
        // reqData comes last because it needs storeAnonListManager, and its callbacks use
        // recyclerView and adapter.
        reqData();
    }

    private void init(){
        getRightTextButton().setText(getResources().getString(R.string.release_title));
        getRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button opens an in-place dialog rather than another screen.
                showSendVideoDialog(getResources().getString(R.string.send_space_toast_hint));
            }
        });

    }

    void initRecycler() {
        recyclerView = (PowerfulRecyclerView)findViewById(R.id.review_listview);
        adapter = new MyApplySpaceAdapter(this, 0);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // The footer takes its layout params from recyclerView without being attached to it.
        // setFooterView places it.
        recyclerView.setLayoutManager(layoutManager);
        footerView = (HistoryThemeFooterView) LayoutInflater.from(this)
                .inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        // Reaching the end of the list calls onLoadMore, which requests the next page.
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initManager(){
        storeAnonListManager = new StoreAnonListManager(this);
        storeAnonListManager.addStoreAnonListListener(this);
        removeManager = new StoreRemoveManager(this);
    }

    private void reqData(){
        // A fresh request is built on every call. Only userId comes from stored state. The type is
        // fixed to "img", both title lists are null, and the search flag, bit filter and status
        // are all 0.
        StoreAnonReq req = new StoreAnonReq();
        req.searchFlag = 0;
        req.userId = SharedPreferencesUtils.getUserID(this);
        req.type = "img";
        req.mainTitleList = null;
        req.subTitleList = null;
        req.lookupBitFilter = 0;
        req.status = 0;

        // Paging is passed beside the request, not inside it. For example, the first load-more
        // sends page 2 with size 10.
        storeAnonListManager.storeAnonList(req, pageNum, pageSize);
    }

    private void showDelDialog(final Long id, final int parentPos){
        customDialog = DialogUtils.showMsgDialog(this,
                getResources().getString(R.string.dialog_title),
                getResources().getString(R.string.delete),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before the request, so the dialog closes whatever the server
                        // answers.
                        customDialog.dismiss();
                        removeManager.storeRemove(id+"", new HttpUtil.MyResponse() {
                            @Override
                            public void responseSuccess(RespJsonData mRespJsonData) {
                                // The row is removed only after the server confirms the delete. On
                                // failure the list stays and the error message is toasted.
                                adapter.removeOneData(parentPos);
                            }

                            @Override
                            public void responseFailure(int failCode, String errorMsg) {
                                Notification.toast(MySpaceActivity.this, errorMsg);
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
        if (storeAnonListManager != null){
            // Unregistering keeps the manager from calling back into a destroyed activity.
            storeAnonListManager.removeStoreAnonListListener(this);
        }
    }

    private void showSendVideoDialog(String text){
        final Dialog dialog = new Dialog(this);
        // Inflated with no parent, since the view becomes the content of a new Dialog.
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.send_video_space_dialog, null);
        Button copyBtn = dialogLayout.findViewById(R.id.copy_btn);
        final TextView urlTV = dialogLayout.findViewById(R.id.send_url_tv);
        TextView messageTV = dialogLayout.findViewById(R.id.custom_message);
        Button confirmBtn = dialogLayout.findViewById(R.id.confirmBtn);
        // A null message is shown as an empty text rather than passed to setText.
        messageTV.setText(text == null ? "":text);
        urlTV.setText("https://h5.app.example/?showPc=true#/");

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the URL view shows when the button is pressed, under the clip
                // label "Label".
                ClipData clip = ClipData.newPlainText("Label", urlTV.getText().toString());
                cm.setPrimaryClip(clip);
                Notification.toast(MySpaceActivity.this, "已复制");
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only while it is still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(dialogLayout);

        dialog.show();
    }

    @Override
    public void onDetailSuccess(AssStoreObj storeObj) {

    }

    @Override
    public void itemClick(View v) {
        if (v.getId() == R.id.shop_cover_iv){
            // The row position is stored as the cover view's tag under the cover's own id.
            final int parentPos = (Integer) v.getTag(R.id.shop_cover_iv);
            Intent intent = new Intent(this, SpaceDetailActivity.class);
            // An entry with a non-null, non-zero virtualTargetStoreId opens that target store. For
            // example, if virtualTargetStoreId is 0 or null, the entry's own assStoreId is sent
            // instead.
            if (null != adapter.getList().get(parentPos).getVirtualTargetStoreId() && 0 != adapter.getList().get(parentPos).getVirtualTargetStoreId()){
                intent.putExtra("assStoreId", adapter.getList().get(parentPos).getVirtualTargetStoreId());
            } else {
                intent.putExtra("assStoreId", adapter.getList().get(parentPos).getAssStoreId());
            }
            intent.putExtra("userId", adapter.getList().get(parentPos).getUserId());
            // Always false from this screen, together with the row's picture height for the detail
            // layout.
            intent.putExtra("is_approval", false);
            intent.putExtra("pic_height", adapter.getList().get(parentPos).getPicHeight());
            startActivity(intent);
        }
    }

    @Override
    public void myItemLongClick(int position, View v) {
        if (v.getId() == R.id.id_move_layout){
            // For a shared entry, the adapter's share flag makes the delete go to the virtual
            // target's id. Otherwise the entry's own assStoreId is deleted.
            if (adapter.isShareFlag(position)) {
                showDelDialog(adapter.getList().get(position).getVirtualTargetStoreId(), position);
            } else {
                showDelDialog(adapter.getList().get(position).getAssStoreId(), position);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. onStoreAnonListFailure steps it back if the
        // request fails.
        pageNum += 1;
        reqData();
    }

    private void showDialog(){
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }

    @Override
    public void onStoreAnonListFailure(int failCode, String errorMsg) {
        recyclerView.stopLoadMore();
        // A failed load-more gives its page back, so the next one asks for it again.
        if (pageNum > 1){
            pageNum -= 1;
        }
    }

    @Override
    public void onStoreAnonListSuccess(int type, AssStoreObj assStoreObj) {
        recyclerView.stopLoadMore();
        // Page 1 sets both the store list and the anon user data. Later pages pass only the store
        // list to be appended.
        if (this.pageNum == 1){
            adapter.setData(assStoreObj.getAssStoreQO().getList(), assStoreObj.getAnonUserQO());
            adapter.notifyDataSetChanged();
        } else {
            adapter.addBackwardList(assStoreObj.getAssStoreQO().getList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a matching request code with RESULT_OK resets paging and reloads from the first
        // page.
        if (requestCode == VIDEO_RESULT_CODE && resultCode == RESULT_OK){
            pageNum = 1;
            reqData();
        }
    }

}
