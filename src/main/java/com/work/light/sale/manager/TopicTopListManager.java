/*
 * Fetches the topic ranking list from a fixed endpoint with no query parameters. Results go either
 * to one registered ITopicTopListListener or to a caller-supplied HttpUtil.MyResponse. The
 * no-argument topicTopList turns the response into AssTopic objects before notifying the listener.
 * The overload skips parsing and passes the raw response on unchanged.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.work.light.sale.data.AssTopic;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopicTopList;
import com.work.light.sale.listener.ITopicTopListListener;
import com.work.light.sale.logical.Action;

import java.util.List;

/**
 * 获取话题榜单信息
 */
public class TopicTopListManager implements ITopicTopList {

    private Context _context = null;
    /**
     * Holds at most one listener; each add replaces it, and callbacks check it for null when the
     * response arrives, not when the request is made.
     */
    private ITopicTopListListener mListener = null;

    public TopicTopListManager(Context context) {
        _context = context;
    }

    @Override
    public void topicTopList() {
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPIC_TOPLIST).buildUpon();
        String url = builder.toString();
        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData resp) {
                // The data payload is reparsed as a JSON object and only its "list" array is kept;
                // any other fields inside data are dropped.
                String strList = JSONObject.parseObject(resp.getData().toString()).get("list").toString();
                List<AssTopic> list = JSONObject.parseArray(strList, AssTopic.class);

                // With no listener registered, the parsed list is simply discarded.
                if (mListener != null) {
                    mListener.onTopicTopListSuccess(list);
                }
            }

            @Override
            public void responseFailure(int status, String strMsg) {
                if (mListener != null) {
                    mListener.onTopicTopListFailure(status, strMsg);
                }
            }
        });
    }

    public void topicTopList(HttpUtil.MyResponse response) {
        // A null response does not skip the request; it falls back to the listener-based path
        // above.
        if (response != null) {
            Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPIC_TOPLIST).buildUpon();
            String url = builder.toString();
            HttpUtil http = new HttpUtil();
            http.reqUrl(_context, url, response);
        } else {
            topicTopList();
        }
    }

    @Override
    public boolean addTopicTopListListener(ITopicTopListListener listener) {
        // Passing null clears the current listener and returns false.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeTopicTopListListener(ITopicTopListListener listener) {
        // A null argument leaves the current listener in place; any non-null argument clears
        // whatever listener is held, even a different one.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }
}
