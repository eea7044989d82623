/*
 * Declares a single paged topic content request with many filters, plus add and remove calls for
 * ITopicContentListListener.
 */
package com.work.light.sale.listener;

public interface ITopicContentList{
    /**
     * The boxed Integer and Long parameters can take null, but the primitive int, long and boolean
     * ones always need a value.
     */
    void topicContentList( int type, Integer status,  long assTopicId,  long parentId, String userId, String content, int pageNum, int pageSize, boolean isSubContent,  int position, Integer showVirtualBitFilter, Long assTopicContentId, Long assTopicContentIdGreaterThan, Long assTopicContentIdLessThan);
    boolean addTopicContentListListener(ITopicContentListListener listener);
    boolean removeTopicContentListListener(ITopicContentListListener listener);
}
