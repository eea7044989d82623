/*
 * Callbacks for tipOffList: success delivers a List of ReportData, failure an int status and a
 * message.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.ReportData;

import java.util.List;

public interface ITipOffListListener{
    void onTipOffListSuccess(List<ReportData> v);
    void onTipOffListFailure(int status,String message);
}
