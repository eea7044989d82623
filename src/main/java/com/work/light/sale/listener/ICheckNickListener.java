package com.work.light.sale.listener;

/**
 * 验证昵称是否可用 回调
 */

public interface ICheckNickListener {
	/**
	 *  验证昵称是否可用 成功
	 */
	public abstract void onCheckNickSuccess(String message);

	/**
	 *  验证昵称是否可用 失败
	 */
	public abstract void onCheckNickFailure(int errorNo, String strMsg);
}
