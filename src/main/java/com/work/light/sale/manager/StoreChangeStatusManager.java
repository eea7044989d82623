/*
 * Requests a status change for one store by sending its id and the new status as query parameters,
 * and passes the server's message or the error to one IStoreChangeStatusListener. The listener
 * must already be added when the reply arrives, or the result is dropped.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IStoreChangeStatus;
import com.work.light.sale.listener.IStoreChangeStatusListener;
import com.work.light.sale.logical.Action;

public class StoreChangeStatusManager implements IStoreChangeStatus {
    private Context _context;
    private IStoreChangeStatusListener mListener = null;

    public StoreChangeStatusManager(Context context) {
        _context = context;
    }

    @Override
    public void storeChangeStatus(long assStoreId, int status){
        Uri.Builder builder = Uri.parse(Action.ACTION_WB_STORE_CHANGESTATUS).buildUpon();
        // Both numbers are turned into decimal text, so store 42 with status 2 sends
        // assStoreId=42&status=2.
        builder.appendQueryParameter("assStoreId", ""+assStoreId);
        // The status value is passed through without validation.
        builder.appendQueryParameter("status", ""+status);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                if (mListener != null) {
                    // Only the reply's message text is forwarded; the caller gets no updated store
                    // data.
                    mListener.onStoreChangeStatusSuccess(respJsonData.getMsg());
                }
            }

            @Override
            public void responseFailure(int errorCode, String msg) {
                if (mListener != null) {
                    mListener.onStoreChangeStatusFailure(errorCode, msg);
                }
            }
        });
    }

    @Override
    public boolean addStoreChangeStatusListener(IStoreChangeStatusListener listener){
        // Replaces any earlier listener; a null argument leaves none set and returns false.
        this.mListener = listener;
        return this.mListener != null;
    }

    @Override
    public boolean removeStoreChangeStatusListener(IStoreChangeStatusListener listener){
        // Any non-null argument clears the slot, whether or not it is the listener held.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }
}
