/*
 * Fetches the current user's info from the server and hands the parsed UserData to a listener.
 * getUserInfo builds the URL from a fixed action address with no query parameters and sends it
 * through HttpUtil. The anonymous callback then picks the listener: one passed to the call wins,
 * otherwise the single registered listener held in mListener is used. Registering replaces any
 * earlier listener rather than adding to a list.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.UserData;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.JsonUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IGetUserInfo;
import com.work.light.sale.listener.IGetUserInfoListener;
import com.work.light.sale.logical.Action;

public class GetUserInfoManager implements IGetUserInfo {

    private Context _context;
    /**
     * Only one listener is kept; add overwrites it, and remove clears it whichever non-null
     * listener is passed.
     */
    private IGetUserInfoListener mListener = null;

    public GetUserInfoManager(Context context) {
        _context = context;
    }

    @Override
    public void getUserInfo() {
        // With no per-call listener, results reach only mListener and are dropped when none is
        // registered.
        getUserInfo(null);
    }

    public void getUserInfo(final IGetUserInfoListener listener) {
        Uri uri = Uri.parse(Action.ACTION_APP_GETUSEINFO);
        Uri.Builder build = uri.buildUpon();
        String url = build.toString();
        new HttpUtil().reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData data) {
                UserData user = JsonUtil.toObject(data.getData(), UserData.class);
                if (listener != null) {
                    listener.onGetUserInfoSuccess(user);
                } else if (mListener != null) {
                    mListener.onGetUserInfoSuccess(user);
                }
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (listener != null) {
                    listener.onGetUserInfoFailure(code, msg);
                } else if (mListener != null) {
                    mListener.onGetUserInfoFailure(code, msg);
                }
            }
        });
    }

    @Override
    public boolean addGetUserInfoListener(IGetUserInfoListener listener) {
        // Passing null clears any earlier listener and returns false.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeGetUserInfoListener(IGetUserInfoListener listener) {
        if (listener == null) {
            return false;
        }
        mListener = null;
        return true;
    }
}
