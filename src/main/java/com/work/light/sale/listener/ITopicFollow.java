/*
 * Declares topicFollow, which takes a long topicId and an int type, with add and remove calls for
 * ITopicFollowListener.
 */
package com.work.light.sale.listener;

public interface ITopicFollow{
    void topicFollow( long topicId,  int type);
    boolean addTopicFollowListener(ITopicFollowListener listener);
    boolean removeTopicFollowListener(ITopicFollowListener listener);
}
