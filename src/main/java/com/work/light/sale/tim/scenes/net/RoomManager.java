/*
 * Fetches the room list of a given type from the backend and hands either the parsed rooms or the
 * error to a callback. getScenesRoomInfos builds the URL, sends the request through a new HttpUtil
 * and converts the response's data field into ScenesRoomInfo objects. The single instance is
 * created eagerly and holds no state.
 */
package com.work.light.sale.tim.scenes.net;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.logical.Action;
import com.work.light.sale.tim.scenes.adapter.RoomListAdapter;

import java.util.List;

/**
 * 直播间列表：后台 app/channel/roomList?type=，data 为直播间数组（字段同 ScenesRoomInfo）。
 * Action 中没有这条地址，它与 app/channel/* 直播接口同一前缀，所以由 ACTION_CHANNEL_AGREECREATELIVE 得出。
 */
public class RoomManager {
    private static final RoomManager instance = new RoomManager();

    public static RoomManager getInstance() {
        return instance;
    }

    public void getScenesRoomInfos(Context context, String type, final GetScenesRoomInfosCallback callback) {
        String channelUrl = Action.ACTION_CHANNEL_AGREECREATELIVE;
        // Keeps the channel URL up to and including its last slash, then appends roomList; a base
        // ending in app/channel/x becomes one ending in app/channel/roomList.
        Uri.Builder uri = Uri.parse(channelUrl.substring(0, channelUrl.lastIndexOf('/') + 1) + "roomList").buildUpon();
        // Adds the type as an encoded query parameter, for example ?type=liveRoom.
        uri.appendQueryParameter("type", type);
        HttpUtil http = new HttpUtil();
        http.reqUrl(context, uri.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData re) {
                // The data field is turned back into JSON text and then parsed as a list of rooms.
                callback.onSuccess(JsonUtil.toObjectList(re.getData().toString(), RoomListAdapter.ScenesRoomInfo.class));
            }

            @Override
            public void responseFailure(int errCode, String errMsg) {
                callback.onFailed(errCode, errMsg);
            }
        });
    }

    public interface GetScenesRoomInfosCallback {
        void onSuccess(List<RoomListAdapter.ScenesRoomInfo> roomInfos);

        void onFailed(int code, String msg);
    }
}
