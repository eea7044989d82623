/*
 * Deletes topics named by an ids string and reports the result either to a caller-supplied
 * HttpUtil.MyResponse or, when none is given, to the single registered listener.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopicRemove;
import com.work.light.sale.listener.ITopicRemoveListener;
import com.work.light.sale.logical.Action;

/**
 * 删除话题
 */
public class TopicRemoveManager implements ITopicRemove{
	private Context _context;
	public TopicRemoveManager(Context context) {
		this._context = context;
	}
	private ITopicRemoveListener mListener = null;
	
	@Override
	public void topicRemove(String ids,HttpUtil.MyResponse response) {
		Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPIC_REMOVE).buildUpon();
		
		// ids is appended as given, with no null check or conversion here.
		builder.appendQueryParameter("ids",ids);
		
		HttpUtil httpUtil = new HttpUtil();
		// With a supplied response the listener is bypassed for this request.
		if(null != response){
			httpUtil.reqUrl(_context, builder.toString(), response);
		}else{
			httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
				
				@Override
				public void responseSuccess(RespJsonData data) {
					// Success forwards the server's message from data.getMsg() to the listener.
					if(mListener != null)
						mListener.onTopicRemoveSuccess(data.getMsg());
				}
				
				@Override
				public void responseFailure(int code, String message) {
					if(mListener != null)
						mListener.onTopicRemoveFailure(code, message);
				}
			});
		}
		
	}

	@Override
	public boolean addTopicRemoveListener(ITopicRemoveListener listener) {
		this.mListener = listener;
		if(this.mListener != null)
			return true;
		return false;
	}

	/**
	 * Clears the slot for any non-null argument; null returns false and changes nothing.
	 */
	@Override
	public boolean removeTopicRemoveListener(ITopicRemoveListener listener) {
		if(listener == null)
			return false;
		this.mListener = null;
		return true;
	}

}
