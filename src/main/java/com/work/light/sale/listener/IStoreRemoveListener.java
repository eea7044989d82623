/*
 * Store remove callbacks: success gives a String value, failure an int status and a message.
 */
package com.work.light.sale.listener;

public interface IStoreRemoveListener{
    void onStoreRemoveSuccess(String value);
    void onStoreRemoveFailure(int status,String message);
}
