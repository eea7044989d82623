package com.work.light.sale.listener;

import com.work.light.sale.data.LoginResponse;

public interface ILoginListener {
    /**
     * Success carries the index String with the LoginResponse; failure does not carry the index.
     */
    void onLoginSuccess(String index, LoginResponse data);
    void onLoginFailure(int status, String message);
}
