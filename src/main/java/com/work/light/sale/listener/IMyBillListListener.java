/*
 * Bill list callbacks: success delivers a List of GoldBillData, failure an int status and a
 * message.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.GoldBillData;

import java.util.List;

public interface IMyBillListListener{
    void onMyBillListSuccess(List<GoldBillData> v);
    void onMyBillListFailure(int status,String message);
}
