package com.work.light.sale.listener;

import com.work.light.sale.data.LoginResponse;

public interface ILoginListener {
    /**
     * Success carries the session id with the LoginResponse; failure does not carry it.
     */
    void onLoginSuccess(String jSessionId, LoginResponse data);
    void onLoginFailure(int status, String message);
}
