/*
 * Declares a store-video watch request by numeric id that takes a listener directly, alongside
 * separate add and remove registration methods.
 */
package com.work.light.sale.listener;

public interface IWatchStoreVideo {
    void watchStoreVideo(long id,IWatchStoreVideoListener listener);
    boolean addWatchStoreVideoListener(IWatchStoreVideoListener watchStoreVideoListener);
    boolean removeWatchStoreVideoListener(IWatchStoreVideoListener watchStoreVideoListener);
}
