package com.work.light.sale.listener;

import com.work.light.sale.data.TencentPushReq;

public interface ITencentPush{
    /**
     * Takes a prebuilt request object req; the outcome reaches the matching push listeners.
     */
    void push(TencentPushReq req);
    boolean addTencentPushListener(ITencentPushListener listener);
    boolean removeTencentPushListener(ITencentPushListener listener);
}
