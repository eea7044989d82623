/*
 * Callbacks for setGroupRead: success carries no data, failure a status and a message.
 */
package com.work.light.sale.listener;

public interface ISetGroupReadListener{
    void onSetGroupReadSuccess();
    void onSetGroupReadFailure(int status,String message);
}
