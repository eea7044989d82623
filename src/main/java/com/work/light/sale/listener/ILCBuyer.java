/*
 * Declares buyer, which takes a listener on each call in addition to the add and remove calls for
 * ILCBuyerListener.
 */
package com.work.light.sale.listener;

public interface ILCBuyer{
    void buyer(long assStoreId,int quantity,ILCBuyerListener listener);
    boolean addLCBuyerListener(ILCBuyerListener listener);
    boolean removeLCBuyerListener(ILCBuyerListener listener);
}
