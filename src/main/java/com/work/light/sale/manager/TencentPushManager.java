/*
 * Posts a push request to the server as a JSON body and reports the outcome to one registered
 * listener. push serializes the request to a UTF-8 string entity and passes it, with the action
 * URL, to the POST form of HttpUtil.reqUrl. The response callback reads mListener when the
 * response arrives.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.TencentPushReq;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RequestMethod;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.ITencentPush;
import com.work.light.sale.listener.ITencentPushListener;
import com.work.light.sale.logical.Action;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.nio.charset.UnsupportedCharsetException;

public class TencentPushManager implements ITencentPush {
    private Context _context;
    /**
     * Single listener slot, shared by the response callbacks of every push call.
     */
    private ITencentPushListener mListener = null;

    public TencentPushManager(Context context) {
        _context = context;
    }

    @Override
    public void push(TencentPushReq req) {
        // No query parameters are added. All request data travels in the body.
        Uri.Builder builder = Uri.parse(Action.ACTION_APP_TENTCENT_PLUS).buildUpon();

        StringEntity entity = null;
        try {
            // req.toJson() supplies the body text. If "UTF-8" is rejected, the stack trace is
            // printed and the method carries on.
            entity = new StringEntity(req.toJson(), "UTF-8");
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }

        HttpUtil httpUtil = new HttpUtil();
        // The request posts the JSON body to the push action URL; success hands on only the server
        // message.
        httpUtil.reqUrl(_context, RequestMethod.POST, builder.toString(), false, entity, new HttpUtil.MyResponse() {
            @Override
            public void responseSuccess(RespJsonData resp) {
                if (mListener != null) {
                    // The listener receives only the message text from the response.
                    mListener.onTencentPushSuccess(resp.getMsg());
                }
            }

            @Override
            public void responseFailure(int errorCode, String errorMsg) {
                if (mListener != null) {
                    mListener.onTencentPushFailure(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public boolean addTencentPushListener(ITencentPushListener listener) {
        // A later add replaces an earlier listener. The return value is true only for a non-null
        // listener.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeTencentPushListener(ITencentPushListener listener) {
        // Any non-null argument clears whichever listener is stored. A null argument returns false
        // and changes nothing.
        if (listener == null) {
            return false;
        } else {
            mListener = null;
            return true;
        }
    }
}
