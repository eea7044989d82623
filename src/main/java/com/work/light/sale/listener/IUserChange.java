package com.work.light.sale.listener;

public interface IUserChange {

    boolean addUserChangeListener(IUserChangeListener userChangeListener);
    boolean removeUserChangeListener(IUserChangeListener userChangeListener);
    /**
     * Sex is a primitive int; the others are Strings.
     */
    void userChange(String avatar, String userName,int sex,String location,String remark);
    void changeUserBackground(String userBackground);
}
