/*
 * Runs the screen for reporting another user: it reads the reported user's id and a type from the
 * launching intent, loads the list of report reasons, and sends the chosen reasons with an
 * optional remark. The reason list is fetched through TipOffListManager and put into
 * ReportTypeAdapter. Pressing submit builds a ReportReq from the adapter's checked ids and hands
 * it to TipOffAddManager. Both managers call back into this activity from initManager until
 * onDestroy removes the listeners. pDialog is shown before a submit and dismissed by whichever
 * callback answers.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.work.light.sale.R;
import com.work.light.sale.adapter.ReportTypeAdapter;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.customview.NoScrollListView;
import com.work.light.sale.data.ReportData;
import com.work.light.sale.data.ReportReq;
import com.work.light.sale.listener.ITipOffAddListener;
import com.work.light.sale.listener.ITipOffListListener;
import com.work.light.sale.manager.TipOffAddManager;
import com.work.light.sale.manager.TipOffListManager;
import com.work.light.sale.utils.Notification;

import java.util.List;

public class ReportActivity extends BaseActivity implements ITipOffListListener, ITipOffAddListener, ReportTypeAdapter.OnItemClickListener {

    private NoScrollListView listView;
    private EditText reasonET;
    private Button submitBtn;
    private ReportTypeAdapter adapter;

    /**
     * Both values come from intent extras and are 0 when the extra is absent; they are copied into
     * every ReportReq this screen sends.
     */
    private int type;
    private long ownerId;//被举报者id
    /**
     * Created by showDialog and dismissed by the add and list callbacks.
     */
    private Dialog pDialog;

    private TipOffListManager manager;
    private TipOffAddManager addManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_report);
        setTitleName(getResources().getString(R.string.report));

        // Order matters: the adapter must exist (initView) and the listeners must be registered
        // (initManager) before reqData starts the request whose success writes into the adapter.
        getData();
        initView();
        initManager();
        reqData();
    }

    private void getData(){
        type = getIntent().getIntExtra("intent_type", 0);
        ownerId = getIntent().getLongExtra("intent_ownerId", 0l);
    }

    private void initView() {
        listView = (NoScrollListView) findViewById(R.id.report_type_list);
        reasonET = (EditText) findViewById(R.id.reason_desc_et);
        submitBtn = (Button) findViewById(R.id.report_submit);

        adapter = new ReportTypeAdapter(this);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // Only the submit button is wired to the click handler below; reason rows report through
        // the adapter's item click listener.
        submitBtn.setOnClickListener(noDoubleClickListener);

    }

    private void initManager(){
        manager = new TipOffListManager(this);
        manager.addTipOffListListener(this);

        addManager = new TipOffAddManager(this);
        addManager.addTipOffAddListener(this);
    }

    private void reqData(){
        manager.tipOffList();
    }

    private void submitData(){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from initManager; the null checks cover an activity destroyed
        // before initManager ran.
        if (manager != null)
            manager.removeTipOffListListener(this);

        if (addManager != null)
            addManager.removeTipOffAddListener(this);

    }

    @Override
    public void onTipOffAddFailure(int code, String errorMsg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, errorMsg);
    }

    @Override
    public void onTipOffAddSuccess(String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, msg);
        // Success closes the screen, while failure leaves it open with the entered reasons so the
        // user can submit again.
        finish();
    }

    @Override
    public void onTipOffListFailure(int code, String errorMsg) {
        // reqData shows no dialog, so pDialog may be null or already gone here; the check covers
        // both.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Notification.toast(this, errorMsg);
    }

    @Override
    public void onTipOffListSuccess(List<ReportData> datas) {
        adapter.setData(datas);
    }

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.report_submit:
                    // With no reason checked, nothing is sent and only a prompt is shown.
                    if(adapter.getCheckIds().size() == 0){
                        Notification.toast(ReportActivity.this , "选择举报原因");
                    }else {
                        // The dialog goes up before the request so that either add callback has a
                        // dialog to dismiss.
                        showDialog();
                        ReportReq req = new ReportReq();
                        req.setOwnerId(ownerId);
                        req.setAssTipOffTypeList(adapter.getCheckIds());
                        req.setOwnerBusinessTpe(type);
                        // The remark is trimmed and may be empty; only the checked reasons are
                        // required.
                        req.setRemark(reasonET.getText().toString().trim());
                        addManager.tipOffAdd(req);
                    }
                    break;
            }
        }
    };

    private void showDialog() {
        // Each call builds a new dialog and replaces the reference, so callbacks dismiss the most
        // recent one.
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }

    @Override
    public void itemClick(View v) {
    }


}
