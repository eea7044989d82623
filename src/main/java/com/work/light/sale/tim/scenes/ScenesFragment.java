/*
 * Shows the rooms of type liveRoom and opens LiveRoomAudienceActivity for a tapped room.
 * searchContent runs once from onCreateView and can be called again to refresh; each result
 * replaces the adapter's data. The fragment is both the list's click listener and the source of
 * the extras the audience screen reads.
 */
package com.work.light.sale.tim.scenes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.work.light.sale.R;
import com.work.light.sale.tim.scenes.adapter.RoomListAdapter;
import com.work.light.sale.tim.scenes.net.RoomManager;
import com.work.light.sale.utils.Notification;

import java.util.List;

/**
 * 直播页：正在直播的房间列表（类型 "liveRoom"），点击进入观看；点选本页标签时重新读取。
 */
public class ScenesFragment extends Fragment implements RoomListAdapter.OnItemClickListener {

    private final RoomListAdapter adapter = new RoomListAdapter();

    public static ScenesFragment instance() {
        return new ScenesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is itself the RecyclerView, so the inflated view is cast and returned
        // directly.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.scenes_fragment, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Set before any data arrives, because RoomListAdapter calls the listener directly when a
        // row is tapped.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The first load starts as soon as the view is built.
        searchContent();
        return recyclerView;
    }

    /** 读取直播间列表 */
    public void searchContent() {
        RoomManager.getInstance().getScenesRoomInfos(getContext(), "liveRoom", new RoomManager.GetScenesRoomInfosCallback() {
            @Override
            public void onSuccess(List<RoomListAdapter.ScenesRoomInfo> roomInfos) {
                adapter.setData(roomInfos);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Errors only show a toast; the previously shown rooms stay.
                Notification.toast(getContext(), msg);
            }
        });
    }

    @Override
    public void onItemClick(RoomListAdapter.ScenesRoomInfo roomInfo) {
        Intent intent = new Intent(getContext(), LiveRoomAudienceActivity.class);
        intent.putExtra("room_title", roomInfo.roomName);
        // roomId must be decimal integer text, since Integer.valueOf throws NumberFormatException
        // otherwise. For example, "1024" becomes 1024, and the audience screen reads it back with
        // getIntExtra.
        intent.putExtra("group_id", Integer.valueOf(roomInfo.roomId));
        intent.putExtra("pusher_name", roomInfo.anchorName);
        startActivity(intent);
    }
}
