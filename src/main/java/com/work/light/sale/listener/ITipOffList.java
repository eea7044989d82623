/*
 * Declares a no-argument tipOffList request, plus add and remove calls for its listener.
 */
package com.work.light.sale.listener;

public interface ITipOffList{
    void tipOffList();
    boolean addTipOffListListener(ITipOffListListener listener);
    boolean removeTipOffListListener(ITipOffListListener listener);
}
