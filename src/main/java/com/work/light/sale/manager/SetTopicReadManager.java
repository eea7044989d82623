/*
 * Marks a single topic as read by requesting an action URL with the topic id as a query parameter.
 * If a MyResponse is given, the reply goes only to it. If it is null, the reply goes to the stored
 * ISetTopicReadListener, when one is set.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ISetTopicRead;
import com.work.light.sale.listener.ISetTopicReadListener;
import com.work.light.sale.logical.Action;

public class SetTopicReadManager implements ISetTopicRead {
    private Context _context;
    /**
     * Notified only for calls made with a null resp.
     */
    private ISetTopicReadListener mListener = null;

    public SetTopicReadManager(Context context) {
        _context = context;
    }

    @Override
    public void setTopicRead(long assTopicId, HttpUtil.MyResponse resp){
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPICGROUP_SETTOPICREAD).buildUpon();
        // An id of 7 adds assTopicId=7; Uri.Builder percent-encodes the value and joins any
        // existing query with an ampersand.
        builder.appendQueryParameter("assTopicId", ""+assTopicId);
        HttpUtil httpUtil = new HttpUtil();
        if (resp != null) {
            // The caller handles success and failure itself here, so mListener is bypassed.
            httpUtil.reqUrl(_context, builder.toString(), resp);
        }else{
            httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
                @Override
                public void responseSuccess(RespJsonData respJsonData) {
                    if (mListener != null) {
                        // The reply body is ignored; success is signalled without data.
                        mListener.onSetTopicReadSuccess();
                    }
                }

                @Override
                public void responseFailure(int errorCode, String msg) {
                    if (mListener != null) {
                        mListener.onSetTopicReadFailure(errorCode, msg);
                    }
                }
            });
        }

    }

    @Override
    public boolean addSetTopicReadListener(ISetTopicReadListener listener){
        // Replaces the held listener, and a null argument simply empties it.
        this.mListener = listener;
        return this.mListener != null;
    }

    @Override
    public boolean removeSetTopicReadListener(ISetTopicReadListener listener){
        // Null returns false without change; anything else clears the listener.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }
}
