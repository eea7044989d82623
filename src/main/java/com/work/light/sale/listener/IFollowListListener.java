package com.work.light.sale.listener;

import com.work.light.sale.data.AnonUserQO;

import java.util.List;

/**
 * 获取搜出来的医生列表 回调
 */

public interface IFollowListListener {
	/**
	 * 获取搜出来的医生列表 成功
	 */
	public abstract void onFollowListSuccess(List<AnonUserQO> anonUserQO);

	/**
	 * 获取搜出来的医生列表 失败
	 */
	public abstract void onFollowListFailure(int errorNo, String strMsg);
}
