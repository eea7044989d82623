/*
 * Deletes topic content, store content or a content group through three endpoints that share one
 * request pattern. Each method puts its id text into the query. If the caller passes its own
 * HttpUtil.MyResponse, the result goes to it alone; otherwise built-in callbacks forward to the
 * single registered listener. All three fallbacks report through the same
 * onTopicContentRemoveSuccess and onTopicContentRemoveFailure, so the listener cannot tell which
 * deletion finished.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopicContentRemove;
import com.work.light.sale.listener.ITopicContentRemoveListener;
import com.work.light.sale.logical.Action;

/**
 * 删除内容
 */
public class TopicContentRemoveManager implements ITopicContentRemove{
	private Context _context;

	public TopicContentRemoveManager(Context context) {
		this._context = context;
	}
	
	/**
	 * Used only when a method is called with a null response.
	 */
	private ITopicContentRemoveListener mListener = null;
	
	@Override
	public void topicContentRemove(String ids,HttpUtil.MyResponse response) {
		Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPICCONTENT_REMOVE).buildUpon();
		// String concatenation turns a null ids into the text "null", so the parameter is always
		// present.
		builder.appendQueryParameter("ids",""+ids);
		HttpUtil httpUtil = new HttpUtil();
		// A supplied response replaces the listener path entirely; mListener is not notified for
		// this request.
		if(response!= null){
			httpUtil.reqUrl(_context, builder.toString(), response);
		}else{
			httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
				
			
				@Override
				public void responseSuccess(RespJsonData data) {
					if(mListener != null)
						mListener.onTopicContentRemoveSuccess();
				}
				
				@Override
				public void responseFailure(int code, String message) {
					if(mListener != null)
						mListener.onTopicContentRemoveFailure(code, message);
				}
			});
		}
		
	}

	@Override
	public void deleteGroup(String assTopicContentId,HttpUtil.MyResponse response) {
		// Deletes by a single assTopicContentId string, appended as given without the
		// concatenation used for ids elsewhere in this class.
		Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPICGROUP_DELETEGROUP).buildUpon();
		builder.appendQueryParameter("assTopicContentId",assTopicContentId);
		HttpUtil httpUtil = new HttpUtil();
		if(response!= null){
			httpUtil.reqUrl(_context, builder.toString(), response);
		}else{
			httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
				
			
				@Override
				public void responseSuccess(RespJsonData data) {
					if(mListener != null)
						mListener.onTopicContentRemoveSuccess();
				}
				
				@Override
				public void responseFailure(int code, String message) {
					if(mListener != null)
						mListener.onTopicContentRemoveFailure(code, message);
				}
			});
		}
		
	}
	
	@Override
	public void storeContentRemove(String ids,HttpUtil.MyResponse response) {
		// Same pattern as topicContentRemove, but against the store content endpoint.
		Uri.Builder builder = Uri.parse(Action.ACTION_APP_STORECONTENT_REMOVE).buildUpon();
		builder.appendQueryParameter("ids",""+ids);
		HttpUtil httpUtil = new HttpUtil();
		if(null!=response){
			httpUtil.reqUrl(_context, builder.toString(), response);
		}else{
			httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
				
				
				@Override
				public void responseSuccess(RespJsonData data) {
					if(mListener != null)
						mListener.onTopicContentRemoveSuccess();
				}
				
				@Override
				public void responseFailure(int code, String message) {
					if(mListener != null)
						mListener.onTopicContentRemoveFailure(code, message);
				}
			});
		}
		
	}

	/**
	 * A later call overwrites the earlier listener; the return value tells whether one is now set.
	 */
	@Override
	public boolean addTopicContentRemoveListener(
			ITopicContentRemoveListener listener) {
		this.mListener = listener;
		if(this.mListener != null)
			return true;
		return false;
	}

	@Override
	public boolean removeTopicContentRemoveListener(
			ITopicContentRemoveListener listener) {
		if(listener == null)
			return false;
		this.mListener = null;
		return true;
	}

}
