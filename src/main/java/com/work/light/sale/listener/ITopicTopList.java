/*
 * Declares a top-list request with no parameters, plus adding and removing ITopicTopListListener
 * callbacks.
 */
package com.work.light.sale.listener;

public interface ITopicTopList {
    void topicTopList();
    boolean addTopicTopListListener(ITopicTopListListener listener);
    boolean removeTopicTopListListener(ITopicTopListListener listener);
}
