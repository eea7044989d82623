package com.work.light.sale.listener;

/**
 * 更改关注人(用户)状态
 */

public interface IFollow {

	/**
	 * 更改关注人(用户)状态 回调
	 * 
	 * @param listener
	 */
	public boolean addFollowListener(IFollowListener listener);
	
	/**
	 * 更改关注人(用户)状态 回调
	 * 
	 * @param listener
	 */
	public boolean removeFollowListener(IFollowListener listener);

	/**
	 * 更改关注人(用户)状态 请求
	 * @param follow
	 * @param userId
	 */
	public void follow(boolean follow,long userId);


}
