package com.work.light.sale.listener;

public interface ITopicBottomList{
    /**
     * pageIndex is passed in, and the listener's success callback also receives an int index.
     */
    void topicBottomList(int topicType, int topicOrderType, int pageIndex);
    boolean addTopicBottomListListener(ITopicBottomListListener listener);
    boolean removeTopicBottomListListener(ITopicBottomListListener listener);
}
