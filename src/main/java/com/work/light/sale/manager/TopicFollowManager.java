/*
 * Sends a follow request for one topic with a flag, and tells the single registered listener
 * whether it succeeded; no response data is read.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopicFollow;
import com.work.light.sale.listener.ITopicFollowListener;
import com.work.light.sale.logical.Action;

/**
 * 关注话题
 */
public class TopicFollowManager implements ITopicFollow{
	private Context _context;
	public TopicFollowManager(Context context) {
		this._context = context;
	}
	/**
	 * One listener slot; both callbacks read it when the response arrives, so a listener removed
	 * in between is not called.
	 */
	private ITopicFollowListener mListener = null;
	
	@Override
	public void topicFollow(long assTopicId,int flag) {
		Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPIC_FOLLOW).buildUpon();
		
		builder.appendQueryParameter("assTopicId",""+assTopicId);
		// flag is forwarded as an int without any range check here.
		builder.appendQueryParameter("flag",""+flag);
		
		new HttpUtil().reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
			
			@Override
			public void responseSuccess(RespJsonData data) {
				if(mListener != null)
					mListener.onTopicFollowSuccess();
			}
			
			@Override
			public void responseFailure(int code, String message) {
				if(mListener != null)
					mListener.onTopicFollowFailure(code, message);
			}
		});
	}

	@Override
	public boolean addTopicFollowListener(ITopicFollowListener listener) {
		this.mListener = listener;
		if(this.mListener != null)
			return true;
		return false;
	}

	/**
	 * Any non-null argument clears the slot, whether or not it matches the current listener.
	 */
	@Override
	public boolean removeTopicFollowListener(ITopicFollowListener listener) {
		if(listener == null)
			return false;
		this.mListener = null;
		return true;
	}

}
