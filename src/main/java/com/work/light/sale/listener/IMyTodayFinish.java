/*
 * Declares the no-argument request myTodayFinish, plus add and remove calls for its listener.
 */
package com.work.light.sale.listener;

public interface IMyTodayFinish{
    void myTodayFinish();
    boolean addMyTodayFinishListener(IMyTodayFinishListener listener);
    boolean removeMyTodayFinishListener(IMyTodayFinishListener listener);
}
