/*
 * Declares a no-argument user info request, plus add and remove calls for IGetUserInfoListener.
 */
package com.work.light.sale.listener;

public interface IGetUserInfo{
    void getUserInfo();
    boolean addGetUserInfoListener(IGetUserInfoListener listener);
    boolean removeGetUserInfoListener(IGetUserInfoListener listener);
}
