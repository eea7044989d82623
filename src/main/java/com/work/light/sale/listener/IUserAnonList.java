package com.work.light.sale.listener;

public interface IUserAnonList {

    /**
     * The shopFlag filter is a boxed Integer, so null is allowed.
     */
    void userAnonList(String userIds,String userNames,Integer shopFlag);
    boolean addUserAnonListListener(IUserAnonListListener anonListListener);
    boolean removeUserAnonListListener(IUserAnonListListener anonListListener);
}
