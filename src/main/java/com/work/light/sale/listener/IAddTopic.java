package com.work.light.sale.listener;

/**
 * 提交帖子
 */

public interface IAddTopic {

	/**
	 * 提交帖子 回调
	 * 
	 * @param listener
	 */
	public boolean addAddTopicListener(IAddTopicListener listener);
	
	/**
	 * 提交帖子 回调
	 * 
	 * @param listener
	 */
	public boolean removeAddTopicListener(IAddTopicListener listener);

	/**
	 * 提交帖子 请求
	 * 
	 * @param topTopicTitle 主标题
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param address 地址
	 * @param topTopicContent 主内容
	 */
	public void addTopic(String topTopicTitle,
			double longitude,
			double latitude,
			String address,
			String topTopicContent);


}
