package com.work.light.sale.listener;

public interface IGuestBinding{
    /**
     * Takes phone, code and pubKey as Strings; the outcome is delivered to IGuestBindingListener.
     */
    void guestBinding(String phone,String code,String pubKey);
    boolean addGuestBindingListener(IGuestBindingListener listener);
    boolean removeGuestBindingListener(IGuestBindingListener listener);
}
