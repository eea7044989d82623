/*
 * Store status change callbacks: a String value on success, an int status and a message on
 * failure.
 */
package com.work.light.sale.listener;

public interface IStoreChangeStatusListener{
    void onStoreChangeStatusSuccess(String value);
    void onStoreChangeStatusFailure(int status,String message);
}
