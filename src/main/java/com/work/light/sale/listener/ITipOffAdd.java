/*
 * Declares tipOffAdd, which takes its fields in one prebuilt ReportReq, with add and remove calls
 * for ITipOffAddListener.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.ReportReq;

public interface ITipOffAdd{
    void tipOffAdd(ReportReq req);
    boolean addTipOffAddListener(ITipOffAddListener listener);
    boolean removeTipOffAddListener(ITipOffAddListener listener);
}
