/*
 * Guest register callbacks: success yields a UserData, failure an int status and a message.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.UserData;

public interface IGuestRegisterListener{
    void onGuestRegisterSuccess(UserData v);
    void onGuestRegisterFailure(int status,String message);
}
