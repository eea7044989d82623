/*
 * Holds a topic name together with its virtual user as an AnonUserQO.
 */
package com.work.light.sale.data;

public class VirtualAssTopic {
  private AnonUserQO virtualUser;
  private String name;

  public AnonUserQO getVirtualUser() {
    return virtualUser;
  }

  public void setVirtualUser(AnonUserQO virtualUser) {
    this.virtualUser = virtualUser;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
