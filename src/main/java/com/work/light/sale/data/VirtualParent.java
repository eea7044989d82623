/*
 * Holds a piece of content together with the virtual user, an AnonUserQO, attached to it.
 */
package com.work.light.sale.data;

public class VirtualParent {
  private AnonUserQO virtualUser;
  private String content;

  public AnonUserQO getVirtualUser() {
    return virtualUser;
  }

  public void setVirtualUser(AnonUserQO virtualUser) {
    this.virtualUser = virtualUser;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }
}
