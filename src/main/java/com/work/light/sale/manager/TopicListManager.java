/*
 * Requests one page of topics with optional name, user, status and ordering filters. On success it
 * extracts the list array from the response data into AssTopic objects for the single registered
 * listener. On failure it passes the code and message through unchanged.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.work.light.sale.data.AssTopic;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopicList;
import com.work.light.sale.listener.ITopicListListener;
import com.work.light.sale.logical.Action;

import java.util.List;

/**
 * 话题列表
 */
public class TopicListManager implements ITopicList{
	private Context _context;
	public TopicListManager(Context context) {
		this._context = context;
	}

	/**
	 * Holds at most one listener; add overwrites it and remove clears it.
	 */
	private ITopicListListener mListener = null;
	
	/**
	 * @param virtualOrderByFilterList  虚拟排序，只发送第一个值
	 */
	@Override
	public void topicList(String nameList, Long userId,
			 Integer status,  Integer[] virtualOrderByFilterList, int pageNum, int pageSize) {
			
			Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPIC_LIST).buildUpon();
			
			// Only null is skipped, so an empty nameList is still sent as an empty parameter.
			if(null != nameList)
			{
				builder.appendQueryParameter(
						"nameList",nameList);
			}
			
			builder.appendQueryParameter(
					"pageNum",""+pageNum);
			
			builder.appendQueryParameter("pageSize", ""+pageSize);
			
			// userId and status are boxed so that null means no filter; a value of 0 is still
			// sent.
			if(null != userId){
				builder.appendQueryParameter(
						"userId",""+userId);
			}
			
			if(null != status){
				builder.appendQueryParameter(
						"status",""+status);
			}
			
			// A null or empty array sends nothing; for {2, 5} only virtualOrderByFilterList=2 goes
			// out.
			if(null != virtualOrderByFilterList && virtualOrderByFilterList.length > 0){
				builder.appendQueryParameter(
						"virtualOrderByFilterList",""+virtualOrderByFilterList[0]);
			}
			
			new HttpUtil().reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
				
				@Override
				public void responseSuccess(RespJsonData data) {
					// The response data must hold a list key; its value is turned back into text
					// and parsed as an array of AssTopic, and other keys are ignored.
					JSONObject jsonObject = JSONObject.parseObject(data.getData().toString());
					List<AssTopic> list = JSONObject.parseArray(jsonObject.get("list").toString(),AssTopic.class);
					if(mListener != null)
						mListener.onTopicListSuccess(list);
				}
				
				@Override
				public void responseFailure(int code, String message) {
					if(mListener != null)
						mListener.onTopicListFailure(code, message);
				}
			});

	}

	@Override
	public boolean addTopicListListener(ITopicListListener listener) {
		this.mListener = listener;
		if(this.mListener != null)
			return true;
		return false;
	}

	@Override
	public boolean removeTopicListListener(ITopicListListener listener) {
		if(listener == null)
			return false;
		this.mListener = null;
		return true;
	}

}
