/*
 * Store edit callbacks: success carries no data, failure an int status and a message.
 */
package com.work.light.sale.listener;

public interface IStoreEditListener{
    void onStoreEditSuccess();
    void onStoreEditFailure(int status,String message);
}
