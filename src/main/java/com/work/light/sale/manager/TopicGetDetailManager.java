/*
 * Fetches one topic's details by id and maps the response data to AssTopic for the single
 * registered listener. On failure it passes the error code and message through instead.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.AssTopic;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopicGetDetail;
import com.work.light.sale.listener.ITopicGetDetailListener;
import com.work.light.sale.logical.Action;

/**
 * 取话题详情
 */
public class TopicGetDetailManager implements ITopicGetDetail{
	private Context _context;
	public TopicGetDetailManager(Context context) {
		this._context = context;
	}
	private ITopicGetDetailListener mListener = null;
	
	@Override
	public void getDetail(long assTopicId) {
		Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPIC_GETDETAIL).buildUpon();
		
		// Any exception while appending is printed and dropped, so the request below is still
		// sent, in that case without assTopicId.
		try {
			builder.appendQueryParameter("assTopicId",""+assTopicId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpUtil().reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
			
			@Override
			public void responseSuccess(RespJsonData data) {
				// The whole of data.getData() is turned to text and parsed into AssTopic; no
				// wrapper key is stripped first.
				AssTopic list = JsonUtil.toObject(data.getData()
						.toString(), AssTopic.class);
				if(mListener != null)
					mListener.onTopicGetDetailSuccess(list);
			}
			
			@Override
			public void responseFailure(int code, String message) {
				if(mListener != null)
					mListener.onTopicGetDetailFailure(code, message);
			}
		});
	}

	@Override
	public boolean addTopicGetDetailListener(ITopicGetDetailListener listener) {
		this.mListener = listener;
		if(this.mListener != null)
			return true;
		return false;
	}

	/**
	 * Returns false and keeps the listener when passed null; otherwise clears the slot.
	 */
	@Override
	public boolean removeTopicGetDetailListener(ITopicGetDetailListener listener) {
		if(listener == null)
			return false;
		this.mListener = null;
		return true;
	}

}
