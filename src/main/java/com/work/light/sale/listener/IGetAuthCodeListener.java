/*
 * Callbacks for an auth code request: success gives a String, failure gives an int status and a
 * message.
 */
package com.work.light.sale.listener;

public interface IGetAuthCodeListener{
    void onGetAuthCodeSuccess(String value);
    void onGetAuthCodeFailure(int status,String message);
}
