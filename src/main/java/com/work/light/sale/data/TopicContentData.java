/*
 * A VirtualReplyData that also carries a ListData of nested VirtualReplyData replies.
 */
package com.work.light.sale.data;

public class TopicContentData extends VirtualReplyData {
  private ListData<VirtualReplyData> virtualReplyList;

  public ListData<VirtualReplyData> getVirtualReplyList() {
    return virtualReplyList;
  }

  public void setVirtualReplyList(ListData<VirtualReplyData> virtualReplyList) {
    this.virtualReplyList = virtualReplyList;
  }
}
