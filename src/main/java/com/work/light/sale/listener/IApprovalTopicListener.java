package com.work.light.sale.listener;

/**
 * 审核评论 回调
 */

public interface IApprovalTopicListener {
	/**
	 *  审核评论 成功
	 */
	public abstract void onApprovalTopicSuccess();

	/**
	 *  审核评论 失败
	 */
	public abstract void onApprovalTopicFailure(int errorNo, String strMsg);
}
