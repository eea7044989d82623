package com.work.light.sale.listener;

/**
 * 增加赞 回调
 */

public interface IAddPraiseTotalListener {
	/**
	 * 增加赞 成功
	 */
	public abstract void onAddPraiseTotalSuccess();

	/**
	 * 增加赞 失败
	 */
	public abstract void onAddPraiseTotalFailure(int errorNo, String strMsg);
}
