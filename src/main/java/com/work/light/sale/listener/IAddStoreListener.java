package com.work.light.sale.listener;

/**
 * 加入购物车 回调
 */

public interface IAddStoreListener {
	/**
	 * 加入购物车 成功
	 */
	public abstract void onAddStoreSuccess();

	/**
	 * 加入购物车 失败
	 */
	public abstract void onAddStoreFailure(int errorNo, String strMsg);
}
