package com.work.light.sale.listener;

public interface IStorePraise{
    /**
     * Takes a long assStoreId and an int praiseFlag; the outcome goes to IStorePraiseListener.
     */
    void storePraise( long assStoreId, int praiseFlag);
    boolean addStorePraiseListener(IStorePraiseListener listener);
    boolean removeStorePraiseListener(IStorePraiseListener listener);
}
