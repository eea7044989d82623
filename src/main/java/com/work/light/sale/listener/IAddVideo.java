package com.work.light.sale.listener;

/**
 * 提交视频
 */

public interface IAddVideo {

	/**
	 * 提交视频 回调
	 * 
	 * @param listener
	 */
	public boolean addAddVideoListener(IAddVideoListener listener);
	
	/**
	 * 提交视频 回调
	 * 
	 * @param listener
	 */
	public boolean removeAddVideoListener(IAddVideoListener listener);

	/**
	 * 提交视频 请求
	 * @param title
	 * @param interactiveModel
	 * @param path
	 * @param fileTag
	 * @param residence
	 * @param authCode
	 * @param fileCategory
	 */
	public void addVideo(String title, String interactiveModel,
			String path, String fileTag, String residence, String authCode,
			String fileCategory);


}
