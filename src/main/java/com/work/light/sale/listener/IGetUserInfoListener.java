/*
 * User info callbacks: success hands over a UserData, failure an int status and a message.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.UserData;

public interface IGetUserInfoListener{
    void onGetUserInfoSuccess(UserData v);
    void onGetUserInfoFailure(int status,String message);
}
