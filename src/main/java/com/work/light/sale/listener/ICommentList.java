package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

/**
 * 评论列表
 */

public interface ICommentList {

	/**
	 * 评论列表 回调
	 * 
	 * @param listener
	 */
	public boolean addCommentListListener(ICommentListListener listener);
	
	/**
	 * 评论列表 回调
	 * 
	 * @param listener
	 */
	public boolean removeCommentListListener(ICommentListListener listener);

	/**
	 * 评论列表 请求
	 * @param assStoreId
	 */
	public void commentList(long assStoreId, HttpUtil.MyResponse response);


}
