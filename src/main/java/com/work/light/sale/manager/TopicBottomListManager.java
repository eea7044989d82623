/*
 * Fetches one page of topics and delivers them as AssTopic objects to a single listener, along
 * with the refreshStatus the caller passed in. topicBottomList puts the page number and size into
 * the query, calls HttpUtil.reqUrl, and parses the list array out of the response data.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.work.light.sale.data.AssTopic;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopicBottomList;
import com.work.light.sale.listener.ITopicBottomListListener;
import com.work.light.sale.logical.Action;

import java.util.List;

public class TopicBottomListManager implements ITopicBottomList {
    private Context _context;
    private ITopicBottomListListener mListener = null;

    public TopicBottomListManager(Context context) {
        _context = context;
    }

    @Override
    public void topicBottomList(int pageNum, int pageSize, int refreshStatus) {
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPIC_BOTTOMLIST).buildUpon();
        // For pageNum 2 and pageSize 20 the query is pageNum=2&pageSize=20. These values are sent
        // without range checks.
        builder.appendQueryParameter("pageNum", pageNum + "");
        builder.appendQueryParameter("pageSize", pageSize + "");

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData resp) {
                // The data must contain a list array. Its text form is pulled out and then parsed
                // into topics in server order.
                String listStr = JSONObject.parseObject(resp.getData().toString()).get("list").toString();
                List<AssTopic> list = JSONObject.parseArray(listStr, AssTopic.class);
                if (mListener != null) {
                    // The caller's refreshStatus is passed back unchanged.
                    mListener.onTopicBottomListSuccess(list, refreshStatus);
                }
            }

            @Override
            public void responseFailure(int errorCode, String errorMsg) {
                if (mListener != null) {
                    mListener.onTopicBottomListFailure(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public boolean addTopicBottomListListener(ITopicBottomListListener listener) {
        // Replaces any previous listener. Null returns false.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeTopicBottomListListener(ITopicBottomListListener listener) {
        // Any non-null argument clears the stored listener. A null argument leaves it in place and
        // returns false.
        if (listener == null) {
            return false;
        } else {
            mListener = null;
            return true;
        }
    }
}
