package com.work.light.sale.listener;

/**
 * 点播量+1 回调
 */

public interface IAddPlayTotalListener {
	/**
	 * 点播量+1 成功
	 */
	public abstract void onAddPlayTotalSuccess();

	/**
	 * 点播量+1 失败
	 */
	public abstract void onAddPlayTotalFailure(int errorNo, String strMsg);
}
