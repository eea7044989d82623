package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

public interface IShareInMyStore{
    /**
     * Takes a long assStoreId and an HttpUtil.MyResponse callback.
     */
    void shareInMyStore( long assStoreId,HttpUtil.MyResponse callback);
    boolean addShareInMyStoreListener(IShareInMyStoreListener listener);
    boolean removeShareInMyStoreListener(IShareInMyStoreListener listener);
}
