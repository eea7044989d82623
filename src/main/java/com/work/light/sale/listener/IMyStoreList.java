/*
 * Declares a no-argument store list request, plus add and remove calls for IMyStoreListListener.
 */
package com.work.light.sale.listener;

public interface IMyStoreList{
    void myStoreList();
    boolean addMyStoreListListener(IMyStoreListListener listener);
    boolean removeMyStoreListListener(IMyStoreListListener listener);
}
