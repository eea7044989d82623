/*
 * Marks a topic within a topic group as read by calling an action URL with both ids as query
 * parameters. The caller either supplies its own HttpUtil.MyResponse, which then gets the raw
 * reply, or passes null so that the stored ISetGroupReadListener is notified. Those two paths are
 * exclusive: a non-null resp means the listener never hears about that request.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ISetGroupRead;
import com.work.light.sale.listener.ISetGroupReadListener;
import com.work.light.sale.logical.Action;

public class SetGroupReadManager implements ISetGroupRead {
    private Context _context;
    /**
     * Used only on the null-resp path of setGroupRead.
     */
    private ISetGroupReadListener mListener = null;

    public SetGroupReadManager(Context context) {
        _context = context;
    }

    @Override
    public void setGroupRead(long assTopicGroupId, long assTopicId, HttpUtil.MyResponse resp){
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_TOPICGROUP_SETTOPICGROUPREAD).buildUpon();
        // String concatenation turns each long into decimal text, so ids 12 and 34 give
        // assTopicGroupId=12&assTopicId=34 on the action URL.
        builder.appendQueryParameter("assTopicGroupId", ""+assTopicGroupId);
        builder.appendQueryParameter("assTopicId", ""+assTopicId);
        HttpUtil httpUtil = new HttpUtil();
        if (resp != null) {
            // The caller's callback takes the whole reply, and the manager's listener is skipped.
            httpUtil.reqUrl(_context, builder.toString(), resp);
        }else{
            httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
                @Override
                public void responseSuccess(RespJsonData respJsonData) {
                    if (mListener != null) {
                        // Success carries no data, so the reply body is not read on this path.
                        mListener.onSetGroupReadSuccess();
                    }
                }

                @Override
                public void responseFailure(int errorCode, String msg) {
                    if (mListener != null) {
                        mListener.onSetGroupReadFailure(errorCode, msg);
                    }
                }
            });
        }

    }

    @Override
    public boolean addSetGroupReadListener(ISetGroupReadListener listener){
        // Only one listener is held; a second add replaces the first.
        this.mListener = listener;
        return this.mListener != null;
    }

    @Override
    public boolean removeSetGroupReadListener(ISetGroupReadListener listener){
        // Null is refused, and any other argument clears the slot.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }
}
