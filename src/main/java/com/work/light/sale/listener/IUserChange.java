package com.work.light.sale.listener;

public interface IUserChange {

    boolean addUserChangeListener(IUserChangeListener userChangeListener);
    boolean removeUserCHangeListener(IUserChangeListener userChangeListener);
    /**
     * Sex is a primitive int; birthday is passed as a String.
     */
    void userChange(String username, String icon,int sex,String sign,String birthday);
    void changeUserBackground(String userBackground);
}
