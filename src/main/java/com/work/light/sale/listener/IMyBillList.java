/*
 * Declares a paged bill list request that takes int pageIndex and pageSize, with listener add and
 * remove calls.
 */
package com.work.light.sale.listener;

public interface IMyBillList{
    void myBillList( int pageIndex,  int pageSize);
    boolean addMyBillListListener(IMyBillListListener listener);
    boolean removeMyBillListListener(IMyBillListListener listener);
}
