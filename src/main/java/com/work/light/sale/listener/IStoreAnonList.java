package com.work.light.sale.listener;

import com.work.light.sale.data.StoreAnonReq;

public interface IStoreAnonList{
    void storeAnonList(StoreAnonReq filter, int sort, int pageIndex);
    /**
     * This overload adds detail; listeners get onDetailSuccess separately from
     * onStoreAnonListSuccess.
     */
    void storeAnonList(StoreAnonReq filter, int sort, int pageIndex, boolean detail);
    boolean addStoreAnonListListener(IStoreAnonListListener listener);
    boolean removeStoreAnonListListener(IStoreAnonListListener listener);
}
