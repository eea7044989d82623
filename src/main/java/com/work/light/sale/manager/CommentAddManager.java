/*
 * Posts a store rating with text, a score and picture references as a UTF-8 JSON body rather than
 * as query parameters. A caller may pass its own response handler, which then receives the outcome
 * directly; only when that handler is null does the stored listener hear about it, getting the
 * server's message on success.
 */
package com.work.light.sale.manager;

import android.content.Context;
import android.net.Uri;

import com.work.light.sale.data.StsRequest;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.http.RequestMethod;
import com.work.light.sale.http.RespJsonData;
import com.work.light.sale.listener.IAddComment;
import com.work.light.sale.listener.IAddCommentListener;
import com.work.light.sale.logical.Action;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.nio.charset.UnsupportedCharsetException;
import java.util.List;

public class CommentAddManager implements IAddComment {

    private IAddCommentListener mListener = null;

    private Context _context;

    public CommentAddManager(Context context) {
        _context = context;
    }

    @Override
    public void addComment(String content, long assStoreId, List<String> pics, int rate, HttpUtil.MyResponse resp) {
        Uri uri = Uri.parse(Action.ACTION_APP_STORERATE_ADD);
        // The builder adds no parameters, because everything travels in the body.
        Uri.Builder uriBuilder = uri.buildUpon();

        StringEntity postDatas = null;
        try {
            StsRequest requestEntity = new StsRequest();
            requestEntity.setContent(content);
            requestEntity.setAssStoreId(assStoreId);
            // The picture list is copied into an array of the same size, so an empty list becomes
            // an empty array.
            requestEntity.setPics(pics.toArray(new String[pics.size()]));
            requestEntity.setRate(rate);

            // The JSON text from StsRequest is wrapped as the request body, encoded in UTF-8.
            postDatas = new StringEntity(requestEntity.toJson(), "UTF-8");
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }

        HttpUtil httpUtil = new HttpUtil();
        // With a handler from the caller, mListener is bypassed entirely for this request.
        if (resp != null) {
            httpUtil.reqUrl(_context, RequestMethod.POST, uriBuilder.toString(), true, postDatas, resp);
        } else {
            httpUtil.reqUrl(_context, RequestMethod.POST, uriBuilder.toString(), true, postDatas, new HttpUtil.MyResponse() {
                @Override
                public void responseSuccess(RespJsonData respJsonData) {
                    if (mListener != null)
                        mListener.onAddCommentSuccess(respJsonData.getMsg());
                }

                @Override
                public void responseFailure(int code, String msg) {
                    if (mListener != null)
                        mListener.onAddCommentFailure(code, msg);

                }
            });
        }
    }

    @Override
    public boolean addAddCommentListener(IAddCommentListener listener) {
        // Registers the listener used only for calls made without their own handler; returns false
        // for null.
        mListener = listener;
        return mListener != null;
    }

    @Override
    public boolean removeAddCommentListener(IAddCommentListener listener) {
        if (listener == null)
            return false;
        mListener = null;
        return true;
    }
}
