/*
 * Sends one request per call that reports praise for a store named by id, and passes success, or
 * the failure code and message, to the single stored listener if there is one. The send method
 * itself returns nothing, so results arrive only through that listener.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IAddPraiseTotal;
import com.work.light.sale.listener.IAddPraiseTotalListener;
import com.work.light.sale.logical.Action;

public class AddPraiseTotalManager implements IAddPraiseTotal {

    private IAddPraiseTotalListener mListener = null;

    private Context _context;

    public AddPraiseTotalManager(Context context) {
        _context = context;
    }

    @Override
    public void addPraiseTotal(long assStoreId) {
        Uri uri = Uri.parse(Action.ACTION_APP_STORE_ADDPRAISETOTAL);
        Uri.Builder uriBuilder = uri.buildUpon();
        // The query is built on the parsed base URL, and Uri.Builder encodes the value, so the id
        // 7 is appended as assStoreId=7.
        uriBuilder.appendQueryParameter("assStoreId", ""+assStoreId);

        HttpUtil httpUtil = new HttpUtil();
        httpUtil.reqUrl(_context, uriBuilder.toString(), new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData respJsonData) {
                if (mListener != null)
                    mListener.onAddPraiseTotalSuccess();
            }

            @Override
            public void responseFailure(int code, String msg) {
                if (mListener != null)
                    mListener.onAddPraiseTotalFailure(code, msg);

            }
        });
    }

    @Override
    public boolean addAddPraiseTotalListener(IAddPraiseTotalListener listener) {
        // Replaces any previous listener; returns false when null is passed, which also leaves no
        // listener set.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeAddPraiseTotalListener(IAddPraiseTotalListener listener) {
        if (listener == null)
            return false;
        mListener = null;
        return true;
    }
}
