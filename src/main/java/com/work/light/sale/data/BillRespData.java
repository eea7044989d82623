/*
 * Groups one MainListData, a List of TypeListData and an ArrayList of AnonUserQO. Each setter
 * keeps the reference it is given and each getter returns it, so all three are null until set.
 */
package com.work.light.sale.data;

import java.util.ArrayList;
import java.util.List;

public class BillRespData {

    private MainListData mainList;
    private List<TypeListData> typeList;
    private ArrayList<AnonUserQO> userList;

    public ArrayList<AnonUserQO> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<AnonUserQO> userList) {
        this.userList = userList;
    }

    public List<TypeListData> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TypeListData> typeList) {
        this.typeList = typeList;
    }

    public MainListData getMainList() {
        return mainList;
    }

    public void setMainList(MainListData mainList) {
        this.mainList = mainList;
    }
}
