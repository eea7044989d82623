package com.work.light.sale.listener;

import com.work.light.sale.data.AssStoreObj;

public interface IStoreAnonListListener{
    /**
     * Two success paths: onDetailSuccess has no type, while onStoreAnonListSuccess has an int
     * type.
     */
    void onDetailSuccess(AssStoreObj v);
    void onStoreAnonListSuccess(int type,AssStoreObj v);
    void onStoreAnonListFailure(int status,String message);
}
