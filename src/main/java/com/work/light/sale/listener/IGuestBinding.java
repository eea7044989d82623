package com.work.light.sale.listener;

public interface IGuestBinding{
    /**
     * Takes phoneNum, password and validateCode as Strings; the outcome is delivered to
     * IGuestBindingListener.
     */
    void guestBinding(String phoneNum,String password,String validateCode);
    boolean addGuestBindingListener(IGuestBindingListener listener);
    boolean removeGuestBindingListener(IGuestBindingListener listener);
}
