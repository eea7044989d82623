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
	 * @param mainTitle
	 * @param subTitle
	 * @param mainImage
	 * @param subImage
	 * @param lightningEnable
	 * @param lightningCoin
	 * @param shareProportion
	 */
	public void addVideo(String mainTitle, String subTitle,
			String mainImage, String subImage, String lightningEnable, String lightningCoin,
			String shareProportion);


}
