/*
 * Requests one page of topic groups and reports success or failure to the single registered
 * listener. virtualOrderByFilterList, pageNum and pageSize are always sent, and the two id bounds
 * only when given. The success callback gets no parsed list from this class.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopicGroupList;
import com.work.light.sale.listener.ITopicGroupListListener;
import com.work.light.sale.logical.Action;

/**
 * 话题群列表
 */
public class TopicGroupListManager implements ITopicGroupList {
	private Context _context;
	public TopicGroupListManager(Context context) {
		this._context = context;
	}

	/**
	 * Single slot; add overwrites it and remove clears it.
	 */
	private ITopicGroupListListener mListener = null;
	
	@Override
	public void topicGroupList(int virtualOrderByFilterList,int pageNum, int pageSize,
			Long assTopicContentIdGreaterThan, Long assTopicContentIdLessThan) {
			
			Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPICGROUP_TOPICGROUPLIST).buildUpon();
			builder.appendQueryParameter(
					"virtualOrderByFilterList",""+virtualOrderByFilterList);
			builder.appendQueryParameter(
					"pageNum",""+pageNum);
			
			builder.appendQueryParameter("pageSize", ""+pageSize);
			
			
			// Null bounds are omitted rather than sent as text; for example, greaterThan 100 with
			// lessThan null sends only assTopicContentIdGreaterThan=100.
			if(assTopicContentIdGreaterThan != null)
			{
				builder.appendQueryParameter(
						"assTopicContentIdGreaterThan",""+assTopicContentIdGreaterThan);
			}
			
			if(assTopicContentIdLessThan != null)
			{
				builder.appendQueryParameter(
						"assTopicContentIdLessThan",""+assTopicContentIdLessThan);
			}
			
			new HttpUtil().reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
				
				@Override
				public void responseSuccess(RespJsonData data) {
					if(mListener != null){
						mListener.onTopicGroupListSuccess(null);
					}
				}
				
				@Override
				public void responseFailure(int code, String message) {
					if(mListener != null)
						mListener.onTopicGroupListFailure(code, message);
				}
			});

	}
	
	/**
	 * True only when a non-null listener is stored after the assignment.
	 */
	@Override
	public boolean addTopicGroupListListener(ITopicGroupListListener listener) {
		this.mListener = listener;
		if(this.mListener != null)
			return true;
		return false;
	}

	/**
	 * Any non-null argument clears the slot; null returns false and changes nothing.
	 */
	@Override
	public boolean removeTopicGroupListListener(
			ITopicGroupListListener listener) {
		if(listener == null)
			return false;
		this.mListener = null;
		return true;
	}

}
