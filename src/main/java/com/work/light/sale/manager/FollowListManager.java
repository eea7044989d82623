/*
 * Fetches the follow list by POSTing a FollowListReq as a JSON body. The reply's user list goes to
 * the single registered listener. followList serializes the request, wraps it in a UTF-8
 * StringEntity and uses the HttpUtil overload that takes a method and an entity. Its MyResponse
 * maps the data to FollowListResp and passes on only the user list. mListener is read when the
 * reply arrives.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.FollowListReq;
import com.work.light.sale.data.FollowListResp;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RequestMethod;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IFollowList;
import com.work.light.sale.listener.IFollowListListener;
import com.work.light.sale.logical.Action;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.nio.charset.UnsupportedCharsetException;

public class FollowListManager implements IFollowList {

    private IFollowListListener mListener = null;
    private Context _context = null;

    public FollowListManager(Context ct) {
        _context = ct;
    }

    @Override
    public void followList(FollowListReq followListParam) {
        // No query parameters are added; everything the server needs travels in the body.
        Uri.Builder uri = Uri.parse(Action.ACTION_APP_USER_FOLLOWLIST).buildUpon();

        HttpUtil http = new HttpUtil();
        StringEntity entity = null;
        try {
            // The request object is turned to JSON with toJson and encoded as UTF-8 for the body.
            entity = new StringEntity(followListParam.toJson(),"UTF-8");
        } catch (UnsupportedCharsetException e) {
            // If this charset fails, entity stays null and the request below is still sent.
            e.printStackTrace();
        }
        http.reqUrl(_context, RequestMethod.POST, uri.toString(), false, entity, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData re) {
                // getData is passed to JsonUtil directly, without the fastjson round trip used
                // elsewhere, and mapped to one FollowListResp.
                FollowListResp followResult = JsonUtil.toObject(re.getData(), FollowListResp.class);
                if (mListener != null) {
                    // Only getUserList reaches the listener; other fields of the response are
                    // dropped.
                    mListener.onFollowListSuccess(followResult.getUserList());
                }
            }

            @Override
            public void responseFailure(int errCode, String errMsg) {
                if (mListener != null) {
                    mListener.onFollowListFailure(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public boolean addFollowListListener(IFollowListListener listener) {
        // Replaces any earlier listener; passing null clears it and returns false.
        mListener = listener;

        return mListener != null;
    }

    @Override
    public boolean removeFollowListListener(IFollowListListener listener) {
        // Any non-null argument clears the slot, even one never registered.
        if(listener == null)
            return false;

        mListener = null;

        return true;
    }
}
