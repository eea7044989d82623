/*
 * Extends VirtualReplyData with three fields: a deprecated VirtualAssTopic, a deprecated
 * VirtualParent, and virtualUser. virtualUser is public, so it can be read or written directly as
 * well as through its getter and setter.
 */
package com.work.light.sale.data;

public class ChatNotifyData extends VirtualReplyData {



    /**
     * 通知
     */
    @Deprecated
    private VirtualAssTopic virtualAssTopic;

    /**
     * 引用回复
     */
    @Deprecated
    private VirtualParent virtualParent;

    public VirtualAssTopic getVirtualAssTopic() {
        return virtualAssTopic;
    }

    public void setVirtualAssTopic(VirtualAssTopic virtualAssTopic) {
        this.virtualAssTopic = virtualAssTopic;
    }

    public VirtualParent getVirtualParent() {
        return virtualParent;
    }

    public void setVirtualParent(VirtualParent virtualParent) {
        this.virtualParent = virtualParent;
    }

    public AnonUserQO getVirtualUser() {
        return virtualUser;
    }

    public void setVirtualUser(AnonUserQO virtualUser) {
        this.virtualUser = virtualUser;
    }

    /**
     * 虚拟评论用户信息
     */
    public AnonUserQO virtualUser;
}
