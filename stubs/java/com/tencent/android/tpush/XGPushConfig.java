// Stand-in for TPNS (com.tencent.android.tpush): push settings, kept in memory (no push server here).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean otherPushEnabled;

    /** 开启/关闭厂商通道 */
    public static void enableOtherPush(Context context, boolean enable) {
        otherPushEnabled = enable;
    }
}
