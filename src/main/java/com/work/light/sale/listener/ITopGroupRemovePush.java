package com.work.light.sale.listener;

public interface ITopGroupRemovePush{
    /**
     * Takes only groupId, without the open flag that topGroupAddPush takes.
     */
    void topGroupRemovePush(long groupId);
    boolean addTopGroupRemovePushListener(ITopGroupRemovePushListener listener);
    boolean removeTopGroupRemovePushListener(ITopGroupRemovePushListener listener);
}
