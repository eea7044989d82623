package com.work.light.sale.listener;

import com.work.light.sale.data.STSData;

import java.util.List;

/**
 * 评论回复点赞列表 回调
 */

public interface ICommentStsListener {
	/**
	 *  评论回复点赞列表 成功
	 */
	public abstract void onCommentStsSuccess(List<STSData> stsDatas);

	/**
	 *  评论回复点赞列表 失败
	 */
	public abstract void onCommentStsFailure(int errorNo, String strMsg);
}
