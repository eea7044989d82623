package com.work.light.sale.listener;

public interface ITopicContentList{
    /**
     * The boxed Integer and Long parameters can be null; the primitive int and long ones cannot.
     */
    void topicContentList( int triggerType, Integer commId,  long type,  long createBy, String storeName, String groupName, int groupId, int davTaskId, boolean isGroup,  int contentVisible, Integer num, Long contentGroupId, Long userPraise, Long offset);
    boolean addTopicContentListListener(ITopicContentListListener listener);
    boolean removeTopicContentListListener(ITopicContentListListener listener);
}
