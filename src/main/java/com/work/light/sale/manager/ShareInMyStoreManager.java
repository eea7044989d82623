/*
 * Asks the server to share a store, given by its id, using a query-parameter request. A
 * caller-supplied MyResponse receives the reply directly. Otherwise a built-in callback forwards
 * the reply message or the error to the stored IShareInMyStoreListener.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IShareInMyStore;
import com.work.light.sale.listener.IShareInMyStoreListener;
import com.work.light.sale.logical.Action;

public class ShareInMyStoreManager implements IShareInMyStore {
    private Context _context;
    private IShareInMyStoreListener mListener = null;

    public ShareInMyStoreManager(Context context) {
        _context = context;
    }

    @Override
    public void shareInMyStore(long assStoreId, HttpUtil.MyResponse resp){
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_STORE_SHAREINMYSTORE).buildUpon();
        // The id becomes decimal text, so 1001 is sent as assStoreId=1001.
        builder.appendQueryParameter("assStoreId", ""+assStoreId);
        HttpUtil httpUtil = new HttpUtil();
        if (resp != null) {
            // The listener path is skipped entirely when the caller passes its own callback.
            httpUtil.reqUrl(_context, builder.toString(), resp);
        }else{
            httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
                @Override
                public void responseSuccess(RespJsonData respJsonData) {
                    if (mListener != null) {
                        // Only getMsg() of the reply is forwarded; its data part is not parsed.
                        mListener.onShareInMyStoreSuccess(respJsonData.getMsg());
                    }
                }

                @Override
                public void responseFailure(int errorCode, String msg) {
                    if (mListener != null) {
                        // The error code and message come from HttpUtil as they are.
                        mListener.onShareInMyStoreFailure(errorCode, msg);
                    }
                }
            });
        }

    }

    @Override
    public boolean addShareInMyStoreListener(IShareInMyStoreListener listener){
        // A single slot: each add overwrites, and a null argument yields false.
        this.mListener = listener;
        return this.mListener != null;
    }

    @Override
    public boolean removeShareInMyStoreListener(IShareInMyStoreListener listener){
        // Clears the slot for any non-null argument without comparing it to the held listener.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }
}
