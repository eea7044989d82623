/*
 * Declares a no-argument bill info request, plus add and remove calls for IMyBillInfoListener.
 */
package com.work.light.sale.listener;

public interface IMyBillInfo{
    void myBillInfo();
    boolean addMyBillInfoListener(IMyBillInfoListener listener);
    boolean removeMyBillInfoListener(IMyBillInfoListener listener);
}
