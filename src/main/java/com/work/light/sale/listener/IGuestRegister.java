package com.work.light.sale.listener;

public interface IGuestRegister{
    /**
     * Takes pub and key Strings; unlike guestBinding, success listeners receive a UserData.
     */
    void guestRegister(String pub,String key);
    boolean addGuestRegisterListener(IGuestRegisterListener listener);
    boolean removeGuestRegisterListener(IGuestRegisterListener listener);
}
