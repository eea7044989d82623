/*
 * Pairs a List of AnonUserQO with one AssStoreData; the setters keep the references they are given
 * and the getters return them, so both are null until set.
 */
package com.work.light.sale.data;

import java.util.List;

public class AssStoreObj {

    private List<AnonUserQO> anonUserQO;
    private AssStoreData assStoreQO;

    public List<AnonUserQO> getAnonUserQO() {
        return anonUserQO;
    }

    public void setAnonUserQO(List<AnonUserQO> anonUserQO) {
        this.anonUserQO = anonUserQO;
    }

    public AssStoreData getAssStoreQO() {
        return assStoreQO;
    }

    public void setAssStoreQO(AssStoreData assStoreQO) {
        this.assStoreQO = assStoreQO;
    }
}
