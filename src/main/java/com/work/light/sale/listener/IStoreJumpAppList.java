/*
 * Declares a no-argument storeJumpAppList request, plus add and remove calls for
 * IStoreJumpAppListListener.
 */
package com.work.light.sale.listener;

public interface IStoreJumpAppList{
    void storeJumpAppList();
    boolean addStoreJumpAppListListener(IStoreJumpAppListListener listener);
    boolean removeStoreJumpAppListListener(IStoreJumpAppListListener listener);
}
