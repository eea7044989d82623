/*
 * Pending-task menu with three rows that open the chat-group, video and space approval screens
 * through intentCls. It also holds logout, which clears the stored login state and restarts at
 * LoginActivity, and showLoginOut, a confirmation dialog whose positive button calls logout.
 */
package com.work.light.sale.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.work.light.sale.R;
import com.work.light.sale.customview.CustomDialog;
import com.work.light.sale.customview.NoDoubleClickListener;
import com.work.light.sale.tim.login.UserInfo;
import com.work.light.sale.tim.utils.DemoLog;

/**
 * 代办任务
 */
public class AgentTaskActivity extends BaseActivity {
    private static final String TAG = "AgentTaskActivity";

    private RelativeLayout groupRL;
    private RelativeLayout videoRL;
    private RelativeLayout spaceRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_agent_task);
        setTitleName(getResources().getString(R.string.agent_task));
        init();
    }

    private void init() {
        groupRL = findViewById(R.id.chat_room_rl);
        videoRL = findViewById(R.id.video_approval_rl);
        spaceRL = findViewById(R.id.space_approval_rl);
        groupRL.setOnClickListener(noDoubleClickListener);
        videoRL.setOnClickListener(noDoubleClickListener);
        spaceRL.setOnClickListener(noDoubleClickListener);
    }


    /**
     * 防止重复点击Listener
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.chat_room_rl:
                    //聊天群审核记录
                    intentCls(ApprovalChatActivity.class, null);
                    break;
                case R.id.video_approval_rl:
                    //视频审核
                    intentCls(ApprovalVideoActivity.class, null);
                    break;
                case R.id.space_approval_rl:
                    //空间审批
                    intentCls(ApprovalSpaceActivity.class, bundle);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Puts the bundle, which may be null, under "intent_bundle" and starts the screen.
     */
    private void intentCls(Class classSkip, Bundle bundle) {
        Intent intent = new Intent(this, classSkip);
        intent.putExtra("intent_bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 登出
     */
    public void logout(final Context context) {
        // Clears the token and turns off auto-login before LoginActivity starts, so that screen
        // starts with no stored session.
        DemoLog.i(TAG, "logout");
        UserInfo.getInstance().setToken("");
        UserInfo.getInstance().setAutoLogin(false);
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with NEW_TASK. Together they drop
        // the existing back stack, so LoginActivity becomes the only screen. NEW_TASK also lets a
        // non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Marks this launch with a "logout" extra set to true.
        intent.putExtra("logout", true);
        context.startActivity(intent);
        //登出腾讯云
        TUIKitLive.logout();
    }


    private void showLoginOut() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("确定退出吗");
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before logout, which finishes the task this activity
                // belongs to.
                dialog.dismiss();
                logout(AgentTaskActivity.this);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
