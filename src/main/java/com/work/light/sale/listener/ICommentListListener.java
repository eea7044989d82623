package com.work.light.sale.listener;

import com.work.light.sale.data.SpaceCommentAllData;

/**
 * 评论列表 回调
 */

public interface ICommentListListener {
	/**
	 *  评论列表 成功
	 */
	public abstract void onCommentListSuccess(SpaceCommentAllData spaceCommentAllData);

	/**
	 *  评论列表 失败
	 */
	public abstract void onCommentListFailure(int errorNo, String strMsg);
}
