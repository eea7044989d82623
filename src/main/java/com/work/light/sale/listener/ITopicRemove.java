/*
 * Declares topic removal by a String id that also takes an HttpUtil.MyResponse argument, plus
 * adding and removing ITopicRemoveListener callbacks.
 */
package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

public interface ITopicRemove {
    void topicRemove(String topicId,HttpUtil.MyResponse myResponse);
    boolean addTopicRemoveListener(ITopicRemoveListener listener);
    boolean removeTopicRemoveListener(ITopicRemoveListener listener);
}
