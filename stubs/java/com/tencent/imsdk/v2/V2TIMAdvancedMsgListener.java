// Stand-in for the Tencent IM SDK (V2 API): listener for messages received by the logged-in user.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public abstract void onRecvNewMessage(V2TIMMessage msg);
}
