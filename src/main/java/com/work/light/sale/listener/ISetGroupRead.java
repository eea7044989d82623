package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

public interface ISetGroupRead{
    /**
     * Needs both assTopicGroupId and assTopicId, plus a per-call HttpUtil.MyResponse callback.
     */
    void setGroupRead( long assTopicGroupId, long assTopicId, HttpUtil.MyResponse callback);
    boolean addSetGroupReadListener(ISetGroupReadListener listener);
    boolean removeSetGroupReadListener(ISetGroupReadListener listener);
}
