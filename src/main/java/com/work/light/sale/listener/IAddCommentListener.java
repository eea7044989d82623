package com.work.light.sale.listener;

/**
 * 往相关标签添加评论 回调
 */

public interface IAddCommentListener {
	/**
	 * 往相关标签添加评论 成功
	 */
	public abstract void onAddCommentSuccess(String msg);

	/**
	 * 往相关标签添加评论 失败
	 */
	public abstract void onAddCommentFailure(int errorNo, String strMsg);
}
