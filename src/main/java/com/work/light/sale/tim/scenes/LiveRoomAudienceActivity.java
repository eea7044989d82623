/*
 * Plays a live room chosen from the room list. onCreate shows the title and anchor name from the
 * extras, then enterRoom fetches the current liveRoom list and looks for the id passed in. The id
 * arrives as an int extra and is turned back into text to match ScenesRoomInfo.roomId. The player
 * view is found in onCreate and released in onDestroy.
 */
package com.work.light.sale.tim.scenes;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.work.light.sale.R;
import com.work.light.sale.tim.scenes.adapter.RoomListAdapter;
import com.work.light.sale.tim.scenes.net.RoomManager;
import com.work.light.sale.ui.BaseActivity;
import com.work.light.sale.utils.Notification;

import java.util.List;

/**
 * 观看直播：按 extra "group_id" 在直播间列表中找到房间，用 SuperPlayerView 播放它的 playUrl；
 * 房间已不在列表中时提示直播已结束并关闭。标题为 "room_title"，下方显示主播 "pusher_name"。
 */
public class LiveRoomAudienceActivity extends BaseActivity {

    private SuperPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.scenes_activity_live_audience);
        setTitleName(getIntent().getStringExtra("room_title"));
        playerView = findViewById(R.id.scenes_player_view);
        TextView pusherNameTV = findViewById(R.id.scenes_pusher_name);
        pusherNameTV.setText(getIntent().getStringExtra("pusher_name"));
        // A missing group_id falls back to 0, which becomes "0" and is matched like any other id.
        enterRoom(String.valueOf(getIntent().getIntExtra("group_id", 0)));
    }

    private void enterRoom(final String roomId) {
        RoomManager.getInstance().getScenesRoomInfos(this, "liveRoom", new RoomManager.GetScenesRoomInfosCallback() {
            @Override
            public void onSuccess(List<RoomListAdapter.ScenesRoomInfo> roomInfos) {
                // Linear scan: the first room with an equal id is played and the method returns.
                // The ended message therefore appears only when no room matches, including when
                // the list is empty.
                for (RoomListAdapter.ScenesRoomInfo roomInfo : roomInfos) {
                    if (roomId.equals(roomInfo.roomId)) {
                        SuperPlayerModel model = new SuperPlayerModel();
                        model.url = roomInfo.playUrl;
                        playerView.playWithModel(model);
                        return;
                    }
                }
                Notification.toast(LiveRoomAudienceActivity.this, getString(R.string.tim_live_ended));
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                // On a request failure the activity stays open, with nothing playing.
                Notification.toast(LiveRoomAudienceActivity.this, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player when the activity is destroyed stops playback.
        playerView.release();
    }
}
