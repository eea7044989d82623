package com.work.light.sale.listener;

public interface ITopGroupRemovePush{
    /**
     * Takes only assTopicId, without the isTop flag that topGroupAddPush takes.
     */
    void topGroupRemovePush(long assTopicId);
    boolean addTopGroupRemovePushListener(ITopGroupRemovePushListener listener);
    boolean removeTopGroupRemovePushListener(ITopGroupRemovePushListener listener);
}
