/*
 * Store praise callbacks: success gives a String value, failure an int status and a message.
 */
package com.work.light.sale.listener;

public interface IStorePraiseListener{
    void onStorePraiseSuccess(String value);
    void onStorePraiseFailure(int status,String message);
}
