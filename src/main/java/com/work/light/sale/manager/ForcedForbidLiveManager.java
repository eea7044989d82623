/*
 * Sends a forced stop of a user's live session, with a reason code, to the channel action. The
 * outcome goes to the single registered listener. forcedForbidLive adds both ints to the query
 * string and always uses its own MyResponse. That callback reads mListener when the reply arrives,
 * not when the request is made.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IForcedForbidLive;
import com.work.light.sale.listener.IForcedForbidLiveListener;
import com.work.light.sale.logical.Action;

public class ForcedForbidLiveManager implements IForcedForbidLive {

    private IForcedForbidLiveListener mListener = null;
    private Context _context = null;

    public ForcedForbidLiveManager(Context ct) {
        _context = ct;
    }

    @Override
    public void forcedForbidLive(int userId, int forcedForbidReason) {
        Uri.Builder uri = Uri.parse(Action.ACTION_CHANNEL_FORCEDFORBIDLIVE).buildUpon();
        // Both ints go as decimal text, so user 5 with reason 2 gives
        // "userId=5&forcedForbidReason=2".
        uri.appendQueryParameter("userId", userId + "");
        uri.appendQueryParameter("forcedForbidReason", forcedForbidReason + "");

        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, uri.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData re) {
                if (mListener != null) {
                    // Success passes no data or message from the reply.
                    mListener.onForcedForbidLiveSuccess();
                }
            }

            @Override
            public void responseFailure(int errCode, String errMsg) {
                if (mListener != null) {
                    // Failure forwards the error code and message unchanged.
                    mListener.onForcedForbidLiveFailure(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public boolean addForcedForbidLiveListener(IForcedForbidLiveListener listener) {
        // Replaces any earlier listener; passing null clears the slot and returns false.
        mListener = listener;

        return mListener != null;
    }

    @Override
    public boolean removeForcedForbidLiveListener(IForcedForbidLiveListener listener) {
        // Clears the slot for any non-null argument, without checking that it is the registered
        // listener.
        if(listener == null)
            return false;

        mListener = null;

        return true;
    }
}
