/*
 * Password reset callbacks: success gives a String, failure an int status with a message.
 */
package com.work.light.sale.listener;

public interface IResetPwdListener{
    void onResetPwdSuccess(String value);
    void onResetPwdFailure(int status,String message);
}
