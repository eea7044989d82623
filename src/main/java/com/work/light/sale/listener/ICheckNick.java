package com.work.light.sale.listener;

/**
 * 验证昵称是否可用
 */

public interface ICheckNick {

	/**
	 * 验证昵称是否可用 回调
	 * 
	 * @param listener
	 */
	public boolean addCheckNickListener(ICheckNickListener listener);
	
	/**
	 * 验证昵称是否可用 回调
	 * 
	 * @param listener
	 */
	public boolean removeCheckNickListener(ICheckNickListener listener);

	/**
	 * 验证昵称是否可用 请求
	 * @param userId
	 * @param nickName
	 */
	public void checkNick(long userId,String nickName);


}
