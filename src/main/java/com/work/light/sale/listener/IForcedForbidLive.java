package com.work.light.sale.listener;

/**
 * 医生直播间状态
 */

public interface IForcedForbidLive {

	/**
	 *  医生直播间状态 回调
	 * 
	 * @param listener
	 */
	public boolean addForcedForbidLiveListener(IForcedForbidLiveListener listener);
	
	/**
	 * 医生直播间状态 回调
	 * 
	 * @param listener
	 */
	public boolean removeForcedForbidLiveListener(IForcedForbidLiveListener listener);

	/**
	 *  医生直播间状态 请求
	 * @param userId
	 * @param forcedForbidReason
	 */
	public void forcedForbidLive(int userId, int forcedForbidReason);


}
