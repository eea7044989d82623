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
	 * @param name 主标题
	 * @param lon 经度
	 * @param lat 纬度
	 * @param logo 地址
	 * @param content 主内容
	 */
	public void addTopic(String name,
			double lon,
			double lat,
			String logo,
			String content);


}
