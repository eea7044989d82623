/*
 * Sends a coin reward for one content item, passing the amount text and the content id as query
 * parameters. The outcome goes to a caller-supplied HttpUtil.MyResponse, or, when none is given,
 * to the single registered listener, which receives no data on success.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopicContentRewardCoin;
import com.work.light.sale.listener.ITopicContentRewardCoinListener;
import com.work.light.sale.logical.Action;

/**
 * 闪币打赏
 */
public class TopicContentRewardCoinManager implements ITopicContentRewardCoin {
	private Context _context;

	public TopicContentRewardCoinManager(Context context) {
		this._context = context;
	}
	
	/**
	 * Notified only for requests made without a caller-supplied response; holds at most one
	 * listener.
	 */
	private ITopicContentRewardCoinListener mListener = null;

	/**
	 * 闪币打赏
	 */
	@Override
	public void topicContentRewardCoin(String rewardLightningCoin,long assTopicContentId,HttpUtil.MyResponse response) {
		Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPICCONTENT_REWARD).buildUpon();
		// The amount is a String and is sent unchanged, so any formatting must happen before this
		// call; a null becomes the text "null".
		builder.appendQueryParameter("rewardLightningCoin",""+rewardLightningCoin);
		builder.appendQueryParameter("assTopicContentId",""+assTopicContentId);
		HttpUtil httpUtil = new HttpUtil();
		// A supplied response takes the result alone and mListener is not called for this request.
		if(null != response){
			httpUtil.reqUrl(_context, builder.toString(), response);
		}else{
			httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {

                @Override
                public void responseSuccess(RespJsonData data) {
                    if(mListener != null)
                        mListener.onTopicContentRewardCoinSuccess();
                }

                @Override
                public void responseFailure(int code, String message) {
                    if(mListener != null)
                        mListener.onTopicContentRewardCoinFailure(code, message);
                }
            });
		}

		
	}

	/**
	 * Overwrites any previous listener; true means a non-null listener is now registered.
	 */
	@Override
	public boolean addTopicContentRewardCoinListener(
			ITopicContentRewardCoinListener listener) {
		this.mListener = listener;
		if(this.mListener != null)
			return true;
		return false;
	}

	@Override
	public boolean removeTopicContentRewardCoinListener(
			ITopicContentRewardCoinListener listener) {
		if(listener == null)
			return false;
		this.mListener = null;
		return true;
	}

}
