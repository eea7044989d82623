/*
 * Callbacks for topGroupAddPush: success carries no data, failure an int status and a message.
 */
package com.work.light.sale.listener;

public interface ITopGroupAddPushListener{
    void onTopGroupAddPushSuccess();
    void onTopGroupAddPushFailure(int status,String message);
}
