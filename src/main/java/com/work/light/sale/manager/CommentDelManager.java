/*
 * Sends a request to remove one store rating by its id and reports how it went. commentDel builds
 * the request URL from the action address and hands it to HttpUtil. If the caller passes its own
 * MyResponse, that callback gets the result. Otherwise an internal callback forwards success or
 * failure to the single registered listener, which is read only when the callback runs.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ICommentDel;
import com.work.light.sale.listener.ICommentDelListener;
import com.work.light.sale.logical.Action;

public class CommentDelManager implements ICommentDel {

    /**
     * Holds one listener only; adding a listener replaces the earlier one instead of keeping a
     * list.
     */
    private ICommentDelListener mListener = null;
    private Context _context = null;

    public CommentDelManager(Context ct) {
        _context = ct;
    }

    @Override
    public void commentDel(long id, HttpUtil.MyResponse response) {
        Uri.Builder uri = Uri.parse(Action.ACTION_APP_STORERATE_REMOVE).buildUpon();
        try {
            // The long becomes decimal text, so an id of 42 is sent as "42".
            uri.appendQueryParameter("id", id + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil http = new HttpUtil();
        // A caller-supplied response takes over reporting, so the registered listener hears
        // nothing about this request.
        if (response != null) {
            http.reqUrl(_context, uri.toString(), response);
        } else {
            http.reqUrl(_context, uri.toString(), new HttpUtil.MyResponse() {
                @Override
                public void responseSuccess(RespJsonData re) {
                    if (mListener != null) {
                        // Only the reply's message is passed on; its data is ignored.
                        mListener.onCommentDelSuccess(re.getMsg());
                    }
                }

                @Override
                public void responseFailure(int errCode, String errMsg) {
                    if (mListener != null) {
                        mListener.onCommentDelFailure(errCode, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public boolean addCommentDelListener(ICommentDelListener listener) {
        mListener = listener;

        // Passing null empties the slot and returns false.
        return mListener != null;
    }

    @Override
    public boolean removeCommentDelListener(ICommentDelListener listener) {
        // Any non-null argument clears the slot, even one that was never added.
        if(listener == null)
            return false;

        mListener = null;

        return true;
    }
}
