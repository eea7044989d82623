/*
 * Builds and sends list requests for content items and delivers the parsed ChatDetailData to one
 * listener slot. topicContentList targets either the topic content list (type 1) or the store
 * content list (type 2). topicGroupList targets a group endpoint and renames two response keys
 * before mapping. Both methods append optional filters only when they are present. Each routes
 * success to a sub-list or main-list callback, chosen by the isSubContent flag captured when the
 * call was made. add and remove replace or clear that one shared slot; they do not keep a list of
 * listeners.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.work.light.sale.data.ChatDetailData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopicContentList;
import com.work.light.sale.listener.ITopicContentListListener;
import com.work.light.sale.logical.Action;

/**
 * 获取内容列表
 */
public class TopicContentListManager implements ITopicContentList{
	/**
	 * Context handed to every HttpUtil.reqUrl call made by this manager.
	 */
	private Context _context;
	public TopicContentListManager(Context context) {
		this._context = context;
	}

	/**
	 * Single listener slot shared by both request methods; every response, main or sub list,
	 * success or failure, goes to whatever listener is held here when the response arrives.
	 */
	private ITopicContentListListener mListener = null;
	
	/**
	 * Type must be 1 or 2, where 2 sends the id as assStoreId instead of assTopicId; any other
	 * value leaves builder null and the first append throws a NullPointerException.
	 */
	@Override
	public void topicContentList(int type,Integer status, long assTopicId, long parentId,
			String userId, String content, int pageNum, int pageSize,final boolean isSubContent,final int position,Integer showVirtualBitFilter,Long assTopicContentId,Long assTopicContentIdGreaterThan,Long assTopicContentIdLessThan) {
		Uri.Builder builder = null;
		if(1 == type){
			builder = Uri.parse(Action.ACTION_TOPICCONTENT_LIST).buildUpon();
			builder.appendQueryParameter(
					"assTopicId",""+ assTopicId);
		}else if(2 == type){
			builder = Uri.parse(Action.ACTION_STORECONTENT_LIST).buildUpon();
			builder.appendQueryParameter(
					"assStoreId",""+ assTopicId);
		}
		
		
		if(null != status){
			builder.appendQueryParameter(
					"status",""+ status);
		}
		
		
		builder.appendQueryParameter(
				"parentId",""+ parentId);
		
		// TextUtils.isEmpty covers both null and "", so either value leaves userId out of the
		// query, and the same holds for content below.
		if(!TextUtils.isEmpty(userId))
		{
			builder.appendQueryParameter(
					"userId",userId);
		}
		
		if(!TextUtils.isEmpty(content))
		{
			builder.appendQueryParameter(
					"content",""+content);
		}
		
		// A non-null, non-zero id asks for that item with childPageSize fixed at 999; for example,
		// null or 0 sends neither parameter, while 42 sends
		// assTopicContentId=42&childPageSize=999.
		if(null != assTopicContentId && 0 != assTopicContentId){
			builder.appendQueryParameter(
					"assTopicContentId",""+assTopicContentId);
			
			builder.appendQueryParameter(
					"childPageSize",""+999);
		}
		
		builder.appendQueryParameter(
				"pageNum",""+pageNum);
		
		builder.appendQueryParameter("pageSize", ""+pageSize);
		
		builder.appendQueryParameter("sort", "desc");
		
		if(showVirtualBitFilter != null){
			builder.appendQueryParameter(
					"showVirtualBitFilter",showVirtualBitFilter+"");
		}
		
		
		// Each id bound is sent only when given, so callers may pass null for either or both.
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
		
		// isSubContent and position are captured as finals so the result is routed back: a
		// sub-list reports with its position, otherwise the main-list callback fires; failures use
		// one callback for both cases and carry no position.
		new HttpUtil().reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
			
			@Override
			public void responseSuccess(RespJsonData data) {
				ChatDetailData list = JsonUtil.toObject(data.getData()
						.toString(), ChatDetailData.class);
				if(mListener != null){
					if(isSubContent){
						mListener.onSubTopicContentListSuccess(position,list);
					}else{
						mListener.onTopicContentListSuccess(list);	
					}
					
				}
			}
			
			@Override
			public void responseFailure(int code, String message) {
				if(mListener != null)
					mListener.onTopicContentListFailure(code, message);
			}
		});
	}
	
	/**
	 * Builds the same filters as the type-1 path but against the group list endpoint, and always
	 * adds virtualOrderByFilterList=1.
	 */
	public void topicGroupList(int type,Integer status, long assTopicId, long parentId,
			String userId, String content, int pageNum, int pageSize,final boolean isSubContent,final int position,Integer showVirtualBitFilter,Long assTopicContentId,Long assTopicContentIdGreaterThan,Long assTopicContentIdLessThan)
	{
		Uri.Builder builder =  Uri.parse(Action.ACTION_TOPICGROUP_LIST).buildUpon();
		builder.appendQueryParameter(
					"assTopicId",""+ assTopicId);
		
		if(null != status){
			builder.appendQueryParameter(
					"status",""+ status);
		}
		
		
		builder.appendQueryParameter(
				"parentId",""+ parentId);
		
		if(!TextUtils.isEmpty(userId))
		{
			builder.appendQueryParameter(
					"userId",userId);
		}
		
		if(!TextUtils.isEmpty(content))
		{
			builder.appendQueryParameter(
					"content",""+content);
		}
		
		if(null != assTopicContentId && 0 != assTopicContentId){
			builder.appendQueryParameter(
					"assTopicContentId",""+assTopicContentId);
			
			builder.appendQueryParameter(
					"childPageSize",""+999);
		}
		
		builder.appendQueryParameter(
				"pageNum",""+pageNum);
		
		builder.appendQueryParameter("pageSize", ""+pageSize);
		
		builder.appendQueryParameter("sort", "desc");
		
		builder.appendQueryParameter("virtualOrderByFilterList","1");
		
		if(showVirtualBitFilter != null){
			builder.appendQueryParameter(
					"showVirtualBitFilter",showVirtualBitFilter+"");
		}
		
		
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
				// The group response carries mainPage and userList, so each value is copied under
				// assTopicContentQO and anonUserQO for the mapping into ChatDetailData; the
				// original keys stay in place.
				JSONObject jsonObject = JSONObject.parseObject(data.getData().toString());
				jsonObject.put("assTopicContentQO", jsonObject.getJSONObject("mainPage"));
				jsonObject.put("anonUserQO", jsonObject.getJSONArray("userList"));
				// The same objects now sit under two keys each, and with circular-reference
				// detection on, fastjson would write the second occurrence as a $ref pointer
				// instead of its content, so detection is disabled to serialize both in full.
				ChatDetailData list = JsonUtil.toObject(JSONObject.toJSONString(jsonObject, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect), ChatDetailData.class);
				if(mListener != null){
					if(isSubContent){
						mListener.onSubTopicContentListSuccess(position,list);
					}else{
						mListener.onTopicContentListSuccess(list);	
					}
					
				}
			}
			
			@Override
			public void responseFailure(int code, String message) {
				if(mListener != null)
					mListener.onTopicContentListFailure(code, message);
			}
		});
	}
	

	/**
	 * Replaces any earlier listener rather than adding to a list; returns true only when a
	 * non-null listener is now registered.
	 */
	@Override
	public boolean addTopicContentListListener(
			ITopicContentListListener listener) {
		this.mListener = listener;
		if(this.mListener != null)
			return true;
		return false;
	}

	/**
	 * Clears the slot whenever the argument is non-null, even if it is not the listener currently
	 * registered; a null argument leaves the slot untouched and returns false.
	 */
	@Override
	public boolean removeTopicContentListListener(
			ITopicContentListListener listener) {
		if(listener == null)
			return false;
		this.mListener = null;
		return true;
	}

}
