package com.work.light.sale.listener;

public interface IGiveCoin{
    /**
     * user is a long and e is a String; the result goes to registered listeners.
     */
    void giveCoin(long user, String e);
    boolean addGiveCoinListener(IGiveCoinListener listener);
    boolean removeGiveCoinListener(IGiveCoinListener listener);
}
