/*
 * Callbacks for buyer: success gives a String value, failure an int status and a message.
 */
package com.work.light.sale.listener;

public interface ILCBuyerListener{
    void onLCBuyerSuccess(String value);
    void onLCBuyerFailure(int status,String message);
}
