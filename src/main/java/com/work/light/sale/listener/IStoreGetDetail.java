/*
 * Declares a store detail request keyed by a long storeId, with add and remove calls for
 * IStoreGetDetailListener.
 */
package com.work.light.sale.listener;

public interface IStoreGetDetail{
    void storeGetDetail(long storeId);
    boolean addStoreGetDetailListener(IStoreGetDetailListener listener);
    boolean removeStoreGetDetailListener(IStoreGetDetailListener listener);
}
