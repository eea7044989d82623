package com.work.light.sale.listener;

import com.work.light.sale.data.FollowListReq;

/**
 * 获取搜出来的医生列表
 */

public interface IFollowList {

	/**
	 * 获取搜出来的医生列表 回调
	 * 
	 * @param listener
	 */
	public boolean addFollowListListener(IFollowListListener listener);
	
	/**
	 * 获取搜出来的医生列表 回调
	 * 
	 * @param listener
	 */
	public boolean removeFollowListListener(IFollowListListener listener);

	/**
	 * 获取搜出来的医生列表 请求
	 * @param followListReq
	 */
	public void followList(FollowListReq followListReq);


}
