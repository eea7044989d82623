/*
 * Callbacks for topGroupRemovePush: success carries no data, failure an int status and a message.
 */
package com.work.light.sale.listener;

public interface ITopGroupRemovePushListener{
    void onTopGroupRemovePushSuccess();
    void onTopGroupRemovePushFailure(int status,String message);
}
