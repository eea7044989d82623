package com.work.light.sale.listener;

/**
 *  医生直播间状态 回调
 */

public interface IForcedForbidLiveListener {
	/**
	 *  医生直播间状态 成功
	 */
	public abstract void onForcedForbidLiveSuccess();

	/**
	 *  医生直播间状态 失败
	 */
	public abstract void onForcedForbidLiveFailure(int errorNo, String strMsg);
}
