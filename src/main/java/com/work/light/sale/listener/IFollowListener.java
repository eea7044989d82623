package com.work.light.sale.listener;

/**
 * 更改关注人(用户)状态 回调
 */

public interface IFollowListener {
	/**
	 * 更改关注人(用户)状态 成功
	 */
	public abstract void onFollowSuccess();

	/**
	 * 更改关注人(用户)状态失败
	 */
	public abstract void onFollowFailure(int errorNo, String strMsg);
}
