// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit): keeps the application context and logs in to
// the IM stand-in core. Sign-in is a plain stand-in: any user id and UserSig are accepted.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.ImCore;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class TUIKit {
    private static Context appContext;

    /** 由 Application.onCreate 调用 */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** 以 userId 登录 IM；结果在主线程回调 */
    public static void login(String userId, String userSig, final IUIKitCallBack callback) {
        ImCore.login(userId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }
}
