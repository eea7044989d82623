package com.work.light.sale.listener;

public interface ILogin {
    /**
     * The index String also appears in onLoginSuccess, alongside the LoginResponse.
     */
    void login(String index, String user, String pass);
    boolean addLoginListener(ILoginListener listener);
    boolean removeLoginListener(ILoginListener listener);
}
