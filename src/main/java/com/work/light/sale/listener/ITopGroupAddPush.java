package com.work.light.sale.listener;

public interface ITopGroupAddPush{
    /**
     * isTop is a boolean flag; removal uses the separate topGroupRemovePush call.
     */
    void topGroupAddPush(long assTopicId, boolean isTop);
    boolean addTopGroupAddPushListener(ITopGroupAddPushListener listener);
    boolean removeTopGroupAddPushListener(ITopGroupAddPushListener listener);
}
