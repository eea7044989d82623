package com.work.light.sale.listener;

public interface IStoreChangeStatus{
    /**
     * isOnline is declared as an int rather than a boolean; the outcome reaches registered
     * listeners.
     */
    void storeChangeStatus( long storeId, int isOnline);
    boolean addStoreChangeStatusListener(IStoreChangeStatusListener listener);
    boolean removeStoreChangeStatusListener(IStoreChangeStatusListener listener);
}
