/*
 * Asks the server whether a nickname is free for a given user, sending the id and the candidate
 * name as query parameters, and hands the server's message text to the stored listener on success.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ICheckNick;
import com.work.light.sale.listener.ICheckNickListener;
import com.work.light.sale.logical.Action;

public class CheckNickManager implements ICheckNick {

    private ICheckNickListener mListener = null;

    private Context _context;

    public CheckNickManager(Context context) {
        _context = context;
    }

    @Override
    public void checkNick(long userId, String nick) {
        Uri uri = Uri.parse(Action.ACTION_APP_USER_CHECKNICKNAMEUNIQUE);
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.appendQueryParameter("userId", "" + userId);
        // The nickname goes out under the key userName, and Uri.Builder encodes it, so spaces and
        // non-ASCII characters survive.
        uriBuilder.appendQueryParameter("userName", nick);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, uriBuilder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                // Success carries only the message text; the rest of respJsonData is not read
                // here.
                if (mListener != null)
                    mListener.onCheckNickSuccess(respJsonData.getMsg());
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null)
                    mListener.onCheckNickFailure(code, msg);

            }
        });
    }

    @Override
    public boolean addCheckNickListener(ICheckNickListener listener) {
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeCheckNickListener(ICheckNickListener listener) {
        // Any non-null argument clears the listener; null returns false and changes nothing.
        if (listener == null)
            return false;
        mListener = null;
        return true;
    }
}
