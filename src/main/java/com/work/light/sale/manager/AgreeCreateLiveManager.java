/*
 * Sends the approval to open a live session for a given user, with the main title, the sub title
 * and the session length in minutes, then signals the single stored listener. The request always
 * goes out, even if appending a parameter threw, because the exception is only printed.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IAgreeCreateLive;
import com.work.light.sale.listener.IAgreeCreateLiveListener;
import com.work.light.sale.logical.Action;

public class AgreeCreateLiveManager implements IAgreeCreateLive {

    private IAgreeCreateLiveListener mListener = null;

    private Context _context;

    public AgreeCreateLiveManager(Context context) {
        _context = context;
    }

    @Override
    public void agreeCreateLive(int userId, String mainTitle, String subTitle, int liveMinute) {
        Uri uri = Uri.parse(Action.ACTION_CHANNEL_AGREECREATELIVE);
        Uri.Builder uriBuilder = uri.buildUpon();
        try {
            // The int id and minutes become decimal text, so userId 15 and liveMinute 90 are sent
            // as userId=15 and liveMinute=90.
            uriBuilder.appendQueryParameter("userId", "" + userId);
            uriBuilder.appendQueryParameter("mainTitle", mainTitle);
            uriBuilder.appendQueryParameter("subTitle", subTitle);
            uriBuilder.appendQueryParameter("liveMinute", "" + liveMinute);

        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, uriBuilder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                // The response body is not read on success; only the fact of success is passed on.
                if (mListener != null)
                    mListener.onAgreeCreateLiveSuccess();
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null)
                    mListener.onAgreeCreateLiveFailure(code, msg);
            }
        });
    }

    @Override
    public boolean addAgreeCreateLiveListener(IAgreeCreateLiveListener listener) {
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeAgreeCreateLiveListener(IAgreeCreateLiveListener listener) {
        // Passing null leaves the current listener in place and returns false.
        if (listener == null)
            return false;
        mListener = null;
        return true;
    }
}
