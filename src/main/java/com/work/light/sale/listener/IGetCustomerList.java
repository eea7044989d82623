package com.work.light.sale.listener;

public interface IGetCustomerList{
    /**
     * Takes a String named last; the outcome goes to registered listeners and is not returned.
     */
    void getCustomerList(String last);
    boolean addGetCustomerListListener(IGetCustomerListListener listener);
    boolean removeGetCustomerListListener(IGetCustomerListListener listener);
}
