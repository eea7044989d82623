package com.work.light.sale.listener;

public interface IStsInfo{
    /**
     * Takes a String filename and an int flag; STSData arrives through listeners.
     */
    void stsInfo(String filename, int flag);
    boolean addStsInfoListener(IStsInfoListener listener);
    boolean removeStsInfoListener(IStsInfoListener listener);
}
