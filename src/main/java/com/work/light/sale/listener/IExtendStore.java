package com.work.light.sale.listener;

/**
 * 延期无分销商标店铺
 */

public interface IExtendStore {

	/**
	 *  延期无分销商标店铺 回调
	 * 
	 * @param listener
	 */
	public boolean addExtendStoreListener(IExtendStoreListener listener);
	
	/**
	 * 延期无分销商标店铺 回调
	 * 
	 * @param listener
	 */
	public boolean removeExtendStoreListener(IExtendStoreListener listener);

	/**
	 *  延期无分销商标店铺 请求
	 * @param quantityToIncrease
	 */
	public void extendStore(int quantityToIncrease);


}
