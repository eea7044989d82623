// Stand-in for the Tencent IM SDK (legacy API): a C2C conversation, named by the peer's user id.
package com.tencent.imsdk;

public class TIMConversation {
    private final String peer;

    public TIMConversation(String peer) {
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }
}
