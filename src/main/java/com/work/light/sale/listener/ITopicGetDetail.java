/*
 * Declares a topic-detail request by numeric id, plus adding and removing ITopicGetDetailListener
 * callbacks, each reporting a boolean.
 */
package com.work.light.sale.listener;

public interface ITopicGetDetail {

    void getDetail(long topicId);
    boolean addTopicGetDetailListener(ITopicGetDetailListener topicGetDetailListener);
    boolean removeTopicGetDetailListener(ITopicGetDetailListener topicGetDetailListener);
}
