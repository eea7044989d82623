package com.work.light.sale.listener;

public interface ITopicBottomList{
    /**
     * refreshStatus is passed in, and the listener's success callback receives it back.
     */
    void topicBottomList(int pageNum, int pageSize, int refreshStatus);
    boolean addTopicBottomListListener(ITopicBottomListListener listener);
    boolean removeTopicBottomListListener(ITopicBottomListListener listener);
}
