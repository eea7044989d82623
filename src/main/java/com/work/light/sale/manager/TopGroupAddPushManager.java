/*
 * Sends a topic id and a boolean to a topic-group action and tells one listener whether the call
 * succeeded. topGroupAddPush builds the query and calls HttpUtil.reqUrl. The success path carries
 * no data, and the failure path carries the error code and text.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopGroupAddPush;
import com.work.light.sale.listener.ITopGroupAddPushListener;
import com.work.light.sale.logical.Action;

public class TopGroupAddPushManager implements ITopGroupAddPush {
    private Context _context;
    private ITopGroupAddPushListener mListener = null;

    public TopGroupAddPushManager(Context context) {
        _context = context;
    }

    @Override
    public void topGroupAddPush(long assTopicId, boolean isTop) {
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPICGROUP_ADD_PUSH).buildUpon();
        // The long id is written as decimal text, for example assTopicId=1001.
        builder.appendQueryParameter("assTopicId", assTopicId + "");
        // The isTop value is sent under the name "followed" as the text true or false.
        builder.appendQueryParameter("followed", isTop + "");

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData resp) {
                if (mListener != null) {
                    // The response body is not read. Success alone is signalled.
                    mListener.onTopGroupAddPushSuccess();
                }
            }

            @Override
            public void responseFailure(int errorCode, String errorMsg) {
                if (mListener != null) {
                    mListener.onTopGroupAddPushFailure(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public boolean addTopGroupAddPushListener(ITopGroupAddPushListener listener) {
        // Keeps only the most recent listener. A null argument returns false.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeTopGroupAddPushListener(ITopGroupAddPushListener listener) {
        // Any non-null argument clears the stored listener, whichever it is.
        if (listener == null) {
            return false;
        } else {
            mListener = null;
            return true;
        }
    }
}
