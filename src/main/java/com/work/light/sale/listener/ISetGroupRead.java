package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

public interface ISetGroupRead{
    /**
     * Needs both topicId and groupId, plus a per-call HttpUtil.MyResponse callback.
     */
    void setGroupRead( long topicId, long groupId, HttpUtil.MyResponse callback);
    boolean addSetGroupReadListener(ISetGroupReadListener listener);
    boolean removeSetGroupReadListener(ISetGroupReadListener listener);
}
