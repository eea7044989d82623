/*
 * Store list callbacks: success carries no data, failure an int status and a message.
 */
package com.work.light.sale.listener;

public interface IMyStoreListListener{
    void onMyStoreListSuccess();
    void onMyStoreListFailure(int status,String message);
}
