package com.work.light.sale.listener;

public interface ITopicList {
    /**
     * All filters except the primitive page and pageSize may be passed as null.
     */
    void topicList(String keyword,Long topicGroupId,Integer orderByTime,Integer[] status , int page, int pageSize);
    boolean addTopicListListener(ITopicListListener listener);
    boolean removeTopicListListener(ITopicListListener listener);
}
