package com.work.light.sale.listener;

/**
 * 审核评论
 */

public interface IApprovalTopic {

	/**
	 * 审核评论 回调
	 * 
	 * @param listener
	 */
	public boolean addApprovalTopicListener(IApprovalTopicListener listener);
	
	/**
	 * 审核评论 回调
	 * 
	 * @param listener
	 */
	public boolean removeApprovalTopicListener(IApprovalTopicListener listener);

	/**
	 * 审核评论 请求
	 * @param assTopicIdList
	 * @param agreed
	 */
	public void approvalTopic(String assTopicIdList, boolean agreed);


}
