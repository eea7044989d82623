/*
 * Callbacks for shareInMyStore: success gives a String value, failure an int status and a message.
 */
package com.work.light.sale.listener;

public interface IShareInMyStoreListener{
    void onShareInMyStoreSuccess(String value);
    void onShareInMyStoreFailure(int status,String message);
}
