package com.work.light.sale.listener;

public interface IUserAnonList {

    /**
     * The status filter is a boxed Integer, so null is allowed.
     */
    void userAnonList(String loginName,String username,Integer status);
    boolean addUserAnonListListener(IUserAnonListListener anonListListener);
    boolean removeUserAnonListListener(IUserAnonListListener anonListListener);
}
