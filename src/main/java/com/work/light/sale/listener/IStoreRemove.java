/*
 * Declares storeRemove, which takes the id as a String and an HttpUtil.MyResponse callback on each
 * call, plus add and remove calls for IStoreRemoveListener.
 */
package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

public interface IStoreRemove{
    void storeRemove(String id, HttpUtil.MyResponse callback);
    boolean addStoreRemoveListener(IStoreRemoveListener listener);
    boolean removeStoreRemoveListener(IStoreRemoveListener listener);
}
