// Stand-in for TUIKitLive's TRTCLogger: writes to android.util.Log.
package com.tencent.qcloud.tim.tuikit.live.modules.liveroom.model.impl.base;

import android.util.Log;

public class TRTCLogger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
