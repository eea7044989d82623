/*
 * Calls the store-add endpoint with no query parameters at all and tells the stored listener
 * whether it succeeded, ignoring the response body on success. Only one listener is kept, and it
 * is looked up when the result arrives.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IAddStore;
import com.work.light.sale.listener.IAddStoreListener;
import com.work.light.sale.logical.Action;

public class AddStoreManager implements IAddStore {

    private IAddStoreListener mListener = null;

    private Context _context;

    public AddStoreManager(Context context) {
        _context = context;
    }

    @Override
    public void addStore() {
        Uri uri = Uri.parse(Action.ACTION_STORE_ADD);
        // The builder adds nothing here, so the URL sent is the parsed constant as Uri renders it.
        Uri.Builder uriBuilder = uri.buildUpon();

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, uriBuilder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                if (mListener != null)
                    mListener.onAddStoreSuccess();
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null)
                    mListener.onAddStoreFailure(code, msg);

            }
        });
    }

    @Override
    public boolean addAddStoreListener(IAddStoreListener listener) {
        // A second add overwrites the first listener; returns true only for a non-null one.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeAddStoreListener(IAddStoreListener listener) {
        if (listener == null)
            return false;
        mListener = null;
        return true;
    }
}
