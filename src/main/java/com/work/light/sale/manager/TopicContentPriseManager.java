/*
 * Sends a praise request for one content item and reports the outcome to a single replaceable
 * listener. Type 1 uses the topic content praise endpoint and type 2 the store content praise
 * endpoint; the success callback receives no data.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopicContentPrise;
import com.work.light.sale.listener.ITopicContentPriseListener;
import com.work.light.sale.logical.Action;

/**
 * 内容点赞
 */
public class TopicContentPriseManager implements ITopicContentPrise{
	private Context _context;
	public TopicContentPriseManager(Context context) {
		this._context = context;
	}
	private ITopicContentPriseListener mListener = null;
	
	@Override
	public void topicContentPrise(int type,long assTopicContentId, int praiseFlag) {
		
		Uri.Builder builder = null;
		// Type must be 1 or 2; any other value leaves builder null and the append below throws a
		// NullPointerException.
		if(1==type){
			builder = Uri.parse(Action.ACTION_TOPICCONTENT_PRAISE).buildUpon();
		}else if(2==type)
		{
			builder = Uri.parse(Action.ACTION_STORECONTENT_PRAISE).buildUpon();
		}
		
		// The id is sent under both assTopicContentId and assStoreContentId, so the same query
		// works for either endpoint chosen above.
		builder.appendQueryParameter(
				"assTopicContentId",""+ assTopicContentId);
		builder.appendQueryParameter(
				"assStoreContentId",""+ assTopicContentId);
		// praiseFlag is passed through as given; this class does not interpret its values.
		builder.appendQueryParameter("praiseFlag", ""+praiseFlag);
		
		new HttpUtil().reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
			
			@Override
			public void responseSuccess(RespJsonData data) {
				if(mListener != null)
					mListener.onTopicContentPriseSuccess();
			}
			
			@Override
			public void responseFailure(int code, String message) {
				if(mListener != null)
					mListener.onTopicContentPriseFailure(code, message);
			}
		});
	}

	@Override
	public boolean addTopicContentPriseListener(
			ITopicContentPriseListener listener) {
		this.mListener = listener;
		if(this.mListener != null)
			return true;
		return false;
	}

	@Override
	public boolean removeTopicContentPriseListener(
			ITopicContentPriseListener listener) {
		if(listener == null)
			return false;
		this.mListener = null;
		return true;
	}

}
