/*
 * Signals only whether a user change succeeded; failure carries a code and message.
 */
package com.work.light.sale.listener;

public interface IUserChangeListener {
    void onUserChangeSuccess();
    void onUserChangeFailure(int errorCode, String errorString);
}
