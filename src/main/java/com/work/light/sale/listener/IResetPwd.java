package com.work.light.sale.listener;

public interface IResetPwd{
    /**
     * Takes validateCode, loginName and password Strings; the outcome reaches IResetPwdListener
     * callbacks.
     */
    void resetPwd(String validateCode, String loginName, String password);
    boolean addResetPwdListener(IResetPwdListener listener);
    boolean removeResetPwdListener(IResetPwdListener listener);
}
