// Stand-in for the Tencent IM SDK (legacy API): listener for messages received by the logged-in user.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** 返回 true 时不再通知后面的监听器 */
    boolean onNewMessages(List<TIMMessage> msgs);
}
