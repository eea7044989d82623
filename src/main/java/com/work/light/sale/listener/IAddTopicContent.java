package com.work.light.sale.listener;

import com.work.light.sale.data.AddContentReq;

/**
 * 提交帖子
 */

public interface IAddTopicContent {

	/**
	 * 提交帖子 回调
	 * 
	 * @param listener
	 */
	public boolean addAddTopicContentListener(IAddTopicContentListener listener);
	
	/**
	 * 提交帖子 回调
	 * 
	 * @param listener
	 */
	public boolean removeAddTopicContentListener(IAddTopicContentListener listener);

	/**
	 * 提交帖子 请求
	 * @param req
	 */
	public void addTopicContent(AddContentReq req);


}
