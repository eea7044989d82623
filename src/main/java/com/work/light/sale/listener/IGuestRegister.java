package com.work.light.sale.listener;

public interface IGuestRegister{
    /**
     * Takes imei and password Strings; unlike guestBinding, success listeners receive a UserData.
     */
    void guestRegister(String imei,String password);
    boolean addGuestRegisterListener(IGuestRegisterListener listener);
    boolean removeGuestRegisterListener(IGuestRegisterListener listener);
}
