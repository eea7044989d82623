/*
 * Lists storage-extension options and lets the user buy one after confirming its coin cost.
 * onCreate builds the list, registers the activity with the list and extend managers, and requests
 * the options once; the list callback fills the adapter. Tapping a row's extend_tv opens a
 * confirmation dialog, and confirming shows a loading dialog and sends the extend request. Both
 * extend callbacks close that loading dialog and show a toast. onDestroy removes both listeners so
 * the managers stop calling into a destroyed activity.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.work.light.sale.R;
import com.work.light.sale.adapter.ExtendTimesAdapter;
import com.work.light.sale.customview.CustomDialog;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.data.ExtandStoreData;
import com.work.light.sale.listener.IExtendStoreListListener;
import com.work.light.sale.listener.IExtendStoreListener;
import com.work.light.sale.manager.ExtendStoreListManager;
import com.work.light.sale.manager.ExtendStoreManager;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.UserInfoHelper;

import java.util.List;

public class ExtendTimesActivity extends BaseActivity implements OnLoadMoreListener, IExtendStoreListListener, ExtendTimesAdapter.OnItemClickListener
        , IExtendStoreListener {

    private PowerfulRecyclerView recyclerView;
    private HistoryThemeFooterView footerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ExtendTimesAdapter adapter;
    /**
     * pageNum starts at 1; onExtendStoreListSuccess replaces the list on page 1 and appends on any
     * later page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private ExtendStoreListManager manager;
    private ExtendStoreManager extendStoreManager;
    /**
     * Loading dialog for a running extend request, created on each confirm and dismissed by either
     * extend callback.
     */
    private Dialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_extend_times);
        setTitleName(getResources().getString(R.string.extend_space_video_times));
        // init must run before reqData, because the list callbacks use recyclerView and adapter as
        // soon as a response arrives.
        init();
        initManager();
        reqData();
    }

    private void init() {
        initRecycler();
    }

    private void initRecycler() {
        recyclerView = (PowerfulRecyclerView) this.findViewById(R.id.extend_times_recyclerview);
        adapter = new ExtendTimesAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        footerView = (HistoryThemeFooterView) layoutInflater.inflate(R.layout.history_footer_theme, recyclerView, false);
        recyclerView.setFooterView(footerView);
        // Load-more is off and no OnLoadMoreListener is registered, so the footer stays idle and
        // the options are fetched only from onCreate.
        recyclerView.setLoadMoreEnable(false);
    }

    private void initManager() {
        manager = new ExtendStoreListManager(this);
        manager.addExtendStoreListListener(this);
        extendStoreManager = new ExtendStoreManager(this);
        extendStoreManager.addExtendStoreListener(this);
    }

    private  void reqData(){
        manager.extendStoreList();
    }

    private void reqExtendData(int quantityToIncrease){
        extendStoreManager.extendStore(quantityToIncrease);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover the case where onCreate ended before initManager set the managers.
        if (manager != null) {
            manager.removeExtendStoreListListener(this);
        }
        if (extendStoreManager != null) {
            extendStoreManager.removeExtendStoreListener(this);
        }
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        reqData();
    }

    @Override
    public void onExtendStoreListFailure(int httpStatusCode, String responseBodyMessage) {
        // Only stops the footer's loading state; rows already shown stay, and no message is shown.
        recyclerView.stopLoadMore();
    }

    @Override
    public void onExtendStoreListSuccess(List<ExtandStoreData> data) {
        recyclerView.stopLoadMore();
        // On page 1 the new list replaces the old one, so a reply of 3 options shows exactly 3;
        // with pageNum at 2 or more the rows are appended instead.
        if(pageNum == 1) {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }else{
            adapter.addData(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void itemClick(View v) {
        if(v.getId() == R.id.extend_tv){
            // The adapter tags each button with its row position under the button's own id; the
            // cast expects an Integer there.
            int position = (int) v.getTag(R.id.extend_tv);
            // The quantity is handed to the dialog so the confirm handler can send it; the coin
            // cost only appears in the message text.
            showExtendDialog(adapter.getList().get(position).getQuantityToIncrease(), adapter.getList().get(position).getLightningCoinCost());
        }
    }

    @Override
    public void onExtendStoreFailure(int httpStatusCode, String responseBodyMessage) {
        if(pDialog != null){
            if(pDialog.isShowing()){
                pDialog.dismiss();
            }
        }
        // A null server message becomes an empty toast instead of passing null.
        Notification.toast(this, responseBodyMessage == null ? "" : responseBodyMessage);
    }

    @Override
    public void onExtendStoreSuccess() {
        if(pDialog != null){
            if(pDialog.isShowing()){
                pDialog.dismiss();
            }
        }
        Notification.toast(this,  "兑换成功");
        // Reloads the shared user info after a successful exchange.
        UserInfoHelper.getInstance().refresh();
    }

    private void  showDialog(){
        // Stored in pDialog so the extend callbacks can find and dismiss it.
        pDialog = LoadingWaitDialog.createLoadingDialog(this,"");
        pDialog.show();
    }

    /**
     * quantityToIncrease is final because the anonymous positive-button listener captures it.
     */
    private  void showExtendDialog(final int quantityToIncrease, int LightningCoinCost){
        CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle("确定兑换吗");
        dialog.setMessage("兑换将扣除 " + LightningCoinCost + " 闪电币");
        dialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The confirmation closes first, then the loading dialog appears and the request
                // is sent, so only the loading dialog is visible while waiting.
                dialog.dismiss();
                showDialog();
                reqExtendData(quantityToIncrease);
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // No reference to this dialog is kept; each of its buttons dismisses it.
        dialog.create().show();
    }

}
