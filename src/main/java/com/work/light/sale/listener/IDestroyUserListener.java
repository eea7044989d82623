package com.work.light.sale.listener;

/**
 * 注销用户 回调
 */

public interface IDestroyUserListener {
	/**
	 * 注销用户 成功
	 */
	public abstract void onDestroyUserSuccess();

	/**
	 * 注销用户 失败
	 */
	public abstract void onDestroyUserFailure(int errorNo, String strMsg);
}
