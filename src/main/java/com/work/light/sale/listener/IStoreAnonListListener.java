package com.work.light.sale.listener;

import com.work.light.sale.data.AssStoreObj;

public interface IStoreAnonListListener{
    /**
     * Two success paths: onDetailSuccess has no searchFlag, while onStoreAnonListSuccess has the
     * int searchFlag.
     */
    void onDetailSuccess(AssStoreObj v);
    void onStoreAnonListSuccess(int searchFlag,AssStoreObj v);
    void onStoreAnonListFailure(int status,String message);
}
