/*
 * Callbacks for giveCoin: success yields a String value, failure an int status and a message.
 */
package com.work.light.sale.listener;

public interface IGiveCoinListener{
    void onGiveCoinSuccess(String value);
    void onGiveCoinFailure(int status,String message);
}
