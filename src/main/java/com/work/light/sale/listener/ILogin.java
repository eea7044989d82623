package com.work.light.sale.listener;

public interface ILogin {
    /**
     * autoLogin goes out as rememberMe; onLoginSuccess brings the session id with the
     * LoginResponse.
     */
    void login(String userName, String password, String autoLogin);
    boolean addLoginListener(ILoginListener listener);
    boolean removeLoginListener(ILoginListener listener);
}
