// Stand-in for the Tencent IM SDK (legacy API): TIMManager keeps the new-message listeners of the
// logged-in user; the IM stand-in core (v2.ImCore) calls them on the main thread.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.ImCore;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    public void addMessageListener(TIMMessageListener listener) {
        ImCore.addTimListener(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        ImCore.removeTimListener(listener);
    }
}
