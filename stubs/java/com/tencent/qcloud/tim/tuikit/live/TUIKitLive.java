// Stand-in for TUIKitLive (com.tencent.qcloud.tim.tuikit.live): log out of the IM stand-in, and read
// the logged-in user's profile back from it.
package com.tencent.qcloud.tim.tuikit.live;

import com.tencent.imsdk.v2.ImCore;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.Collections;
import java.util.List;

public class TUIKitLive {

    public static void logout() {
        ImCore.logout();
    }

    /** 重新读取登录用户的资料，交给 callback（可为 null） */
    public static void refreshLoginUserInfo(final V2TIMValueCallback<V2TIMUserFullInfo> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        manager.getUsersInfo(Collections.singletonList(manager.getLoginUser()), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                if (callback != null) {
                    callback.onSuccess(infos.get(0));
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }
}
