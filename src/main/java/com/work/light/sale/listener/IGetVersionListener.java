/*
 * Version callbacks: success passes an AppVersion, failure an int status with a message.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.AppVersion;

public interface IGetVersionListener{
    void onGetVersionSuccess(AppVersion version);
    void onGetVersionFailure(int status,String message);
}
