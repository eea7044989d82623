package com.work.light.sale.listener;

/**
 * 点播量+1 请求类
 */

public interface IAddPlayTotal {

	/**
	 * 点播量+1 回调
	 * 
	 * @param listener
	 */
	public boolean addAddPlayTotalListener(IAddPlayTotalListener listener);

	/**
	 * 点播量+1 回调
	 * 
	 * @param listener
	 */
	public boolean removeAddPlayTotalListener(IAddPlayTotalListener listener);

	/**
	 * 点播量+1 请求
	 * 
	 * @param videoId
	 */
	public void addPlayTotal(long videoId);


}
