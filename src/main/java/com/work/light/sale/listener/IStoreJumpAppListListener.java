/*
 * Callbacks for storeJumpAppList: success delivers a List of JumpAppData, failure an int status
 * and a message.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.JumpAppData;

import java.util.List;

public interface IStoreJumpAppListListener{
    void onStoreJumpAppListSuccess(List<JumpAppData> v);
    void onStoreJumpAppListFailure(int status,String message);
}
