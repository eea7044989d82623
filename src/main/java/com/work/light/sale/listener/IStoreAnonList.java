package com.work.light.sale.listener;

import com.work.light.sale.data.StoreAnonReq;

public interface IStoreAnonList{
    void storeAnonList(StoreAnonReq req, int pageNum, int pageSize);
    /**
     * This overload adds isDetail; listeners get onDetailSuccess separately from
     * onStoreAnonListSuccess.
     */
    void storeAnonList(StoreAnonReq req, int pageNum, int pageSize, boolean isDetail);
    boolean addStoreAnonListListener(IStoreAnonListListener listener);
    boolean removeStoreAnonListListener(IStoreAnonListListener listener);
}
