package com.work.light.sale.listener;

public interface IStorePraise{
    /**
     * Takes a long id and an int value; the outcome goes to IStorePraiseListener.
     */
    void storePraise( long id, int value);
    boolean addStorePraiseListener(IStorePraiseListener listener);
    boolean removeStorePraiseListener(IStorePraiseListener listener);
}
