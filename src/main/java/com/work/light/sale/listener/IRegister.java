package com.work.light.sale.listener;

public interface IRegister{
    /**
     * Takes phoneNum, password and validateCode Strings; the outcome is delivered to
     * IRegisterListener.
     */
    void register(String phoneNum,String password,String validateCode);
    boolean addRegisterListener(IRegisterListener listener);
    boolean removeRegisterListener(IRegisterListener listener);
}
