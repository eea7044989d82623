package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

public interface IShareInMyStore{
    /**
     * Takes a long id and an HttpUtil.MyResponse, which is named info here rather than callback.
     */
    void shareInMyStore( long id,HttpUtil.MyResponse info);
    boolean addShareInMyStoreListener(IShareInMyStoreListener listener);
    boolean removeShareInMyStoreListener(IShareInMyStoreListener listener);
}
