/*
 * Sends a topic id to a topic-group removal action and reports bare success or the error to one
 * registered listener. topGroupRemovePush appends the id as a query parameter, calls
 * HttpUtil.reqUrl, and the callback reads mListener when the response arrives.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopGroupRemovePush;
import com.work.light.sale.listener.ITopGroupRemovePushListener;
import com.work.light.sale.logical.Action;

public class TopGroupRemovePushManager implements ITopGroupRemovePush {
    private Context _context;
    private ITopGroupRemovePushListener mListener = null;

    public TopGroupRemovePushManager(Context context) {
        _context = context;
    }

    @Override
    public void topGroupRemovePush(long assTopicId) {
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPICGROUP_REMOVE_PUSH).buildUpon();
        // The id becomes decimal text, so 1001 gives assTopicId=1001.
        builder.appendQueryParameter("assTopicId", assTopicId + "");

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData resp) {
                if (mListener != null) {
                    // Nothing from the response is forwarded. The listener learns only that the
                    // call succeeded.
                    mListener.onTopGroupRemovePushSuccess();
                }
            }

            @Override
            public void responseFailure(int errorCode, String errorMsg) {
                if (mListener != null) {
                    // The error code and text are passed through unchanged.
                    mListener.onTopGroupRemovePushFailure(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public boolean addTopGroupRemovePushListener(ITopGroupRemovePushListener listener) {
        // A new listener replaces the old one. The method returns false for null.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeTopGroupRemovePushListener(ITopGroupRemovePushListener listener) {
        // Clears the slot for any non-null argument, not only the listener that was added.
        if (listener == null) {
            return false;
        } else {
            mListener = null;
            return true;
        }
    }
}
