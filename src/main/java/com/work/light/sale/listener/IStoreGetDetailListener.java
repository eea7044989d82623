/*
 * Store detail callbacks: success delivers an AssStore, failure an int status and a message.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.AssStore;

public interface IStoreGetDetailListener{
    void onStoreGetDetailSuccess(AssStore v);
    void onStoreGetDetailFailure(int status,String message);
}
