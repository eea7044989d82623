/*
 * Callbacks for myTodayFinish: success delivers a List of AssDailyTask, failure an int status and
 * a message.
 */
package com.work.light.sale.listener;

import com.work.light.sale.data.AssDailyTask;

import java.util.List;

public interface IMyTodayFinishListener{
    void onMyTodayFinishSuccess(List<AssDailyTask> v);
    void onMyTodayFinishFailure(int status,String message);
}
