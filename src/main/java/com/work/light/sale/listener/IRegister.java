package com.work.light.sale.listener;

public interface IRegister{
    /**
     * Takes phone, code and pwd Strings; the outcome is delivered to IRegisterListener.
     */
    void register(String phone,String code,String pwd);
    boolean addRegisterListener(IRegisterListener listener);
    boolean removeRegisterListener(IRegisterListener listener);
}
