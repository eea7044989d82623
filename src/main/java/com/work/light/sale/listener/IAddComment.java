package com.work.light.sale.listener;

import com.work.light.sale.http.HttpUtil;

import java.util.List;

/**
 * 往相关标签添加评论
 */

public interface IAddComment {

	/**
	 * 往相关标签添加评论 回调
	 * 
	 * 
	 * @param listener
	 */
	public boolean addAddCommentListener(IAddCommentListener listener);
	
	/**
	 * 往相关标签添加评论 回调
	 * 
	 * @param listener
	 */
	public boolean removeAddCommentListener(IAddCommentListener listener);

	/**
	 * 往相关标签添加评论 请求
	 * @param content
	 * @param assStoreId
	 */
	public void addComment(String content, long assStoreId, List<String> pics, int rate, HttpUtil.MyResponse resp);

}
