/*
 * Push callbacks: success gives a String value, failure an int status with a message.
 */
package com.work.light.sale.listener;

public interface ITencentPushListener{
    void onTencentPushSuccess(String value);
    void onTencentPushFailure(int status,String message);
}
