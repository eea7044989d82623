/*
 * Declares topicContentAdopt, which takes a long contentId and an HttpUtil.MyResponse callback on
 * each call, together with add and remove calls for ITopicContentAdoptListener.
 */
package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

public interface ITopicContentAdopt{
    void topicContentAdopt( long contentId, HttpUtil.MyResponse callback);
    boolean addTopicContentAdoptListener(ITopicContentAdoptListener listener);
    boolean removeTopicContentAdoptListener(ITopicContentAdoptListener listener);
}
