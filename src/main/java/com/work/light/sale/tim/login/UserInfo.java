/*
 * Holds the current IM user's id, auto-login flag and token in one eagerly created, process-wide
 * instance; this class offers setters only.
 */
package com.work.light.sale.tim.login;

/**
 * 当前 IM 用户：用户 ID、是否自动登录和登录令牌，只保存在内存中。
 */
public class UserInfo {

    private static final UserInfo instance = new UserInfo();

    private String userId;
    private boolean autoLogin;
    private String token;

    public static UserInfo getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
