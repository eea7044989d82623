/*
 * Buys a quantity from a store entry and reports the server message to a listener. buyer puts the
 * store id and the quantity in the query string of a fixed action address and sends the request
 * through HttpUtil. A caller may pass a listener for one call and may also register one in
 * mListener. On success, the passed listener takes precedence over the registered one.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ILCBuyer;
import com.work.light.sale.listener.ILCBuyerListener;
import com.work.light.sale.logical.Action;

public class LCBuyerManager implements ILCBuyer {

    private Context _context;
    private ILCBuyerListener mListener = null;

    public LCBuyerManager(Context context) {
        _context = context;
    }

    @Override
    public void buyer(long assStoreId, int quantity, final ILCBuyerListener listener) {
        Uri uri = Uri.parse(Action.ACTION_APP_LCBUYER);
        Uri.Builder build = uri.buildUpon();
        // Both numbers are written as decimal text; for example, quantity 3 becomes quantity=3.
        build.appendQueryParameter("assStoreId", assStoreId + "");
        build.appendQueryParameter("quantity", quantity + "");
        String url = build.toString();
        new HttpUtil().reqUrl(_context, url, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData data) {

                // Success prefers the per-call listener and falls back to mListener; with neither
                // set, the message is dropped.
                if (listener != null) {
                    listener.onLCBuyerSuccess(data.getMsg());
                } else {
                    if (mListener != null) {
                        mListener.onLCBuyerSuccess(data.getMsg());
                    }
                }
            }

            @Override
            public void responseFailure(int code, String msg) {
                // The failure goes to the registered listener, or to the passed one when none is
                // registered.
                if (mListener != null) {
                    mListener.onLCBuyerFailure(code, msg);
                } else if (listener != null) {
                    listener.onLCBuyerFailure(code, msg);
                }
            }
        });
    }

    @Override
    public boolean addLCBuyerListener(ILCBuyerListener listener) {
        // Only one registered listener is held; a new one replaces the old.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeLCBuyerListener(ILCBuyerListener listener) {
        if (listener == null) {
            return false;
        }
        // Any non-null argument clears the stored listener, whether or not it matches.
        mListener = null;
        return true;
    }
}
