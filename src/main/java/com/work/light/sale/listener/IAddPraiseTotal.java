package com.work.light.sale.listener;

/**
 * 增加赞 
 */

public interface IAddPraiseTotal {

	/**
	 * 增加赞 回调
	 * 
	 * @param listener
	 */
	public boolean addAddPraiseTotalListener(IAddPraiseTotalListener listener);
	
	/**
	 * 增加赞 回调
	 * 
	 * @param listener
	 */
	public boolean removeAddPraiseTotalListener(IAddPraiseTotalListener listener);

	/**
	 * 增加赞 请求
	 * @param videoId
	 */
	public void addPraiseTotal(long videoId);


}
