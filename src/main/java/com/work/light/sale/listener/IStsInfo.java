package com.work.light.sale.listener;

public interface IStsInfo{
    /**
     * Takes a String id and an int type; STSData arrives through listeners.
     */
    void stsInfo(String id, int type);
    boolean addStsInfoListener(IStsInfoListener listener);
    boolean removeStsInfoListener(IStsInfoListener listener);
}
