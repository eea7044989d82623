package com.work.light.sale.listener;

/**
 * 注销用户
 */

public interface IDestroyUser {

	/**
	 *  注销用户 回调
	 * 
	 * @param listener
	 */
	public boolean addDestroyUserListener(IDestroyUserListener listener);
	
	/**
	 * 注销用户 回调
	 * 
	 * @param listener
	 */
	public boolean removeDestroyUserListener(IDestroyUserListener listener);

	/**
	 *  注销用户 请求
	 * @param captcha
	 */
	public void destroyUser(String captcha);


}
