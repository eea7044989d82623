package com.work.light.sale.listener;

/**
 * 每日一次任务
 */

public interface IDailyTask {

	/**
	 *  每日一次任务 回调
	 * 
	 * @param listener
	 */
	public boolean addDailyTaskListener(IDailyTaskListener listener);
	
	/**
	 * 每日一次任务 回调
	 * 
	 * @param listener
	 */
	public boolean removeDailyTaskListener(IDailyTaskListener listener);

	/**
	 *  每日一次任务 请求
	 * @param type
	 */
	public void dailyTask(int type);


}
