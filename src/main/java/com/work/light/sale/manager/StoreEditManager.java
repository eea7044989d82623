/*
 * Calls the store-edit action URL with no parameters and tells one IStoreEditListener whether it
 * succeeded. Success carries no data, while failure passes on the error code and message from
 * HttpUtil.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IStoreEdit;
import com.work.light.sale.listener.IStoreEditListener;
import com.work.light.sale.logical.Action;

public class StoreEditManager implements IStoreEdit {
    private Context _context;
    private IStoreEditListener mListener = null;

    public StoreEditManager(Context context) {
        _context = context;
    }

    @Override
    public void storeEdit(){
        // No query parameters are appended, so the request is the bare action URL.
        Uri.Builder builder = Uri.parse(Action.ACTION_STORE_EDIT).buildUpon();
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, builder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {

                // The reply body is not read; only the fact of success is passed on.
                if (mListener != null) {
                    mListener.onStoreEditSuccess();
                }
            }

            @Override
            public void responseFailure(int errorCode, String msg) {
                if (mListener != null) {
                    mListener.onStoreEditFailure(errorCode, msg);
                }
            }
        });
    }

    @Override
    public boolean addStoreEditListener(IStoreEditListener listener){
        // Holds one listener at a time, so each add overwrites the last.
        this.mListener = listener;
        return this.mListener != null;
    }

    @Override
    public boolean removeStoreEditListener(IStoreEditListener listener){
        // Clears the slot for any non-null argument, even a different listener.
        if (listener == null) {
            return false;
        }
        this.mListener = null;
        return true;
    }
}
