/*
 * Asks the server to raise a store quantity by a given amount and tells the single registered
 * listener whether it worked. extendStore puts the amount in the query string and always uses its
 * own MyResponse. That callback reads mListener when the reply arrives.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IExtendStore;
import com.work.light.sale.listener.IExtendStoreListener;
import com.work.light.sale.logical.Action;

public class ExtendStoreManager implements IExtendStore {

    private IExtendStoreListener mListener = null;
    private Context _context = null;

    public ExtendStoreManager(Context ct) {
        _context = ct;
    }

    @Override
    public void extendStore(int quantityToIncrease) {
        Uri.Builder uri = Uri.parse(Action.ACTION_APP_EXTEND_STORE).buildUpon();
        // The int goes as decimal text, so 3 becomes "quantityToIncrease=3". Any sign is sent as
        // written.
        uri.appendQueryParameter("quantityToIncrease", quantityToIncrease + "");

        HttpUtil http = new HttpUtil();
        http.reqUrl(_context, uri.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData re) {
                if (mListener != null) {
                    // Success passes no data or message from the reply.
                    mListener.onExtendStoreSuccess();
                }
            }

            @Override
            public void responseFailure(int errCode, String errMsg) {
                if (mListener != null) {
                    // Failure forwards the error code and message unchanged.
                    mListener.onExtendStoreFailure(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public boolean addExtendStoreListener(IExtendStoreListener listener) {
        // Replaces the earlier listener; passing null empties the slot and returns false.
        mListener = listener;

        return mListener != null;
    }

    @Override
    public boolean removeExtendStoreListener(IExtendStoreListener listener) {
        // Clears the slot for any non-null argument, without checking which listener it is.
        if(listener == null)
            return false;

        mListener = null;

        return true;
    }
}
