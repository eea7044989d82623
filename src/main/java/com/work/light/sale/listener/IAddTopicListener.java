package com.work.light.sale.listener;

/**
 * 提交帖子 回调
 */

public interface IAddTopicListener {
	/**
	 *  提交帖子 成功
	 */
	public abstract void onAddTopicSuccess();

	/**
	 *  提交帖子 失败
	 */
	public abstract void onAddTopicFailure(int errorNo, String strMsg);
}
