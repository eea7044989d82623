package com.work.light.sale.listener;

/**
 * 提交帖子 回调
 */

public interface IAddTopicContentListener {
	/**
	 *  提交帖子 成功
	 */
	public abstract void onAddTopicContentSuccess(String msg);

	/**
	 *  提交帖子 失败
	 */
	public abstract void onAddTopicContentFailure(int errorNo, String strMsg);
}
