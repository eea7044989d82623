/*
 * Declares a no-argument storeEdit request, plus add and remove calls for IStoreEditListener.
 */
package com.work.light.sale.listener;

public interface IStoreEdit{
    void storeEdit();
    boolean addStoreEditListener(IStoreEditListener listener);
    boolean removeStoreEditListener(IStoreEditListener listener);
}
