package com.work.light.sale.listener;

public interface IGiveCoin{
    /**
     * targetUserId is a long and lightningCoin is a String; the result goes to registered
     * listeners.
     */
    void giveCoin(long targetUserId, String lightningCoin);
    boolean addGiveCoinListener(IGiveCoinListener listener);
    boolean removeGiveCoinListener(IGiveCoinListener listener);
}
