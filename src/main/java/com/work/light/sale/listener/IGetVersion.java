/*
 * Declares a no-argument version request, plus add and remove calls for IGetVersionListener.
 */
package com.work.light.sale.listener;

public interface IGetVersion{
    void getVersion();
    boolean addGetVersionListener(IGetVersionListener listener);
    boolean removeGetVersionListener(IGetVersionListener listener);
}
