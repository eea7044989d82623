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
	 * @param liveId
	 * @param reason
	 * @param state
	 */
	public void agreeCreateLive(int liveId, String reason, String peopleId, int state);


}
