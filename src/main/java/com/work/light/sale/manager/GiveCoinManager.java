/*
 * Sends coins to another user and reports the server's message or error to the one registered
 * listener. giveCoin puts the target user id and the amount into the query string of a fixed
 * action address and fires the request through HttpUtil. The callback forwards data.getMsg() on
 * success, or the code and message on failure.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IGiveCoin;
import com.work.light.sale.listener.IGiveCoinListener;
import com.work.light.sale.logical.Action;

public class GiveCoinManager implements IGiveCoin {

    private Context _context;
    private IGiveCoinListener mListener = null;

    public GiveCoinManager(Context context) {
        _context = context;
    }

    @Override
    public void giveCoin(long targetUserId, String lightningCoin) {
        Uri uri = Uri.parse(Action.ACTION_APP_USER_GIVEASSLIGHTNINGCOIN);
        Uri.Builder build = uri.buildUpon();
        build.appendQueryParameter("targetUserId", targetUserId + "");
        // The amount goes out as the text it was given. Appending "" turns a null amount into the
        // string "null" instead of throwing.
        build.appendQueryParameter("lightningCoin", lightningCoin + "");
        String url = build.toString();
        new HttpUtil().reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData data) {
                // A result that arrives when no listener is registered is dropped.
                if (mListener != null) {
                    mListener.onGiveCoinSuccess(data.getMsg());
                }
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null) {
                    mListener.onGiveCoinFailure(code, msg);
                }
            }
        });
    }

    @Override
    public boolean addGiveCoinListener(IGiveCoinListener listener) {
        mListener = listener;
        // Only one listener is held; a new one replaces the old, and null returns false.
        return mListener != null;
    }

    @Override
    public boolean removeGiveCoinListener(IGiveCoinListener listener) {
        if (listener == null) {
            return false;
        }
        mListener = null;
        return true;
    }
}
