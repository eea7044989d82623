/*
 * Declares three removal calls, for topic content, a group and store content, and each takes a
 * String id and an HttpUtil.MyResponse callback. Only ITopicContentRemoveListener can be added or
 * removed here.
 */
package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

public interface ITopicContentRemove{
    void topicContentRemove(String id, HttpUtil.MyResponse callback);
    void deleteGroup(String id, HttpUtil.MyResponse callback);
    void storeContentRemove(String id, HttpUtil.MyResponse callback);
    boolean addTopicContentRemoveListener(ITopicContentRemoveListener listener);
    boolean removeTopicContentRemoveListener(ITopicContentRemoveListener listener);
}
