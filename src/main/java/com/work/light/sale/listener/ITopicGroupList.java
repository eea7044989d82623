package com.work.light.sale.listener;

public interface ITopicGroupList {
    /**
     * The topicId and groupId filters are boxed and may be null; paging values cannot.
     */
    void topicGroupList(int orderByTime, int page, int pageSize,Long topicId,Long groupId);
    boolean addTopicGroupListListener(ITopicGroupListListener listener);
    boolean removeTopicGroupListListener(ITopicGroupListListener listener);
}
