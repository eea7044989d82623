package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

/**
 * 评论回复点赞列表
 */

public interface ICommentSts {

	/**
	 * 评论回复点赞列表 回调
	 * 
	 * @param listener
	 */
	public boolean addCommentStsListener(ICommentStsListener listener);
	
	/**
	 * 评论回复点赞列表 回调
	 * 
	 * @param listener
	 */
	public boolean removeCommentStsListener(ICommentStsListener listener);

	/**
	 * 评论回复点赞列表 请求
	 * @param filenameList
	 * @param response
	 */
	public void commentSts(String filenameList, HttpUtil.MyResponse response);


}
