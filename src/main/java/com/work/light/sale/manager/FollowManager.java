/*
 * Follows or unfollows a user by id and tells the single registered listener whether the request
 * worked. follow puts both values in the query string and always uses its own MyResponse. That
 * callback reads mListener when the reply arrives, so the listener present then is the one told.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IFollow;
import com.work.light.sale.listener.IFollowListener;
import com.work.light.sale.logical.Action;

public class FollowManager implements IFollow {

    private IFollowListener mListener = null;
    private Context _context = null;

    public FollowManager(Context ct) {
        _context = ct;
    }

    @Override
    public void follow(boolean follow, long followUserId) {
        Uri.Builder uri = Uri.parse(Action.ACTION_APP_USER_FOLLOW).buildUpon();
        // The boolean is appended as the text "true" or "false".
        uri.appendQueryParameter("follow", follow + "");
        // The long goes as decimal text, so 1001 becomes "followUserId=1001".
        uri.appendQueryParameter("followUserId", followUserId + "");

        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, uri.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData re) {
                if (mListener != null) {
                    // Success passes nothing from the reply.
                    mListener.onFollowSuccess();
                }
            }

            @Override
            public void responseFailure(int errCode, String errMsg) {
                if (mListener != null) {
                    mListener.onFollowFailure(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public boolean addFollowListener(IFollowListener listener) {
        // Replaces the earlier listener; passing null empties the slot and returns false.
        mListener = listener;

        return mListener != null;
    }

    @Override
    public boolean removeFollowListener(IFollowListener listener) {
        // Any non-null argument clears the slot, whether or not it matches the current listener.
        if(listener == null)
            return false;

        mListener = null;

        return true;
    }
}
