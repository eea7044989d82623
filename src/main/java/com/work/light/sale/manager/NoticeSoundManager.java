/*
 * Updates the notice sound setting on the server and reports the result either to a
 * caller-supplied HttpUtil.MyResponse or to the one registered listener. noticeSound puts the flag
 * in the query string of a fixed action address. When a response object is passed, HttpUtil calls
 * it directly and mListener is bypassed. Otherwise an internal callback forwards the server
 * message, or the failure code and text, to mListener.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.INoticeSound;
import com.work.light.sale.listener.INoticeSoundListener;
import com.work.light.sale.logical.Action;

public class NoticeSoundManager implements INoticeSound {

    private Context _context;
    private INoticeSoundListener mListener = null;

    public NoticeSoundManager(Context context) {
        _context = context;
    }

    @Override
    public void noticeSound(int noticeSoundFlag, final HttpUtil.MyResponse response) {
        Uri uri = Uri.parse(Action.ACTION_APP_UPDATENOTICESOUNDFLAG);
        Uri.Builder build = uri.buildUpon();
        // The flag is sent as decimal text; for example, 1 becomes noticeSoundFlag=1. Its allowed
        // values are decided by the server.
        build.appendQueryParameter("noticeSoundFlag", noticeSoundFlag + "");
        String url = build.toString();
        HttpUtil httpUtil = new HttpUtil();
        // A passed response receives the full RespJsonData, not only the message that the listener
        // path forwards.
        if (response != null) {
            httpUtil.reqUrl(_context, url, response);
        } else {
            httpUtil.reqUrl(_context, url, new HttpUtil.MyResponse() {
                @Override
                public void responseSuccess(RespJsonData data) {
                    if (mListener != null) {
                        mListener.onNoticeSoundSuccess(data.getMsg());
                    }
                }

                @Override
                public void responseFailure(int code, String msg) {
                    if (mListener != null) {
                        mListener.onNoticeSoundFailure(code, msg);
                    }
                }
            });
        }
    }

    @Override
    public boolean addNoticeSoundListener(INoticeSoundListener listener) {
        // Replaces any earlier listener; null clears it and returns false.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeNoticeSoundListener(INoticeSoundListener listener) {
        if (listener == null) {
            return false;
        }
        mListener = null;
        return true;
    }
}
