package com.work.light.sale.listener;

public interface IStoreChangeStatus{
    /**
     * status is a store status int, not a boolean; the outcome reaches registered
     * listeners.
     */
    void storeChangeStatus( long storeId, int status);
    boolean addStoreChangeStatusListener(IStoreChangeStatusListener listener);
    boolean removeStoreChangeStatusListener(IStoreChangeStatusListener listener);
}
