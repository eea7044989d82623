package com.work.light.sale.listener;

/**
 * 拥有延期功能的无分销权限店铺列表
 */

public interface IExtendStoreList {

	/**
	 * 拥有延期功能的无分销权限店铺列表 回调
	 * 
	 * @param listener
	 */
	public boolean addExtendStoreListListener(IExtendStoreListListener listener);
	
	/**
	 * 拥有延期功能的无分销权限店铺列表 回调
	 * 
	 * @param listener
	 */
	public boolean removeExtendStoreListListener(IExtendStoreListListener listener);

	/**
	 * 拥有延期功能的无分销权限店铺列表  请求
	 */
	public void extendStoreList();


}
