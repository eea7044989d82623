/*
 * Bundles one SpaceCommentQO main page together with a list of AnonUserQO users.
 */
package com.work.light.sale.data;

import java.util.List;

public class SpaceCommentAllData {
  private SpaceCommentQO mainPage;
  private List<AnonUserQO> userList;

  public SpaceCommentQO getMainPage() {
    return mainPage;
  }

  public void setMainPage(SpaceCommentQO mainPage) {
    this.mainPage = mainPage;
  }

  public List<AnonUserQO> getUserList() {
    return userList;
  }

  public void setUserList(List<AnonUserQO> userList) {
    this.userList = userList;
  }
}
