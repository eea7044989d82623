package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

/**
 * 评论删除
 */

public interface ICommentDel {

	/**
	 * 评论删除 回调
	 * 
	 * @param listener
	 */
	public boolean addCommentDelListener(ICommentDelListener listener);
	
	/**
	 * 评论删除 回调
	 * 
	 * @param listener
	 */
	public boolean removeCommentDelListener(ICommentDelListener listener);

	/**
	 * 评论删除  请求
	 * @param id
	 * @param response
	 */
	public void commentDel(long id, HttpUtil.MyResponse response);


}
