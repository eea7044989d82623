package com.work.light.sale.listener;

/**
 * 加入购物车 请求类
 */

public interface IAddStore {

	/**
	 * 加入购物车 回调
	 * 
	 * @param listener
	 */
	public boolean addAddStoreListener(IAddStoreListener listener);
	
	/**
	 * 加入购物车 回调
	 * 
	 * @param listener
	 */
	public boolean removeAddStoreListener(IAddStoreListener listener);

	/**
	 * 加入购物车 请求
	 */
	public void addStore();


}
