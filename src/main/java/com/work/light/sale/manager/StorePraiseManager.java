/*
 * Sends a store praise request to the server and reports the outcome to a single registered
 * listener. storePraise puts the store id and flag into the action URL's query and hands it to
 * HttpUtil.reqUrl. The response callback forwards the server message or the error code and text to
 * whichever listener mListener holds when the response arrives.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IStorePraise;
import com.work.light.sale.listener.IStorePraiseListener;
import com.work.light.sale.logical.Action;

public class StorePraiseManager implements IStorePraise{
    private Context _context;
    /**
     * Holds one listener at a time. The callbacks read this field when the response comes in, not
     * when the request is sent.
     */
    private IStorePraiseListener mListener = null;

    public StorePraiseManager(Context context) {
        _context = context;
    }

    @Override
    public void storePraise(long assStoreId, int praiseFlag) {
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_STORE_PRAISE).buildUpon();
        // Numbers become decimal text, so assStoreId 42 and praiseFlag 1 give the query
        // assStoreId=42&praiseFlag=1.
        builder.appendQueryParameter("assStoreId", assStoreId + "");
        builder.appendQueryParameter("praiseFlag", praiseFlag + "");
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData resp) {
                if (mListener != null) {
                    mListener.onStorePraiseSuccess(resp.getMsg());
                }
            }

            @Override
            public void responseFailure(int errorCode, String errorMsg) {
                if (mListener != null) {
                    mListener.onStorePraiseFailure(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public boolean addStorePraiseListener(IStorePraiseListener listener) {
        // Replaces any earlier listener. Passing null empties the slot and returns false.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeStorePraiseListener(IStorePraiseListener listener) {
        // Any non-null argument clears the slot, even one that was never added. Only a null
        // argument leaves the current listener in place.
        if (listener == null) {
            return false;
        } else {
            mListener = null;
            return true;
        }
    }
}
