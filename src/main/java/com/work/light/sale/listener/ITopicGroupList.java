package com.work.light.sale.listener;

public interface ITopicGroupList {
    /**
     * The two assTopicContentId bounds are boxed and may be null; paging values cannot.
     */
    void topicGroupList(int virtualOrderByFilterList, int pageNum, int pageSize,Long assTopicContentIdGreaterThan,Long assTopicContentIdLessThan);
    boolean addTopicGroupListListener(ITopicGroupListListener listener);
    boolean removeTopicGroupListListener(ITopicGroupListListener listener);
}
