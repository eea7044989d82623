/*
 * Pairs an AssStore with an AnonUserQO; the fields are public, so the accessors are optional.
 */
package com.work.light.sale.data;

public class VideoListData {
  public AssStore assStore;
  public AnonUserQO anonUserQO;

  public AssStore getAssStore() {
    return assStore;
  }

  public void setAssStore(AssStore assStore) {
    this.assStore = assStore;
  }

  public AnonUserQO getAnonUserQO() {
    return anonUserQO;
  }

  public void setAnonUserQO(AnonUserQO anonUserQO) {
    this.anonUserQO = anonUserQO;
  }
}
