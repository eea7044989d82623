package com.work.light.sale.listener;

public interface IGetCustomerList{
    /**
     * Takes the csFlag String; the outcome goes to registered listeners and is not returned.
     */
    void getCustomerList(String csFlag);
    boolean addGetCustomerListListener(IGetCustomerListListener listener);
    boolean removeGetCustomerListListener(IGetCustomerListListener listener);
}
