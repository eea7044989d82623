package com.work.light.sale.listener;

public interface ITopGroupAddPush{
    /**
     * open is a boolean flag; removal uses the separate topGroupRemovePush call.
     */
    void topGroupAddPush(long groupId, boolean open);
    boolean addTopGroupAddPushListener(ITopGroupAddPushListener listener);
    boolean removeTopGroupAddPushListener(ITopGroupAddPushListener listener);
}
