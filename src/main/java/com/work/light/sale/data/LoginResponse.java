/*
 * Login result carrying only the boxed user id, which is null when the data has none.
 */
package com.work.light.sale.data;

/**
 * app/login 的 data
 */
public class LoginResponse {
    private Long userId;

    public Long getUserId() {
        return userId;
    }
}
