package com.work.light.sale.listener;

/**
 * 每日一次任务 回调
 */

public interface IDailyTaskListener {
	/**
	 * 每日一次任务 成功
	 */
	public abstract void onDailyTaskSuccess(String msg);

	/**
	 * 每日一次任务 失败
	 */
	public abstract void onDailyTaskFailure(int errorNo, String strMsg);
}
