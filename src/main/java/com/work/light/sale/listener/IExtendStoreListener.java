package com.work.light.sale.listener;

/**
 * 延期无分销商标店铺 回调
 */

public interface IExtendStoreListener {
	/**
	 * 延期无分销商标店铺 成功
	 */
	public abstract void onExtendStoreSuccess();

	/**
	 * 延期无分销商标店铺失败
	 */
	public abstract void onExtendStoreFailure(int errorNo, String strMsg);
}
