package com.work.light.sale.listener;

/**
 * 评论删除 回调
 */

public interface ICommentDelListener {
	/**
	 *  评论删除 成功
	 */
	public abstract void onCommentDelSuccess(String msg);

	/**
	 *  评论删除 失败
	 */
	public abstract void onCommentDelFailure(int errorNo, String strMsg);
}
