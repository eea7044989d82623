/*
 * Pairs an ArrayList of AnonUserQO with a ListData of FollowData entries; both start null, and the
 * accessors store and return the references as given.
 */
package com.work.light.sale.data;

import java.util.ArrayList;

public class FollowListResp {
    private ArrayList<AnonUserQO> userList;
    private ListData<FollowData> mainList;

    public ArrayList<AnonUserQO> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<AnonUserQO> userList) {
        this.userList = userList;
    }

    public ListData<FollowData> getMainList() {
        return mainList;
    }

    public void setMainList(ListData<FollowData> mainList) {
        this.mainList = mainList;
    }
}
