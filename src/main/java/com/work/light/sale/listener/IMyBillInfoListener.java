/*
 * Bill info callbacks: success carries a BillData, failure an int status and a message.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.BillData;

public interface IMyBillInfoListener{
    void onMyBillInfoSuccess(BillData v);
    void onMyBillInfoFailure(int status,String message);
}
