package com.work.light.sale.listener;

/**
 * 医生直播间开关
 */

public interface IAgreeCreateLive {

	/**
	 * 医生更改状态 回调
	 * 
	 * @param listener
	 */
	public boolean addAgreeCreateLiveListener(IAgreeCreateLiveListener listener);
	
	/**
	 * 医生更改状态 回调
	 * 
	 * @param listener
	 */
	public boolean removeAgreeCreateLiveListener(IAgreeCreateLiveListener listener);

	/**
	 * 医生更改状态 请求
	 * 
	 * @param userId
	 * @param mainTitle
	 * @param liveMinute
	 */
	public void agreeCreateLive(int userId, String mainTitle, String subTitle, int liveMinute);


}
