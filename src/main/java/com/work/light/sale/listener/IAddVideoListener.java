package com.work.light.sale.listener;

/**
 * 提交视频 回调
 */

public interface IAddVideoListener {
	/**
	 *  提交视频 成功
	 */
	public abstract void onAddVideoSuccess(String msg);

	/**
	 *  提交视频 失败
	 */
	public abstract void onAddVideoFailure(int errorNo, String strMsg);
}
