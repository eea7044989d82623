// Stand-in for the Tencent IM SDK (legacy API): a received message, its conversation and its elements.
package com.tencent.imsdk;

import java.util.List;

public class TIMMessage {
    private final TIMConversation conversation;
    private final List<TIMElem> elems;

    public TIMMessage(TIMConversation conversation, List<TIMElem> elems) {
        this.conversation = conversation;
        this.elems = elems;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }
}
