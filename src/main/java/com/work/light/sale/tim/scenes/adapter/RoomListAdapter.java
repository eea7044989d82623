/*
 * Binds a list of ScenesRoomInfo rows, each with a cover loaded through GlideUtils, the room name
 * and the anchor name. A tap on a row is forwarded to the registered OnItemClickListener along
 * with that row's room. setData swaps in the caller's list and redraws every row. ScenesRoomInfo
 * is also the type RoomManager parses the server's room array into.
 */
package com.work.light.sale.tim.scenes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.work.light.sale.R;
import com.work.light.sale.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间列表：封面、房间名、主播名；点击交给 OnItemClickListener。
 */
public class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.Holder> {
    /**
     * Starts empty so that getItemCount is 0 before the first setData.
     */
    private List<ScenesRoomInfo> mList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setData(List<ScenesRoomInfo> list) {
        // Keeps the caller's list reference instead of copying it.
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Must be set before any row can be tapped, because the click handler calls it directly.
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scenes_room_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final ScenesRoomInfo roomInfo = mList.get(position);
        GlideUtils.loadImage(holder.itemView.getContext(), holder.coverIV, roomInfo.coverUrl);
        holder.roomNameTV.setText(roomInfo.roomName);
        holder.anchorNameTV.setText(roomInfo.anchorName);
        // A fresh listener on each bind captures the room for this position, so a recycled row
        // reports the room it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(roomInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /** 一个直播间；roomId 为十进制整数文本，playUrl 为观看地址 */
    public static class ScenesRoomInfo {
        /**
         * Public fields matching the room objects in the server's data array, as parsed by
         * RoomManager.
         */
        public String roomId;
        public String roomName;
        /**
         * Parsed but not shown in the list.
         */
        public String anchorId;
        public String anchorName;
        public String coverUrl;
        public String playUrl;
    }

    public interface OnItemClickListener {
        void onItemClick(ScenesRoomInfo roomInfo);
    }

    /**
     * Looks up the cover and both name views once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private final ImageView coverIV;
        private final TextView roomNameTV;
        private final TextView anchorNameTV;

        Holder(@NonNull View itemView) {
            super(itemView);
            coverIV = itemView.findViewById(R.id.scenes_room_cover);
            roomNameTV = itemView.findViewById(R.id.scenes_room_name);
            anchorNameTV = itemView.findViewById(R.id.scenes_anchor_name);
        }
    }
}
