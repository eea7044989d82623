/*
 * Success returns the related AssStore; failure returns an error code and message.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.AssStore;

public interface IWatchStoreVideoListener {
    void onWatchStoreVideoSuccess(AssStore assStore);
    void onWatchStoreVideoFailure(int errorCode,String errorMsg);
}
