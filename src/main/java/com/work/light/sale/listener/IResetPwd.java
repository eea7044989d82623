package com.work.light.sale.listener;

public interface IResetPwd{
    /**
     * Takes phone, authCode and pwd Strings; the outcome reaches IResetPwdListener callbacks.
     */
    void resetPwd(String phone, String authCode, String pwd);
    boolean addResetPwdListener(IResetPwdListener listener);
    boolean removeResetPwdListener(IResetPwdListener listener);
}
