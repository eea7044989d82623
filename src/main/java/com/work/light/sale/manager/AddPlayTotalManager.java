/*
 * Sends one request per call that reports a play for a store, identified by its id as a query
 * parameter, and forwards the outcome to at most one registered listener. The listener is read
 * when HttpUtil reports the result, not when the request starts, so adding or removing it between
 * the two changes who is told.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IAddPlayTotal;
import com.work.light.sale.listener.IAddPlayTotalListener;
import com.work.light.sale.logical.Action;

public class AddPlayTotalManager implements IAddPlayTotal {

    private IAddPlayTotalListener mListener = null;

    private Context _context;

    public AddPlayTotalManager(Context context) {
        _context = context;
    }

    @Override
    public void addPlayTotal(long assStoreId) {
        Uri uri = Uri.parse(Action.ACTION_APP_STORE_ADDPLAYTOTAL);
        Uri.Builder uriBuilder = uri.buildUpon();
        // The long id becomes its decimal text, so 42 is sent as assStoreId=42.
        uriBuilder.appendQueryParameter("assStoreId", ""+assStoreId);

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, uriBuilder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                if (mListener != null)
                    mListener.onAddPlayTotalSuccess();
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null)
                    mListener.onAddPlayTotalFailure(code, msg);

            }
        });
    }

    @Override
    public boolean addAddPlayTotalListener(IAddPlayTotalListener listener) {
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeAddPlayTotalListener(IAddPlayTotalListener listener) {
        if (listener == null)
            return false;
        // Any non-null argument clears the stored listener, even one that was never added.
        mListener = null;
        return true;
    }
}
