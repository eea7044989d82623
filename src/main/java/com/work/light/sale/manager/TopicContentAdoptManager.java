/*
 * Asks the server to adopt a topic content item by id. The result goes either to a callback the
 * caller supplies or, when that is null, to the registered listener. topicContentAdopt builds the
 * query URL and makes exactly one reqUrl call down one of the two paths.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITopicContentAdopt;
import com.work.light.sale.listener.ITopicContentAdoptListener;
import com.work.light.sale.logical.Action;

public class TopicContentAdoptManager implements ITopicContentAdopt {
    private Context _context;
    private ITopicContentAdoptListener mListener = null;

    public TopicContentAdoptManager(Context context) {
        _context = context;
    }

    @Override
    public void topicContentAdopt(long assTopicContentId, HttpUtil.MyResponse resp) {
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPICCONTENT_ADOPT).buildUpon();
        // The id becomes decimal text, so 77 gives assTopicContentId=77.
        builder.appendQueryParameter("assTopicContentId", assTopicContentId + "");

        HttpUtil httpUtil = new HttpUtil();
        // A non-null callback receives the raw response, and the registered listener is not told
        // about this request.
        if (resp != null){
            httpUtil.reqUrl(_context, builder.toString(), resp);
        } else {
            httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
                @Override
                public void responseSuccess(RespJsonData resp) {
                    if (mListener != null) {
                        // The listener path signals success only. The response contents are not
                        // read.
                        mListener.onTopicContentAdoptSuccess();
                    }
                }

                @Override
                public void responseFailure(int errorCode, String errorMsg) {
                    if (mListener != null) {
                        mListener.onTopicContentAdoptFailure(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    @Override
    public boolean addTopicContentAdoptListener(ITopicContentAdoptListener listener) {
        // Stores only the latest listener. The method returns false when it is given null.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeTopicContentAdoptListener(ITopicContentAdoptListener listener) {
        // Any non-null argument clears the slot, whichever listener it is.
        if (listener == null) {
            return false;
        } else {
            mListener = null;
            return true;
        }
    }
}
