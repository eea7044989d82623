/*
 * Submits a report by posting a ReportReq as a JSON body and tells one registered listener whether
 * the server accepted it. tipOffAdd builds the action URL and the UTF-8 entity, then makes a
 * single reqUrl call. The callback forwards either the server message or the error code and text.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.ReportReq;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RequestMethod;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITipOffAdd;
import com.work.light.sale.listener.ITipOffAddListener;
import com.work.light.sale.logical.Action;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.nio.charset.UnsupportedCharsetException;

public class TipOffAddManager implements ITipOffAdd {
    private Context _context;
    /**
     * Read inside the callbacks, so a listener added after tipOffAdd but before the response still
     * gets the result.
     */
    private ITipOffAddListener mListener = null;

    public TipOffAddManager(Context context) {
        _context = context;
    }

    @Override
    public void tipOffAdd(ReportReq req) {
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_TIPOFF_ADD).buildUpon();

        StringEntity entity = null;
        try {
            // The report's JSON text becomes the request body. If the charset name is rejected,
            // the exception is printed and execution continues.
            entity = new StringEntity(req.toJson(), "UTF-8");
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }

        HttpUtil httpUtil = new HttpUtil();
        // This overload carries the body; POST and true are passed to HttpUtil as they stand.
        httpUtil.reqUrl(_context, RequestMethod.POST, builder.toString(), true, entity, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData resp) {
                if (mListener != null) {
                    // Only the message text of the response is passed on.
                    mListener.onTipOffAddSuccess(resp.getMsg());
                }
            }

            @Override
            public void responseFailure(int errorCode, String errorMsg) {
                if (mListener != null) {
                    mListener.onTipOffAddFailure(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public boolean addTipOffAddListener(ITipOffAddListener listener) {
        // Stores one listener, replacing any earlier one. It returns false for null.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeTipOffAddListener(ITipOffAddListener listener) {
        // Clears the slot for any non-null argument, even a listener that was never added.
        if (listener == null) {
            return false;
        } else {
            mListener = null;
            return true;
        }
    }
}
