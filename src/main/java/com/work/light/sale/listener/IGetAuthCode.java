/*
 * Declares a void auth code request taking a phone String, plus boolean-returning add and remove
 * calls for IGetAuthCodeListener.
 */
package com.work.light.sale.listener;

public interface IGetAuthCode{
    void getAuthCode(String phone);
    boolean addGetAuthCodeListener(IGetAuthCodeListener listener);
    boolean removeGetAuthCodeListener(IGetAuthCodeListener listener);
}
