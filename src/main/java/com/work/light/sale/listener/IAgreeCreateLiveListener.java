package com.work.light.sale.listener;

/**
 * 医生更改状态 回调
 */

public interface IAgreeCreateLiveListener {
	/**
	 *  医生更改状态 成功
	 */
	public abstract void onAgreeCreateLiveSuccess();

	/**
	 *  医生更改状态 失败
	 */
	public abstract void onAgreeCreateLiveFailure(int errorNo, String strMsg);
}
