package com.work.light.sale.listener;

public interface ITopicList {
    /**
     * All filters except the primitive pageNum and pageSize may be passed as null.
     */
    void topicList(String nameList,Long userId,Integer status,Integer[] virtualOrderByFilterList , int pageNum, int pageSize);
    boolean addTopicListListener(ITopicListListener listener);
    boolean removeTopicListListener(ITopicListListener listener);
}
