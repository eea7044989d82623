/*
 * Callbacks for tipOffAdd: success gives a String value, failure an int status and a message.
 */
package com.work.light.sale.listener;

public interface ITipOffAddListener{
    void onTipOffAddSuccess(String value);
    void onTipOffAddFailure(int status,String message);
}
