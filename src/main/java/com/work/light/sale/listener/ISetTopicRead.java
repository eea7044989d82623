/*
 * Declares setTopicRead, which takes a long topicId and an HttpUtil.MyResponse callback on each
 * call, plus add and remove calls for ISetTopicReadListener.
 */
package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

public interface ISetTopicRead{
    void setTopicRead( long topicId, HttpUtil.MyResponse callback);
    boolean addSetTopicReadListener(ISetTopicReadListener listener);
    boolean removeSetTopicReadListener(ISetTopicReadListener listener);
}
