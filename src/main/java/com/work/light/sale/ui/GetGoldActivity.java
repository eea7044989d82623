/*
 * Screen with three actions: sign in, open a task page, and go to the shop. On start it asks for
 * today's finished tasks and disables each button whose task type appears in the reply. Sign-in
 * shows a loading dialog and sends a daily-task request with type 0; its callbacks dismiss the
 * dialog, show the server text as a toast, and reload the shared user info on success. The task
 * button opens Const.GOLD_URL through ShopIntentUtils. The shop button calls MainHelper.jumpTo(0,
 * 2) and then starts MainActivity.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.data.AssDailyTask;
import com.work.light.sale.listener.IDailyTaskListener;
import com.work.light.sale.listener.IMyTodayFinishListener;
import com.work.light.sale.logical.Const;
import com.work.light.sale.manager.DailyTaskManager;
import com.work.light.sale.manager.MyTodayFinishManager;
import com.work.light.sale.utils.MainHelper;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.ShopIntentUtils;
import com.work.light.sale.utils.UserInfoHelper;

import java.util.List;

public class GetGoldActivity extends BaseActivity implements IDailyTaskListener, IMyTodayFinishListener {

    private TextView signTV;
    private TextView taskTV;
    private TextView shopTV;

    private DailyTaskManager dailyTaskManager;
    private MyTodayFinishManager finishManager;
    private Dialog pDialog;

    /**
     * Task-type codes compared against AssDailyTask.getTaskType(); 0 is also the type that the
     * sign-in request sends.
     */
    private final int TASKTYPE_SIGNIN = 0;
    private final int TASKTYPE_DAILY = 1;
    private final int TASKTYPE_BUY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_get_gold);
        setTitleName(getResources().getString(R.string.free_access));
        init();
        initManager();
        // At start only today's finished state is fetched; nothing is signed in until the user
        // taps.
        reqFinishData();
    }

    private void init(){
        signTV = (TextView) findViewById(R.id.to_sign_in_tv);
        taskTV = (TextView) findViewById(R.id.to_finish_task_tv);
        shopTV = (TextView) findViewById(R.id.to_shop_tv);

        // All three buttons share one listener, which dispatches on the view id.
        signTV.setOnClickListener(noDoubleClickListener);
        taskTV.setOnClickListener(noDoubleClickListener);
        shopTV.setOnClickListener(noDoubleClickListener);
    }

    private void initManager(){
        dailyTaskManager = new DailyTaskManager(this);
        dailyTaskManager.addDailyTaskListener(this);
        finishManager = new MyTodayFinishManager(this);
        finishManager.addMyTodayFinishListener(this);
    }

    private void reqFinishData(){
        finishManager.myTodayFinish();
    }

    private  void reqData(){
        // Always sends TASKTYPE_SIGNIN; no other task type is requested from this screen.
        dailyTaskManager.dailyTask(TASKTYPE_SIGNIN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dailyTaskManager != null) {
            dailyTaskManager.removeDailyTaskListener(this);
        }
        if (finishManager != null) {
            finishManager.removeMyTodayFinishListener(this);
        }
    }

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()){
                case R.id.to_sign_in_tv:
                    // The loading dialog is shown before the request, so it is already up when a
                    // daily-task callback arrives to dismiss it.
                    showDialog();
                    reqData();
                    break;
                case R.id.to_finish_task_tv:
                    ShopIntentUtils.intentToAdActivity(GetGoldActivity.this, Const.GOLD_URL);
                    break;
                case R.id.to_shop_tv:
                    // MainHelper is set before MainActivity is started.
                    MainHelper.getInstance().jumpTo(0, 2);
                    Intent intent = new Intent(GetGoldActivity.this, MainActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    private void showDialog(){
        pDialog = LoadingWaitDialog.createLoadingDialog(this,"");
        pDialog.show();
    }

    @Override
    public void onDailyTaskFailure(int httpStatusCode, String responseBodyMessage) {
        if(pDialog != null){
            if(pDialog.isShowing()){
                pDialog.dismiss();
            }
        }
        // A null message becomes an empty toast.
        Notification.toast(this, responseBodyMessage == null ? "" : responseBodyMessage);
    }

    @Override
    public void onDailyTaskSuccess(String successful) {
        if(pDialog != null){
            if(pDialog.isShowing()){
                pDialog.dismiss();
            }
        }
        // On success the server's text is shown as given, and the shared user info is reloaded.
        Notification.toast(this, successful == null ? "" : successful);
        UserInfoHelper.getInstance().refresh();
    }

    @Override
    public void onMyTodayFinishFailure(int httpStatusCode, String responseBodyMessage) {
        // pDialog is null unless sign-in has been tapped, so the null check covers a failure of
        // the start-up request.
        if(pDialog != null){
            if(pDialog.isShowing()){
                pDialog.dismiss();
            }
        }
        Notification.toast(this, responseBodyMessage == null ? "" : responseBodyMessage);
    }

    @Override
    public void onMyTodayFinishSuccess(List<AssDailyTask> data) {
        // Null or empty data leaves every button in its default, tappable state.
        if(data != null && data.size() > 0){
            display(data);
        }
    }

    /**
     * Each entry is matched by type alone. For example, data with types 1 and 0 disables both the
     * task and sign-in buttons in either order, and a repeated type just applies the same state
     * again.
     */
    private void display(List<AssDailyTask> data){
        for(int i = 0; i < data.size(); i++){
            if(data.get(i).getTaskType() == TASKTYPE_SIGNIN){
                signTV.setText(getResources().getString(R.string.sign_in_success));
                signTV.setBackgroundResource(R.drawable.gold_icon_btn);
                // setOnClickListener in init made the view clickable, so turning this off
                // afterwards stops clicks on a task that is already done.
                signTV.setClickable(false);
                signTV.setTextColor(getResources().getColor(R.color.login_nor_color));
            }else if(data.get(i).getTaskType() == TASKTYPE_DAILY){
                taskTV.setText(getResources().getString(R.string.today_finish));
                taskTV.setBackgroundResource(R.drawable.gold_icon_btn);
                taskTV.setClickable(false);
                taskTV.setTextColor(getResources().getColor(R.color.login_nor_color));
            }else if(data.get(i).getTaskType() == TASKTYPE_BUY){

            }
        }
    }
}
