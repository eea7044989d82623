/*
 * Notice sound callbacks: success gives a String value, failure an int status and a message.
 */
package com.work.light.sale.listener;

public interface INoticeSoundListener{
    void onNoticeSoundSuccess(String value);
    void onNoticeSoundFailure(int status,String message);
}
